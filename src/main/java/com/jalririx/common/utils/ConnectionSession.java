/*
 * Manages one partial wake lock shared through static fields, with every method synchronized on
 * lock. acquireTimedLock starts a lock that lapses after timeoutMs. The convert methods swap it
 * for an untimed or timed lock, and releaseLock drops both references.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.os.PowerManager;

public class ConnectionSession {
    // Timely wake lock defines. 60s
    public static long timeoutMs = 60 * 1000;
    // 锁对象
    public final static Object lock = new Object();
    public static PowerManager.WakeLock wakeLock;
    public static PowerManager.WakeLock pendingLock;

    /**
     * 获取 WakeLock
     */
    public static void acquireTimedLock(Context context) {
        synchronized (lock) {
            PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A lock that exists but has run out does not count here, so a new one is acquired.
            if (wakeLock == null || !wakeLock.isHeld()) {
                wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Carlink::AppWakeLock");
                Logger.logInfoMessage("WakelockUtils", "Acquire wake lock.");
                // Even if releaseLock is never called, the lock lapses after timeoutMs.
                wakeLock.acquire(timeoutMs);
            } else {
                Logger.logWarn("WakelockUtils", "Already on lock.");
            }
        }
    }

    /**
     * 转为常驻锁
     */
    public static void convertToPermanentLock(Context context) {
        synchronized (lock) {
            // A lapsed timed lock is still non-null, so conversion goes ahead. Only after
            // releaseLock has cleared the field does this branch log and do nothing.
            if (wakeLock != null) {
                Logger.logInfoMessage("WakelockUtils", "Convert to permanent lock.");
                PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                pendingLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Carlink::AppWakeLock");
                // The new lock is acquired before the old one is released, so there is no moment
                // when neither is held.
                pendingLock.acquire();
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }

                // From here, wakeLock and pendingLock point to the same object.
                wakeLock = pendingLock;
            } else {
                Logger.logWarn("WakelockUtils", "Lock was release already.");
            }
        }
    }

    /**
     * 转为有时限锁
     */
    public static void convertToTimedLock(Context context) {
        synchronized (lock) {
            if (wakeLock != null) {
                Logger.logInfoMessage("WakelockUtils", "Convert to time lock.");
                PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                pendingLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Carlink::AppWakeLock");
                // This is the same swap as convertToPermanentLock, but the new lock lapses after
                // timeoutMs.
                pendingLock.acquire(timeoutMs);
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }

                wakeLock = pendingLock;
            } else {
                Logger.logWarn("WakelockUtils", "Lock was release already.");
            }
        }
    }

    /**
     * 判断锁是否被占用
     */
    public static boolean isLocked() {
        synchronized (lock) {
            // A timed lock that has lapsed is still non-null but not held, so this returns false.
            return wakeLock != null && wakeLock.isHeld();
        }
    }

    /**
     * 释放锁
     */
    public static void releaseLock() {
        synchronized (lock) {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                // After a conversion, pendingLock is usually the same object as wakeLock, which
                // was just released. The isHeld check stops it from being released twice.
                if (pendingLock != null && pendingLock.isHeld()) {
                    pendingLock.release();
                }
                if (pendingLock != null) {
                    pendingLock = null;
                }
                wakeLock = null;
            } else {
                Logger.logWarn("WakelockUtils", "Lock was release already.");
            }
        }
    }

}
