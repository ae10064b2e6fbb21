package com.xiaomi.ai.android.helper;

public class WakeupInfo {
    /**
     * Reordering or inserting constants changes ordinal values that other code may rely on.
     */
    public enum WakeupType {
        WAKEUP_REAL, WAKEUP_SUSP, WAKEUP_SUSP_HARD, ENROLL_RAW;
    }
}
