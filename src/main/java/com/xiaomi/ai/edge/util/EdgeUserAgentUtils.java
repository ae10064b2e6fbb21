/*
 * Pulls an Android version, a MIUI version and device names out of a user-agent string with
 * regular expressions. Each public getter first calls update on one static UserAgentCache shared
 * by every caller. That cache reruns the three private parsers only when the agent differs from
 * the last one seen, and the getter then returns the cached field. A null agent is treated as
 * empty, and the empty agent is answered from the cache's initial empty values without parsing.
 */
package com.xiaomi.ai.edge.util;

import com.xiaomi.ai.edge.common.util.EdgeStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EdgeUserAgentUtils {

    private static UserAgentCache agentCache = new UserAgentCache();

    /**
     * Group 1 keeps an optional Android prefix plus the digits and dots, e.g. 'OS/Android10'
     * captures 'Android10'.
     */
    private static final Pattern ANDROID_OS_PATTERN = Pattern.compile("OS/((Android)?[0-9.]+)");
    private static final Pattern MIUI_VERSION_PATTERN = Pattern.compile("Channel/MIUI([^ ]+)");
    private static final Pattern DEVICE_PATTERN = Pattern.compile("Device/([a-zA-Z0-9]+)");

    public static String getAndroidVersion(String userAgent) {
        agentCache.update(userAgent);
        return agentCache.androidVersion;
    }

    private static String getAndroidVersionImpl(String userAgent) {
        return getOS(userAgent);
    }

    private static String getChannel(String userAgent) {
        String ret = "";
        if (userAgent != null) {
            Matcher matcher = MIUI_VERSION_PATTERN.matcher(userAgent);
            ret = matcher.find() ? matcher.group(1) : "";
            // Strips leading letters and any trailing run of letters, dots and hyphens, so a
            // captured '12.5.1-stable' becomes '12.5.1'.
            ret = ret.replaceAll("^[A-Za-z]+|[[A-Za-z].-]+$", "");
        }
        return ret;
    }

    private static String getDevice(String userAgent) {
        String ret = "";
        if (userAgent != null) {
            Matcher matcher = DEVICE_PATTERN.matcher(userAgent);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return ret;
    }

    public static List<String> getDeviceInfo(String userAgent) {
        agentCache.update(userAgent);
        return agentCache.deviceInfo;
    }

    /**
     * The model comes before the device and empty values are left out, so the list holds zero to
     * two items.
     */
    private static List<String> getDeviceInfoImpl(String userAgent) {
        List<String> info = new ArrayList<>();
        String device = getModel(userAgent);
        if (!EdgeStringUtils.isEmpty(device)) {
            info.add(device);
        }
        device = getDevice(userAgent);
        if (!EdgeStringUtils.isEmpty(device)) {
            info.add(device);
        }
        return info;
    }

    public static String getMiuiVersion(String userAgent) {
        agentCache.update(userAgent);
        return agentCache.miuiVersion;
    }

    private static String getMiuiVersionImpl(String userAgent) {
        return getChannel(userAgent);
    }

    private static String getModel(String userAgent) {
        // Returns everything before the first semicolon, or the whole agent if it has none.
        return userAgent != null ? userAgent.split(";")[0] : "";
    }

    private static String getOS(String userAgent) {
        String ret = "";
        if (userAgent != null) {
            Matcher matcher = ANDROID_OS_PATTERN.matcher(userAgent);
            if (matcher.find()) {
                ret = matcher.group(1);
                ret = ret.replaceAll("^[A-Za-z]+|[[A-Za-z].]+$", "");
                String[] versions = ret.split("\\.");
                // A version with no dot gains '.0': 'OS/Android10' is stripped to '10' and
                // returned as '10.0', while '9.0' is kept as it is.
                if (versions.length < 2) {
                    ret = versions[0] + ".0";
                }
            }
        }

        return ret;
    }

    public static class UserAgentCache {
        public String lastUserAgent = "";
        public String androidVersion = "";
        public String miuiVersion = "";
        public List<String> deviceInfo = Collections.emptyList();

        public UserAgentCache() {
        }

        public void update(String userAgent) {
            if (userAgent == null) {
                userAgent = "";
            }
            // Repeated calls with the same agent reuse the stored results; lastUserAgent is set
            // last, after all three values have been computed.
            if (userAgent.equals(lastUserAgent)) {
                return;
            }

            androidVersion = EdgeUserAgentUtils.getAndroidVersionImpl(userAgent);
            miuiVersion = EdgeUserAgentUtils.getMiuiVersionImpl(userAgent);
            deviceInfo = EdgeUserAgentUtils.getDeviceInfoImpl(userAgent);
            lastUserAgent = userAgent;
        }
    }
}
