/*
 * Holds one process-wide pending flag and target package in static fields; setPendingTarget clears
 * the flag while storing the target, and reset empties the target to "" rather than null.
 */
package com.jalririx.launcher.market.helper;

/**
 * 记录挂起状态与挂起目标。
 */
public class DeeplinkState {
    public static boolean pending = false;
    public static String pendingTarget;

    public static boolean isPending() {
        return pending;
    }

    public static String getPendingTarget() {
        return pendingTarget;
    }

    public static void markPending() {
        pending = true;
    }

    public static void setPendingTarget(String packageName) {
        pending = false;
        pendingTarget = packageName;
    }

    public static void clearPending() {
        pending = false;
    }

    public static void reset() {
        pending = false;
        pendingTarget = "";
    }
}
