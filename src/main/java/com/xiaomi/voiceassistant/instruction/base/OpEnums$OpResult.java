package com.xiaomi.voiceassistant.instruction.base;

/**
 * Outcome of an operation; RESULT_UNKNOWN covers cases where neither success nor failure was
 * reported.
 */
public enum OpEnums$OpResult {
    /**成功*/
    RESULT_SUCCESS,
    /**失败*/
    RESULT_FAIL,
    /***未知*/
    RESULT_UNKNOWN
}
