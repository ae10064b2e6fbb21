/*
 * Lists the server environments, each with an int code and a description. convert turns a stored
 * code back into a constant.
 */
package net.fennora.carman.common.debug;

import androidx.annotation.NonNull;

public enum EnvironmentType {
    ONLINE(0, "生产环境"),
    PRE_ONLINE(1, "预发布环境"),
    SANDBOX(2, "沙盒环境");

    private final int value;
    private final String description;

    EnvironmentType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public String description() {
        return description;
    }

    public int value() {
        return value;
    }

    /**
     * Any code that does not match, such as 7 or -1, falls back to ONLINE, so the result is never
     * null.
     */
    @NonNull
    public static EnvironmentType convert(int value) {
        if (PRE_ONLINE.value == value) {
            return PRE_ONLINE;
        }else if (SANDBOX.value == value) {
            return SANDBOX;
        }
        return ONLINE;
    }
}
