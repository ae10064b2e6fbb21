package com.xiaomi.ai.api.common;

/**
 * Marker of the payload classes carried in Event messages.
 */
public interface EventPayload {
}
