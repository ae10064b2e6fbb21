/*
 * Holds the phone's current car-connection state in static fields and answers questions about it.
 * The link type is one string, "none" when idle, and most predicates test it by substring, so one
 * value can satisfy several at once. setConnectType stores the type and posts a start or end
 * notice on the "connectStatus" event channel. Connect-type methods lock on the class, while the
 * boolean setters take no lock.
 */
package com.jalririx.common.utils;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class ConnectTypeUtil {
    /**
     * Example: a value of "wifi_p2p_galdera" makes isGaldera, isWifi, isWifiP2p, isWifiP2pEasy and
     * isGalderaWifi all true, while isWifiApGaldera needs the exact string
     * "wifi_ap_galdera_connect".
     */
    public static String connectType = "none";
    public static boolean mirrorMode = false;
    public static boolean autoConnectEnabled = true; // 是否需要重复连接
    public static boolean fastConnect = false; // 是否命中快速连接
    public static boolean connectionReady = false; // 是否具备可展示车机页条件

    public synchronized static String getCurrentType() {
        return connectType;
    }

    public static boolean isAutoConnect() {
        return autoConnectEnabled;
    }

    public synchronized static boolean isWifiApGaldera() {
        return connectType.equals("wifi_ap_galdera_connect");
    }

    //包含carlife
    public synchronized static boolean isGaldera() {
        // Matches by substring, so any type naming galdera counts, including the wifi and p2p
        // variants.
        return connectType.contains("galdera");
    }

    public synchronized static boolean isGalderaWifi() {
        return isGaldera() && isWifi();
    }

    //包含carlink
    public synchronized static boolean isCarlink() {
        return connectType.contains("carlink");
    }

    public synchronized static boolean isCarlinkWifi() {
        return isCarlink() && isWifi();
    }

    public synchronized static boolean isNone() {
        return connectType.equals("none");
    }

    public synchronized static boolean isAlraRen() {
        return connectType.contains("alraren");
    }

    public synchronized static boolean isAlraRenNoWifi() {
        return isAlraRen() && !isWifi();
    }

    public synchronized static boolean isWifiP2p() {
        return connectType.contains("wifi_p2p");
    }

    public synchronized static boolean isMirrorMode() {
        return mirrorMode;
    }

    public synchronized static boolean isUsb() {
        return connectType.contains("usb");
    }

    public synchronized static boolean isWifiP2pEasy() {
        return connectType.contains("wifi_p2p_alraren") || connectType.contains("wifi_p2p_galdera");
    }

    public synchronized static boolean isWifi() {
        return connectType.contains("wifi");
    }

    public static boolean isFastConnect() {
        return fastConnect;
    }

    public static boolean isConnectionReady() {
        return connectionReady;
    }

    /**
     * content must be non-null, because it is stored before the equals test. Any value other than
     * "none", including an unknown string, posts "startConnecting".
     */
    public synchronized static void setConnectType(String content) {
        LogUtils.d("ConnectTypeUtil", "set current connection type: " + content);
        connectType = content;
        if (content.equals("none")) {
            LiveEventBus.get("connectStatus").post("endConnecting");
        } else {
            LiveEventBus.get("connectStatus").post("startConnecting");
        }
    }

    /**
     * A wired (USB) car is being switched to a wireless link through the phone's hotspot.
     */
    public static boolean wiredToWireless;

    public static void setWiredToWireless(boolean isWiredToWireless) {
        wiredToWireless = isWiredToWireless;
    }

    /**
     * A partner head unit (AlraRen, GaldeRa) may only connect through the app it is set up for.
     */
    public synchronized static boolean needVerifyFlavor() {
        // These are substring checks, so the Wi-Fi and P2P variants of either type also require
        // verification.
        return isAlraRen() || isGaldera();
    }

    /**
     * The phone's own Wi-Fi is turned off while a wired car moves to the phone's hotspot.
     */
    public static boolean shouldCloseWifi() {
        return wiredToWireless;
    }

    public static void setMirrorMode(boolean isMirrorMode) {
        mirrorMode = isMirrorMode;
    }

    public static void setAutoConnect(boolean isAutoConnect) {
        autoConnectEnabled = isAutoConnect;
    }

    public static void setFastConnect(boolean isFastConnect) {
        fastConnect = isFastConnect;
    }

    public static void setConnectionReady(boolean ready) {
        connectionReady = ready;
    }


}
