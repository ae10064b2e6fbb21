package com.xiaomi.voiceassistant.utils;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/** Hidden WifiManager soft-AP calls, reached by reflection; state constants from WifiManager. */
public final class WifiApUtil {
    private WifiApUtil() {}

    public static int getWifiApDisabledState() { return 11; }
    public static int getWifiApEnablingState() { return 12; }
    public static int getWifiApEnabledState() { return 13; }
    public static int getWifiApFailedState() { return 14; }

    public static int getWifiApState(WifiManager wifiManager) {
        try {
            Method m = WifiManager.class.getMethod("getWifiApState");
            Object r = m.invoke(wifiManager);
            return r instanceof Integer ? (Integer) r : getWifiApFailedState();
        } catch (Exception e) {
            return getWifiApFailedState();
        }
    }

    public static boolean setWifiApEnabled(WifiManager wifiManager, WifiConfiguration config, boolean enabled) {
        try {
            Method m = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            Object r = m.invoke(wifiManager, config, enabled);
            return r instanceof Boolean && (Boolean) r;
        } catch (Exception e) {
            return false;
        }
    }
}
