/*
 * Posts and cancels one casting notification (id 888) through a lazily created singleton that
 * holds the application context. The constructor creates the "super_notification_tag" channel, so
 * sendDefaultNotification can post to it right away. sendNotification checks posting permission,
 * builds the notification, attaches the JSON from buildFocusParam as the "miui.focus.param" extra
 * and posts it. queryFocusSupport asks a system content provider whether this package may show
 * that style, and returns false when the answer is missing or the call fails.
 */
package com.miui.carlink.castfwk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * 焦点通知辅助类，用于创建和管理焦点通知。
 */

public class FocusNotificationHelper {

    private final String tag = "FocusNotificationHelper";

    private final NotificationManager notificationManager;

    private final Context context;

    /**
     * Holds the notification most recently built; each send replaces it.
     */
    private Notification notification;

    private static volatile FocusNotificationHelper instance;

    private FocusNotificationHelper(Context context) {
        // Keeps the application context, so the singleton does not keep the caller's context
        // alive.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored, but a null one still
     * throws even when the instance already exists.
     */
    public static FocusNotificationHelper getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (instance == null) {
            synchronized (FocusNotificationHelper.class) {
                if (instance == null) {
                    instance = new FocusNotificationHelper(context);
                }
            }
        }
        return instance;
    }

    public void cancelNotification() {
        // Must match the id used in sendNotification, or the posted notification is not removed.
        int notificationId = 888;
        try {
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
            Log.d("FocusNotification", "The notice has been canceled ID: " + notificationId);
        } catch (Exception e) {
            Log.e("FocusNotification", "Canceling notifications failed: " + e.getMessage(), e);
        }
    }

    public boolean canPostNotifications() {
        // From API 33 this checks the POST_NOTIFICATIONS runtime permission; older versions only
        // check whether notifications are enabled for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            return notificationManager.areNotificationsEnabled();
        }
    }

    /**
     * bodyText is placed unchanged into the aodTitle, ticker and right-hand title fields of the
     * returned JSON text.
     */
    protected String buildFocusParam(@NonNull
                                   String bodyText) {
        return "{\n"
                + "  \"param_v2\": {\n"
                + "    \"protocol\": \"1\",\n"
                + "    \"timeout\": \"-1\",\n"
                + "    \"aodTitle\": \"" + bodyText + "\",\n"
                + "    \"aodPic\": \"miui.focus.pic_large\",\n"
                + "    \"ticker\": \"" + bodyText + "\",\n"
                + "    \"tickerPic\": \"miui.focus.pic_large\",\n"
                + "    \"islandFirstFloat\": \"false\",\n"
                + "    \"isShowNotification\": \"false\",\n"
                + "    \"param_island\": {\n"
                + "      \"islandProperty\": 0,\n"
                + "      \"islandPriority\": 2,\n"
                + "      \"islandTimeout\": \"3\",\n"
                + "      \"bigIslandArea\": {\n"
                + "        \"imageTextInfoLeft\": {\n"
                + "          \"type\": 1,\n"
                + "          \"picInfo\": { \"type\": 1, \"pic\": \" \" },\n"
                + "          \"textInfo\": { \"title\": \"CarWith \"}\n"
                + "        },\n"
                + "        \"imageTextInfoRight\": {\n"
                + "          \"type\": 2,\n"
                + "          \"picInfo\": { \"type\": 2, \"autoplay\": true, \"pic\": \"car_loading\" },\n"
                + "          \"textInfo\": { \"title\": \"" + bodyText + "\"}\n"
                + "        }\n"
                + "      },\n"
                + "      \"smallIslandArea\": {\n"
                + "        \"picInfo\": { \"type\": 1, \"autoplay\": true, \"pic\": \"car_loading\" }\n"
                + "      },\n"
                + "      \"shareData\": { \"title\": \"\" }\n"
                + "    }\n"
                + "  }\n"
                + "}";
    }

    /**
     * The channel id matches the one sendDefaultNotification posts to; creating a channel with an
     * existing id does not add a second channel.
     */
    private void createNotificationChannel() {
        String CHANNEL_ID = "super_notification_tag";
        String CHANNEL_NAME = "焦点通知";
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @SuppressLint("Recycle")
    public boolean queryFocusSupport() {
        try {
            Uri piUri = Uri.parse("content://miui.statusbar.notification.public");
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            // Calls the provider method "canShowFocus" with this package's name; a missing Bundle
            // or a missing key counts as false.
            Bundle result = context.getContentResolver().call(piUri, "canShowFocus", null, extra);
            if (result != null) {
                return result.getBoolean("canShowFocus", false);
            }
            Log.w("FocusNotification", "ContentResolver null Bundle\uff0cProbably not a MIUI device");
            return false;
        } catch (Exception e) {
            // 非 MIUI 或读取失败时默认不允许发送焦点样式
            return false;
        }
    }


    public void sendDefaultNotification() {
        sendNotification("super_notification_tag");
    }

    public void sendNotification(String channelId) {

        int notificationId = 888;

        Log.e("FocusNotification", "channelId -- > :  " + channelId);

        // Without permission nothing is posted and nothing is logged as an error.
        if (!canPostNotifications()) {
            Log.w("FocusNotification", "Notification permission is not granted");
            return;
        }

        if (context == null) {
            Log.w("FocusNotification", "context is null");
            return;
        }

        try {
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setContentTitle(context.getString(R.string.wireless_casting_notification_title))
                    .setContentText(context.getString(R.string.casting_notification_text))
                    .setSmallIcon(R.drawable.app_icon_carwith);

            notification = builder.build();

            // A failure while adding the extra or posting is caught here and logged as a warning,
            // so it never reaches the outer catch.
            try {
                String islandFloat = buildFocusParam(context.getString(R.string.casting_global_island_text));
                notification.extras.putString("miui.focus.param", islandFloat);
                notificationManager.notify(notificationId, notification);
                Log.e("FocusNotificationHelper", "send notification : " + notificationId);
            } catch (Exception e) {
                Log.w("FocusNotification", "Failed to add island parameters: " + e.getMessage());
            }
        } catch (Exception e) {
            Log.e("FocusNotification", "Failed to send notifications: " + e.getMessage(), e);
        }
    }
}
