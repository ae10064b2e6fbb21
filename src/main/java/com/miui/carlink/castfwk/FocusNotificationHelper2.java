/*
 * Builds and posts a persistent focus-style notification for a car-casting session, using ID 777
 * on channel super_notification_tag. getInstance lazily creates a shared instance that holds the
 * application context, the notification manager, the last built notification and a shortened
 * device name. updateDeviceName stores the trimmed name and calls sendResidentNotification. That
 * method attaches a pictures bundle, picks one of four JSON templates by connection type, a saved
 * screenshot switch and the work mode, and stores the filled JSON in the notification extras under
 * miui.focus.param before posting. Actions in that JSON carry intent: URIs from the two URI
 * helpers, and cancelNotification removes the same ID.
 */
package com.miui.carlink.castfwk;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;

import miuix.core.util.SystemProperties;

public class FocusNotificationHelper2 {

    public final String  TAG = "FocusPersistentNotificationHelper";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile FocusNotificationHelper2 instance;
    /**
     * Holds the application context rather than the caller's context, so the long-lived shared
     * instance keeps no Activity or Service reference.
     */
    public final Context context;
    /**
     * Fetched once in the constructor; sendResidentNotification and cancelNotification check it
     * for null before use.
     */
    public NotificationManager notificationManager;
    /**
     * Last notification built by createForegroundNotification or sendResidentNotification; each
     * call to either overwrites it.
     */
    public Notification notification;
    // 显示用的车机名称（超过 6 个字符时截断）
    public String deviceName;
    public FocusNotificationHelper2(Context context) {
        // getApplicationContext is called on the argument, so a null context throws
        // NullPointerException here; getInstance rejects null before reaching this.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager)
                this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the shared instance and creates it on the first call; on later calls the context
     * argument is ignored, because the first caller's application context is kept. A null context
     * throws IllegalArgumentException even when the instance already exists.
     */
    public static FocusNotificationHelper2 getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (FocusNotificationHelper2.class) {
                if (instance == null) {
                    instance = new FocusNotificationHelper2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns an intent: scheme URI for a capture-screen action limited to one package;
     * sendResidentNotification places it as the actionIntent of the screenshot-icon action in the
     * focus JSON.
     */
    public String buildCaptureScreenUri() {

        Intent intent = new Intent("com.miui.carlink.action.CAPTURE_SCREEN_ACTION");
        intent.setPackage("com.miui.carlink");
        return intent.toUri(Intent.URI_INTENT_SCHEME);

    }
    /**
     * Same shape as buildCaptureScreenUri but for the disconnect action, which
     * sendResidentNotification uses only for non-USB connections.
     */
    public String buildDisconnectCastUri() {

        Log.e(TAG, "actionsDisconnectCast---------: ");
        Intent intent = new Intent("com.miui.carlink.action.DISCONNECT_CAST_ACTION");
        intent.setPackage("com.miui.carlink");
        return intent.toUri(Intent.URI_INTENT_SCHEME);

    }

    /**
     * Removes the notification that sendResidentNotification posts under the same ID 777. The
     * success log is written even when the manager is null, and any exception is logged rather
     * than thrown.
     */
    public void cancelNotification() {
        try {
            if (notificationManager != null) {
                notificationManager.cancel(777);
            }
            Log.d(TAG, "The notice has been canceled ID: 777");
        } catch (Exception e) {
            Log.e(TAG, "Canceling notifications failed: " + e.getMessage(), e);
        }
    }

    /**
     * On API 33 and above the POST_NOTIFICATIONS runtime permission decides. Below that no such
     * permission exists, so the app-level notifications-enabled setting is used instead.
     */
    public boolean hasNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context,
                    Manifest.permission.POST_NOTIFICATIONS)
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Minimal focus JSON with no text, pictures or actions, and with isShowNotification set to
     * false; only createForegroundNotification attaches it.
     */
    public String getDefaultFocusParam() {
        String param =
                """
                {
                  "param_v2": {
                    "protocol": "1",
                    "islandFirstFloat": "false",
                    "isShowNotification": "false",
                    "param_island": {
                      "islandProperty": 2,
                      "islandPriority": 2
                    }
                  }
                }""";

        return param;
    }

    /**
     * Creates the low-importance channel and builds a plain notification that carries the default
     * focus JSON, storing it in the notification field without posting it. It returns null only
     * when context is null. Within this class the channel is created only here, and
     * sendResidentNotification builds on the same channel ID.
     */
    public Notification createForegroundNotification(Context context) {
        Log.e(TAG, "createForegroundNotification.");
        if (context == null) {
            Log.w(TAG, "context is null");
            return null;
        }
        // The channel name is given as an escaped literal; NotificationChannel needs API 26 or
        // later.
        NotificationChannel channel = new NotificationChannel(
                "super_notification_tag",
                "\u7126\u70b9\u901a\u77e5",
                NotificationManager.IMPORTANCE_LOW
        );
        // Clearing the sound keeps notifications on this channel silent.
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);

        Notification.Builder builder = new Notification.Builder(
                context.getApplicationContext(), "super_notification_tag")
                .setContentTitle(context.getString(R.string.wireless_casting_notification_title))
                .setContentText(context.getString(R.string.casting_notification_text))
                .setSmallIcon(R.drawable.app_icon_carwith);
        // Extras are written after build into the built notification's own extras Bundle, which is
        // how the focus JSON travels with the notification.
        notification = builder.build();
        Bundle extras = notification.extras;
        // miui.focus.param is the same key that sendResidentNotification fills with its chosen
        // template.
        extras.putString("miui.focus.param", getDefaultFocusParam());
        return notification;
    }



    /**
     * Wireless layout with one action. ticker fills aodTitle, ticker and the left island title.
     * islandText fills the right island title, after a leading space. title becomes the chatInfo
     * title, content the content, and payload the single action, drawn with the pic_action_2
     * icons.
     */
    public String buildFocusParamAction2(String title, String ticker, String islandText,
        String content, String payload) {

        // Picture keys in this template must match keys that sendResidentNotification puts into
        // the miui.focus.pics bundle: pic_large is the app icon, and pic_action_2 and
        // pic_action_2_1 are the quit drawables. A null argument reaches String.format as null and
        // prints the text null inside the quotes.
        String param = """
                {
                  "param_v2": {
                    "protocol": "1",
                    "islandFirstFloat": "false",
                    "updatable": true,
                    "aodTitle": "%s",
                    "aodPic": "miui.focus.pic_large",
                    "ticker": "%s",
                    "tickerPic": "miui.focus.pic_large",
                    "isShowNotification": "true",
                    "param_island": {
                      "islandProperty": 2,
                      "islandPriority": 2,
                      "islandTimeout": 999999,
                      "bigIslandArea": {
                        "imageTextInfoLeft": {
                          "type": 1,
                          "picInfo": { "type": 1, "pic": "miui.focus.pic_large" },
                          "textInfo": { "title": "%s" }
                        },
                        "imageTextInfoRight": {
                          "type": 2,
                          "picInfo": { "type": 1, "pic": "" },
                          "textInfo": {                "showHighlightColor": "true",
                               "title": " %s"
                           }
                        }
                      }
                    },
                    "chatInfo": {
                      "picProfile": "miui.focus.pic_large",
                      "picProfileDark": "miui.focus.pic_large",
                      "appIconPkg": "",
                      "title": "%s",
                      "content": "%s",
                      "type": 2
                    },
                    "actions": [
                      {
                        "actionIcon": "miui.focus.pic_action_2_1",
                        "actionIconDark": "miui.focus.pic_action_2",
                        "actionIntentType": "2",
                        "actionIntent": "%s"
                      }
                    ]
                  }
                }""";

        // The argument order must follow the seven %s slots in the template from top to bottom.
        // Values are JSON-escaped, so a quote inside them stays part of the string value.
        return String.format(param,
                escapeJson(ticker), escapeJson(ticker), escapeJson(ticker), escapeJson(islandText),
                escapeJson(title), escapeJson(content), escapeJson(payload));

    }

    /**
     * Two-action wireless layout. The eight %s slots are filled in order: ticker three times
     * (aodTitle, ticker, left island title), then islandText after a leading space in the right
     * island title, then the chatInfo title and content, then the screenshot-icon action and
     * finally the quit-icon action.
     */
    public String buildFocusParamTwoActions(String title, String ticker, String islandText, String content, String payload1, String payload2) {
        String param = """
                        {
                          "param_v2": {
                            "protocol": "1",
                            "islandFirstFloat": "false",
                            "updatable": true,
                            "aodTitle": "%s",
                            "aodPic": "miui.focus.pic_large",
                            "ticker": "%s",
                            "tickerPic": "miui.focus.pic_large",
                            "isShowNotification": "true",
                            "param_island": {
                              "islandProperty": 2,
                              "islandPriority": 2,
                              "islandTimeout": 999999,
                              "bigIslandArea": {
                                "imageTextInfoLeft": {
                                  "type": 1,
                                  "picInfo": { "type": 1, "pic": "miui.focus.pic_large" },
                                  "textInfo": { "title": "%s" }
                                },
                                "imageTextInfoRight": {
                                  "type": 2,
                                  "picInfo": { "type": 1, "pic": "" },
                                  "textInfo": {                "showHighlightColor": "true",
                                       "title": " %s"
                                   }
                                }
                              }
                            },
                            "chatInfo": {
                              "picProfile": "miui.focus.pic_large",
                              "picProfileDark": "miui.focus.pic_large",
                              "appIconPkg": "",
                              "title": "%s",
                              "content": "%s",
                              "type": 2
                            },
                            "actions": [
                              {
                                "actionIcon": "miui.focus.pic_action_1_1",
                                "actionIconDark": "miui.focus.pic_action_1",
                                "actionIntentType": "2",
                                "actionIntent": "%s"
                              },
                              {
                                "actionIcon": "miui.focus.pic_action_2_1",
                                "actionIconDark": "miui.focus.pic_action_2",
                                "actionIntentType": "2",
                                "actionIntent": "%s"
                              }
                            ]
                          }
                        }""";

        // payload2 fills the first action and payload1 the second. sendResidentNotification passes
        // the disconnect URI as payload1 and the capture URI as payload2, so the screenshot icons
        // get the capture URI and the quit icons get the disconnect URI.
        return String.format(param,
                escapeJson(ticker), escapeJson(ticker), escapeJson(ticker), escapeJson(islandText),
                escapeJson(title), escapeJson(content), escapeJson(payload2), escapeJson(payload1));
    }
    /**
     * Layout without actions, used for USB when screenshot sharing is off. Unlike the action
     * templates, the right island title has no leading space and its picInfo type is 2.
     */
    public String buildFocusParamNoActions(String title, String ticker, String aodTitle,
        String content) {

        String focusParam = """
                        {
                          "param_v2": {
                            "protocol": "1",
                            "islandFirstFloat": "false",
                            "updatable": true,
                            "aodTitle": "%s",
                            "aodPic": "miui.focus.pic_large",
                            "ticker": "%s",
                            "tickerPic": "miui.focus.pic_large",
                            "isShowNotification": "true",
                            "param_island": {
                              "islandProperty": 2,
                              "islandPriority": 2,
                              "islandTimeout": 999999,
                              "bigIslandArea": {
                                "imageTextInfoLeft": {
                                  "type": 1,
                                  "picInfo": { "type": 1, "pic": "miui.focus.pic_large" },
                                  "textInfo": { "title": "%s" }
                                },
                                "imageTextInfoRight": {
                                  "type": 2,
                                  "picInfo": { "type": 2, "pic": "" },
                                  "textInfo": {                "showHighlightColor": "true",
                                       "title": "%s"
                                   }
                                }
                              }
                            },
                            "chatInfo": {
                              "picProfile": "miui.focus.pic_large",
                              "picProfileDark": "miui.focus.pic_large",
                              "appIconPkg": "",
                              "title": "%s",
                              "content": "%s",
                              "type": 2
                            }
                          }
                        }""";
        // The aodTitle argument fills the right island title, not the aodTitle key; that key takes
        // ticker, as do the ticker key and the left island title.
        return String.format(focusParam,
                escapeJson(ticker),
                escapeJson(ticker),
                escapeJson(ticker),
                escapeJson(aodTitle),
                escapeJson(title),
                escapeJson(content));

    }
    /**
     * Same layout as buildFocusParamNoActions plus one action drawn with the pic_action_1
     * screenshot icons; sendResidentNotification uses it for USB when screenshot sharing is on.
     */
    public String buildFocusParamAction1(String title, String ticker, String aodTitle,
        String content, String actionIntent) {

        String focusParam =
                """
                                {
                                  "param_v2": {
                                    "protocol": "1",
                                    "islandFirstFloat": "false",
                                    "updatable": true,
                                    "aodTitle": "%s",
                                    "aodPic": "miui.focus.pic_large",
                                    "ticker": "%s",
                                    "tickerPic": "miui.focus.pic_large",
                                    "isShowNotification": "true",
                                    "param_island": {
                                      "islandProperty": 2,
                                      "islandPriority": 2,
                                      "islandTimeout": 999999,
                                      "bigIslandArea": {
                                        "imageTextInfoLeft": {
                                          "type": 1,
                                          "picInfo": { "type": 1, "pic": "miui.focus.pic_large" },
                                          "textInfo": { "title": "%s" }
                                        },
                                        "imageTextInfoRight": {
                                          "type": 2,
                                          "picInfo": { "type": 2, "pic": "" },
                                          "textInfo": {                "showHighlightColor": "true",
                                               "title": "%s"
                                           }
                                        }
                                      }
                                    },
                                    "chatInfo": {
                                      "picProfile": "miui.focus.pic_large",
                                      "picProfileDark": "miui.focus.pic_large",
                                      "appIconPkg": "",
                                      "title": "%s",
                                      "content": "%s",
                                      "type": 2
                                    },
                                    "actions": [
                                      {
                                        "actionIcon": "miui.focus.pic_action_1_1",
                                        "actionIconDark": "miui.focus.pic_action_1",
                                        "actionIntentType": "2",
                                        "actionIntent": "%s"
                                      }
                                    ]
                                  }
                                }""";

        // Seven slots in order: ticker three times, aodTitle in the right island title, then
        // title, content and actionIntent.
        return String.format(focusParam,
                escapeJson(ticker),
                escapeJson(ticker),
                escapeJson(ticker),
                escapeJson(aodTitle),
                escapeJson(title),
                escapeJson(content), escapeJson(actionIntent));
    }

    /**
     * From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is returned there;
     * older versions get 0, meaning no extra flags.
     */
    public final int getPendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_MUTABLE;
        }
        return 0;
    }

    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the resident notification and posts it under ID 777, which replaces any earlier
     * notification with that ID. It returns early when permission is missing and logs rather than
     * throws on failure; an error while adding the focus JSON skips posting entirely.
     */
    public void sendResidentNotification() {
        Log.e(TAG, "send   Notification--------");
        // Checked before anything is built, so without permission the notification field keeps its
        // previous value.
        if (!hasNotificationPermission()) {
            Log.w(TAG, "Notification permission is not granted");
            return;
        }
        if (context == null) {
            Log.w(TAG, "context is null");
            return;
        }
        try {

            // Tapping the notification body sends this broadcast, limited to one package; with
            // request code 0 and FLAG_IMMUTABLE, later calls get an equivalent PendingIntent for
            // the same intent.
            Intent clickIntent = new Intent(
                    "com.miui.carlink.action.CONNECT_CLICK_ACTION_CAR");
            clickIntent.setPackage("com.miui.carlink");
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(
                    context, 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder baseBuilder = new Notification.Builder(
                    context.getApplicationContext(), "super_notification_tag")
                    .setContentTitle(context.getString(
                            R.string.wireless_casting_notification_title))
                    .setContentText(context.getString(
                            R.string.wireless_casting_notification_text))
                    .setSmallIcon(R.drawable.app_icon_carwith)
                    .setContentIntent(clickPendingIntent);

            // Each icon key must match a picture name that the JSON templates reference: pic_large
            // for the app icon, pic_action_1 and pic_action_1_1 for screenshot, and pic_action_2
            // and pic_action_2_1 for quit.
            Bundle extras = new Bundle();
            Bundle picturesBundle = new Bundle();
            picturesBundle.putParcelable("miui.focus.pic_large",
                    Icon.createWithResource(context, R.drawable.app_icon_carwith));

            picturesBundle.putParcelable("miui.focus.pic_action_1",
                    Icon.createWithResource(context, R.drawable.screenshot));
            picturesBundle.putParcelable("miui.focus.pic_action_1_1",
                    Icon.createWithResource(context, R.drawable.screenshot1));
            picturesBundle.putParcelable("miui.focus.pic_action_2",
                    Icon.createWithResource(context, R.drawable.quit1));
            picturesBundle.putParcelable("miui.focus.pic_action_2_1",
                    Icon.createWithResource(context, R.drawable.quit2));
            extras.putBundle("miui.focus.pics", picturesBundle);

            baseBuilder.addExtras(extras);
            // Overwrites the shared notification field; the focus JSON is then added to this
            // object's extras before posting.
            notification = baseBuilder.build();

            // The switch defaults to false when it was never saved, which selects the layouts with
            // fewer actions.
            boolean captureScreenSwitch = SPUtils.getInstance().getBoolean("capture_screen_shot_switch",
                    false);// 截屏分享开关

            boolean normalCastMode =
                    WorkModeHelper.getInstance().isNormalWorkMode(); // 是否普通投屏模式
            Log.e(TAG, " [captureScreenSwitch] = " + captureScreenSwitch + "normalCastMode:"
                    + normalCastMode);
            try {
                // Four cases. USB with the switch on and normal mode gets one screenshot action,
                // and USB otherwise gets no actions. Non-USB with both gets screenshot and
                // disconnect actions, and non-USB otherwise gets only the disconnect action.
                if (ConnectTypeUtil.isUsb()) {
                    Bundle extrasF = notification.extras;
                    String paramV2;
                    if (captureScreenSwitch && normalCastMode) {
                        // Arguments map as follows: ticker is the casting text (also shown as
                        // aodTitle and left island title), the right island title is deviceName or
                        // the wired label, and the chatInfo content is the casting text, with " |
                        // " and deviceName appended when a name is set. For a deviceName of
                        // ModelX... the content ends in " | ModelX...".
                        paramV2 = buildFocusParamAction1("CarWith",
                                context.getString(R.string.wireless_casting_notification_text),
                                deviceName == null
                                        ? context.getString(R.string.wired) : deviceName,
                                deviceName == null ? context.getString(
                                        R.string.wireless_casting_notification_text)
                                        : context.getString(
                                                R.string.wireless_casting_notification_text) + " | "
                                                + deviceName, buildCaptureScreenUri());
                    } else {
                        // 有线生成不带快捷指令的焦点通知
                        paramV2 = buildFocusParamNoActions("CarWith",
                                context.getString(R.string.wireless_casting_notification_text),
                                deviceName == null
                                        ? context.getString(R.string.wired) : deviceName,
                                deviceName == null ? context.getString(
                                        R.string.wireless_casting_notification_text)
                                        : context.getString(
                                                R.string.wireless_casting_notification_text) + " | "
                                                + deviceName);
                    }
                    // Written into the extras of the already built notification, so it takes
                    // effect when notify runs.
                    extrasF.putString("miui.focus.param", paramV2);
                } else {
                    Log.w(TAG, "sendResidentFocusNotification mDeviceName--->: "
                            + deviceName);
                    Bundle extrasF = notification.extras;
                    String paramV2;
                    if (captureScreenSwitch && normalCastMode) {
                        // Same argument mapping as the USB branch, but with the wireless label as
                        // fallback; the disconnect URI goes in as payload1 and the capture URI as
                        // payload2.
                        paramV2 = buildFocusParamTwoActions("CarWith",
                                context.getString(R.string.wireless_casting_notification_text),
                                deviceName == null
                                        ? context.getString(R.string.wireless)
                                        : deviceName, deviceName == null ? context.getString(
                                        R.string.wireless_casting_notification_text)
                                        : context.getString(
                                                R.string.wireless_casting_notification_text) + " | "
                                                + deviceName,
                                buildDisconnectCastUri(),
                                buildCaptureScreenUri());
                    } else {
                        paramV2 = buildFocusParamAction2("CarWith",
                                context.getString(R.string.wireless_casting_notification_text),
                                deviceName == null
                                        ? context.getString(R.string.wireless) : deviceName,
                                deviceName == null ? context.getString(
                                        R.string.wireless_casting_notification_text)
                                        : context.getString(
                                                R.string.wireless_casting_notification_text) + " | "
                                                + deviceName,
                                buildDisconnectCastUri());
                    }
                    extrasF.putString("miui.focus.param", paramV2);
                }

                // Reposting with the same ID updates the shown notification in place instead of
                // adding a second one.
                if (notificationManager != null && notification != null) {
                    notificationManager.notify(777, notification);
                    Log.e(TAG, "send notification : 777");
                }

            } catch (Exception e) {
                // Template or extras errors land here and skip notify, so any notification posted
                // earlier stays as it was.
                Log.w(TAG, "Failed to add island parameters: " + e.getMessage());
            }

        } catch (Exception e) {
            // Covers failures while building the PendingIntent, the icons or the base
            // notification.
            Log.e(TAG, "Failed to send notifications: " + e.getMessage(), e);
        }
    }



    /**
     * Stores a display name and then reposts the notification so that the new name appears in its
     * texts. With AlraRen the argument is replaced by the proxy's current device name.
     */
    public void updateDeviceName(String deviceName) {
        if(ConnectTypeUtil.isAlraRen()){
            deviceName = app.carlink3.AlraRenProxy.getInstance().getCurrentDeviceName();
        }
        String showTitle ;

        // Names longer than six characters keep the first six and gain an ellipsis, so ModelXYZ
        // becomes ModelX.... A six-character name is kept whole, and null stays null, which later
        // selects the wired or wireless label.
        if(deviceName != null && deviceName.length() > 6){
            showTitle = deviceName.substring(0, 6) + "...";
        } else {
            showTitle = deviceName;
        }
        // Stored before the context check, so the name is kept even if the method returns early.
        this.deviceName = showTitle;

        if (this.context == null) {
            Log.w(TAG, "context is null");
            return;
        }
        // For non-USB connections the notification of FocusNotificationHelper is cancelled before
        // this class posts its own.
        if(!ConnectTypeUtil.isUsb()){
            FocusNotificationHelper.getInstance(context.getApplicationContext()).cancelNotification();
        }
        sendResidentNotification();
    }

    /**
     * Returns true only when the island system property, FocusNotificationHelper's
     * canPostNotifications and its queryFocusSupport all return true. All three are evaluated
     * before the final check, so the helper queries run even when the property is false.
     */
    public boolean shouldUseFocusNotification() {
        if (context == null) {
            return false;
        }

        // Defaults to false when the property is unset.
        boolean supportedIsland = SystemProperties
                .getBoolean("persist.sys.feature.island", false);
        boolean hasNotificationPermission = FocusNotificationHelper
                .getInstance(context).canPostNotifications();
        boolean hasFocusNotification = FocusNotificationHelper.getInstance(context)
                .queryFocusSupport();
        LogUtils.log(TAG, "shouldUseFocusNotification: " + supportedIsland + "----"
                + hasNotificationPermission+ "--" + hasFocusNotification);
        return supportedIsland && hasNotificationPermission && hasFocusNotification;
    }
}
