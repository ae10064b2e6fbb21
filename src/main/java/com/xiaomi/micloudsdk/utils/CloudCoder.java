/*
 * Static wrapper over CoderUtils for encoding timestamps and signing requests. setTimeOffset
 * stores a shared clock correction that getTimeToken adds to the current time before encoding.
 */
package com.xiaomi.micloudsdk.utils;

import java.util.Map;

import coder.CoderUtils;

public class CloudCoder {
    // Offset added to the local clock when building time tokens.
    public static long timeOffset;

    public enum CIPHER_MODE {
        ENCRYPT,
        DECRYPT
    }

    /**
     * Example: with the offset set to 5000 and the clock at 1000000 ms, this encodes 1005000.
     */
    public static String getTimeToken() {
        return encodeTime(System.currentTimeMillis() + timeOffset);
    }

    public static String encodeTime(long time) {
        return CoderUtils.encodeTime(time);
    }

    public static String signRequest(String method, String url, Map<String, String> params, String secret) {
        return CoderUtils.signRequest(method, url, params, secret);
    }

    public static void setTimeOffset(long offset) {
        timeOffset = offset;
    }
}
