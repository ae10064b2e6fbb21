/*
 * Builds ongoing status-bar notifications, each tied to a named channel and group.
 * buildNotification registers a quiet channel (no lights, sound or vibration) with the system
 * notification manager and returns a configured builder. The create helpers only fix the channel
 * id, name and group before calling it. The builder is returned without being posted, and the id
 * constants are meant for whoever posts it.
 */
package net.fennora.carman.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import net.fennora.carman.carmanlib.R;
import net.fennora.carman.common.base.MainApplication;

/**
 * 常用通知栏的创建
 */
public class NotificationCreator {
    public static final int NOTIFICATION_ID_SOCKS5 = 100;


    /**
     * 双世界系统级通知
     */
    public static final int NOTIFICATION_ID_PARALLEL_WORLD_SYSTEM = 101;

    /**
     * 双世界APP级通知
     */
    public static final int NOTIFICATION_ID_PARALLEL_WORLD_APP = 102;

    public static final int NOTIFICATION_ID_FENNORA = 555;

    /**
     * 定位通知
     */
    public static final int NOTIFICATION_ID_LOCATION = 666;

    /**
     * 创建通知栏
     *
     * @param channelId   渠道id
     * @param channelName 渠道名
     * @param group       通知组
     * @param content     显示内容
     * @return builder
     */
    public static NotificationCompat.Builder buildNotification(String channelId, String channelName, String group, String content) {
        L.d("NotificationCreator", String.format("createNotification() channelId:%s, channelName:%s, group:%s content:%s", channelId, channelName, group, content));
        // The application instance serves as the context both for the system service and for the
        // builder.
        Context context = MainApplication.getInstance();

        // Create a NotificationChannel
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.TRANSPARENT);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.enableVibration(false);
        // Null sound and a single-zero vibration pattern keep the channel silent and still. Once a
        // channel id exists, the system keeps its original importance, sound and vibration on
        // later createNotificationChannel calls, so changes here only affect new channel ids.
        notificationChannel.setSound(null, null);
        notificationChannel.setVibrationPattern(new long[] {0});
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Called on every build; for an existing id this creates nothing new. setOngoing(true)
        // with setAutoCancel(false) keeps the notification until it is cancelled in code.
        notificationManager.createNotificationChannel(notificationChannel);

        // Create a Notification using the NotificationCompat.Builder
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(content)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setPriority(3)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setDefaults(Notification.DEFAULT_ALL)
                .setGroup(group)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    }

    /**
     * 创建通知栏
     *
     * @return builder
     */
    public static NotificationCompat.Builder createFennoraNotification(String content) {
        // Shares the Fennora group with createLocationNotification but has its own channel id, so
        // the two channels' settings stay separate.
        String channelId = "Fennora";
        String channelName = "";
        String group = "Fennora";
        return buildNotification(channelId, channelName, group, content);
    }

    /**
     * 创建定位的通知栏
     *
     * @param content 显示内容
     * @return builder
     */
    public static NotificationCompat.Builder createLocationNotification(String content) {
        return buildNotification("Location", "", "Fennora", content);
    }

    /**
     * 创建双世界的通知
     *
     * @return 通知
     */
    public static NotificationCompat.Builder createParallelWorldNotification(String content) {
        Context context = MainApplication.getInstance();
        String channelId = "ParallelWorld";
        String channelName;
        // The channel id stays ParallelWorld either way; only the channel name passed differs,
        // using one string resource when content equals the compared literal and another
        // otherwise.
        if ("".equals(content))
        { channelName = context.getString(R.string.phone_app_vm_gwm05); }
        else
        { channelName = context.getString(R.string.phone_app_vm); }

        String group = "ParallelWorld";
        return buildNotification(channelId, channelName, group, content);
    }
}
