/*
 * Builds, posts and cancels the ongoing casting notification and a separate screen-locked
 * notification, all on one lazily created shared instance. createNotification and
 * createForegroundNotification each recreate the wireless channel. Each builds a notification
 * whose tap opens the casting settings screen and stores it in wirelessNotification.
 * showNotification posts that stored object, and refreshNotification replays the last
 * showNotification argument while a connection exists. The screen-locked notification uses its own
 * channel, which is deleted again on cancel. castingState is a plain flag that other code sets and
 * reads.
 */
package com.miui.carlink.castfwk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.permission.PermissionActivity;

import pelvibex.ConnectionManager;

import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;

public final class CastNotificationManager {
    /**
     * Created lazily by getInstance; anyone reading this public field before then gets null.
     */
    public static CastNotificationManager instance;

    public Notification wirelessNotification;
    public Notification screenLockedNotification;
    public boolean castingState = false;

    /**
     * Null until the first showNotification call; afterwards it holds that call's connected
     * argument, so refreshNotification can rebuild the same variant.
     */
    public Boolean pendingShow;

    public static CastNotificationManager getInstance() {
        if (instance == null) {
            synchronized (CastNotificationManager.class) {
                if (instance == null) {
                    instance = new CastNotificationManager();
                }
            }
        }
        return instance;
    }

