package com.xiaomi.voiceassistant.instruction.base;

/**
 * Lifecycle state of an operation, starting at STATE_IDLE.
 */
public enum OpEnums$OpState {
    STATE_IDLE,
    STATE_PROCESSING,
    STATE_SUCCESS,
    STATE_FAIL,
    STATE_CANCEL
}
