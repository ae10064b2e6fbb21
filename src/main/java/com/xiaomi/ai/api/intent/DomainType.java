package com.xiaomi.ai.api.intent;

/**
 * A structured slot value type of a domain (a route, a device position, ...), read and written as
 * a JSON object of its fields.
 */
public interface DomainType {
}
