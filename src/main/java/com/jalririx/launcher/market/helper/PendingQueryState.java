/*
 * Holds one static pending package name and an active flag. setPendingQuery stores a name and
 * clears the flag, activateQuery sets the flag, and resetQuery clears both.
 */
package com.jalririx.launcher.market.helper;

public class PendingQueryState {
    public static String pendingQuery;
    public static boolean queryActive;

    public static boolean isQueryActive() {
        return queryActive;
    }

    public static String getPendingQuery() {
        return pendingQuery;
    }

    public static void activateQuery() {
        queryActive = true;
    }

    public static void resetQuery() {
        queryActive = false;
        pendingQuery = "";
    }

    public static void deactivateQuery() {
        queryActive = false;
    }

    public static void setPendingQuery(String packageName) {
        queryActive = false;
        pendingQuery = packageName;
    }
}
