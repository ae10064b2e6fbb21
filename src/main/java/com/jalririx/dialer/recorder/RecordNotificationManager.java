/*
 * Shows call recording result notifications through a process-wide singleton that getInstance
 * creates with the first Context it receives. A request enters at showNotificationInBackground,
 * which posts a NotificationUpdateRunnable via MainThreadHelper. That runnable starts a
 * NotificationUpdateTask, whose background step calls showNotificationNow and so the private
 * showNotification. Successful recordings share one notification that counts the unread recordings
 * kept by Recordings under "call_rec", while each failure gets its own notification.
 */
package com.jalririx.dialer.recorder;

import android.app.MiuiNotification;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.dialer.R;

import java.io.File;

import miui.content.res.IconCustomizer;
import miui.provider.Recordings;

import app.ui2.MainThreadHelper;
import app.ui2.NotificationChannelHelper;

public final class RecordNotificationManager {
    private static final String MCR_FILE_ACTION = "com.android.soundrecorder.action.CANCEL_NOTIFICATION";
    private static final String TAG = "NotificationMgr";
    private static RecordNotificationManager instance;
    private Context context;
    private boolean enabled;
    private NotificationManager notificationManager;
    private StatusBarManager statusBarManager;

    private RecordNotificationManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notificationManager.createNotificationChannel(new NotificationChannel("phone_incall_record",
                context.getString(R.string.call_recording_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        this.statusBarManager = (StatusBarManager) this.context.getSystemService("statusbar");
    }

    public static void showNotificationNow(RecordNotificationManager manager, boolean success, String message, String filePath) {
        manager.showNotification(success, message, filePath);
    }

    public static RecordNotificationManager getInstance(Context context) {
        RecordNotificationManager recordNotificationManager;
        // Locking on the class makes concurrent first calls build only one instance; later calls
        // ignore their context argument.
        synchronized (RecordNotificationManager.class) {
            if (instance == null) {
                instance = new RecordNotificationManager(context);
            }
            recordNotificationManager = instance;
        }
        return recordNotificationManager;
    }

    public void disable() {
        if (this.enabled) {
            this.enabled = false;
        }
    }

    public void enableLedBlink(Notification notificationObj) {
        // Bit 1 is Notification.FLAG_SHOW_LIGHTS; the off and on durations come from the first and
        // second entries of the returned array.
        notificationObj.flags |= 1;
        int[] ledPwmOffOn = MiuiNotification.getLedPwmOffOn(1);
        notificationObj.ledOffMS = ledPwmOffOn[0];
        notificationObj.ledOnMS = ledPwmOffOn[1];
    }

    public void enable() {
        if (!this.enabled) {
            this.enabled = true;
        }
    }

    public void showNotificationInBackground(boolean success, String message, String filePath) {
        MainThreadHelper.post(new NotificationUpdateRunnable(this, success, message, filePath));
    }

    private void showNotification(boolean success, String message, String filePath) {
        Intent intent;
        String text;
        int unreadCount;
        Intent launchIntent = new Intent();
        try {
            // The stored count plus one includes this recording; any failure reading it falls back
            // to 1, as if no earlier recording were unread.
            unreadCount = Recordings.getNotificationUnreadCount(this.context, "call_rec") + 1;
        } catch (Exception e) {
            LogUtils.logMessage(TAG, "getNotificationUnreadCount fail: " + e);
            unreadCount = 1;
        }
        if (!TextUtils.isEmpty(filePath)) {
            launchIntent.setClassName("com.android.soundrecorder", "com.android.soundrecorder.RecordPreviewActivity");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addCategory("android.intent.category.DEFAULT");
            launchIntent.setAction("android.intent.action.PICK");
            launchIntent.putExtra("extra_rectype", "call_rec");
            // The viewer is pointed at the folder holding the recording.
            launchIntent.putExtra("extra_dirpath", new File(filePath).getParent());
            if (success) {
                // With several unread recordings the text shows the count, for example the plural
                // form for 3, and no single file is attached; a lone recording gets its own
                // callrec URI and the caller's message.
                if (unreadCount > 1) {
                    text = this.context.getResources().getQuantityString(R.plurals.call_recording_notification_complete, unreadCount, unreadCount);
                } else {
                    launchIntent.setData(Uri.parse("callrec://" + filePath));
                    text = message;
                }
                try {
                    // The count is saved only for successful recordings that have a path, so
                    // failures never increase it.
                    Recordings.setNotificationUnreadCount(this.context, "call_rec", unreadCount, null);
                } catch (Exception e) {
                    LogUtils.logMessage(TAG, "setNotificationUnreadCount fail: " + e);
                }
                intent = launchIntent;
            } else {
                text = message;
                intent = launchIntent;
            }
        } else {
            // Without a path, a tap opens storage settings instead of the recorder.
            launchIntent.setClassName("com.android.settings", "com.android.settings.Settings$StorageSettingsActivity");
            text = message;
            intent = launchIntent;
        }
        BitmapDrawable customizedIcon = IconCustomizer.getCustomizedIcon(this.context, "com.android.soundrecorder.png");
        Notification.Builder builder = new Notification.Builder(this.context);
        // The title picks the success or error string; the content intent is immutable and uses
        // request code 0.
        builder.setLargeIcon(customizedIcon != null ? customizedIcon.getBitmap() : null).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.stat_sys_call_record).setTicker(text).setContentTitle(this.context.getString(success ? R.string.call_recording_notification_title : R.string.call_recording_notification_title_error)).setContentText(text).setContentIntent(PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        NotificationChannelHelper.setPhoneIncallChannel(builder);
        Notification notification = builder.build();
        // 16 is Notification.FLAG_AUTO_CANCEL, which removes the notification once it is tapped.
        notification.flags |= 16;
        if (success) {
            // Dismissing a success notification broadcasts the recorder's cancel action with the
            // call_rec type.
            Intent cancelIntent = new Intent(MCR_FILE_ACTION);
            cancelIntent.putExtra("extra_rectype", "call_rec");
            notification.deleteIntent = PendingIntent.getBroadcast(this.context, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        enableLedBlink(notification);
        // Successes reuse id 10000, so each replaces the previous one and its count; failures take
        // the elapsed-time milliseconds cast to int, so distinct failures usually get distinct
        // ids.
        this.notificationManager.notify(success ? 10000 : (int) SystemClock.elapsedRealtime(), notification);
    }
}
