package com.xiaomi.voiceassistant.instruction.base;

public class OpEnums {

/**
 * Outcome of an operation; RESULT_UNKNOWN covers cases where neither success nor failure was
 * reported.
 */
public enum OpResult {
    /**成功*/
    RESULT_SUCCESS,
    /**失败*/
    RESULT_FAIL,
    /***未知*/
    RESULT_UNKNOWN
}

/**
 * Lifecycle state of an operation, starting at STATE_IDLE.
 */
public enum OpState {
    STATE_IDLE,
    STATE_PROCESSING,
    STATE_SUCCESS,
    STATE_FAIL,
    STATE_CANCEL
}
}
