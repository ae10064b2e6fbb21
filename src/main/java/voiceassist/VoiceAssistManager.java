/*
 * Routes voice-assistant commands to in-app screens, navigation routing, media, screenshot and map
 * helpers. register stores a context and subscribes one observer to the voice-assist LiveEventBus
 * channel. Each posted VoiceAssistData goes to dispatch, which switches on its key string and
 * reads its value according to that key. The stored context is handed to the media and map
 * handlers, so register must run before commands arrive. The static map helpers all build
 * MapNavigationParams for the BIG_MAP display and pass them to NavigationRouting.
 */
package voiceassist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.media.BitmapTintUtils;
import app.media.MediaAiPlayUtil;
import app.shake.ShakeManager;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.MapItemListDialog;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.miuiembedding.EmbeddingNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.thkj.liveeventbus.VoiceAssistData;

import screenshot.CaptureScreenshotManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 用来管理语音助手
 */
public final class VoiceAssistManager {
    public static VoiceAssistManager instance = null;
    /**
     * Set only by register, so handlers that use it see null before registration.
     */
    public Context context;

    public VoiceAssistManager() {
    }

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static VoiceAssistManager getInstance() {
        if (instance == null) {
            synchronized (VoiceAssistManager.class) {
                if (instance == null) {
                    instance = new VoiceAssistManager();
                }
            }
        }
        return instance;
    }

