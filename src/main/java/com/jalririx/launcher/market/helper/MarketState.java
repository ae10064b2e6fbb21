/*
 * Holds process-wide static state for a market flow: an active flag and a pending id. setPendingId
 * also clears active, and reset clears both, leaving pendingId empty; before either runs,
 * getPendingId returns null.
 */
package com.jalririx.launcher.market.helper;

public class MarketState {

        public static boolean active;
        public static String pendingId;

        public static boolean isActive() {
                return active;
        }

        public static String getPendingId() {
                return pendingId;
        }

        public static void activate() {
                active = true;
        }

        public static void reset() {
                active = false;
                pendingId = "";
        }

        public static void deactivate() {
                active = false;
        }

        public static void setPendingId(String id) {
                active = false;
                pendingId = id;
        }
}
