package com.xiaomi.voiceassistant.card;

/**
 * How a card is forced to show: in the small float view or full screen.
 */
public enum ForceCardMode {
    FLOAT_VIEW,
    FULLSCREEN
}
