/*
 * Starts and stops CarlinkService, and waits for a still-running instance to end before starting a
 * new one. If a start is requested while the service runs, the call reposts itself on the main
 * looper every 200 ms and counts the attempts in retryCount. Once the service has stopped, the
 * count and handler are cleared and the intent is started through CastingNotificationManager. The
 * retry state lives on the shared INSTANCE, so overlapping start requests share one counter and
 * one handler.
 */
package com.miui.carlink.castfwk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;

/**
 * CarlinkService 管理器，提供重试机制
 */
public final class CarlinkServiceManager {
    private static final String TAG = "CarlinkServiceManager";
    public static final CarlinkServiceManager INSTANCE = new CarlinkServiceManager();

    /**
     * Main-looper handler that is created on the first retry; clearHandler drops its pending
     * callbacks and sets it back to null.
     */
    public Handler handler;
    /**
     * Number of 200 ms retries already posted for the current start request.
     */
    public int retryCount = 0;

    public static CarlinkServiceManager getInstance() {
        return INSTANCE;
    }

    public boolean isServiceRunning() {
        return CarlinkService.isRunning();
    }

    public void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        handler = null;
    }

    public boolean startCarlinkService(Context context, Intent intent) {
        // 参数验证
        if (context == null || intent == null) {
            LogUtils.error(TAG, "Invalid parameters for starting CarlinkService");
            return false;
        }

        if (isServiceRunning()) {
            LogUtils.d(TAG, "CarlinkService is already running");

            // Gives up after ten posted retries. The count runs 1 to 10, and the next check (10 >
            // 9) resets the state and sets the connect type to "none". It then returns true
            // without starting anything, about two seconds after the first call.
            if (retryCount > 9) {
                retryCount = 0;
                clearHandler();

                ConnectTypeUtil.setConnectType("none");

                return true;
            }

            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            retryCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCarlinkService(context, intent);
                }
            }, 200);

            // True here only means a retry was scheduled, not that the service was started.
            return true;
        }

        // The service is not running, so any pending retry is dropped before the real start.
        retryCount = 0;
        clearHandler();

        try {
            // Points the intent at CarlinkService unless its component class name already contains
            // that name.
            if (intent.getComponent() == null || !intent.getComponent().getClassName().contains("CarlinkService")) {
                intent.setClass(context, CarlinkService.class);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (context instanceof Activity) {
                    CastingNotificationManager.getInstance().startForegroundServiceSafely(context, intent);
                } else {
                    // On Android 12 and later, a non-Activity context must hold FOREGROUND_SERVICE
                    // or the start is refused with false; an Activity context skips this check.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.error(TAG, "Foreground service permission not granted");
                        return false;
                    }
                    CastingNotificationManager.getInstance().startForegroundServiceSafely(context, intent);
                }
            } else {
                CastingNotificationManager.getInstance().startForegroundServiceSafely(context, intent);
            }

            return true;
        } catch (Exception e) {
            // Also catches a failure of the plain startService fallback inside
            // startForegroundServiceSafely.
            LogUtils.error(TAG, "Failed to start CarlinkService: " + e.getMessage());
            return false;
        }
    }

    public void stopCarlinkService(Context context) {
        if (context == null) {
            return;
        }

        LogUtils.d(TAG, "stopCarlinkService");
        // An explicit intent naming CarlinkService is enough for stopService; no extras are
        // needed.
        Intent intent = new Intent();
        intent.setClass(context, CarlinkService.class);
        context.stopService(intent);
    }
}
