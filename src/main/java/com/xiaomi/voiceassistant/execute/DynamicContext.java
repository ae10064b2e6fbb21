/*
 * Collects the device and app state that goes with a voice request: a list of API Context objects
 * for online requests, or a JSON string for offline ones. getContexts, the provider entry point,
 * traces and times getOnlineContexts. That method calls the other static builders in a fixed order
 * and appends each result, skipping optional entries whose condition fails or that come back null.
 * Most data comes from the conversation engine singleton, settings helpers and the package
 * manager, and the class keeps no state of its own between calls. getOfflineContextJson builds a
 * smaller list of hand-made header and payload beans and serializes it with Gson.
 */
package com.xiaomi.voiceassistant.execute;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Trace;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.xiaomi.ai.AiEngineManager;
import com.xiaomi.ai.SpeechEngineHelper;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.DeviceBinding;
import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Message;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.fastjson.BluetoothBean;
import com.xiaomi.voiceassistant.fastjson.ItemBean;
import com.xiaomi.voiceassistant.fastjson.ItemBeanHeader;
import com.xiaomi.voiceassistant.fastjson.ItemBeanPayload;
import com.xiaomi.voiceassistant.utils.model.TtsVendorConfig;

import debug.DebugUtil;
import speechrequest.RequestInfo;

import app.common.AudioFormats;
import app.common.BluetoothStatus;
import app.common.DriveModeSettings;
import app.common.PackageUtil;
import app.common.PreferenceHelper;
import app.common.SettingsStatus;
import common.ThemeHelper;
import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.utils.TaskUtils;

import app.intent.CameraHelper;
import app.intent.CardStateHelper;
import app.intent.DeviceInfoProvider;
import app.intent.FullDuplexUtils;
import intent.ThirdPartyMediaHelper;

import app.voice.assistant.ContextRegistry;
import app.voice.assistant.RemoteControlManager;
import app.voice.assistant.WakeupAssistant;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.node.ObjectNode;
import engine.AuxiliaryIntentionState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 获取动态context入口类
 */
public class DynamicContext extends BaseContextProvider {

    private static final String TAG = "speech_recognize_DynamicContext";

    /**
     * Predicate on package names that getRecentApps passes unchanged to the engine's
     * getRecentAppPackages, so the engine decides how a rejected package is handled.
     */
    public interface StringFilter {
        /**
         * 根据所提供的string判断是否符合所需要求
         *
         * @param packageName 包名
         * @return true if it is good; false otherwise
         */
        boolean accept(String packageName);
    }

