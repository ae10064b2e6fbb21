package com.jalririx.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.lang.reflect.Method;

/**
 * Wi-Fi state the link works with: switching Wi-Fi off for a P2P or AP session and back on, the
 * last P2P group and connection info, and the phone's own P2P device name.
 */
public final class WifiUtil {
    private static final String TAG = "WifiUtil";

    /** Wi-Fi was switched off for a P2P session and has to come back on afterwards. */
    private static volatile boolean p2pFlag;
    /** Wi-Fi was switched off for a mirror session and has to come back on afterwards. */
    private static volatile boolean needRestore;
    /** Wi-Fi was switched off by the app for a third-party projection. */
    private static volatile boolean wifiClosedByApp;
    private static volatile WifiP2pGroup group;
    private static volatile WifiP2pInfo connectionInfo;

    public interface PeerNameCallback {
        void onDeviceName(String deviceName);
    }

    private WifiUtil() {
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = wifiManager(context);
        return manager != null && manager.isWifiEnabled();
    }

    /** Like isWifiEnabled, but a Wi-Fi that is still turning on counts as on. */
    public static boolean isWifiEnabled2(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null) {
            return false;
        }
        int state = manager.getWifiState();
        return state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @SuppressWarnings("deprecation")
    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager manager = wifiManager(context);
        if (manager != null) {
            LogUtils.d(TAG, "setWifiEnabled " + enabled);
            manager.setWifiEnabled(enabled);
        }
    }

    /** Switches Wi-Fi unless it is already in (or going to) that state. */
    public static void setWifiEnabled2(Context context, boolean enabled) {
        if (isWifiEnabled2(context) != enabled) {
            setWifiEnabled(context, enabled);
        }
    }

    /** The phone's hotspot, read through the hidden WifiManager.isWifiApEnabled. */
    public static boolean isWifiApEnabled(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null) {
            return false;
        }
        try {
            Method method = WifiManager.class.getMethod("isWifiApEnabled");
            return (boolean) method.invoke(manager);
        } catch (Exception e) {
            LogUtils.e(TAG, "isWifiApEnabled: " + e);
            return false;
        }
    }

    public static boolean isP2pFlag() {
        return p2pFlag;
    }

    public static void setP2pFlag(boolean flag) {
        p2pFlag = flag;
    }

    public static void setNeedRestore(boolean restore) {
        needRestore = restore;
    }

    public static void setWifiClosedByApp(boolean closed) {
        wifiClosedByApp = closed;
    }

    public static WifiP2pGroup getGroup() {
        return group;
    }

    public static void setGroup(WifiP2pGroup p2pGroup) {
        group = p2pGroup;
    }

    public static WifiP2pInfo getConnectionInfo() {
        return connectionInfo;
    }

    public static void setConnectionInfo(WifiP2pInfo info) {
        connectionInfo = info;
    }

    /** Asks the P2P framework for this phone's device name. */
    public static void queryPeerName(Context context, PeerNameCallback callback) {
        WifiP2pManager manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        if (manager == null) {
            callback.onDeviceName(null);
            return;
        }
        WifiP2pManager.Channel channel = manager.initialize(context, context.getMainLooper(), null);
        manager.requestDeviceInfo(channel, (WifiP2pDevice device) ->
                callback.onDeviceName(device == null ? null : device.deviceName));
    }
}
