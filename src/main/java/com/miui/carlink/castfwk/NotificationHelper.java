/*
 * Builds and posts the casting notifications through one shared instance. There are two kinds. The
 * ongoing casting notification is cached in foregroundNotification on channel
 * wireless_casting_notification_id. The screen-locked notification is posted with tag
 * screen_locked_casting_notification and id 2. showNotification records the watermark flag,
 * rebuilds the casting notification through createNotification and posts it under id 1.
 * refreshNotification replays the last recorded flag, but only while ConnectionManager reports a
 * connection. All state sits in public fields on the instance returned by getInstance.
 */
package com.miui.carlink.castfwk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.FileLogger;
import com.miui.carlink.castfwk.permission.PermissionActivity;

import pelvibex.ConnectionManager;
import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;

public final class NotificationHelper {
    /**
     * Created lazily by getInstance, which checks for null, locks the class, and checks again
     * before constructing.
     */
    public static NotificationHelper sInstance = null;
    public Notification foregroundNotification;
    public Notification screenLockedNotification;
    /**
     * Only read and written through getEnabled and setEnabled. No other method in this class
     * consults it.
     */
    public boolean enabled = false;
    /**
     * Null until showNotification first runs. While it is null, refreshNotification does nothing.
     */
    public Boolean showNotificationFlag;

    public static NotificationHelper getInstance() {
        if (sInstance == null) {
            synchronized (NotificationHelper.class) {
                if (sInstance == null) {
                    sInstance = new NotificationHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * From Android 12 (S) on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
     * used there. Older releases get 0.
     */
    public final int getPendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_IMMUTABLE;
        } else {
            return 0;
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Cancels id 1, then drops the cached notification.
     */
    public void cancelForegroundNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        if (foregroundNotification != null) {
            foregroundNotification = null;
        }
    }

    /**
     * Builds the casting notification without the turn-off or capture actions and without posting
     * it. It returns the cached field, so if no NotificationManager is available it returns
     * whatever was built before, possibly null.
     */
    public Notification createForegroundNotification(Context context) {
        FileLogger.logInfo("CastingApplication", "createForegroundNotification.");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            NotificationChannel channel = new NotificationChannel("wireless_casting_notification_id",
                    context.getString(R.string.wireless_casting_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            // A null sound keeps this IMPORTANCE_HIGH channel silent. Recreating a channel with an
            // existing id on every call is accepted by the platform.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            Intent intent = new Intent();
            // An explicit package and class name, so the tap opens that settings activity even
            // though it is not referenced as a class here.
            intent.setClassName("com.miui.carlink", "com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity");
            PendingIntent settingsPendingIntent =
                    PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags());
            Bundle extras = new Bundle();
            extras.putBoolean("miui.showAction", true);
            // Ongoing with when 0, so the user cannot swipe it away, and no timestamp is tied to
            // it.
            foregroundNotification =
                    new Notification.Builder(context, "wireless_casting_notification_id")
                            .setContentTitle(context.getString(R.string.wireless_casting_notification_title))
                            .setContentText(context.getString(R.string.casting_notification_text))
                            .setSmallIcon(R.drawable.app_icon_carwith)
                            .setWhen(0)
                            .setOngoing(true)
                            .setColor(context.getColor(R.color.notification_color))
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setCategory("reminder")
                            .setExtras(extras)
                            .setContentIntent(settingsPendingIntent)
                            .build();
            CarlinkBroadcaster.setNotificationKeyguardEnabled(foregroundNotification, false);
        }
        return foregroundNotification;
    }

    public void showScreenLockedNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // This channel has a separate id from the casting channel, so its importance and sound
            // settings are independent.
            NotificationChannel channel = new NotificationChannel("com.lorvalix.channel.CASTING_NOTIFICATION",
                    context.getString(R.string.screen_locked_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);

            String privacyPolicyAgreedFlag =
                    ConfigReader.getString(context, "ctadialog", "", "ctaconfig");
            Intent openIntent;
            // An empty stored ctadialog value, including a missing key that falls back to the
            // default, routes the tap to PermissionActivity. Any other value routes it to
            // CastingActivity.
            if (TextUtils.isEmpty(privacyPolicyAgreedFlag)) {
                openIntent = new Intent(context, PermissionActivity.class);
            } else {
                openIntent = new Intent(context, CastingActivity.class);
            }
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, openIntent, getPendingIntentFlags());
            // Unlike the casting notification, this one is dismissible and auto-cancels when
            // tapped, and it shows the current time.
            screenLockedNotification =
                    new Notification.Builder(context, "com.lorvalix.channel.CASTING_NOTIFICATION")
                            .setContentTitle(context.getString(R.string.screen_locked_notification_title))
                            .setSmallIcon(R.drawable.app_icon_carwith)
                            .setContentText(context.getString(R.string.screen_locked_notification_text))
                            .setWhen(System.currentTimeMillis())
                            .setShowWhen(true)
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .build();
            // Tag plus id 2 keeps it separate from the casting notification, and
            // cancelScreenLockedNotification uses the same pair.
            notificationManager.notify("screen_locked_casting_notification", 2, screenLockedNotification);
        }
    }

    public void cancelScreenLockedNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("screen_locked_casting_notification", 2);
        // Deleting the channel as well means the next showScreenLockedNotification creates it
        // again.
        notificationManager.deleteNotificationChannel("com.lorvalix.channel.CASTING_NOTIFICATION");
        if (screenLockedNotification != null) {
            screenLockedNotification = null;
        }
    }

