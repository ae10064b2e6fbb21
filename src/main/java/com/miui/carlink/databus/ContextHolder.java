package com.miui.carlink.databus;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The link's session context flags by kind (1: a call is going on), kept while the data bus runs.
 */
public final class ContextHolder {
    private static volatile ContextHolder instance;
    private final Map<Integer, Boolean> states = new ConcurrentHashMap<>();

    private ContextHolder() {
    }

    public static ContextHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (ContextHolder.class) {
                if (instance == null) {
                    instance = new ContextHolder();
                }
            }
        }
        return instance;
    }

    public void updateState(int kind, boolean active) {
        states.put(kind, active);
    }
}
