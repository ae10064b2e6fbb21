/*
 * Holds one process-wide deeplink query as a pending flag and the last deeplink; setDeeplink and
 * reset both end the pending state.
 */
package com.jalririx.launcher.market.helper;

public class MarketQueryState {
    public static boolean queryPending = false;
    public static String deeplink;

    public static boolean isQueryPending(){
        return queryPending;
    }

    public static String getDeeplink(){
        return deeplink;
    }

    public static void setDeeplink(String s) {
        queryPending = false;
        deeplink = s;
    }

    public static void reset() {
        queryPending = false;
        // Before the first set or reset, getDeeplink returns null rather than "".
        deeplink = "";
    }

    public static void markQueryPending(){
        queryPending = true;
    }

    public static void clearQueryPending(){
        queryPending = false;
    }

}
