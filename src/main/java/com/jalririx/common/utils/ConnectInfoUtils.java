/*
 * Keeps the current connection's session id, device name and token in static fields shared by the
 * whole process. setConnectInfo replaces all three together and logs them, and the getters return
 * whatever was last stored, which is null before the first call.
 */
package com.jalririx.common.utils;

/** Holds the info of the current connection. */
public class ConnectInfoUtils {
    public static String connectSessionId;
    public static String connectDeviceName;
    public static String connectToken;

    public static String getConnectSessionId() {
        return connectSessionId;
    }

    public static String getConnectToken() {
        return connectToken;
    }

    public static void setConnectInfo(String sessionId, String deviceName, String token) {
        ConnectInfoUtils.connectDeviceName = deviceName;
        ConnectInfoUtils.connectSessionId = sessionId;
        ConnectInfoUtils.connectToken = token;
        LogUtils.d("ConnectInfoUtils", "setConnectInfo " + ConnectInfoUtils.connectDeviceName +
                " " + ConnectInfoUtils.connectSessionId + " " + ConnectInfoUtils.connectToken);
    }
}
