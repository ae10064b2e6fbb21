/*
 * Builds, posts and removes the app's notifications: an ongoing casting notification with optional
 * disconnect and capture-screen buttons, a one-off screen-locked notification, and the
 * foreground-service notification. createNotification and createForegroundNotification store what
 * they build in foregroundNotification, which showNotification then posts under id 1.
 * showNotification also records its arguments, so refreshNotification can rebuild the same
 * notification later. Every PendingIntent takes its flags from getPendingIntentFlags.
 * startForegroundServiceSafely is the start path that CarlinkServiceManager calls.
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
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.permission.PermissionActivity;

import app.carlink3.AlraRenProxy;

import relay.NotificationRelay;

import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;

public final class CastingNotificationManager {
    /**
     * Created lazily by getInstance; the second null check inside the class lock stops two threads
     * that pass the first check from both creating an instance.
     */
    public static CastingNotificationManager instance;

    public static CastingNotificationManager getInstance() {
        if (instance == null) {
            synchronized (CastingNotificationManager.class) {
                if (instance == null) {
                    instance = new CastingNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Plain flag read and written only through isCasting and setCasting.
     */
    public boolean casting = false;
    public Notification screenLockedNotification;
    public Notification foregroundNotification;
    /**
     * Disconnect-option flag from the last showNotification call; it stays null until that first
     * call, and while null refreshNotification does nothing.
     */
    public Boolean lastCastingState;
    private String lastDeviceName;

    /** At app start: a screen-locked notification left by an earlier process no longer applies. */
    public void init(Context context) {
        cancelScreenLockedNotification(context);
    }

    public boolean isCasting() {
        return casting;
    }

    public void setCasting(boolean casting) {
        this.casting = casting;
    }

    /**
     * Builds an auto-cancelling, high-importance notification, keeps it in
     * screenLockedNotification and posts it, but only when a NotificationManager is available.
     */
    public void showScreenLockedNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The channel is created again on each show because cancelScreenLockedNotification
            // deletes it.
            String channelId = "com.lorvalix.channel.CASTING_NOTIFICATION";
            String channelName = context.getString(R.string.screen_locked_notification_channel_name);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

            Intent launcherIntent;
            int requestCode;

            // An empty ctadialog value read from ctaconfig sends the tap to PermissionActivity,
            // marked as coming from the notification; any other value opens CastingActivity
            // directly.
            String permission = "ctadialog";
            String miconfig = "ctaconfig";
            String defPermission = "";
            String valuePermission = ConfigReader.getString(context, permission, defPermission, miconfig);
            if (TextUtils.isEmpty(valuePermission)) {
                launcherIntent = new Intent(context, PermissionActivity.class);
                launcherIntent.putExtra("permission_activity_come_from_notification", true);
                requestCode = 1;
            } else {
                launcherIntent = new Intent(context, CastingActivity.class);
                requestCode = 0;
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                    launcherIntent, getPendingIntentFlags());
            // This tag and id 2 must match cancelScreenLockedNotification exactly, or the cancel
            // will miss this entry.
            int screenLockedCastingNotificationId = 2;
            String screenLockedCastingNotificationTag = "screen_locked_casting_notification";
            screenLockedNotification = new Notification.Builder(context, channelId)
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

            notificationManager.notify(screenLockedCastingNotificationTag,
                    screenLockedCastingNotificationId,
                    screenLockedNotification);
        }
    }

    public void cancelScreenLockedNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int screenLockedCastingNotificationId = 2;
        String screenLockedCastingNotificationTag = "screen_locked_casting_notification";
        notificationManager.cancel(screenLockedCastingNotificationTag, screenLockedCastingNotificationId);
        // The channel is removed along with the notification, which is why the show path recreates
        // it before posting.
        notificationManager.deleteNotificationChannel("com.lorvalix.channel.CASTING_NOTIFICATION");

        if (screenLockedNotification != null) {
            screenLockedNotification = null;
        }
    }

    /**
     * Cancels the tagged id-1 entry and the untagged id-1 entry that showNotification posts.
     */
    public void cancelCastingNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int wirelessCastingNotificationId = 1;
        String wirelessCastingNotificationTag = "wireless_casting_notification_tag";
        notificationManager.cancel(wirelessCastingNotificationTag, wirelessCastingNotificationId);
        notificationManager.cancel(wirelessCastingNotificationId);

        if (foregroundNotification != null) {
            foregroundNotification = null;
        }
    }

    public Notification createForegroundNotification(Context context) {
        LogUtils.d("CastingApplication", "createForegroundNotification.");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Uses the same channel id as createNotification, so both notifications share one
            // high-importance channel whose sound is cleared.
            String channelId = "wireless_casting_notification_id";
            String channelName = context.getString(R.string.wireless_casting_notification_channel_name);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);

            // Tapping opens a settings activity named by explicit package and class strings rather
            // than by a class reference.
            Intent launcherIntent = new Intent().setClassName("com.miui.carlink",
                    "com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    launcherIntent, getPendingIntentFlags());

            String shadowEnable = "miui.showAction";
            Bundle bundle = new Bundle();
            bundle.putBoolean(shadowEnable, true);
            foregroundNotification = new Notification.Builder(context, channelId)
                    .setContentTitle(context.getString(R.string.wireless_casting_notification_title))
                    .setContentText(context.getString(R.string.casting_notification_text))
                    .setSmallIcon(R.drawable.app_icon_carwith)
                    .setWhen(0)
                    .setOngoing(true)
                    .setColor(context.getColor(R.color.notification_color))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(CATEGORY_REMINDER)
                    .setExtras(bundle)
                    .setContentIntent(pendingIntent)
                    .build();
            CarlinkBroadcaster.setNotificationKeyguardEnabled(foregroundNotification, false);
        }
        // When no NotificationManager is available, this returns whatever foregroundNotification
        // already held, which may be null.
        return foregroundNotification;
    }

    /**
     * Device name rules: USB Galdera shows no name, AlraRen always uses the proxy's current
     * device, and null becomes an empty string, so the text ends with "text " plus name.
     */
    public Notification createNotification(Context context,
                                           boolean showDisconnectOption,
                                           String deviceName) {
        LogUtils.d("CastingApplication", "createNotification.");
        if (ConnectTypeUtil.isUsb() && ConnectTypeUtil.isGaldera()) {
            deviceName = "";
        }

        if (ConnectTypeUtil.isAlraRen()) {
            deviceName = AlraRenProxy.getInstance().getCurrentDeviceName();
        }

        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "";
        }

        String text = context.getString(R.string.wireless_casting_notification_text) + " " + deviceName;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            String channelId = "wireless_casting_notification_id";
            String channelName = context.getString(R.string.wireless_casting_notification_channel_name);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);

            // The disconnect, click and capture PendingIntents all use request code 0 but differ
            // by action, so each stays separate instead of replacing the others.
            Intent disconnectIntent = new Intent("com.miui.carlink.action.DISCONNECT_CAST_ACTION");
            PendingIntent pendingDisconnectIntent = PendingIntent.getBroadcast(context, 0,
                    disconnectIntent, getPendingIntentFlags());
            Notification.Action.Builder stopCastAction = null;
            // Without the option, no disconnect button is added, but the click broadcast and the
            // optional capture button are still set.
            if (showDisconnectOption) {
                int smallIconId = R.drawable.float_notification_button_bg;
                int titleId = R.string.turn_off;
                stopCastAction = new Notification.Action.Builder(
                        Icon.createWithResource(context, smallIconId),
                        context.getString(titleId),
                        pendingDisconnectIntent);
            }

            Intent clickIntent = new Intent("com.miui.carlink.action.CONNECT_CLICK_ACTION");
            PendingIntent pendingClickIntent = PendingIntent.getBroadcast(context, 0,
                    clickIntent, getPendingIntentFlags());

            String shadowEnable = "miui.showAction";
            Bundle bundle = new Bundle();
            bundle.putBoolean(shadowEnable, true);
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setContentTitle(context.getString(R.string.wireless_casting_notification_success_title))
                    .setContentText(text)
                    .setSmallIcon(R.drawable.app_icon_carwith)
                    .setWhen(0)
                    .setOngoing(true)
                    .setColor(context.getColor(R.color.notification_color))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(CATEGORY_REMINDER)
                    .setExtras(bundle)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendingClickIntent);

            if (stopCastAction != null) {
                builder.addAction(stopCastAction.build());
            }

            // The capture button is appended after the disconnect button, so when both appear,
            // disconnect comes first.
            addCaptureScreenAction(context, builder);
            foregroundNotification = builder.build();
            CarlinkBroadcaster.setNotificationKeyguardEnabled(foregroundNotification, false);
        }
        // As in createForegroundNotification, a missing NotificationManager returns the previous
        // foregroundNotification unchanged.
        return foregroundNotification;
    }

    /**
     * Remembers the disconnect flag and device name so refreshNotification can rebuild the same
     * state later.
     */
    public void showNotification(Context context, boolean showDisconnectOption, String deviceName) {
        lastCastingState = showDisconnectOption;
        lastDeviceName = deviceName;
        // Refreshes foregroundNotification, which the notify call below then posts.
        createNotification(context, showDisconnectOption, deviceName);
        LogUtils.d("CastingApplication", "showNotification.");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            LogUtils.error("CastingApplication", "show notification NotificationManager is null.");
            return;
        }

        // Posted without a tag; cancelCastingNotification removes both the tagged and untagged id-1 entries.
        notificationManager.notify(1, foregroundNotification);
    }

    public void refreshNotification(Context context) {
        // Rebuilds only when NotificationRelay is enabled and showNotification has already run at
        // least once.
        if (!NotificationRelay.getInstance().isEnabled()) {
            return;
        }

        Boolean state = lastCastingState;
        if (state == null) {
            return;
        }

        // Reuses the stored name; under AlraRen, createNotification replaces it with the proxy's
        // current device name anyway.
        showNotification(context, state, lastDeviceName);
    }

    /**
     * Same string value as the platform's Notification.CATEGORY_REMINDER.
     */
    private  static final String CATEGORY_REMINDER = "reminder";

    public final void addCaptureScreenAction(Context ctx, Notification.Builder builder) {
        if (ctx == null) {
            return;
        }

        String key = "capture_screen_shot_switch";
        boolean bVal = false;
        // The stored switch defaults to false, so the capture button appears only once the switch
        // has been saved as true and the work mode is normal.
        boolean captureScreenSwitch = SPUtils.getInstance().getBoolean(key, bVal);
        LogUtils.d("CastingApplication", "[handleNotifyCaptureScreen] [captureScreenSwitch] = " + captureScreenSwitch);

        if (!captureScreenSwitch) {
            return;
        }

        if (!WorkModeHelper.getInstance().isNormalWorkMode()) {
            return;
        }

        String action = "com.miui.carlink.action.CAPTURE_SCREEN_ACTION";
        Intent intent = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, getPendingIntentFlags());

        int smallIcon = R.drawable.float_notification_button_bg;
        int titleRes = R.string.capture_screen;
        Icon icon = Icon.createWithResource(ctx, smallIcon);
        String title = ctx.getString(titleRes);

        Notification.Action.Builder captureAction = new Notification.Action.Builder(icon, title, pendingIntent);
        builder.addAction(captureAction.build());
    }

    /**
     * Android 12 and later require every PendingIntent to declare mutability, so FLAG_IMMUTABLE is
     * used there; older versions get 0.
     */
    public final int getPendingIntentFlags() {
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }

        return flags;
    }

    /**
     * Tries startForegroundService first and falls back to startService if it throws, for example
     * when Android 12 or later refuses a foreground start from the background. If the fallback
     * also fails, that failure reaches the caller.
     */
    public void startForegroundServiceSafely(Context context, Intent intent) {
        try {
            context.startForegroundService(intent);
        } catch (Exception e) {
            LogUtils.error("CastingApplication", "无法启动前台服务: " + e.getLocalizedMessage());
            context.startService(intent);
        }
    }
}
