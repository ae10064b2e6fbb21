/*
 * Lists four flow kinds; the constants carry no data or behavior.
 */
package com.xiaomi.voiceassistant.thirdplayer;

public enum ThirdPlayerBase$FlowType {
    NOT_DEFINED,
    AFTER_PLAY,
    BEFORE_PLAY,
    SELF
}
