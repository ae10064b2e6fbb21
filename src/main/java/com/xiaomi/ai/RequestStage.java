package com.xiaomi.ai;

/**
 * Stages a request moves through, from IDLE to FINISH.
 */
public enum RequestState$RequestStage {
    IDLE,
    VAD_START,
    VAD_END,
    STOP_CAPTURE,
    FINISH
}