    /**
     * Builds the Application.AppDetailV1 context that lists available apps, recently used apps,
     * the foreground app and quick apps. Apps are first keyed by package in a map. Entries that
     * are later re-added with their own data (system apps, the map app, the quick app, the
     * foreground app) are removed from the map first, so each package ends up once in the
     * available list.
     */
    public static Context getInstalledAppsContext() {
        android.content.Context context = ContextRegistry.getInstance().
                getContext();

        List<Application.AppItem> allApps = new ArrayList<>();
        // A cached JSON list of all apps is preferred. If it is absent or cannot be parsed, the
        // engine is asked to refresh and its installed items are used instead, so allApps is
        // filled on every path.
        String allAppInfoStr = PreferenceHelper.AllAppInfoPrefs.getAllAppInfo("key_all_app_info", null);
        //自动或手动加载最新的应用列表
        AuxiliaryIntentionState apiEngine = ConversationManager2.getInstance().getEngine();
        if (allAppInfoStr == null) {
            apiEngine.refreshAppList(true);
            allApps.addAll(apiEngine.getInstalledAppItems());
        } else {
            try {
                // Jackson needs the anonymous TypeReference to keep the generic element type;
                // without it the list would hold maps instead of AppItem objects.
                List<Application.AppItem> appItems = APIUtils.getObjectMapper().readValue(allAppInfoStr, new TypeReference<List<Application.AppItem>>() {});
                allApps.addAll(appItems);
            } catch (Exception e) {
                LogUtils.error(TAG, "allAppInfoStr error", e);
                apiEngine.refreshAppList(true);
                allApps.addAll(apiEngine.getInstalledAppItems());
            }
        }

        // Keyed by package name, so duplicate packages from the stored list collapse and the last
        // one read wins.
        final HashMap<String, Application.AppItem> appsMap = new HashMap<>();
        for (Application.AppItem item : allApps) {
            appsMap.put(item.getPkgName(), item);
        }

        final List<Application.AppItem> systemAppList = ConversationManager2.getInstance().
                getEngine().getSystemAppItems();
        for (Application.AppItem item : systemAppList) {
            appsMap.remove(item.getPkgName());
        }

        // An empty or null navigation package means no map app; the recent-apps list then starts
        // with the marker "no_map" further down.
        final String mapPackage = apiEngine.getNavigationPackage(context);
        Application.AppItem mapApp = null;
        if (!TextUtils.isEmpty(mapPackage)) {
            mapApp = new Application.AppItem();
            mapApp.setPkgName(mapPackage);
            mapApp.setVersionName(PackageUtil.getVersionName(
                    context, mapPackage));
            mapApp.setVersionCode(PackageUtil.getVersionCode(
                    context, mapPackage));
            mapApp.setCategory("MAP");
            // Removed from the map so the MAP-category item built here replaces the plain entry
            // instead of sitting next to it.
            appsMap.remove(mapPackage);
        }

        // 无论是否安装都下发
        Application.AppItem driveModeItem = new Application.AppItem();
        driveModeItem.setPkgName("com.xiaomi.drivemode");
        driveModeItem.setVersionName(PackageUtil.getVersionName(
                context, "com.xiaomi.drivemode"));
        driveModeItem.setVersionCode(PackageUtil.getVersionCode(
                context, "com.xiaomi.drivemode"));
        driveModeItem.setCategory("drivemode");

        // Despite the variable name, this item describes the desk clock package with category
        // "deskclock". Like the drive mode item it is built whether or not the package is
        // installed, and any version values come from PackageUtil.
        Application.AppItem calendarItem = new Application.AppItem();
        calendarItem.setPkgName("com.android.deskclock");
        calendarItem.setVersionName(PackageUtil.getVersionName(
                context, "com.android.deskclock"));
        calendarItem.setVersionCode(PackageUtil.getVersionCode(
                context, "com.android.deskclock"));
        calendarItem.setCategory("deskclock");


        final Application.AppItem quickAppItem = getQuickAppInfo();
        if (quickAppItem != null) {
            appsMap.remove(quickAppItem.getPkgName());
        }

        // getForegroundAppInfo always returns a non-null AppItem, but its package name may be null
        // when no running task was found. HashMap.remove(null) then simply finds nothing.
        final Pair<Application.AppItem, String> foregroundAppInfoPair = getForegroundAppInfo();
        final Application.AppItem appInfo = foregroundAppInfoPair.first;
        appsMap.remove(appInfo.getPkgName());

        Application.AppDetailV1 detail = new Application.AppDetailV1();
        // Order of the available list: remaining map entries, system apps, drive mode, the map
        // app, third-party apps, the quick app, the foreground app, then the desk clock.
        List<Application.AppItem> installed = new ArrayList<>(appsMap.values());
        installed.addAll(systemAppList);
        installed.add(driveModeItem);
        if (!TextUtils.isEmpty(mapPackage)) {
            installed.add(mapApp);
        }

        List<Application.AppItem> thirdPartyAppList = apiEngine.
                getThirdPartyAppItems(context);
        // Third-party apps already copied from appsMap are removed by package name, so each
        // appears once after the list is appended below.
        if (thirdPartyAppList != null) {
            for (Application.AppItem item : thirdPartyAppList) {
                // appsMap.remove returns the removed entry, or null when the package was not in
                // the map. That same object is then looked up in installed by equality, which
                // drops the copy placed there from appsMap.values().
                installed.remove(appsMap.remove(item.getPkgName()));
            }
        }
        if (thirdPartyAppList != null && thirdPartyAppList.size() > 0) {
            installed.addAll(thirdPartyAppList);
        }

        if (quickAppItem != null) {
            installed.add(quickAppItem);
        }

        if (!TextUtils.isEmpty(appInfo.getPkgName())) {
            installed.add(appInfo);
        }

        // String.equals(null) is false, so with no foreground package the desk clock is still
        // added. When the desk clock is itself in the foreground, it was already added as appInfo
        // and is skipped here to avoid a second entry.
        if (!calendarItem.getPkgName().equals(appInfo.getPkgName())) {
            installed.add(calendarItem);
        }

        for (Application.AppItem item : installed) {
            boolean appTopContains = false;
            try {
                // A RuntimeException from the foreground check, logged as a dead system service,
                // leaves the app counted as not in the foreground, so one failing package does not
                // stop the loop.
                appTopContains = TaskUtils.isAppForeground(context, item.getPkgName());
            } catch (RuntimeException e) {
                LogUtils.warn(TAG, "Ignore DeadSystemException");
            }
            // Only apps found in the foreground are touched, and they are marked isBackground =
            // false. Every other item keeps whatever value it already carries.
            if (appTopContains) {
                item.setIsBackground(!appTopContains);
            }
        }
        detail.setAvailableApps(installed);

        List<String> recentApps = new ArrayList<>();
        // Up to 50 recent packages with no filter; the engine may return fewer or an empty list.
        final List<String> allRecentApps = getRecentApps(50, null);

        if (!TextUtils.isEmpty(mapPackage)) {
            // The list always has exactly one element after this if/else, which makes the index-1
            // insert below valid. Example: map "a.map", food app "b.food", recent ["c","d"] gives
            // ["a.map", "b.food", "c", "d"]. With neither map nor food app it gives ["no_map",
            // "no_food_app", "c", "d"].
            recentApps.add(mapPackage);
        } else {
            recentApps.add("no_map");
        }

        final String foodAppPackage = apiEngine.getFoodAppPackage(context);
        LogUtils.d(TAG, "recently used foodapp = " + foodAppPackage);
        if (!TextUtils.isEmpty(foodAppPackage)) {
            recentApps.add(1, foodAppPackage);
        } else {
            recentApps.add("no_food_app");
        }
        if (CollectionUtils.isNotEmpty(allRecentApps)) {
            recentApps.addAll(allRecentApps);
        }
        detail.setRecentlyUsedApps(recentApps);

        if (!TextUtils.isEmpty(appInfo.getPkgName())) {
            detail.setForegroundApp(appInfo.getPkgName());
        }

        detail.setAvailableQuickApps(apiEngine.getQuickAppItems());
        return APIUtils.buildContext(detail);
    }


