package com.xiaomi.ai.api.common;

/**
 * Marker of the payload classes carried in Instruction messages.
 */
public interface InstructionPayload {
}
