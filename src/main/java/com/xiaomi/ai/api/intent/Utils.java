package com.xiaomi.ai.api.intent;

/**
 * Helpers of the DSL serializers' error messages.
 */
final class Utils {

    private Utils() {
    }

    /**
     * Appends the value that failed, as " (value: <text>)", to a message being built.
     */
    static void dumpValue(Object value, StringBuilder builder) {
        builder.append(" (value: ").append(value).append(")");
    }
}
