/*
 * Holds the address and name of the current connection in static fields that any code may read or
 * overwrite; setConnectInfo replaces both together and logs them.
 */
package com.jalririx.common.utils;

public class ConnectInfoHolder {
    public static String connectAddress;
    public static String connectName;

    public static String getConnectAddress() {
        return connectAddress;
    }

    public static void setConnectInfo(String address, String name) {
        ConnectInfoHolder.connectName = name;
        ConnectInfoHolder.connectAddress = address;
        LogUtil.debug("ConnectInfoUtils", "setConnectInfo " + connectName + " " + address);
    }
}