    public final void addCaptureScreenAction(Context context, Notification.Builder builder) {
        // Nothing is added when the context is null, when the capture_screen_shot_switch
        // preference is off (its default), or outside normal work mode.
        if (context == null)
            return;

        boolean captureScreenSwitch = SPUtils
                .getInstance()
                .getBoolean("capture_screen_shot_switch", false);
        LogUtils.info("CastingApplication", "[handleNotifyCaptureScreen] [captureScreenSwitch] = " + captureScreenSwitch);
        if (!captureScreenSwitch) {
            return;
        }

        if (!WorkModeHelper.getInstance().isNormalWorkMode()) {
            return;
        }

        Intent captureIntent = new Intent("com.miui.carlink.action.CAPTURE_SCREEN_ACTION");
        // Request code 0 and a fixed action make repeated calls resolve to the same broadcast
        // PendingIntent.
        PendingIntent capturePending = PendingIntent.getBroadcast(context, 0, captureIntent, this.getPendingIntentFlags());

        Notification.Action captureAction = new Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.float_notification_button_bg),
                context.getString(R.string.capture_screen),
                capturePending)
                .build();
        builder.addAction(captureAction);
    }

    public void cancelScreenLockedNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the same tag and id 2 that showScreenLockedNotification posts with, then
        // deletes the channel; the next show recreates it.
        manager.cancel("screen_locked_casting_notification", 2);
        manager.deleteNotificationChannel("com.lorvalix.channel.CASTING_NOTIFICATION");
        Notification current = this.screenLockedNotification;
        if (current != null) {
            this.screenLockedNotification = null;
        }

    }

    public void cancelWirelessNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under this tag and id 1. Only the stored reference is
        // cleared; the channel stays.
        manager.cancel("wireless_casting_notification_tag", 1);
        Notification current = this.wirelessNotification;
        if (current != null) {
            this.wirelessNotification = null;
        }

    }

    /**
     * Builds and stores the notification but does not post it. If the NotificationManager service
     * is null, the previously stored value, which may be null, is returned unchanged.
     */
    public Notification createForegroundNotification(Context context) {
        LogUtils.info("CastingApplication", "createForegroundNotification.");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The channel's sound is set to none.
            NotificationChannel channel = new NotificationChannel("wireless_casting_notification_id", context.getString(R.string.wireless_casting_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound((Uri) null, (AudioAttributes) null);
            manager.createNotificationChannel(channel);

            Intent intent = new Intent().setClassName("com.miui.carlink", "com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity");
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, this.getPendingIntentFlags());
            Bundle bundle = new Bundle();
            bundle.putBoolean("miui.showAction", true);
            // setWhen(0) and setOngoing(true) give a fixed timestamp and stop the user from
            // swiping the notification away. VISIBILITY_PUBLIC shows the
            // full content on the lock screen.
            this.wirelessNotification = new Notification.Builder(context, "wireless_casting_notification_id")
                    .setContentTitle(context.getString(R.string.wireless_casting_notification_title))
                    .setContentText(context.getString(R.string.casting_notification_text))
                    .setSmallIcon(R.drawable.app_icon_carwith)
                    .setWhen(0L)
                    .setOngoing(true)
                    .setColor(context.getColor(R.color.notification_color))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(Notification.CATEGORY_REMINDER)
                    .setExtras(bundle)
                    .setContentIntent(contentIntent)
                    .build();
            CarlinkBroadcaster.setNotificationKeyguardEnabled(this.wirelessNotification, false
            );
        }

        return this.wirelessNotification;
    }

    /**
     * With showTurnOff true, a Turn off action that fires the DISCONNECT_CAST_ACTION broadcast is
     * added. The capture-screen action is added when addCaptureScreenAction's conditions hold. The
     * body text differs from createForegroundNotification's.
     */
    public Notification createNotification(Context context, boolean showTurnOff) {
        LogUtils.info("CastingApplication", "createNotification.");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationChannel channel = new NotificationChannel("wireless_casting_notification_id", context.getString(R.string.wireless_casting_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound((Uri) null, (AudioAttributes) null);
            manager.createNotificationChannel(channel);

            Intent intent = new Intent("com.miui.carlink.action.DISCONNECT_CAST_ACTION");
            PendingIntent disconnectPending = PendingIntent.getBroadcast(context, 0, intent, this.getPendingIntentFlags());
            Notification.Action.Builder turnOffAction = null;
            if (showTurnOff) {
                turnOffAction = new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.float_notification_button_bg), context.getString(R.string.turn_off), disconnectPending);
            }

            Intent target = new Intent().setClassName("com.miui.carlink", "com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity");
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, target, this.getPendingIntentFlags());
            Bundle bundle = new Bundle();
            bundle.putBoolean("miui.showAction", true);
            // The later setPriority(0) overrides setPriority(1), so the builder ends at default
            // priority; on channel-based Android the channel importance is what applies.
            Notification.Builder notificationBuilder = (new Notification.Builder(context, "wireless_casting_notification_id"))
                                     .setContentTitle(context.getString(R.string.wireless_casting_notification_title))
                                     .setContentText(context.getString(R.string.wireless_casting_notification_text))
                                     .setSmallIcon(R.drawable.app_icon_carwith)
                                     .setWhen(0L)
                                     .setOngoing(true)
                                     .setColor(context.getColor(R.color.notification_color))
                                     .setVisibility(Notification.VISIBILITY_PUBLIC)
                                     .setCategory(Notification.CATEGORY_REMINDER)
                                     .setExtras(bundle)
                                     .setPriority(1)
                                     .setPriority(0)
                                     .setContentIntent(contentIntent);

            if (turnOffAction != null) {
                notificationBuilder.addAction(turnOffAction.build());
            }

            // Must run before build(), because an action becomes part of the notification only if
            // it is added to the builder first.
            this.addCaptureScreenAction(context, notificationBuilder);
            Notification localNotification = notificationBuilder.build();
            this.wirelessNotification = localNotification;
            CarlinkBroadcaster.setNotificationKeyguardEnabled(localNotification, false
            );
        }

        return this.wirelessNotification;
    }

    // FLAG_IMMUTABLE from Android 12 (API 31) on
    public final int getPendingIntentFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    public boolean getCastingState() {
        return this.castingState;
    }

    public void setCastingState(boolean castingState) {
        this.castingState = castingState;
    }

    public void showScreenLockedNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // High importance on a channel kept apart from the ongoing one, so
            // cancelling can delete it without touching the wireless channel.
            NotificationChannel channel = new NotificationChannel("com.lorvalix.channel.CASTING_NOTIFICATION", context.getString(R.string.screen_locked_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            long when = System.currentTimeMillis();
            // The tap target depends on the ctadialog entry in the ctaconfig preferences. Any
            // non-empty value opens CastingActivity; an empty or missing value (default "") opens
            // PermissionActivity.
            Intent intent = !TextUtils.isEmpty(ConfigReader.getString(context, "ctadialog", "", "ctaconfig")) ? new Intent(context, CastingActivity.class) : new Intent(context, PermissionActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, this.getPendingIntentFlags());
            Notification.Builder builder = new Notification.Builder(context, "com.lorvalix.channel.CASTING_NOTIFICATION");
            // Unlike the casting notification, this one shows its posting time, is not ongoing and
            // cancels itself when tapped.
            this.screenLockedNotification = builder.setContentTitle(context.getString(R.string.screen_locked_notification_title)).setSmallIcon(R.drawable.app_icon_carwith).setContentText(context.getString(R.string.screen_locked_notification_text)).setWhen(when).setShowWhen(true).setOngoing(false).setAutoCancel(true).setContentIntent(contentIntent).setVisibility(Notification.VISIBILITY_PUBLIC).build();
            manager.notify("screen_locked_casting_notification", 2, this.screenLockedNotification);
        }

    }

    public void refreshNotification(Context context) {
        // Nothing is reposted while disconnected, or before showNotification has run at least
        // once.
        if (!ConnectionManager.getInstance().isAuthenticated()) {
            return;
        }
        Boolean pendingShow = this.pendingShow;
        if (pendingShow == null) {
            return;
        }
        this.showNotification(context, pendingShow);
    }

    public void showNotification(Context context, boolean connected) {
        // Recorded before building so that refreshNotification repeats this choice; connected also
        // decides whether the Turn off action appears.
        pendingShow = connected;
        this.createNotification(context, connected);
        LogUtils.info("CastingApplication", "showNotification.");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            LogUtils.error("CastingApplication", "show notification NotificationManager is null.");
        } else {
            // Posted under the wireless tag and id 1, using the object that createNotification just stored.
            manager.notify("wireless_casting_notification_tag", 1, this.wirelessNotification);
        }

    }

    public void startForegroundService(Context context, Intent intent) {
        // The started service must then call startForeground within the platform's time limit.
        context.startForegroundService(intent);
    }
}
