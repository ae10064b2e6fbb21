package com.miui.carlink.castfwk;

import android.content.Context;
import android.os.PowerManager;

import com.jalririx.common.utils.LogUtils;

/**
 * Casting help for the flip devices UCarApplication creates it on: while the connecting dialog is
 * up (init from casting type 1 until release on success), the phone is kept from sleeping, so
 * closing the flip does not stop the connection before the car shows the projection. On other
 * devices no helper exists and init/release do nothing.
 */
public class CastingHelper {
    private static final String TAG = "CastingHelper";
    private static CastingHelper instance;
    private PowerManager.WakeLock wakeLock;

    public CastingHelper() {
        instance = this;
    }

    public static void init(Context context) {
        if (instance == null || instance.wakeLock != null) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        instance.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "carlink:casting");
        instance.wakeLock.acquire(60 * 1000L);
        LogUtils.d(TAG, "init");
    }

    public static void release() {
        if (instance == null || instance.wakeLock == null) {
            return;
        }
        if (instance.wakeLock.isHeld()) {
            instance.wakeLock.release();
        }
        instance.wakeLock = null;
        LogUtils.d(TAG, "release");
    }
}
