/*
 * Holds process-wide static state for one query at a time: whether it is running and the id it
 * finished with.
 */
package com.jalririx.launcher.market.helper;

public class QueryState {
    public static boolean querying;
    public static String pendingId;

    public static boolean isQuerying() {
        return querying;
    }

    public static String getPendingId() {
        return pendingId;
    }

    public static void startQuerying() {
        querying = true;
    }

    public static void finishWithId(String id) {
        pendingId = id;
        querying = false;
    }

    public static void stopQuerying() {
        querying = false;
    }

    /**
     * Unlike finishWithId, this also resets the pending id.
     */
    public static void reset() {
        querying = false;
        pendingId = "";
    }


}
