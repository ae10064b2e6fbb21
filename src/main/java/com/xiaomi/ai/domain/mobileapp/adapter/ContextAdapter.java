/*
 * Reads the request context JSON (device lock and foreground package) together with the device,
 * and mutates a MobileAppIntention. adapt clears download-now on a locked device. It also resolves
 * a close with no app name and no tag either into closing the current foreground app or into a
 * zero score. The other public helpers are called on their own: TV package-name blanking, TV score
 * caps, and a tag rewrite against the device's app-name table. parseForcegroundApp is also called
 * by EdgeAdapter.
 */
package com.xiaomi.ai.domain.mobileapp.adapter;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.JsonObject;
import com.xiaomi.ai.domain.mobileapp.common.ActionType;
import com.xiaomi.ai.domain.mobileapp.common.AppItem;
import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.domain.mobileapp.parser.ResourceSuite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * 对Context数据进行（包括DeviceStatus和ForcegroundApp等）检测，来对MobileAppIntention进行调整
 */
public class ContextAdapter {
    public static final String MIUI_HOME_PACKAGE = "com.miui.home";
    // 302000004版本以前，不能处理关闭单独APP的情况
    public static final int ONLY_CLOSE_VERSION = 302000004;

    /**
     * 前端对每个intention进行适配, 设备、版本、资源更新等引起的适配
     *
     * @param intention MobileAppIntention
     * @param context systemContext
     */
    public static void adapt(MobileAppIntention intention, JsonObject context, int clientClientVersion) {
        if (intention == null || intention.getScore() < 0.5 || context == null || context.isJsonNull()) {
            return;
        }

        adaptDownloadNow(intention, context);
        adaptOnlyClose(intention, context, clientClientVersion);
    }

    private static void adaptDownloadNow(MobileAppIntention intention, JsonObject context) {
      
        if (parseDeviceLock(context)) {
            intention.setDownloadNow(false);
        }

    }

    /**
     * Only a bare CLOSE is handled. Closing the current app needs a non-TV device, a foreground
     * package other than MIUI_HOME_PACKAGE, and a client at ONLY_CLOSE_VERSION or later; then the
     * score becomes 1.0 and the action CLOSE_CURRENT. Every other bare CLOSE gets 0.0, for example
     * a phone whose foreground package is the home package.
     */
    private static void adaptOnlyClose(MobileAppIntention intention, JsonObject context, int clientVersion) {
        // 如果action==Close并且appName和tag都为空
        boolean onlyClose = ActionType.CLOSE.toString().equals(intention.getAction()) &&
                intention.getName().isEmpty() && intention.getTag().isEmpty();

        if (onlyClose) {
            String forcegroundApp = parseForcegroundApp(context);
            boolean hasForcegroundApp = !StringUtils.isEmpty(forcegroundApp) &&
                    !MIUI_HOME_PACKAGE.equals(forcegroundApp);

            if (!Device.isTV(intention.getDevice()) && hasForcegroundApp) {
                if (clientVersion >= ONLY_CLOSE_VERSION) {
                    intention.setScore(1.0);
                    intention.setAction(ActionType.CLOSE_CURRENT.toString());
                } else {
                    intention.setScore(0.0);
                }
            } else {
                intention.setScore(0.0);
            }
        }
    }

    /**
     * Applies to TV intentions only and changes each ShowApp in place. A package name that starts
     * with "none" and contains no dot is blanked, so "none_x" becomes "" while "none.x" is kept.
     */
    public static void devicePkgNameApapt(MobileAppIntention intention) {
        // 这里只识别前缀是none且不含"."的包
        if (Device.isTV(intention.getDevice())) {
            for (MobileAppIntention.ShowApp show : intention.getApps()) {
                if (show.getPackageName() != null && show.getPackageName().startsWith("none") && !show.getPackageName().contains(".")) {
                    show.setPackageName("");
                }
            }
        }
    }

    /**
     * Removes the two-character "播放" prefix only when the remainder is a key in the map for this
     * device's canonical app name. Example: "播放X" becomes "X" only if "X" is such a key. With no
     * resource map, no entry for the device, or no matching key, the tag is returned unchanged.
     */
    public static String deviceRewriteApapt(String tag, Device device){
        // 根据设备和中文的tag做一些必要的判断
        Map<String, Map<String, List<AppItem>>> tagMap = ResourceSuite.getInstance().getUpdateResource().getDeviceNameToAppItemsMap();
        if (tagMap != null) {
            Map<String, List<AppItem>> appMap = tagMap.get(device.getAppName());
            if (appMap != null && tag.startsWith("播放")) {
                List<String> appList = new ArrayList<>(appMap.keySet());
                if (appList.contains(tag.substring(2))) {
                    // Only the leading "播放" is removed.
                    tag = tag.substring(2);
                }
            }
        }
        return tag;
    }

    /**
     * Applies only to TV devices, and the caps run in order. A 0.99 becomes 0.98, then 0.9 when
     * getOnlyAppName is true; a 0.85 is left as it is.
     */
    public static void deviceScoreApapt(MobileAppIntention intention) {
        // 加入了device的维度，recog的分数按照score<=0.98的线来定
        if (Device.isTV(intention.getDevice())) {
            intention.setScore(intention.getScore() > 0.98 ? 0.98 : intention.getScore());
            // 只有一个appName时分数上限为0.9
            if (intention.getOnlyAppName()) {
                intention.setScore(intention.getScore() > 0.9 ? 0.9 : intention.getScore());
            }
        }
    }

    /**
     * Returns true only when device_status is present and its device_lock is true; a missing key
     * gives false. A device_status that is not a JSON object makes Gson's getAsJsonObject throw.
     */
    private static boolean parseDeviceLock(JsonObject context) {
        if (context == null || context.isJsonNull()) {
            return false;
        }

        JsonObject deviceJson = null;
        if (context.has("device_status")) {
            deviceJson = context.get("device_status").getAsJsonObject();
        }

        if (deviceJson != null && deviceJson.has("device_lock")) {
            return deviceJson.get("device_lock").getAsBoolean();
        }

        return false;
    }

    /**
     * 从context中提取当前app
     *
     * @param context systemContext
     * @return 返回当前应用的packageName
     */
    public static String parseForcegroundApp(JsonObject context) {
        // Returns "" for a null context, a missing forceground_app, a missing pkg_name or an empty
        // pkg_name, so callers need only an isEmpty test.
        if (context == null || !context.has("forceground_app")) {
            return "";
        }

        JsonObject fg = context.get("forceground_app").getAsJsonObject();
        if (fg != null && fg.has("pkg_name")) {
            String forcegroundApp = fg.get("pkg_name").getAsString();
            if (!StringUtils.isEmpty(forcegroundApp)) {
                return forcegroundApp;
            }
        }

        return "";
    }
}
