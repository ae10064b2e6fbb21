/*
 * Process-wide static pending flag and deep link; setDeeplink stores a link and reset empties it,
 * and both also clear the flag that markPending sets.
 */
package com.jalririx.launcher.market.helper;

public class LaunchDeeplinkState {
    public static boolean pending = false;
    public static String deeplink;

    public static boolean isPending() {
        return pending;
    }

    public static String getDeeplink() {
        return deeplink;
    }

    public static void markPending() {
        pending = true;
    }

    public static void clearPending() {
        pending = false;
    }

    public static void reset() {
        pending = false;
        deeplink = "";
    }

    public static void setDeeplink(String link) {
        pending = false;
        deeplink = link;
    }
}
