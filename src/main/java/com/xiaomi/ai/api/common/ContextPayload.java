package com.xiaomi.ai.api.common;

/**
 * Marker of the payload classes carried in Context messages.
 */
public interface ContextPayload {
}
