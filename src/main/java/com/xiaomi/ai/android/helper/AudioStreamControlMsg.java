package com.xiaomi.ai.android.helper;

public class AudioStreamControlMsg {
    /**
     * Declared in the order UNKNOWN, START, INFO, END, so any ordinal-based use depends on this order.
     */
    public enum AudioStreamControlType {
        UNKNOWN, START, INFO, END;
    }
}
