/*
 * Tracks the current connection type as one tagged string plus two flags. The predicates test
 * substrings, so one type can match several of them: "wifi_p2p_galdera" satisfies isWifi,
 * isWifiP2p, isGaldera, isGalderaWifi and isWifiP2pGalderaOrAlraRen. Access to currentType
 * goes through methods synchronized on the class, while connectEnabled and connecting are read and
 * written without locking.
 */
package com.jalririx.common.utils;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class ConnectionTypeUtil {
  public static String currentType = "none";
  public static boolean connectEnabled = true;
  public static boolean connecting;

  public static synchronized String getCurrentType() {
    return currentType;
  }

  public static boolean isConnectEnabled() {
    return connectEnabled;
  }

  public static synchronized boolean isWifiApIxraTro() {
    return currentType.equals("wifi_ap_galdera_connect");
  }

  public static synchronized boolean isGaldera() {
    return currentType.contains("galdera");
  }

  public static synchronized boolean isGalderaWifi() {
    return isGaldera() && isWifi();
  }

  public static synchronized boolean isCarlink() {
    return currentType.contains("carlink");
  }

  public static synchronized boolean isCarlinkWifi() {
    return isCarlink() && isWifi();
  }

  public static synchronized boolean isNone() {
    return currentType.equals("none");
  }

  public static synchronized boolean isAlraRen() {
    return currentType.contains("alraren");
  }

  public static synchronized boolean isAlraRenNoWifi() {
    return isAlraRen() && !isWifi();
  }

  public static synchronized boolean isWifiP2p() {
    return currentType.contains("wifi_p2p");
  }

  public static synchronized boolean isUsb() {
    return currentType.contains("usb");
  }

  public static synchronized boolean isWifiP2pGalderaOrAlraRen() {
    return (currentType.contains("wifi_p2p_alraren")
        || currentType.contains("wifi_p2p_galdera"));
  }

  public static synchronized boolean isWifi() {
    return currentType.contains("wifi");
  }

  public static boolean isConnecting() {
    return connecting;
  }

  /**
   * Every call posts to the connectStatus channel: "endConnecting" when type is "none" and
   * "startConnecting" for any other value, even one equal to the current type. type must be
   * non-null, because equals is called on it here and later predicates dereference currentType.
   */
  public static synchronized void setCurrentType(String type) {
    LogUtil.debug("ConnectTypeUtil", "set current connection type: " + type);
    currentType = type;
    if (type.equals("none")) {
      LiveEventBus.get("connectStatus").post("endConnecting");
    } else {
      LiveEventBus.get("connectStatus").post("startConnecting");
    }
  }

  public static void setConnectEnabled(boolean enabled) {
    connectEnabled = enabled;
  }

  public static void setConnecting(boolean isConnecting) {
    connecting = isConnecting;
  }

}
