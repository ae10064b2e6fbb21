package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

/**
 * A point of interest a route starts, ends or passes at. Read and written as a JSON object of its fields.
 */
public class PoiLocation implements DomainType {
}
