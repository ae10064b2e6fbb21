/*
 * Builds video playback deep links carrying a URL-encoded tracking payload, checks the installed
 * video app's version and whether it declares support for play-result broadcasts, and opens the
 * app market page for that app. getCommonParams assembles device, account and build fields and
 * caches them in a static field that buildVideoPlayUrl reuses for each link.
 * VideoPlayResultReceiver turns result codes sent by the video app into toasts.
 */
package com.xiaomi.voiceassistant.instruction.utils;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.utils.DeviceUtils;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.widget.CustomToast;
import app.common.DigestUtils;
import app.common.AccountSession;
import app.common.PackageUtil;
import base.AppContext;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationHelper {

    private static final String TAG = "EducationHelper";

    private static final String VIDEO_TEMPLATE_NEW = "mv://VideoLong?ref=selteto_edu&vid=";

    public static String APP_ID = "YOUR_APP_ID";

    /**
     * Set only after a build without JSONException, so a failed build is retried on the next call;
     * while set, every call returns this same object.
     */
    public static JSONObject cachedCommonParams;

    /**
     * Returns new when the video app's version code is above the fixed threshold, otherwise old.
     */
    public static String getVideoAppVersion() {
        int versionCode = PackageUtil.getVersionCode(AppRegistry.getAppContext(), "com.miui.video");
        return versionCode > 2020092000 ? "new" : "old";
    }

    /**
     * build videoPlay url with video name and content
     */
    public static String buildVideoPlayUrl(String vid, String dialogId, String modifiedVid, String text) {
        String template = VIDEO_TEMPLATE_NEW + vid;
        try {
            JSONObject ext_json = new JSONObject();
            ext_json.put("fID", "card_tutorial_video_play");
            ext_json.put("protocol", "VideoLong");

            JSONObject ref = new JSONObject();
            JSONObject extend_json = new JSONObject();
            extend_json.put("dialog_id", dialogId);
            extend_json.put("name", modifiedVid);
            extend_json.put("element_id", vid);
            extend_json.put("content", text);
            ref.put("event_context", getCommonParams());
            ref.put("extend_json", extend_json);
            ref.put("widget", "card_tutorial_video_play");
            // ref is stored already serialized, so ref_params is JSON text nested inside ext, and
            // the whole ext is URL-encoded once.
            ext_json.put("ref_params", ref.toString());
            ext_json.put("vID", vid);

            template = template + "&ext=" + URLEncoder.encode(ext_json.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * build common params for report tracing event
     */
    public static JSONObject getCommonParams() {

        if (cachedCommonParams != null) {
            return cachedCommonParams;
        }
        JSONObject commonJson = new JSONObject();

        try {
            String oaid = DeviceUtils.getOaid(AppContext.getContext());
            commonJson.put("device_id", oaid);
            Account account = AccountSession.getAccount();
            // The account name is sent only as its SHA-256 hex digest; without an account the
            // literal noAccount is used.
            commonJson.put("uid", account != null ? DigestUtils.sha256Hex((account.name)) : "noAccount");
            commonJson.put("app_id", APP_ID);
            commonJson.put("miai_version", AppContext.getMiaiVersion());
            commonJson.put("build_versioncode", String.valueOf(AppContext.getVersionCode()));
            commonJson.put("upgrade_channel", AppContext.getUpgradeChannel());
            commonJson.put("android_sdk_version", String.valueOf(Build.VERSION.SDK_INT));
            commonJson.put("android_version", String.valueOf(Build.VERSION.RELEASE));
            commonJson.put("device_model", Build.MODEL);
            commonJson.put("device_model_codename", Build.DEVICE);
            commonJson.put("rom_version", Build.VERSION.INCREMENTAL);
            int networkStatus = NetworkInfoUtils.getNetworkStatus();
            commonJson.put("network_status", String.valueOf(networkStatus));

            cachedCommonParams = commonJson;
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return commonJson;
    }

    /**
     * Reads a boolean meta-data flag from the video app's entry activity. Any exception, including
     * a missing package or an activity with no meta-data, gives false, and a missing key also
     * reads as false.
     */
    public static boolean isPlayResultBroadcastSupported() {
        ComponentName componentName = new ComponentName("com.miui.video", "com.miui.video.app.IntentActivity");
        boolean supported = false;
        try {
            Context context = AppContext.getContext();
            PackageManager manager = context.getPackageManager();
            ActivityInfo info = manager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            supported = bundle.getBoolean("com.miui.support.VIDEO_PLAY_RESULT_BROADCAST");
            LogUtils.debug(TAG, "isSupportPlayResultBroadcast : " + supported);
        } catch (Exception e) {
            LogUtils.warn(TAG, "VIDEO_PLAY_RESULT_BROADCAST not support");
        }
        return supported;
    }

    /**
     * Shows the update toast, then opens the market details page through startActivityHideCard
     * with finger false, so on a locked screen the intent waits for unlock; failures are printed
     * and swallowed.
     */
    public static void openVideoAppMarket() {
        try {
            Context context = AppRegistry.getAppContext();
            CustomToast.makeText(context, context.getString(R.string.edu_vid_update_message), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(String.format("mimarket://details?id=%s&back=true&ref=%s", "com.miui.video", "voiceassist")));
            IntentUtilsWrapper.startActivityHideCard(intent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the play-result action, compared ignoring case. Codes 100, 101 and 102 each
     * show their own toast; any other code, including 0 when the extra is missing, shows nothing.
     */
    public static class VideoPlayResultReceiver extends BroadcastReceiver {

        private static final String ACTION_VIDEO_PLAY_RESULT = "miui.video.action.VIDEO_PLAY_RESULT";
        private static final String EXTRA_VIDEO_PLAY_RESULT = "miui.video.extra.VIDEO_PLAY_RESULT";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_VIDEO_PLAY_RESULT.equalsIgnoreCase(intent.getAction())) {

                int result = intent.getIntExtra(EXTRA_VIDEO_PLAY_RESULT, 0);

                LogUtils.debug(TAG, "onReceive ACTION_VIDEO_PLAY_RESULT " + result);

                switch (result) {
                    case 100:
                        CustomToast.makeText(context, context.getString(R.string.edu_vid_invalid), Toast.LENGTH_SHORT).show();
                        break;
                    case 101:
                        CustomToast.makeText(context, context.getString(R.string.edu_vid_net_error), Toast.LENGTH_SHORT).show();
                        break;
                    case 102:
                        CustomToast.makeText(context, context.getString(R.string.edu_vid_server_error), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
