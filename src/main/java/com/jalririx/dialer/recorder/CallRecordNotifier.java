/*
 * Posts the notification shown after a call recording ends, linking either to the saved recording
 * or, when no file path is given, to the storage settings screen. Callers take the shared instance
 * from getInstance and call showRecordNotificationAsync. That call hops to the main thread through
 * NotificationUpdateRunnable, which starts a NotificationUpdateTask about five seconds later that
 * calls back into showRecordNotification. Successful recordings share one notification id and a
 * running unread count kept by Recordings under the "call_rec" type, so repeated recordings update
 * a single entry, while each failure gets its own entry.
 */
package com.jalririx.dialer.recorder;

import android.app.MiuiNotification;
import android.app.Notification;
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
import app.telecom.MainThread;
import app.telecom.NotificationChannelHelper;

public final class CallRecordNotifier {
    /**
     * Created by the first getInstance call and then reused.
     */
    public static CallRecordNotifier instance;
    public Context context;
    public boolean alerted;
    public NotificationManager notificationManager;
    public StatusBarManager statusBarManager;

    public CallRecordNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.statusBarManager = (StatusBarManager) this.context.getSystemService("statusbar");
    }

    /**
     * The class-level lock gives one instance even when first calls race; only the first caller's
     * context is stored, and later context arguments are ignored.
     */
    public static CallRecordNotifier getInstance(Context context) {
        synchronized (CallRecordNotifier.class) {
            if (instance == null) {
                instance = new CallRecordNotifier(context);
            }
            return instance;
        }
    }

    public void clearAlerted() {
        if (alerted) {
            alerted = false;
        }
    }

    public void configureLed(Notification notification) {
        // Flag 1 is Notification.FLAG_SHOW_LIGHTS; the returned pair is read as off time at index
        // 0 and on time at index 1.
        notification.flags |= 1;
        int[] ledOnOff = MiuiNotification.getLedPwmOffOn(1);
        notification.ledOffMS = ledOnOff[0];
        notification.ledOnMS = ledOnOff[1];
    }

    public void setAlerted() {
        if (!alerted) {
            alerted = true;
        }
    }

    /**
     * Returns at once; the notification appears later, after the main-thread post and the task's
     * 5000 ms delay, built from the arguments captured here.
     */
    public void showRecordNotificationAsync(boolean success, String afterCallText, String filePath) {
        MainThread.postToMain(new NotificationUpdateRunnable(this, success, afterCallText, filePath));
    }

    public static void showNotificationFromTask(CallRecordNotifier notifier, boolean success, String afterCallText,
            String filePath) {
        notifier.showRecordNotification(success, afterCallText, filePath);
    }

    public final void showRecordNotification(boolean success, String afterCallText, String filePath) {
        Intent intent = new Intent();
        // Starts at 1 so that a failed provider read still treats this recording as the only
        // unread one.
        int unreadCount = 1;
        try {
            unreadCount = Recordings.getNotificationUnreadCount(this.context, "call_rec") + 1;
        } catch (Exception e) {
            LogUtils.logWarn("NotificationMgr", "getNotificationUnreadCount fail: " + e);
        }
        if (!TextUtils.isEmpty(filePath)) {
            intent.setClassName("com.android.soundrecorder", "com.android.soundrecorder.RecordPreviewActivity");
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(268435456);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setAction("android.intent.action.PICK");
            intent.putExtra("extra_rectype", "call_rec");
            // The folder of the recording is passed, e.g. /rec/call/a.mp3 gives /rec/call.
            intent.putExtra("extra_dirpath", new File(filePath).getParent());
            if (success) {
                if (unreadCount > 1) {
                    afterCallText = this.context.getResources()
                            .getQuantityString(R.plurals.call_recording_notification_complete, unreadCount,
                                    Integer.valueOf(unreadCount));
                } else {
                    intent.setData(Uri.parse("callrec://" + filePath));
                }
                try {
                    // Stores the incremented count so the next successful recording adds to it; a
                    // failure is only logged and the notification is still posted.
                    Recordings.setNotificationUnreadCount(this.context, "call_rec", unreadCount, null);
                } catch (Exception e2) {
                    LogUtils.logWarn("NotificationMgr", "setNotificationUnreadCount fail: " + e2);
                }
            }
        } else {
            // An empty or null path sends the tap to storage settings; the unread count was read
            // above but is not written back on this path.
            intent.setClassName("com.android.settings", "com.android.settings.Settings$StorageSettingsActivity");
        }
        BitmapDrawable handleLogo = IconCustomizer.getCustomizedIcon(this.context, "com.android.soundrecorder.png");
        Notification.Builder builder = new Notification.Builder(this.context);
        // The large icon stays null when no customized sound recorder icon is returned; the title
        // follows success, while ticker and body both use afterCallText.
        builder.setLargeIcon(handleLogo != null ? handleLogo.getBitmap() : null).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.stat_sys_call_record).setTicker(afterCallText)
                .setContentTitle(this.context
                        .getString(success ? R.string.call_recording_notification_title : R.string.call_recording_notification_title_error))
                .setContentText(afterCallText).setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 0));
        // Sets the channel on the builder, so it has to come before build().
        NotificationChannelHelper.setIncallChannel(builder);
        Notification notification = builder.build();
        // 16 is Notification.FLAG_AUTO_CANCEL, so a tap removes the notification.
        notification.flags |= 16;
        if (success) {
            // Only success notifications send this broadcast when dismissed, tagged with the
            // call_rec type.
            Intent cancelIntent = new Intent("com.android.soundrecorder.action.CANCEL_NOTIFICATION");
            cancelIntent.putExtra("extra_rectype", "call_rec");
            notification.deleteIntent = PendingIntent.getBroadcast(this.context, 0, cancelIntent, 0);
        }
        configureLed(notification);
        // Success always uses id 10000, so each new recording replaces the previous notification
        // instead of stacking; failures use elapsed-realtime milliseconds truncated to int, giving
        // each error its own entry.
        this.notificationManager.notify(
                success ? 10000 : (int) SystemClock.elapsedRealtime(), notification);
    }
}
