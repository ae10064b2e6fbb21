package com.xiaomi.voiceassistant.instruction.card;

/**
 * Marks an instruction card that the voice UI shows as such.
 */
public interface CardMarker {
}
