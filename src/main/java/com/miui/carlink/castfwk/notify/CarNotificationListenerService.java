/*
 * Mirrors the phone's notifications to the car while NotificationRelay is enabled. When a
 * notification is posted, onNotificationPosted hands it to NotificationRelay first, then
 * relayToCar takes its title and text and sends an ItemModel over ControlChannel. A removal sends
 * the same id in a one-element list so the car can drop its copy. If the listener is disconnected,
 * it asks the system to bind this service again.
 */
package com.miui.carlink.castfwk.notify;

import android.content.ComponentName;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import android.app.Notification;
import android.os.Bundle;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.databus.ControlChannel;

import java.util.Collections;

import notification.ItemModel;

import relay.NotificationRelay;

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

    @Override
    public void onListenerDisconnected() {
        LogUtils.d(TAG, "[onListenerDisconnected] NotificationListener disconnected, attempting to rebind...");
        // Asks the system to bind this same service class again; until that happens, no posted or
        // removed notification reaches the car.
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
        // Both steps share one catch, so a failure in the relay step skips sending that
        // notification to the car and is only logged.
        try {
            NotificationRelay.getInstance().handleNotification(sbn);
            relayToCar(sbn);
        } catch (Exception e) {
            LogUtils.e(TAG, "[onNotificationPosted] error", e);
        }
    }

    /**
     * The car shows the phone's notifications too: each posted one goes to it over the control
     * channel, keyed by the notification id.
     */
    private void relayToCar(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification == null ? null : notification.extras;
        if (extras == null) {
            return;
        }
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // A notification with neither title nor text is not sent. A missing title becomes an empty
        // string, while a missing text stays null in the model.
        if (title == null && text == null) {
            return;
        }
        // The id sent here is the one onNotificationRemoved later sends, which pairs a removal
        // with the item the car received.
        ControlChannel.getInstance(getApplicationContext()).sendNotification(new ItemModel(sbn.getId(),
                sbn.getPackageName(), sbn.isOngoing(), title == null ? "" : title.toString(),
                text == null ? null : text.toString()));
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removals are gated by the same enabled flag as posts but are not filtered by content, so
        // an id that was never sent may still be removed.
        if (sbn == null || !NotificationRelay.getInstance().isEnabled()) {
            return;
        }
        ControlChannel.getInstance(getApplicationContext()).removeNotification(Collections.singletonList(sbn.getId()));
    }
}