    public void refreshNotification(Context context) {
        // A refresh needs both an active connection and an earlier showNotification call.
        // Otherwise nothing is rebuilt or posted.
        if (!ConnectionManager.getInstance().isAuthenticated()) {
            return;
        }
        if (showNotificationFlag == null) {
            return;
        }
        showNotification(context, showNotificationFlag);
    }

    public void showNotification(Context context, boolean showWaterMark) {
        // The flag is recorded before building, so a later refresh reuses it even if this call
        // finds no NotificationManager.
        showNotificationFlag = showWaterMark;
        createNotification(context, showWaterMark);
        FileLogger.logInfo("CastingApplication", "showNotification.");
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            FileLogger.logError("CastingApplication", "show notification NotificationManager is null.");
            return;
        }
        // Posted with id 1 and no tag, replacing any earlier notification posted the same way.
        manager.notify(1, foregroundNotification);
    }

    public void startServiceInForeground(Context context, Intent intent) {
        // Starting a service this way requires that service to call startForeground soon
        // afterwards, or the platform stops it.
        context.startForegroundService(intent);
    }

    public final void addCaptureScreenAction(Context context, Notification.Builder builder) {
        if (context == null) {  //空指针检查
            return;
        }
        boolean currentStatus = SPUtils.getInstance().getBoolean("capture_screen_shot_switch", false);
        FileLogger.logInfo("CastingApplication", "[handleNotifyCaptureScreen] [captureScreenSwitch] = " + currentStatus);

        // When the capture switch is off, the builder is left without the capture button.
        if (!currentStatus) {  //通知栏按键： 截屏系统开关关闭则不显示此按键
            return;
        }

        // This broadcast uses a different action from the disconnect intent, so the two
        // PendingIntents stay distinct even though both use request code 0.
        Intent captureIntent = new Intent("com.miui.carlink.action.CAPTURE_SCREEN_ACTION");
        PendingIntent capturePendingIntent =
                PendingIntent.getBroadcast(context, 0, captureIntent, getPendingIntentFlags());
        Notification.Action captureAction =
                new Notification.Action.Builder(
                        Icon.createWithResource(context, R.drawable.float_notification_button_bg),
                        context.getString(R.string.capture_screen), capturePendingIntent)
                        .build();
        builder.addAction(captureAction);
    }

    /**
     * Builds the casting notification, optionally with actions, stores it in
     * foregroundNotification and returns it. It does not post it, and it returns the old cached
     * value when no NotificationManager exists.
     */
    public Notification createNotification(Context context, boolean showWaterMark) {
        FileLogger.logInfo("CastingApplication", "createNotification.");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            NotificationChannel channel = new NotificationChannel("wireless_casting_notification_id",
                    context.getString(R.string.wireless_casting_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            Notification.Action.Builder actionBuilder = null;
            // The disconnect PendingIntent is always created, but it is attached as the turn-off
            // button only when showWaterMark is true.
            Intent SurfaceIntent = new Intent("com.miui.carlink.action.DISCONNECT_CAST_ACTION");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    SurfaceIntent, getPendingIntentFlags());
            if (showWaterMark) {
                actionBuilder = new Notification.Action.Builder(
                        Icon.createWithResource(context, R.drawable.float_notification_button_bg),
                        context.getString(R.string.turn_off), pendingIntent);
            }
            Intent intent = new Intent();
            intent.setClassName("com.miui.carlink", "com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity");
            PendingIntent settingsPendingIntent =
                    PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags());
            Bundle extras = new Bundle();
            extras.putBoolean("miui.showAction", true);
            Notification.Builder builder = new Notification.Builder(context, "wireless_casting_notification_id")
                    .setContentTitle(context.getString(R.string.wireless_casting_notification_title))
                    .setContentText(context.getString(R.string.wireless_casting_notification_text))
                    .setSmallIcon(R.drawable.app_icon_carwith)
                    .setWhen(0)
                    .setOngoing(true)
                    .setColor(context.getColor(R.color.notification_color))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory("reminder")
                    .setExtras(extras)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(settingsPendingIntent);
            // Actions appear in the order added: turn-off first, then capture screen if its switch
            // is on.
            if (actionBuilder != null) {
                builder.addAction(actionBuilder.build());
            }
            addCaptureScreenAction(context, builder);
            // Replaces the cached notification, which showNotification then posts under id 1.
            foregroundNotification = builder.build();
            CarlinkBroadcaster.setNotificationKeyguardEnabled(foregroundNotification, false);
        }
        return foregroundNotification;
    }

}
