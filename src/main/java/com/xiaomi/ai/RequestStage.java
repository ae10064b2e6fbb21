/*
 * Stages of a speech request, declared in order from IDLE, through voice detection and capture
 * stop, to FINISH.
 */
package com.xiaomi.ai;

public enum RequestStage {
    IDLE,
    VAD_START,
    VAD_END,
    STOP_CAPTURE,
    FINISH
}
