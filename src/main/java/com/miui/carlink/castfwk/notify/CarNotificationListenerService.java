package com.miui.carlink.castfwk.notify;

import android.content.ComponentName;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.jalririx.common.utils.LogUtils;

import relay.NotificationRelay;

/**
 * Keeps a notification listener bound for the car link session and forwards posted notifications
 * to NotificationRelay while the relay reports itself enabled.
 */
public class CarNotificationListenerService extends NotificationListenerService {
    private static final String TAG = "CarNotificationListenerService";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate()");
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Asking for a rebind right away restores notification delivery without waiting for the user
     * or the system to rebind the listener.
     */
    @Override
    public void onListenerDisconnected() {
        LogUtils.d(TAG, "[onListenerDisconnected] NotificationListener disconnected, attempting to rebind...");
        requestRebind(new ComponentName(this, CarNotificationListenerService.class));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        if (!NotificationRelay.getInstance().isEnabled()) {
            return;
        }
        // Any exception thrown by the relay is logged and dropped here, so one bad notification
        // cannot break the listener callback.
        try {
            NotificationRelay.getInstance().handleNotification(sbn);
        } catch (Exception e) {
            LogUtils.e(TAG, "[onNotificationPosted] error", e);
        }
    }
}