    /**
     * Passes through the engine's extra context, which may be null; getOnlineContexts adds it only
     * when non-null.
     */
    public static Context getExtraContext() {
        return ConversationManager2.getInstance().getEngine().getExtraContext();
    }

    /**
     * Translates the camera lens and module strings from CameraHelper into an
     * Application.CameraState. Returns null when either string is null, and callers must skip it
     * in that case. A non-numeric string leaves its field at UNKNOWN, as do numbers outside the
     * switch cases. Example: lens "1" and module "162" give FRONT and VIDEO; lens "0" and module
     * "abc" give BACK and UNKNOWN.
     */
    public static Context<Application.CameraState> getCameraStateContext() {
        Context<Application.CameraState> ret = null;

        Application.CameraState cameraState = new Application.CameraState(Application.CameraModuleType.UNKNOWN,
                Application.CameraLensType.UNKNOWN);

        String lens = CameraHelper.getInstance().getLens();
        String module = CameraHelper.getInstance().getModule();

        LogUtils.info(TAG, "generateCameraState: lens=" + lens
                + " module=" + module);

        if (lens != null && module != null) {
            if (DeviceInfoProvider.isNumeric(lens)) {
                switch (Integer.parseInt(lens)) {
                    case 0:
                        cameraState.setLens(Application.CameraLensType.BACK);
                        break;
                    case 1:
                        cameraState.setLens(Application.CameraLensType.FRONT);
                        break;
                    default:
                        cameraState.setLens(Application.CameraLensType.UNKNOWN);
                        break;
                }
            }
            if (DeviceInfoProvider.isNumeric(module)) {
                switch (Integer.parseInt(module)) {
                    case 163:
                        cameraState.setModule(Application.CameraModuleType.PHOTO);
                        break;
                    case 162:
                        cameraState.setModule(Application.CameraModuleType.VIDEO);
                        break;
                    case 171:
                        cameraState.setModule(Application.CameraModuleType.PORTRAIT);
                        break;
                    default:
                        cameraState.setModule(Application.CameraModuleType.UNKNOWN);
                        break;
                }
            }
            // Built even when both fields stayed UNKNOWN, so non-null input strings always yield a
            // context.
            ret = APIUtils.buildContext(cameraState);
        }

        return ret;
    }

    /**
     * Empty RenewSession payload; getOnlineContexts adds it only when SpeechEngineHelper reports a
     * renewed session.
     */
    public static Context<General.RenewSession> getRenewSessionContext() {
        LogUtils.d(TAG, "generateRenewSessionContext in DynamicContext");
        return APIUtils.buildContext(new General.RenewSession());
    }

    /**
     * Returns -2 when the travel package is not installed, -1 when its version code is below the
     * required threshold, and otherwise the integer stored in the global setting. That value
     * defaults to 0 when the key is missing or the read throws. getOnlineContexts treats only
     * values above 0 as "data loaded".
     */
    public static int getCalendarDataLoadedState() {
        android.content.Context context = ContextRegistry.getInstance().
                getContext();
        if (!PackageUtil.isPackageInstalled(context, "com.miui.smarttravel")) {
            return -2;
        }
        int calendarVersionCode = PackageUtil.getVersionCode(
                context, "com.miui.smarttravel");
        if (calendarVersionCode < 10021201) {
            return -1;
        }

        int state = 0;
        try {
            state = Settings.Global.
                    getInt(context.
                                    getContentResolver(),
                            "com.miui.smarttravel_sp_key_is_calendar_data_loaded", 0);
        } catch (Exception e) {
            // ignore Exception
            LogUtils.logError(TAG, "getCalendarDataLoadedState error!");
        }
        return state;
    }

