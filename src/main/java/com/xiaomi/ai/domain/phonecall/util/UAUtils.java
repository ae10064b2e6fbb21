/*
 * Extracts the number after "Build/" and before a space in a user-agent string. Returns -1 when
 * the input is null, empty or has no such match.
 */
package com.xiaomi.ai.domain.phonecall.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UAUtils {
    private static final Pattern buildPattern = Pattern.compile("Build/(\\d+) ");

    public static int buildNumber(String userAgent) {
        if (userAgent==null || "".equals(userAgent)) {
            return -1;
        }
        Matcher m = buildPattern.matcher(userAgent);
        if (m.find()) {
            return Integer.parseInt(m.group(1));
        }
        return -1;
    }
}
