package com.xiaomi.ai.api.intent;

/**
 * Where an intention's dialog stands: finished, still collecting slots, or waiting for a follow-up.
 */
public enum DialogStatus {
    PROCESSING,
    FINISH,
    FOLLOWUP;

    /**
     * The status of its name (any case), or null for an unknown or null name.
     */
    public static DialogStatus read(String name) {
        for (DialogStatus s : values()) {
            if (s.name().equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }
}