    /**
     * Returns a pair of (tone id, vendor id) from the engine's TTS config. Four known vendor ids
     * map to themselves. For any other vendor id the vendor name becomes the tone id; for example
     * vendorId "X" with vendor "Y" gives ("Y", "X"). A null vendor id would make the string switch
     * throw a NullPointerException.
     */
    public static Pair<String, String> getToneIdPair() {
        TtsVendorConfig ttsConfig = ConversationManager2.getInstance().getEngine().getTtsConfig();
        String toneId;
        String vendorId = ttsConfig.getVendorId();
        switch (vendorId) {
            case "XiaoMi":
                toneId = "XiaoMi";
                break;
            case "XiaoMi_xinran":
                toneId = "XiaoMi_xinran";
                break;
            case "Default":
                toneId = "Default";
                break;
            case "XiaoMi_M88":
                toneId = "XiaoMi_M88";
                break;
            default:
                toneId = ttsConfig.getVendor();
                break;
        }
        return new Pair<>(toneId, ttsConfig.getVendorId());
    }

    /**
     * Builds a System.DeviceState holding only screen data: the keyguard lock flag and the
     * locked-screen permissions for calls and smart-home control. The mode field is left unset
     * here; getOnlineContexts sets it to "SoundBox" when that condition holds.
     */
    @NonNull
    public static Sys.DeviceState getDeviceState() {
        final Sys.DeviceState deviceState = new Sys.DeviceState();
        final Sys.DeviceScreen screen = new Sys.DeviceScreen();
        screen.setLocked(SettingsStatus.isKeyguardLocked());

        final Sys.LockedScreenOps lockedOps = new Sys.LockedScreenOps();
        lockedOps.setCall(SettingsStatus.isMakePhoneCallEnabled());
        screen.setLockedOps(lockedOps);

        final boolean deviceControlEnabled = SettingsStatus.isSmartHomeControlEnabled();
        lockedOps.setDeviceControl(deviceControlEnabled);

        // getOnlineContexts calls this method before it reads AudioFormats.isPlaying(), so this
        // init has run by the time the playback state is checked.
        AudioFormats.init();
        final Sys.DeviceVolume deviceVolume = new Sys.DeviceVolume();
        screen.setLockedOps(lockedOps);
        deviceState.setScreen(screen);
        return deviceState;
    }

    /**
     * Reads the top activity of the most recent running task and returns it as an AppItem paired
     * with its class name. A SecurityException, an empty task list or a null top activity leaves
     * the package name unset and the class name as "". Version fields are filled only when
     * PackageUtil reports a version code other than -1.
     */
    public static Pair<Application.AppItem, String> getForegroundAppInfo() {
        android.content.Context context = ContextRegistry.getInstance().
                getContext();
        Application.AppItem appInfo = new Application.AppItem();
        ActivityManager mgr = (ActivityManager) ContextRegistry.getInstance().
                getContext().getSystemService(
                        android.content.Context.ACTIVITY_SERVICE);
        ComponentName componentName;
        String packageName = null;
        String className = "";
        List<ActivityManager.RunningTaskInfo> taskList = null;
        try {
            taskList = mgr.getRunningTasks(1);
        } catch (SecurityException exp) {
            LogUtils.error(TAG, "getRunningTasks", exp);
        }
        if (taskList != null && taskList.size() > 0) {
            // Queries the running tasks a second time instead of reusing taskList; the list above
            // only decides whether an entry exists.
            ActivityManager.RunningTaskInfo rt = mgr.getRunningTasks(1).get(0);
            componentName = rt.topActivity;
            if (componentName != null) {
                packageName = componentName.getPackageName();
                className = componentName.getClassName();
            }

        }

        if (!TextUtils.isEmpty(packageName)) {
            int versionCode = PackageUtil.getVersionCode(context, packageName);
            appInfo.setPkgName(packageName);

            if (versionCode != -1) {
                String versionName = PackageUtil.getVersionName(
                        context, packageName);
                appInfo.setVersionCode(versionCode);
                appInfo.setVersionName(versionName);
            }
        }
        return Pair.create(appInfo, className);
    }

    /**
     * Returns a QUICK_APP item for the hybrid framework package, or null when PackageUtil finds no
     * package info for it. Its framework version is always set to -1.
     */
    public static Application.AppItem getQuickAppInfo() {
        android.content.Context context = ContextRegistry.getInstance().
                getContext();
        Application.AppItem appItem = null;
        PackageInfo packageInfo = PackageUtil.getPackageInfoOrNull(context, "com.miui.hybrid");
        if (packageInfo != null) {
            appItem = new Application.AppItem();
            appItem.setPkgName("com.miui.hybrid");
            appItem.setCategory("QUICK_APP");
            // versionCode is the int field of PackageInfo; it is deprecated on newer Android
            // releases in favour of the long version code.
            appItem.setVersionCode(packageInfo.versionCode);
            appItem.setVersionName(packageInfo.versionName);
            appItem.setFrameworkVersion(-1);
        }
        return appItem;
    }