    /**
     * 分发命令
     * @param voiceAssistData data
     */
    private void dispatch(VoiceAssistData voiceAssistData) {
        // A null payload is ignored, and so is any key not matched below, which falls into the
        // empty default branch.
        if (voiceAssistData == null) {
            return;
        }
        LogUtils.debug("VoiceAssistManager", "[mActionVoiceAssist] actionVoiceAssist: "
                                + voiceAssistData.getKey());
        switch (voiceAssistData.getKey()) {
            case "com.lorvalix.intent.action.VOICE_ASSIST_HOME": {
                // 返回并跳到首页卡片页面
                goBackAll2();
                UCarFragmentManager.jumpTo("home_card_v2_fragment");
                break;
            }
            case "com.lorvalix.intent.action.VOICE_ASSIST_MAP": {
                // The value stays untyped here; navigateToMap decides between a place-name string
                // and a map Intent.
                navigateToMap(context, voiceAssistData.getValue());
                break;
            }
            case "com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_THIRD_APP": {
                // Values that are not an Intent are dropped. The Intent's package may be null and
                // is passed as is into the embedding parameters.
                if (voiceAssistData.getValue() instanceof Intent) {
                    Intent intent = (Intent) voiceAssistData.getValue();
                    String thirdAppPackage = intent.getPackage();
                    LogUtils.debug("VoiceAssistManager", "[ACTION_VOICE_ASSIST_LAUNCH_THIRD_APP] thirdAppPackage:"
                                    + thirdAppPackage);
                    NavigationParams params = new EmbeddingNavigationParams(thirdAppPackage,
                            IDisplayStackManager.MyDisplayType.EMBEDDING_APP, INavigationRouting.NavigationFrom.FROM_XIAO_AI);
                    NavigationRouting.getInstance().go(params);
                }
                break;
            }
            case "com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP_PLAY" : {
                MediaAiPlayUtil.handleVoiceAssistData(context, voiceAssistData.getValue());
                break;
            }
            case "com.lorvalix.intent.action.VOICE_ASSIST_SCREENSHOT" : {
                CaptureScreenshotManager.getInstance().doCaptureScreenshot();
                break;
            }
            case "com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_APP" : {
                // The value is cast straight to Bundle; a null bundle ends dispatch early.
                Bundle bundle = (Bundle) voiceAssistData.getValue();
                if (bundle == null) {
                    return;
                }
                // The "type" extra holds a short name compared against literals, not a full
                // package name. For example "store" clears the back stack and opens
                // store_home_fragment, while any unmatched name is only logged.
                String packageName = bundle.getString("type");
                if (packageName == null || packageName.isEmpty()) {
                    return;
                }
                LogUtils.warn("VoiceAssistManager", "[mActionVoiceAssist] ACTION_VOICE_ASSIST_LAUNCH_APP packageName: "
                                + packageName);
                switch (packageName) {
                    case "settings" : {
                        goBackAll2();
                        UCarFragmentManager.jumpTo("settings_home_fragment");
                        break;
                    }
                    case "store" : {
                        goBackAll2();
                        UCarFragmentManager.jumpTo("store_home_fragment");
                        break;
                    }
                    case "phone" : {
                        // With a missing or empty number the phone home fragment opens; otherwise
                        // the number is posted on the "action_call_fragment_jump" channel for its
                        // subscriber. Both paths then call goBackAll2.
                        String telNumber = bundle.getString("number");
                        if (telNumber == null || telNumber.isEmpty()) {
                            // 打开电话
                            UCarFragmentManager.jumpTo("phone_home_fragment");
                        } else {
                            LogUtils.debug("VoiceAssistManager", "number: " + telNumber);
                            LiveEventBus.get("action_call_fragment_jump").post(telNumber);
                        }

                        goBackAll2();
                        break;
                    }
                    default: {
                        LogUtils.debug("VoiceAssistManager", "unknown inner app");
                        break;
                    }
                }
                break;
            }
            case "com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP": {
                if (voiceAssistData.getValue() instanceof Intent) {
                    Intent intent = (Intent) voiceAssistData.getValue();
                    String intentPackage = intent.getPackage();
                    // Starts the Intent's package with the voice source tag and origin, then
                    // returns the navigation stack to its root.
                    BitmapTintUtils.startApp(
                            context,
                            intentPackage,
                            "source_from_selteto",
                            INavigationRouting.NavigationFrom.FROM_XIAO_AI);

                    LogUtils.debug("VoiceAssistManager", "[ACTION_VOICE_ASSIST_LAUNCH_MEDIA_APP] intentPackage:"
                                    + intentPackage);
                    goBackAll2();
                }
                break;
            }
            case "com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MAP_APP": {
                //打开地图.
                openMapApp(context, voiceAssistData.getValue());
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The package may be null, which openMapApp passes when the Intent names no package.
     */
    public static void openMapPackage(String pkg) {
        LogUtils.debug("VoiceAssistManager", "[openMap] pkg:" + pkg);
        MapNavigationParams params = new MapNavigationParams(pkg,
                IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_XIAO_AI, false);
        INavigationRouting manager = NavigationRouting.getInstance();
        manager.go(params);
    }
    /**
     * Latitude and longitude are forwarded as the raw strings received, with no parsing or range
     * check.
     */
    public static void openMapWithLocation(String pkg, String latitude, String longitude) {
        LogUtils.debug("VoiceAssistManager", "[openMap] pkg:" + pkg);
        MapNavigationParams params = new MapNavigationParams(pkg,
                IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_XIAO_AI, false);
        params.setLatitudeLongitude(latitude, longitude);
        INavigationRouting manager = NavigationRouting.getInstance();
        manager.go(params);
    }
    /**
     * Logs and stops on a null Intent. Otherwise the Intent's package and data Uri go into the
     * params, and setNavAddr(true) is set before routing.
     */
    public static void openMapIntent(Intent mapIntent) {
        LogUtils.info("VoiceAssistManager", "[openMap] mapIntent=" + mapIntent);
        if (mapIntent == null) {
            return;
        }
        String pkg = mapIntent.getPackage();
        Uri uri = mapIntent.getData();
        MapNavigationParams params = new MapNavigationParams(pkg, IDisplayStackManager.MyDisplayType.BIG_MAP,  INavigationRouting.NavigationFrom.FROM_XIAO_AI, false);
        params.setUri(uri);
        params.setNavAddr(true);
        INavigationRouting manager = NavigationRouting.getInstance();
        manager.go(params);
    }


    /**
     * 返回主页，给语音助手用
     */
    public void goBackAll2() {
        // Delegates to NavigationRouting's goBackAll; used by several dispatch branches before or
        // after opening a screen.
        NavigationRouting.getInstance().goBackAll();
    }

    /**
     * 地图相关的语音功能
     * @param context ctx
     * @param data 数据
     */
    public final void navigateToMap(Context context, Object data) {
        // A non-empty string opens the place-name list dialog asynchronously. An empty string
        // falls through, and since it is not an Intent, nothing happens.
        if (data instanceof String) {
            String poiName = (String) data;
            if (!TextUtils.isEmpty(poiName)) {
                MapItemListDialog.showDialogAsync("source_from_selteto", poiName);
                return;
            }
        }
        if (data instanceof Intent) {
            // A current map package must be configured, or a hint is shown and nothing opens. The
            // checked package is not passed on, because openMapIntent uses the Intent's own
            // package.
            String pkg = MapConfigManager.getInstance(). getCurrentMapPkg();
            LogUtils.debug("VoiceAssistManager", "[navigationFromVoiceAssist] pkg :" + pkg);
            if (pkg == null) {
                ShakeManager.showMessageOnDisplay(R.string.no_used_map_hint);
                return;
            }
            openMapIntent((Intent) data);
        }
    }

    /**
     * 车机打开地图
     * @param context ctx
     * @param obj 对象
     */
    public final void openMapApp(Context context, Object obj) {
        LogUtils.debug("VoiceAssistManager", "openMapAppFromVoiceAssist object: " + obj);
        // Non-Intent values are only logged.
        if (obj instanceof Intent) {
            Intent intent = (Intent) obj;
            String sourceApplication = intent.getPackage();
            if (sourceApplication == null) {
                openMapPackage(null);
                return;
            }

            // For this one package the "location" query parameter is split on commas. For example
            // "12.5,34.5" gives latitude "12.5" and longitude "34.5". One part or three parts fall
            // through to a plain package open.
            if (sourceApplication.equals("com.baidu.BaiduMap")) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String locationStr = uri.getQueryParameter("location");
                    if (locationStr != null) {
                        String[] parts = locationStr.split(",");
                        if (parts.length == 2) {
                            String latitude = parts[0];
                            String longitude = parts[1];
                            openMapWithLocation(sourceApplication, latitude, longitude);
                            return;
                        }
                    }
                }
            }
            openMapPackage(sourceApplication);
        }
    }
    /**
     * Holding one observer instance lets unregister remove exactly the object that register added;
     * a new method reference each time would not match.
     */
    public final Observer<VoiceAssistData> observer = this::dispatch;

    public void register(Context ctx) {
        context = ctx;
        // observeForever is not tied to a lifecycle, so the observer stays subscribed until
        // unregister is called.
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).observeForever(observer);
    }

    public void unregister(Context ctx) {
        // Removes the observer field added in register.
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).removeObserver(observer);
    }
}
