/*
 * Null-safe string helpers: two nulls compare equal, a single null compares unequal, and isEmpty
 * treats null like an empty string.
 */
package com.xiaomi.ai.edge.common.util;

public class EdgeStringUtils {

    public static boolean equals(String a, String b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        // Strings of differing length return false before the full comparison runs.
        if (a.length() != b.length()) return false;
        return a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (a.length() != b.length()) return false;
        return a.equalsIgnoreCase(b);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