    /**
     * Assembles the full context list for an online request. requestInfo may be null, which acts
     * as if no shortcut, no preferred skills and no TTS were requested. Entries are appended in a
     * fixed order, and conditional entries are simply left out.
     */
    public static List<Context> getOnlineContexts(RequestInfo requestInfo) {
        List<Context> contexts = new ArrayList<>();

        final List<BluetoothDevice> bluetoothDevices = BluetoothStatus.getConnectedDevices();
        // The Bluetooth pairing context is sent only in sound-box mode with at least one connected
        // device. The same condition is checked again below to set the device mode, so both
        // entries appear together or not at all.
        if (bluetoothDevices != null && bluetoothDevices.size() > 0 && CardStateHelper.isSoundBoxMode()) {
            DeviceBinding.PairBluetooth msg = new DeviceBinding.PairBluetooth();
            ArrayList<DeviceBinding.DeviceResult> bound = new ArrayList<>();
            for (BluetoothDevice device : bluetoothDevices) {
                DeviceBinding.DeviceResult result = new DeviceBinding.DeviceResult();
                result.setFriendlyName(device.getName());
                result.setMac(device.getAddress());
                if (device.getUuids() != null && device.getUuids().length > 0) {
                    // Only the first advertised service UUID is sent; a device with no UUIDs gets
                    // a result without one.
                    result.setUuid(device.getUuids()[0].getUuid().toString());
                }
                bound.add(result);
            }
            msg.setBound(bound);
            contexts.add(APIUtils.buildContext(msg));
        } else {
            LogUtils.warn(TAG, "no bluetooth device connected");
        }

        final Sys.DeviceState deviceState = getDeviceState();
        if (bluetoothDevices != null && bluetoothDevices.size() > 0 && CardStateHelper.isSoundBoxMode()) {
            deviceState.setMode("SoundBox");
        }

        contexts.add(APIUtils.buildContext(deviceState));

        final Sys.DisplayState displayState = new Sys.DisplayState();
        final boolean isDarkMode = DriveModeSettings.isDarkMode(ContextRegistry.getInstance().
                getContext());
        displayState.setIsDarkMode(isDarkMode);
        contexts.add(APIUtils.buildContext(displayState));

        contexts.add(APIUtils.buildContext(getVoiceWakeupState()));

        contexts.add(getTaskStateContext());

        final Context extraContext = getExtraContext();
        if (extraContext != null) {
            contexts.add(extraContext);
        }

        Context context;
        //正在播放状态需要填入全局播放信息
        if (AudioFormats.isPlaying()) {
            AudioPlayer.PlaybackState playbackState = new AudioPlayer.PlaybackState();
            playbackState.setStatus(AudioPlayer.AudioPlayerStatus.PLAYING);
            HashSet<ThirdPartyMediaHelper.MediaMeta> mediaMetaSet = ThirdPartyMediaHelper.getMediaMetaSet();
            List<AudioPlayer.ThirdPartyPlaybackAudioMeta> thirdPartyPlaybackAudioMetaList = new ArrayList<>(mediaMetaSet.size());
            for (ThirdPartyMediaHelper.MediaMeta mediaMeta : mediaMetaSet) {
                AudioPlayer.ThirdPartyPlaybackAudioMeta meta = new AudioPlayer.ThirdPartyPlaybackAudioMeta();
                meta.setAppName(mediaMeta.appName);
                meta.setAlbum(mediaMeta.album);
                meta.setArtist(mediaMeta.artist);
                meta.setTitle(mediaMeta.title);
                thirdPartyPlaybackAudioMetaList.add(meta);
            }
            playbackState.setThirdPartyMeta(thirdPartyPlaybackAudioMetaList);
            context = APIUtils.buildContext(playbackState);
        } else {
            // 当前未播放
            AudioPlayer.PlaybackState playbackState = new AudioPlayer.PlaybackState();
            playbackState.setStatus(AudioPlayer.AudioPlayerStatus.UNKNOWN);
            context = APIUtils.buildContext(playbackState);
        }
        contexts.add(context);

        if (requestInfo != null && requestInfo.needShortcutContext) {
            contexts.add(APIUtils.buildContext(new com.xiaomi.ai.api.Settings.SetAIShortcut()));
        }

        try {
            if (requestInfo != null && !TextUtils.isEmpty(requestInfo.shortcutContext)) {
                // The shortcut context string is parsed as a serialized Context. If parsing fails
                // with an IOException, only its stack trace is printed and the remaining contexts
                // are still built.
                contexts.add(APIUtils.readContext(requestInfo.shortcutContext));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Application.State state = new Application.State();
        // getToneIdPair is called twice, so the engine config is read twice; both calls must agree
        // for the id and vendor to match.
        state.setCurrentToneId(getToneIdPair().first);
        state.setCurrentToneVendorId(getToneIdPair().second);
        state.setSupportTones(getSupportTones());
        state.setEnableScreening(true);
        state.setScreeningOn(true);

        // 当前音乐播放器包名和版本
        String currentPlayerPkg = RemoteControlManager.getInstance().getPlayingPackage();
        LogUtils.d(TAG, "currentPlayerPkg = " + currentPlayerPkg);
        if (!TextUtils.isEmpty(currentPlayerPkg)) {
            String currentPlayerVersion =
                    PackageUtil.getVersionName(ContextRegistry.getInstance().getContext(), currentPlayerPkg);
            state.setCurrentMusicPlayerPkg(currentPlayerPkg);
            state.setCurrentMusicPlayerVersion(currentPlayerVersion);
        }

        final Application.AppState appState = new Application.AppState();
        appState.setSupportSmartApp(DriveModeSettings.isSupportSmartApp());
        state.setAppState(appState);
        LogUtils.d(TAG, "Application.AppState.isSupportSmartApp = " + appState.isSupportSmartApp());

        // Example: -2 (not installed), -1 (old version) and 0 (not loaded) all give false; only a
        // stored value such as 1 gives true.
        state.setUseTripAppData(getCalendarDataLoadedState() > 0 ? true : false);
        Context stateContext = APIUtils.buildContext(state);
        ((Application.State) stateContext.getPayload()).setShowingBottomCapture(false);
        contexts.add(stateContext);

        //开启语音代打需要传
        if (DriveModeSettings.isSupportSmartApp()) {
            final boolean isImeRunning = ConversationManager2.getInstance().getEngine().isInputMethodRunning();
            final Application.SimulateClickState simulateClickState = new Application.SimulateClickState();
            LogUtils.d(TAG, "status" + isImeRunning);
            simulateClickState.setInputMethodRunning(isImeRunning);
            contexts.add(APIUtils.buildContext(simulateClickState));
        }

        //是否给作为唤醒方案 添加新上下文
        if (FullDuplexUtils.updateFullDuplexState()) {
            final Dialog.DialogState dialogState = new Dialog.DialogState();
            dialogState.setContinuousDialog(true);
            dialogState.setIsInterruptable(FullDuplexUtils.isAecModeEnabled());
            contexts.add(APIUtils.buildContext(dialogState));
        }

        AuxiliaryIntentionState apiAuxiliaryIntentionEngine = ConversationManager2.getInstance().getEngine();
        ObjectNode phoneCallContext = apiAuxiliaryIntentionEngine
                .getPhoneCallContext();
        // The intention context is added only when the phone-call context exists and has at least
        // one field and the intention instruction is non-null. Each failed check is logged under
        // its own message.
        if (phoneCallContext == null) {
            LogUtils.info(TAG, "getItemsContextForOnline:phoneCallContext=null");
        } else if (phoneCallContext.size() == 0) {
            LogUtils.info(TAG, "getItemsContextForOnline:phoneCallContextSize<=0");
        } else {
            // intentionInstruction \u4e0d\u53ef\u4e3a\u7a7a
            String intentionInstruction = apiAuxiliaryIntentionEngine
                    .getIntentionInstruction();
            if (intentionInstruction == null) {
                LogUtils.info(TAG, "getItemsContextForOnline:getIntentionInstruction()\u4e3anull");
            } else {
                Context auxiliaryContext = apiAuxiliaryIntentionEngine.getIntentionContext(
                        apiAuxiliaryIntentionEngine.getIntentionInstruction());
                contexts.add(auxiliaryContext);
            }
        }

        //第三方皮肤主题的适配
        String themeId = ThemeHelper.getThemeId();
        final Sys.Theme theme = new Sys.Theme();
        if (themeId != null) {
            theme.setId(themeId);
        } else {
            //默认
            theme.setId("0");
        }
        // An unknown theme falls back to the id "0".
        final Context<Sys.Theme> themeContext = APIUtils.buildContext(theme);
        contexts.add(themeContext);

        //设备已安装应用上下文
        final Context installedAppsContext = getInstalledAppsContext();
        contexts.add(installedAppsContext);

        //驾驶模式的适配
        final Application.DriveModeState driveModeState = new Application.DriveModeState();
        // setEnable is called twice with the same value, and setCall also mirrors the drive-mode
        // enabled flag. Availability depends only on whether the drive mode package is installed.
        driveModeState.setEnable(DriveModeSettings.isDriveModeEnabled());
        LogUtils.d(TAG, "setNoMask = " + !DriveModeSettings.isMaskEnabled());
        driveModeState.setNoMask(!DriveModeSettings.isMaskEnabled());
        driveModeState.setCall(DriveModeSettings.isDriveModeEnabled());
        driveModeState.setEnable(DriveModeSettings.isDriveModeEnabled());
        driveModeState.setAvailable(PackageUtil.isPackageInstalled(
                ContextRegistry.getInstance().getContext(), "com.xiaomi.drivemode"));

        final Context driveModeContext = APIUtils.buildContext(driveModeState);
        contexts.add(driveModeContext);

        String preferredSkills = null;
        if (requestInfo != null) {
            preferredSkills = requestInfo.preferredSkills;
        }

        if (preferredSkills != null && !TextUtils.isEmpty(preferredSkills)) {
            try {
                // preferredSkills is non-null here, so requestInfo is non-null too. A parse
                // failure is logged with the raw JSON and the context is skipped.
                Context skillsPreferContext = APIUtils.readContext(requestInfo.preferredSkills);
                contexts.add(skillsPreferContext);
            } catch (IOException e) {
                LogUtils.warn(TAG, "get BuiltinSkills.PreferredSkills error " +
                        "json = " + requestInfo.preferredSkills);
            }
        }

        //新会话标志
        if (SpeechEngineHelper.isRenewSession()) {
            contexts.add(getRenewSessionContext());
        }

        boolean needTts = false;
        if (requestInfo != null) {
            needTts = requestInfo.needTts;
        }

        // With no requestInfo, needTts stays false, so TTS is disabled by default.
        if (!needTts) {
            contexts.add(APIUtils.buildContext(ExecutionControls.createTtsDisabledControl()));
        }

        if (WakeupAssistant.isWakeUpValid()) {
            contexts.add(APIUtils.buildContext(WakeupAssistant.getWakeupState()));
        }

        contexts.add(APIUtils.buildContext(AiEngineManager.buildRequestState()));

        Context<Application.CameraState> cx;
        // Skipped when the camera helper has no lens or module value, since getCameraStateContext
        // then returns null.
        cx = getCameraStateContext();
        if (cx != null) {
            contexts.add(cx);
        }
        return contexts;
    }

    /***
     * 离线请求的上下文，序列化为 JSON
     * @return 没有任何条目时返回 null
     */
    public static String getOfflineContextJson(RequestInfo requestInfo) {

        // Holds Object so ItemBean entries and the string form of the intention context can share
        // one list.
        List<Object> contexts = new ArrayList<>();

        final List<BluetoothDevice> bluetoothDevices = BluetoothStatus.getConnectedDevices();
        if (bluetoothDevices != null && bluetoothDevices.size() > 0 && CardStateHelper.isSoundBoxMode()) {
            ItemBean msg = new ItemBean();
            ItemBeanHeader header = new ItemBeanHeader();
            header.setNamespace("DeviceBinding");
            header.setName("PairBluetooth");
            msg.setHeader(header);

            ItemBeanPayload payload = new ItemBeanPayload();
            ArrayList<BluetoothBean> bound = new ArrayList<>();
            for (BluetoothDevice device : bluetoothDevices) {
                BluetoothBean bluetoothBean = new BluetoothBean();
                bluetoothBean.setFriendly_name(device.getName());
                bluetoothBean.setMac(device.getAddress());
                if (device.getUuids() != null && device.getUuids().length > 0) {
                    bluetoothBean.setUuid(device.getUuids()[0].getUuid().toString());
                }
                bound.add(bluetoothBean);
            }
            payload.setBound(bound);
            msg.setPayload(payload);
            contexts.add(msg);

            // In the offline form, DeviceState is sent only in sound-box mode and carries just the
            // mode. The online form always sends screen data.
            ItemBean deviceState = new ItemBean();
            ItemBeanHeader header1 = new ItemBeanHeader();
            header1.setNamespace("System");
            header1.setName("DeviceState");
            deviceState.setHeader(header1);

            ItemBeanPayload payload1 = new ItemBeanPayload();
            payload1.setMode("SoundBox");
            deviceState.setPayload(payload1);
            contexts.add(deviceState);
        } else {
            LogUtils.warn(TAG, "no bluetooth device connected");
        }

        if (requestInfo != null && requestInfo.needShortcutContext) {
            ItemBean setAIShortcut = new ItemBean();
            ItemBeanHeader header2 = new ItemBeanHeader();
            header2.setNamespace("Settings");
            header2.setName("SetAIShortcut");
            setAIShortcut.setHeader(header2);
            setAIShortcut.setPayload(new ItemBeanPayload());
            contexts.add(setAIShortcut);
        }

        String shortContext = null;
        if (requestInfo != null) {
            shortContext = requestInfo.shortcutContext;
        }

        if (!TextUtils.isEmpty(shortContext)) {
            // A malformed shortcut string is dropped, and the other contexts are still sent.
            try {
                ItemBean shortcut = new Gson().fromJson(shortContext, ItemBean.class);
                // A null result from Gson is not added, so the array never contains a null entry.
                if(shortcut != null) {
                    contexts.add(shortcut);
                }
            } catch (JsonSyntaxException e) {
                LogUtils.warn(TAG, "shortcutContext parse error");
            }
        }

        AuxiliaryIntentionState apiAuxiliaryIntentionEngine = ConversationManager2.getInstance().getEngine();
        ObjectNode phoneCallContext = apiAuxiliaryIntentionEngine
                .getPhoneCallContext();
        if (phoneCallContext == null) {
            LogUtils.info(TAG, "getItemsContextForOffline:phoneCallContext=null");
        } else if (phoneCallContext.size() == 0) {
            LogUtils.info(TAG, "getItemsContextForOffline:phoneCallContextSize<=0");
        } else {
            // intentionInstruction 不可为空
            String intentionInstruction = apiAuxiliaryIntentionEngine
                    .getIntentionInstruction();
            if (intentionInstruction == null) {
                LogUtils.info(TAG, "getItemsContextForOffline:getIntentionInstruction()为null");
            } else {
                Context auxiliaryContext = apiAuxiliaryIntentionEngine.getIntentionContext(
                        apiAuxiliaryIntentionEngine.getIntentionInstruction());
                // Added as its toString() result. Gson therefore writes it as a JSON string value
                // inside the array, not as a nested object.
                contexts.add(auxiliaryContext.toString());
            }
        }

        String contextJson = null;
        if (contexts.size() > 0) {
            contextJson = new Gson().toJson(contexts);
        }
        return contextJson;
    }

    /**
     * See if there are some installed apps using recently.
     *
     * @param maxCount max app count
     * @param filter   filter to filter out unwanted apps; null to accept all.
     */
    public static List<String> getRecentApps(int maxCount, @Nullable StringFilter filter) {
        // Delegates to the engine. maxCount and filter are passed unchanged, so limits and
        // filtering follow the engine's implementation.
        return ConversationManager2.getInstance().
                getEngine().getRecentAppPackages(maxCount, filter);
    }

    /**
     * Builds one ToneInfo per key of the engine's tone map, in that map's key iteration order. The
     * four known keys get fixed ids, names and voice types. Any other key is reported with id
     * "Default" and UNKNOWN name and type, so several unknown vendors produce several "Default"
     * entries. An empty tone map gives an empty list.
     */
    @NonNull
    public static List<Application.ToneInfo> getSupportTones() {
        List<Application.ToneInfo> supportTones = new ArrayList<>();
        Set<String> supportToneSet = ConversationManager2.getInstance().getEngine().getToneMap().keySet();
        for (String toneVendor : supportToneSet) {
            Application.ToneInfo toneInfo = new Application.ToneInfo();
            switch (toneVendor) {
                case "XiaoMi":
                    toneInfo.setId("XiaoMi");
                    toneInfo.setName(Application.ToneName.MO_LI);
                    toneInfo.setType(Application.ToneType.FEMALE);
                    break;
                case "XiaoMi_xinran":
                    toneInfo.setId("XiaoMi_xinran");
                    toneInfo.setName(Application.ToneName.PAO_FU);
                    toneInfo.setType(Application.ToneType.CHILD);
                    break;
                case "Default":
                    toneInfo.setId("Default");
                    toneInfo.setName(Application.ToneName.MI_TANG);
                    toneInfo.setType(Application.ToneType.FEMALE);
                    break;
                case "XiaoMi_M88":
                    toneInfo.setId("XiaoMi_M88");
                    toneInfo.setName(Application.ToneName.QING_CONG);
                    toneInfo.setType(Application.ToneType.MALE);
                    break;
                default:
                    toneInfo.setId("Default");
                    toneInfo.setName(Application.ToneName.UNKNOWN);
                    toneInfo.setType(Application.ToneType.UNKNOWN);
                    break;
            }
            supportTones.add(toneInfo);
        }
        return supportTones;
    }

    /**
     * Wraps the engine's full task list and its foreground flag in an Application.TaskState
     * context; the list is passed through as returned.
     */
    public static Context<Application.TaskState> getTaskStateContext() {

        Application.TaskState state = new Application.TaskState();
        AuxiliaryIntentionState apiAuxiliaryIntentionEngine = ConversationManager2.getInstance().getEngine();

        final List<Application.TaskState.TaskInfo> allTaskState = apiAuxiliaryIntentionEngine.getAllTaskState();
        state.setAll(allTaskState);

        boolean foreground = apiAuxiliaryIntentionEngine.isForeground();
        state.setForeground(foreground);
        return APIUtils.buildContext(state);
    }

    public static Application.VoiceWakeupState getVoiceWakeupState() {
        return ConversationManager2.getInstance().getEngine().getVoiceWakeupState();
    }

    /**
     * Provider entry point. It marks a systrace section around building the online contexts, and
     * logs the elapsed milliseconds only when debug mode is on. The section is ended before
     * returning, but an exception thrown inside getOnlineContexts would skip endSection.
     */
    @Override
    public List<Context> getContexts(RequestInfo requestInfo) {
        Trace.beginSection("DC.gDC");
        long start = System.currentTimeMillis();
        final List<Context> contexts = getOnlineContexts(requestInfo);
        if (DebugUtil.isDebugOn()) {
            LogUtils.d(TAG, "items take time = " + (System.currentTimeMillis() - start));
        }
        Trace.endSection();
        return contexts;
    }
}
