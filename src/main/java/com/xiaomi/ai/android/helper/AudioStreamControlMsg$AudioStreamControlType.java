package com.xiaomi.ai.android.helper;

/**
 * Declared in the order UNKNOWN, START, INFO, END, so any ordinal-based use depends on this order.
 */
public enum AudioStreamControlMsg$AudioStreamControlType {
    UNKNOWN, START, INFO, END;
}
