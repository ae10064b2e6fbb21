package com.xiaomi.ai.android.helper;

/**
 * Reordering or inserting constants changes ordinal values that other code may rely on.
 */
public enum WakeupInfo$WakeupType {
    WAKEUP_REAL, WAKEUP_SUSP, WAKEUP_SUSP_HARD, ENROLL_RAW;
}
