/*
 * Posts and cancels one fixed-ID notification on a high-importance channel, and attaches a JSON
 * island payload under the "miui.focus.param" extra. getInstance lazily builds one shared object.
 * Its constructor keeps the application context and creates the channel, so the channel exists
 * before any showNotification call. showNotification checks permission, builds the notification,
 * adds the payload from buildIslandParam and posts it. cancelNotification removes it by the same
 * ID, and canShowFocus separately asks a system content provider whether this package may show
 * focus notifications.
 */
package com.miui.carlink.castfwk;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class FocusNotificationManager {

    private static final String TAG = "FocusNotification";
    public final NotificationManager notificationManager;
    public final Context context;

    /**
     * Every post uses this ID, so a new showNotification replaces the previous notification
     * instead of adding another, and cancelNotification removes exactly that one.
     */
    private static final int NOTIFICATION_ID = 999;
    private static final String TAG_ISLAND_TEXT = "CarWith ";

    private static final String CHANNEL_ID = "wireless_casting_notification_tag";
    private static final String CHANNEL_NAME = "焦点通知";

    public static volatile FocusNotificationManager instance;

    public FocusNotificationManager(Context context) {
        // Keeping the application context rather than the caller's stops the shared instance from
        // holding on to an activity or service for the life of the process.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager)
            this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建通知渠道
        createNotificationChannel();
    }

    /**
     * 获取单例实例
     * @param context 上下文，建议使用 ApplicationContext
     * @return FocusNotificationManager 单例对象
     */
    public static FocusNotificationManager getInstance(Context context) {
        // Null is rejected first, even when the instance already exists.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads that both saw null from
        // each building one. Only the first caller's context is ever used; contexts passed in
        // later calls are ignored.
        if (instance == null) {
            synchronized (FocusNotificationManager.class) {
                if (instance == null) {
                    instance = new FocusNotificationManager(context);
                }
            }
        }
        return instance;
    }

    public void cancelNotification() {
        // Failures are logged, not thrown, so callers can cancel whether or not a notification is
        // showing.
        try {
            notificationManager.cancel(NOTIFICATION_ID);
            Log.d(TAG, "通知已取消，ID: " + NOTIFICATION_ID);
        } catch (Exception e) {
            Log.e(TAG, "取消通知失败: " + e.getMessage(), e);
        }
    }

    /**
     * 检查通知权限
     * @return true 如果有通知权限，false 否则
     */
    public boolean hasNotificationPermission() {
        // From Android 13 posting needs the runtime POST_NOTIFICATIONS grant; older versions have
        // no such permission, so the user's app-level notification switch is checked instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * 构造灵动岛参数JSON
     * @param islandText 岛右侧显示的文本
     */
    public String buildIslandParam(String islandText) {
        // Example: buildIslandParam("连接中") gives a left title of "CarWith " (the constant trimmed,
        // then one space added back) and a right title of 连接中, each beside a picture, while the
        // small island shows only the car_loading picture.
        return "{\n" +
            "  \"param_v2\": {\n" +
            "    \"protocol\": \"1\",\n" +
            "    \"timeout\": \"-1\",\n" +
            "    \"islandFirstFloat\": \"false\",\n" +
            "    \"isShowNotification\": \"false\",\n" +
            "    \"param_island\": {\n" +
            "      \"islandProperty\": 0,\n" +
            "      \"islandTimeout\": \"3\",\n" +
            "      \"bigIslandArea\": {\n" +
            "        \"imageTextInfoLeft\": {\n" +
            "          \"type\": 1,\n" +
            "          \"picInfo\": { \"type\": 1, \"pic\": \" \" },\n" +
            "          \"textInfo\": { \"title\": \"" + TAG_ISLAND_TEXT.trim() + " \", \"useHighLight\": false }\n" +
            "        },\n" +
            "        \"imageTextInfoRight\": {\n" +
            "          \"type\": 2,\n" +
            "          \"picInfo\": { \"type\": 2, \"autoplay\": true, \"pic\": \"car_loading\" },\n" +
            "          \"textInfo\": { \"title\": \"" + islandText + "\", \"useHighLight\": false }\n" +
            "        }\n" +
            "      },\n" +
            "      \"smallIslandArea\": {\n" +
            "        \"picInfo\": { \"type\": 1, \"autoplay\": true, \"pic\": \"car_loading\" }\n" +
            "      },\n" +
            "      \"shareData\": { \"title\": \"\" }\n" +
            "    },\n" +
            "    \"baseInfo\": {\n" +
            "      \"title\": \"22\",\n" +
            "      \"content\": \"11\",\n" +
            "      \"type\": 1\n" +
            "    }\n" +
            "  }\n" +
            "}";
    }

    /**
     * 创建通知渠道（单例初始化时调用）
     */
    public final void createNotificationChannel() {
        // Creating a channel whose ID already exists does not add a second channel, so the
        // constructor can run this every time.
        NotificationChannel channel = new NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        );
        notificationManager.createNotificationChannel(channel);
    }

    public boolean canShowFocus() {
        try {
            Uri contentUri = Uri.parse("content://miui.statusbar.notification.public");
            Bundle bundleParam = new Bundle();
            bundleParam.putString("package", context.getPackageName());

            // call() passes the package name to the provider's canShowFocus method and returns the
            // provider's reply Bundle.
            Bundle resultBundle = context.getContentResolver().call(
                contentUri, "canShowFocus", null, bundleParam);

            // A missing Bundle, a missing key or any exception all give false, so the result is
            // true only when the provider explicitly answers true.
            if (resultBundle != null) {
                return resultBundle.getBoolean("canShowFocus", false);
            } else {
                Log.w(TAG, "ContentResolver返回null Bundle，可能不是MIUI设备");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 使用默认渠道显示焦点通知
     */
    public void showDefaultNotification() {
        // Posts to the channel the constructor created.
        showNotification(CHANNEL_ID);
    }

    /**
     * 发送焦点通知（附带灵动岛参数）
     * @param channelId 通知渠道ID
     */
    public void showNotification(String channelId) {
        // 先做前置校验
        if (!hasNotificationPermission()) {
            Log.w(TAG, "通知权限未授予");
            return;
        }

        if (context == null) {
            Log.w(TAG, "context is null");
            return;
        }

        // Any failure while building or posting is logged and swallowed, so the caller never sees
        // an exception.
        try {
            // 构建系统通知
            Notification.Builder builder = new Notification.Builder(context, channelId);
            builder.setContentTitle(context.getString(R.string.wireless_casting_notification_title))
                .setContentText(context.getString(R.string.casting_notification_text))
                .setSmallIcon(R.drawable.app_icon_carwith);
            Notification intermediateNotification = builder.build();

            try {
                // The payload goes into the extras of the already built Notification; if adding it
                // fails, the notification is still posted, only without the island data.
                intermediateNotification.extras.putString("miui.focus.param", buildIslandParam("连接中"));
            } catch (Exception e) {
                Log.w(TAG, "添加岛参数失败: " + e.getMessage());
            }

            // Posting again with NOTIFICATION_ID replaces any earlier notification from this
            // class.
            notificationManager.notify(NOTIFICATION_ID, intermediateNotification);

        } catch (Exception e) {
            Log.e(TAG, "发送通知失败: " + e.getMessage(), e);
        }
    }
}
