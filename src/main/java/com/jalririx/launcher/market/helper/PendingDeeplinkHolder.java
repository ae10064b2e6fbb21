/*
 * Holds, process-wide, one deeplink and a pending flag. setDeeplink stores the link and clears the
 * flag, clearPending keeps the link, and reset clears both and sets the link to "". The deeplink
 * is null until one of these sets it.
 */
package com.jalririx.launcher.market.helper;

/**
 * 保存等待的deeplink
 */
public class PendingDeeplinkHolder {
    public static String deeplink;
    public static boolean pending;

    public static boolean isPending() {
        return pending;
    }

    public static String getDeeplink() {
        return deeplink;
    }

    public static void markPending() {
        pending = true;
    }

    public static void reset() {
        pending = false;
        deeplink = "";
    }

    public static void clearPending() {
        pending = false;
    }

    public static void setDeeplink(String deeplink) {
        pending = false;
        PendingDeeplinkHolder.deeplink = deeplink;
    }
}
