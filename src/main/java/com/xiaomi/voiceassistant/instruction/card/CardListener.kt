package com.xiaomi.voiceassistant.instruction.card

/**
 * Listener that a card registers with the voice UI while it is attached.
 */
interface CardListener
