/*
 * Builds and posts the status-bar notification shown after a call recording finishes or fails, and
 * holds a process-wide instance created by getInstance. notifyRecordingAsync hands the request to
 * a background executor, which runs a tagged SimpleTask that calls showRecordingNotification. That
 * method reads the stored unread count, picks the tap target (recording preview or storage
 * settings) and the text, writes the count back, styles the notification, adds LED settings and
 * posts it. Completed recordings reuse one notification id, while each failure gets its own.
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
import com.jalririx.dialer.utils.SimpleTask;

import java.io.File;

import miui.content.res.IconCustomizer;
import miui.provider.Recordings;

import telecom.dialer.ui.BackgroundExecutor;
import telecom.dialer.ui.NotificationStyler;

/**
 * Helper for recording notifications
 */
public final class NotificationHelper {

    /**
     * Created lazily by getInstance under the class lock and never reset in the shown code.
     */
    public static NotificationHelper instance;

    public NotificationManager notificationManager;
    public StatusBarManager statusBarManager;
    public Context context;
    public boolean active;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.statusBarManager = (StatusBarManager) this.context.getSystemService("statusbar");
    }

    /**
     * Only the first caller's Context is kept; later calls ignore their argument and get the same
     * object.
     */
    public static NotificationHelper getInstance(Context context) {
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper(context);
            }
            return instance;
        }
    }

    public void activate() {
        if (!active) {
            active = true;
        }
    }

    public void deactivate() {
        if (active) {
            active = false;
        }
    }

    public void applyLedSettings(Notification notification) {
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Element 0 of the returned pair is used as the off time and element 1 as the on time.
        int[] offOnMs = MiuiNotification.getLedPwmOffOn(1);
        notification.ledOffMS = offOnMs[0];
        notification.ledOnMS = offOnMs[1];
    }

    /**
     * Returns at once. The third argument is the recording path, not a text; if it is empty or
     * null, the notification opens storage settings instead of the recorder.
     */
    public void notifyRecordingAsync(boolean success, String message, String description) {
        BackgroundExecutor.execute(new NotificationUpdater(this, success, message, description));
    }

    private static class NotificationUpdater implements Runnable {
        private final NotificationHelper helper;
        private final boolean complete;
        private final String message;
        private final String filePath;

        NotificationUpdater(NotificationHelper helper, boolean complete, String message, String filePath) {
            this.helper = helper;
            this.complete = complete;
            this.message = message;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            // The work runs as a SimpleTask tagged "task_update_record_notification" with a 5000
            // ms timeout, not directly on the executor thread.
            new UpdateNotificationTask(this)
                    .setTag("task_update_record_notification")
                    .executeWithTimeout(5000L, false, null);
        }

        private class UpdateNotificationTask extends SimpleTask<Void> {
            private final NotificationUpdater updater;

            UpdateNotificationTask(NotificationUpdater updater) {
                this.updater = updater;
            }

            @Override
            public Void doWork() {
                updater.helper.showRecordingNotification(updater.complete, updater.message, updater.filePath);
                return null;
            }
        }
    }

    /**
     * Must not run on a caller that cannot wait for the Recordings provider calls. complete
     * chooses the title, the count update, the delete intent and the notification id; filePath
     * chooses the tap target.
     */
    public final void showRecordingNotification(boolean complete, String message, String filePath) {
        Intent intent = new Intent();
        int unreadCount;
        try {
            // The count includes this new recording: a stored value of 2 gives 3. If the read
            // fails, it falls back to 1, as if this were the only unread recording.
            unreadCount = Recordings.getNotificationUnreadCount(this.context, "call_rec") + 1;
        } catch (Exception e) {
            LogUtils.logError("NotificationMgr", "getNotificationUnreadCount fail: " + e);
            unreadCount = 1;
        }

        boolean hasFile = !TextUtils.isEmpty(filePath);
        if (hasFile) {
            intent.setClassName("com.android.soundrecorder", "com.android.soundrecorder.RecordPreviewActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_PICK);
            intent.putExtra("extra_rectype", "call_rec");
            // The recorder receives the folder of the recording, not the file itself, and uses
            // call_rec as its type.
            intent.putExtra("extra_dirpath", new File(filePath).getParent());

            if (complete) {
                // If several recordings are unread, e.g. 3, the caller's message is replaced by
                // plural text for 3. With exactly one, the intent instead points at that file
                // through a callrec: URI.
                if (unreadCount > 1) {
                    message = this.context.getResources().getQuantityString(
                            R.plurals.call_recording_notification_complete, unreadCount, unreadCount);
                } else {
                    intent.setData(Uri.parse("callrec://" + filePath));
                }

                // The count is written back only for completed recordings that have a path, so
                // failures never raise it.
                try {
                    Recordings.setNotificationUnreadCount(this.context,
                            "call_rec", unreadCount, null);
                } catch (Exception e) {
                    LogUtils.logError("NotificationMgr", "setNotificationUnreadCount fail: " + e);
                }
            }
        } else {
            intent.setClassName("com.android.settings", "com.android.settings.Settings$StorageSettingsActivity");
        }

        BitmapDrawable customizedIcon = IconCustomizer.getCustomizedIcon(this.context, "com.android.soundrecorder.png");
        Notification.Builder builder = new Notification.Builder(this.context);

        // If no customized icon is found, the notification has no large icon.
        builder.setLargeIcon(customizedIcon != null ? customizedIcon.getBitmap() : null)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.stat_sys_call_record)
                .setTicker(message)
                .setContentTitle(this.context.getString(complete ? R.string.call_recording_notification_title : R.string.call_recording_notification_title_error))
                .setContentText(message)
                .setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 0));

        NotificationStyler.applyStyle(builder);
        Notification notification = builder.build();
        // A tap dismisses the notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        if (complete) {
            Intent cancelIntent = new Intent("com.android.soundrecorder.action.CANCEL_NOTIFICATION");
            cancelIntent.putExtra("extra_rectype", "call_rec");
            // Swiping away a completed notification sends this call_rec broadcast to the
            // recorder's cancel action.
            notification.deleteIntent = PendingIntent.getBroadcast(this.context, 0, cancelIntent, 0);
        }

        applyLedSettings(notification);

        int id;
        // All completed recordings share id 10000, so each new one replaces the last notification,
        // whose text already counts every unread recording. Failures take an id from
        // elapsedRealtime cut to int, so each failure shows separately.
        if (complete) {
            id = 10000;
        } else {
            id = (int) SystemClock.elapsedRealtime();
        }

        this.notificationManager.notify(id, notification);
    }
}
