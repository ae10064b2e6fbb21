/*
 * Coordinates casting phone apps onto a car display through one shared instance. That instance
 * holds a static application context, the set of packages allowed to cast, and the current
 * window-cast mode, where 10 is mirror and 11 is privacy. init must run first, because the
 * receivers, helpers and static launch methods read the static context. registerAll then adds
 * package, process-death and map receivers plus the media-session and ability listeners, and
 * release tears these down and clears the context and the instance. Start, stop and resume
 * requests are routed by WorkModeHelper's mode to the full-screen, split-window, mirror or privacy
 * managers. LiveEventBus observers and a main-looper Handler feed events in, and these update
 * currentMode or trigger starts and stops.
 */
package com.jalririx.launcher.surface;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Observer;

import app.carlink.CarlinkServiceConnector;
import app.dispatch.ChangeDispatcher;
import app.dispatch.ChangeListener;
import app.media.BelsaVoSessionHelper;
import app.media.MediaFragmentManager;
import app.media5.MediaCallbackHelper;
import callback.MediaFailedCallback;
import error.ConnectionError;
import app.skin.SkinManager;
import appstate.AppDisplayInfo;
import animation.AppListUtil;
import animation.DoubleOpenAppHelper;
import animation.MinWindowRefreshHelper;
import animation.PoiInfoManager;
import cast.privacy.MirrorWindCastManager;
import cast.privacy.PrivacyWindCastManager;
import helper.TrafficSafetyHelper;
import privacy.PrivacyTipManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.LoadingOverlayHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.R;
import com.jalririx.launcher.activity.BeforeThirdAppEmptyActivity;
import com.jalririx.launcher.activity.PhoneBlockTipsActivity;
import com.jalririx.launcher.activity.VehScrEmptyActivity;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapController;
import com.jalririx.launcher.map.MapNavInfoManager;
import com.jalririx.launcher.screenshot.CaptureScreenReceiver;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.CommonWindDispController;
import com.miui.carlink.castfwk.display.FullScreenDispController;
import com.miui.carlink.castfwk.display.MirrorWindDispController;
import com.miui.carlink.castfwk.display.PrivacyWindDispController;
import com.miui.carlink.databus.ScreenStateListener;
import com.lorvalix.app.ability.UCarAbilityListener;
import com.lorvalix.app.ability.UCarAbilityManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 *  投屏状态管理
 *
 * </pre>
 */
public class FloatingWindCastWrapper {

    private static final String TAG = "FloatingWindCastWrapper";

    /**
     * Built on the main looper when the class loads and handed to CastController in init, so its
     * messages are handled on the main thread.
     */
    public static AppWindowHandler appWindowHandler = new AppWindowHandler(Looper.getMainLooper());

    public static final List<String> SPECIAL_PACKAGES = Arrays.asList("com.tencent.map", "com.leting", "tv.danmaku.bili");

    public AppChangedReceiver appChangedReceiver;

    /**
     * app died receiver
     */
    public AppDiedReceiver appDiedReceiver;

    /**
     * Null whenever no listener is registered with ChangeDispatcher, which lets
     * unregisterCastListener be called any number of times.
     */
    public ChangeListener castAppListener;

    public OpenPhoneMapReceiver openPhoneMapReceiver;

    /**
     * Registered on the application context in init and unregistered in release, separately from
     * the receivers handled by registerReceivers and unregisterReceivers.
     */
    public CaptureScreenReceiver captureScreenReceiver;

    /**
     * Added by registerSessionListener and removed in release. Both callbacks end in
     * sendDestroyAppMsg, which does nothing unless the package is the app currently being cast.
     */
    public MediaFailedCallback sessionListener = new MediaFailedCallback() {
        @Override
        public void onFailed(String packageName, @NonNull ConnectionError error) {
            LogUtils.d(TAG, "onConnectFailed: " + packageName);
            // A connection error tears the cast down only when the error object reports itself as
            // failed.
            if (error.isFailed()) {
                sendDestroyAppMsg(packageName);
            }
        }

        @Override
        public void onRemoved(@NonNull String packageName) {
            LogUtils.d(TAG, "onSessionDestroyed: " + packageName);
            // A removed session ends the cast only for cast type 2 packages whose process is no
            // longer running. A still-running app keeps its cast.
            if (2 == CarThirdAppsManager.getInstance().getCastType(packageName)
                    && !TaskUtils.isAppRunning(context, packageName)) {
                sendDestroyAppMsg(packageName);
            }
        }
    };

    /**
     * Filled in init from AppListUtil and replaced wholesale on each whitelist change reported to
     * castAppListener.
     */
    public Set<String> castAppPackages = new HashSet<>();
    /**
     * resumeApp skips restarting while no more than 1000 ms have passed since this time. It is
     * stamped when a privacy-switch status is swallowed.
     */
    public static long lastResumeTimeMillis;

    /** When the last cast app was started. */
    public static long startAppTime;

    /**
     * A privacy-switch window status arriving at most 1000 ms after this time is swallowed instead
     * of starting the privacy window.
     */
    public static long privacySwitchTimeMillis;

    /**
     * Shared by the instance and by all static helpers and receivers. It is set in init or
     * setContext and nulled in release, so startEmptyActivity, showLoading and the like need init
     * to have run first.
     */
    public static Context context;

    /**
     * Defaults to mirror (10). startApp for ids 10 or 11 and the set-mode window statuses change
     * it, and it picks whether mirror or privacy handles starts in UI or dual-screen mode.
     */
    public int currentMode = 10;

    /**
     * Set to true by forceResumeApp just before it restarts an app that is already being cast.
     */
    public static boolean isResumeAppFake = false;

    /**
     * Created on the first getInstance call and cleared in release, so a later getInstance builds
     * a fresh object with empty state.
     */
    public static FloatingWindCastWrapper instance;

    /**
     * Receives screen status strings posted under the screen-status bus key. Null or empty values
     * are dropped, and the rest are moved onto a background thread because handleScreenAction is
     * marked as worker-thread code.
     */
    public final Observer<String> screenStatusObserver = new Observer<String>() {
        @Override
        public void onChanged(String action) {
            if (TextUtils.isEmpty(action)) return;

            ThreadUtil.submitTask(() -> handleScreenAction(action));
        }
    };

    /**
     * Both branches first clear the mirror screen-off flag, then act only in UI or dual-screen
     * mode or in mirror cast mode, and only if the mirror virtual display still has a live
     * Display. Screen on hides the loading overlay, and screen off sets the flag and shows the
     * overlay on that display. UI calls are posted to the main thread.
     */
    @WorkerThread
    public final void handleScreenAction(String action) {
        if (ACTION_SCREEN_ON.equals(action)) {
            CastController.setIsMirrorScreenOff(false);
            if (WorkModeHelper.isUiOrDualScreenMode() || 10 == currentMode) {
                VirtualDisplay lastVirtualDisplay = MirrorWindDispController.getMirrorWindVirDisp();
                if (lastVirtualDisplay == null || lastVirtualDisplay.getDisplay() == null) return;

                LogUtils.d(TAG, "Screen ON - hide loading");
                ThreadUtil.postToMainThread(FloatingWindCastWrapper::hideLoading);
            }
        } else if (ACTION_SCREEN_OFF.equals(action)) {
            // Clearing the flag first means a screen-off that exits early, with no mirror display,
            // leaves the flag false. It becomes true only when the overlay is actually shown.
            CastController.setIsMirrorScreenOff(false);
            if (WorkModeHelper.isUiOrDualScreenMode() || 10 == currentMode) {
                VirtualDisplay lastVirtualDisplay = MirrorWindDispController.getMirrorWindVirDisp();
                if (lastVirtualDisplay == null || lastVirtualDisplay.getDisplay() == null) return;

                LogUtils.d(TAG, "Screen OFF - show loading");
                CastController.setIsMirrorScreenOff(true);
                // The lambda captures the local display checked above, so the overlay goes onto
                // the same display that passed the null checks.
                ThreadUtil.postToMainThread(() -> FloatingWindCastWrapper.showLoading(lastVirtualDisplay));
            }
        }
    }

    public static FloatingWindCastWrapper getInstance() {
        if (null == instance) {
            instance = new FloatingWindCastWrapper();
        }
        return instance;
    }

    /**
     * The context is stored before anything else because the helpers and receivers below read the
     * static field. The whitelist is then copied, a non-exported capture receiver is registered on
     * the application context, the cast listener is re-registered, the handler is handed to
     * CastController and screen status observation starts.
     */
    public void init(Context context) {
        FloatingWindCastWrapper.context = context;
        // 初始化 BelsaVoSessionHelper
        BelsaVoSessionHelper.getInstance().init(FloatingWindCastWrapper.context);
        BelsaVoSessionHelper.getInstance().setAppContext(FloatingWindCastWrapper.context);
        // 获取需要进行投屏的列表
        Set<String> castAppList = AppListUtil.getNeedMoreApps(FloatingWindCastWrapper.context);
        // The set is cleared first so that a repeated init drops stale packages; a null list from
        // AppListUtil leaves it empty.
        castAppPackages.clear();
        if (castAppList != null) {
            castAppPackages.addAll(castAppList);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CAPTURE_ONE_ACTION);
        captureScreenReceiver = new CaptureScreenReceiver();
        context.getApplicationContext().registerReceiver(captureScreenReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        // 注册投屏白名单变化监听
        unregisterCastListener();
        // Runs after unregisterCastListener, so calling init again replaces the listener rather
        // than adding a second one.
        registerCastListener();
        // appWindow handler
        CastController.setAppWindowHandler(appWindowHandler);
        registerScreenStatus();
    }

    /**
     * Writes the shared static field through an instance reference, which swaps the context for
     * every static user as well.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * observeForever has no lifecycle owner, so the observer stays attached until release removes
     * it explicitly.
     */
    public final void registerScreenStatus() {
        LiveEventBus.get("event_action_screen_status", String.class).observeForever(screenStatusObserver);
        ScreenStateListener.getInstance().start(context);
    }

    /**
     * For ids 10 and 11, currentMode and the work mode (256 or 512) are set before routing, so the
     * mode checks below see the new mode. Routing goes to full-screen, split-window, or, in
     * full-screen UI or dual mode, mirror or privacy according to currentMode; otherwise only an
     * error is logged. For example, startApp(11, 0) sets currentMode to 11, and if WorkModeHelper
     * then reports full-screen UI, it calls PrivacyWindCastManager.startAppInner(11, 0).
     */
    public void startApp(int appId, int displayMode) {
        AppDisplayInfo.getInstance().setLastVehAppId(appId);
        LogUtils.d(TAG, "startApp appId=" + appId + ",displayMode=" + displayMode);
        if (10 == appId) {
            currentMode = appId;
            WorkModeHelper.getInstance().setWorkMode(256);
        }
        if (11 == appId) {
            currentMode = appId;
            WorkModeHelper.getInstance().setWorkMode(512);
        }
        // Logs one frame from the calling chain to trace who requested the start.
        LogUtils.d(TAG, Thread.currentThread().getStackTrace()[3].getClassName() + " "
                + Thread.currentThread().getStackTrace()[3].getMethodName());
        // fullscreen mode
        if (WorkModeHelper.isAppFullscreenMode()) {
            FullScreenCastManager.startFullScreenApp(appId, displayMode);
        } else if (WorkModeHelper.isSplitScreenMode()) {
            // window mode
            WindowCastManager.startWindowApp(appId, displayMode);
        } else if (WorkModeHelper.isFullscreenUiActive() || WorkModeHelper.isDualScreenMode()) {
            // mirror window mode
            if (currentMode == 10) {
                MirrorWindCastManager.startAppInner(appId, displayMode);
            } else if (currentMode == 11) {
                // priv window mode
                PrivacyWindCastManager.startAppInner(appId, displayMode);
            }
        } else {
            LogUtils.e(TAG, "incorrect cast mode");
        }
    }

    /**
     * In full-screen UI or dual mode this bypasses startApp, so neither currentMode nor the work
     * mode changes. Any currentMode other than 10 goes to the privacy manager here, whereas
     * startApp does nothing for such values. Other modes fall back to startApp.
     */
    public void switchApp(int appId, int displayMode) {
        AppDisplayInfo.getInstance().setLastVehAppId(appId);
        if (WorkModeHelper.isFullscreenUiActive() || WorkModeHelper.isDualScreenMode()) {
            LogUtils.d(TAG, "mCurMode: " + currentMode + " ,appId: " + appId);
            if (currentMode == 10) {
                MirrorWindCastManager.startAppInner(appId, displayMode);
            } else {
                PrivacyWindCastManager.startAppInner(appId, displayMode);
            }
        } else {
            startApp(appId, displayMode);
        }
    }

    /**
     * Does nothing in dual or full-screen UI mode, or in split mode when the launched app id is
     * 12. Otherwise it clears vehicle-screen mode and, if an app was launched (id not 0), reports
     * state 4 for it to the car and resets the cast-mode id, mirror, cast-active and vehicle
     * full-screen flags.
     */
    public void stopAndGoToAppList() {
        if (WorkModeHelper.isDualScreenMode()
                || WorkModeHelper.isFullscreenUiActive()) {
            return;
        }
        int appId = AppDisplayInfo.getInstance().getVehLaunchAppId();
        if (WorkModeHelper.isSplitScreenMode()
                && appId == 12)
            return;
        int displayMode = AppDisplayInfo.getInstance().getDisplayMode();
        LogUtils.d(TAG, "stopAndGoToAppList,appId=" + appId);
        // Cleared before the appId 0 check, so vehicle-screen mode is reset even when nothing was
        // launched.
        AppDisplayInfo.getInstance().setVehScreenMode(false);
        if (appId == 0) {
            return;
        }
        LauncherDataBusClient.getInstance(context).sendAppStateChangedWithRegion(appId,
                4, false, displayMode, System.currentTimeMillis(), null);
        AppDisplayInfo.getInstance().setWindCastModeId(0);
        AppDisplayInfo.getInstance().setMirrorEnabled(false);
        AppDisplayInfo.getInstance().setCastActive(false);
        CommonWindDispController.setVehFullScreenActive(false);
    }

    /**
     * Posted to the main thread. It launches the placeholder activity on the carlink display, in a
     * new task because the stored context need not be an activity, passing the package name, its
     * uid and a flag saying not to go back to the app list.
     */
    public static void startEmptyActivity(String packageName) {
        ThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "startEmptyActivity=" + packageName);
                ActivityOptions options = ActivityOptions.makeBasic();
                options.setLaunchDisplayId(CarlinkServiceConnector.getInstance().getDisplay().getDisplayId());
                Intent intent = new Intent(context, BeforeThirdAppEmptyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("need_back_to_app_list", false);
                intent.putExtra("start_package_name", packageName);
                intent.putExtra("app_uid",
                        TaskUtils.getAppUid(context, packageName));
                context.startActivity(intent, options.toBundle());
            }
        });
    }

    /**
     * A display id of -1 means there is no display, and an existing VehScrEmptyActivity instance
     * prevents a second launch. Unlike startEmptyActivity, this runs on the caller's thread.
     */
    public static void startVehScrEmptyActivity(int displayId) {
        if (displayId == -1)
            return;
        if (VehScrEmptyActivity.instance != null)
            return;
        LogUtils.d(TAG, "startVehScrEmptyActivity");
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(displayId);
        Intent intent = new Intent(context, VehScrEmptyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Looks the id up among whitelisted third-party apps first, then among system apps, and
     * returns the empty string when neither knows it.
     */
    public static String getPackageNameByAppId(int appId) {
        String pkgName = "";
        CarThirdAppsManager manager = CarThirdAppsManager.getInstance();
        AppWhiteItem item = manager.getAppById(appId);
        if (item != null) {
            pkgName = item.getPackageName();
        } else {
            item = manager.getSystemAppById(appId);
            if (item != null) {
                pkgName = item.getPackageName();
            }
        }
        LogUtils.v(TAG, "===pkgName=" + pkgName);
        return pkgName;
    }

    /**
     * Acts only when the current cast-mode id is 10 or 11. It resets the mirror controller's
     * package, full-screen flag and state before startApp(10, 0), which also sets currentMode back
     * to mirror.
     */
    public void backToMirrorMode() {
        if (AppDisplayInfo.getInstance().getWindCastModeId() == 10 ||
                AppDisplayInfo.getInstance().getWindCastModeId() == 11) {
            LogUtils.d(TAG, "try to back to mirror mode");
            MirrorWindDispController.setStartAppPkgName("");
            MirrorWindDispController.setMirrorWindowOnVehicleFullScreen(false);
            MirrorWindDispController.reset();
            getInstance().startApp(10, 0);
        }
    }

    /**
     * Expects registerReceivers to have run with the same context, because each receiver field is
     * passed straight to unregisterReceiver. It also detaches the bus observers by key.
     */
    public void unregisterReceivers() {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(appChangedReceiver);
        context.unregisterReceiver(appDiedReceiver);
        context.unregisterReceiver(openPhoneMapReceiver);
        PoiInfoManager.getInstance().unregisterPoiReceiver();
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
        LiveEventBus.get("action_security_close", Integer.class)
                .removeObserver(securityCloseObserver);

        LiveEventBus.get("action_window_status_change", String.class)
                .removeObserver(windowStatusObserver);

    }

    /**
     * Only APP_WINDOW_MODE_CHANGE does anything: it copies the current display mode into the
     * privacy controller, then starts the privacy window (id 11), which switches currentMode to
     * 11. Other message codes are just logged.
     */
    public static class AppWindowHandler extends Handler {

        public AppWindowHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtils.d(TAG, "AppWindowHandler msg.what=" + msg.what);
            if (msg.what == APP_WINDOW_MODE_CHANGE) {
                PrivacyWindDispController.privWindDisplayMode = AppDisplayInfo.getInstance().getDisplayMode();
                FloatingWindCastWrapper.getInstance()
                        .startApp(11,
                                AppDisplayInfo.getInstance().getDisplayMode());
            }
        }
    }

    /**
     * Handles package added, removed and replaced broadcasts. It ignores packages without a
     * whitelist id (id below 0), packages in the stored need-more-app set, and the watch package
     * outside normal work mode. Removals are always forwarded to the car, while adds and
     * replacements are forwarded only for supported apps. For example, removing a whitelisted
     * package with id 5 that is not in the set sends [5] with ACTION_PACKAGE_REMOVED.
     */
    public static class AppChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter requires the package scheme, so the data URI is package:<name> and its
            // scheme-specific part is the package name.
            String pgName = intent.getData().getSchemeSpecificPart();
            // 需要投映的应用
            SharedPreferences sharedPreferencesBg = BaseApplication.getAppContext().getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
            // A missing key yields an empty set, so the contains check below is false and
            // processing continues.
            Set<String> interestingApps = sharedPreferencesBg.getStringSet("ucar_need_more_app", new HashSet<String>());
            CarThirdAppsManager manager = CarThirdAppsManager.getInstance();
            int appId = manager.getAppId(pgName);
            // 不在投屏白名单的不处理
            if (appId < 0) {
                return;
            }
            if (interestingApps.contains(pgName)) {
                return;
            }
            if (!WorkModeHelper.getInstance().isNormalWorkMode() && pgName.equals("com.xtc.watch")) {
                return;
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                LauncherDataBusClient.getInstance(BaseApplication.getAppContext()).sendAppListChangedToCar(new int[]{appId}, intent.getAction(), pgName);
            } else if (manager.isSupportedApp(pgName)) {
                LauncherDataBusClient.getInstance(BaseApplication.getAppContext()).sendAppListChangedToCar(new int[]{appId}, intent.getAction(), pgName);
            }
        }
    }

    /**
     * Routes the same way as startApp, except that in full-screen UI or dual mode it chooses by
     * WorkModeHelper's enabled flags rather than by currentMode. Mirror passes display 0 unless it
     * is on the vehicle full screen, and privacy passes either the full-screen display id or the
     * privacy window display id. If neither flag is set, nothing is stopped.
     */
    public static void stopApp(int appId, boolean bRealStop, int displayMode) {
        LogUtils.d(TAG, "stopApp appId=" + appId + ",bRealStop=" + bRealStop + ",MirrWind="
                + WorkModeHelper.getInstance().isMirrorWindViewEnabled() + ",MirrOnFullScreen: "
                + MirrorWindDispController.isFullScreenOnVehicle() + ",PrivWind=:"
                + WorkModeHelper.getInstance().isPriWindLauncherEnabled() + ",PrivWindOnFullScreen=: "
                + PrivacyWindDispController.isVehFullScreen());
        if (WorkModeHelper.isAppFullscreenMode()) {
            FullScreenCastManager.stopFullScreenApp(appId, bRealStop, displayMode);
        } else if (WorkModeHelper.isSplitScreenMode()) {
            WindowCastManager.stopWindowApp(appId, bRealStop, displayMode);
        } else if (WorkModeHelper.isFullscreenUiActive() || WorkModeHelper.isDualScreenMode()) {
            if (WorkModeHelper.getInstance().isMirrorWindViewEnabled()) {
                MirrorWindCastManager.stopAppInner(appId, bRealStop, displayMode,
                        !MirrorWindDispController.isFullScreenOnVehicle() ? 0
                                : FullScreenDispController
                                        .getVehFullScreenDisplayId());
            } else if (WorkModeHelper.getInstance().isPriWindLauncherEnabled()) {
                PrivacyWindCastManager.stopAppInner(appId, bRealStop,
                        displayMode,
                        PrivacyWindDispController.isVehFullScreen()
                                ? FullScreenDispController.getVehFullScreenDisplayId()
                                : PrivacyWindDispController.getPrivWindDisplayId());
            }
        }
    }

    /**
     * If the app is the current cast app and mirroring is enabled, it is not restarted: split mode
     * refreshes the minimised window, and full-screen mode with id 12 sets UI mode 1. Otherwise it
     * restarts unless lastResumeTimeMillis is within 1000 ms. For example, with a stamp of 10000,
     * a call at 10800 (gap 800) is ignored and one at 11001 starts the app.
     */
    public void resumeApp(int appId, int displayMode) {
        LogUtils.d(TAG, "resume app");
        if (AppDisplayInfo.getInstance().getWindCastModeId() == appId && AppDisplayInfo.getInstance().isMirrorEnabled()) {
            LogUtils.d(TAG, "2===>>>ignore appId=" + appId);
            if (WorkModeHelper.isSplitScreenMode()) {
                // Assumes the common window virtual display exists whenever split mode is active.
                MinWindowRefreshHelper.getInstance().start(context, CommonWindDispController.getCommWindVirtualDisplay().getDisplay());
            }
            if (WorkModeHelper.isAppFullscreenMode()) {
                if (appId == 12) {
                    WorkModeHelper.getInstance().setCurrentUiMode(1);
                }
            }
        } else {
            long timeMillis = System.currentTimeMillis();
            if (timeMillis - lastResumeTimeMillis > 1000) {
                startApp(appId, displayMode);
            } else {
                LogUtils.d(TAG, "1===>>>ignore appId=" + appId);
            }
        }
    }

    /**
     * The reverse of resumeApp's check: it restarts only an app that is already being cast with
     * mirroring enabled, marking isResumeAppFake first. There is no time-based throttle.
     */
    public void forceResumeApp(int appId, int displayMode) {
        LogUtils.d(TAG, "resume app,appId=" + AppDisplayInfo.getInstance().getWindCastModeId() + ",displayMode=" + displayMode +
                ",mIsResumeAppFake=" + isResumeAppFake);
        if (AppDisplayInfo.getInstance().getWindCastModeId() == appId && AppDisplayInfo.getInstance().isMirrorEnabled()) {
            isResumeAppFake = true;
            startApp(appId, displayMode);
        } else {
            LogUtils.d(TAG, "3===>>>ignore appId=" + appId);
        }
    }

    /**
     * Clears only the mirror flag and keeps the cast-mode id, so a later resumeApp for the same id
     * sees mirroring disabled and restarts the app.
     */
    public void pauseApp(int appId) {
        LogUtils.d(TAG, "===>>>pauseApp appId=" + appId);
        if (appId == AppDisplayInfo.getInstance().getWindCastModeId()) {
            AppDisplayInfo.getInstance().setMirrorEnabled(false);
        }
    }

    /**
     * Declared as an inner class so it can call sendDestroyAppMsg on its owning instance. A
     * process-death broadcast tears down the cast only for media apps with no running process
     * whose name contains the package name, which also matches sub-processes such as
     * package:service.
     */
    public class AppDiedReceiver extends BroadcastReceiver {
        /**
         * last receive time millis
         */
        public long lastReceiveTimeMillis = 0;

        // 目标app的进程存在性校验的时间间隔阈值
        private static final long TIME_INTERVAL_THRESHOLD = 1000;

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("AppDiedReceiver", "onReceive");
            long newTimeMillis = System.currentTimeMillis();
            // The timestamp is taken before the action check, so any broadcast resets the
            // one-second window. For example, with a previous receive at 5000, one at 5600 is
            // dropped and the stamp stays 5000, so one at 6000 is handled.
            if (newTimeMillis - lastReceiveTimeMillis < TIME_INTERVAL_THRESHOLD) {
                return;
            }
            lastReceiveTimeMillis = newTimeMillis;
            if (TextUtils.equals("miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED", intent.getAction())) {
                String packageName = intent.getStringExtra("THIRD_APP_PACKAGE_NAME");
                CarThirdAppsManager manager = CarThirdAppsManager.getInstance();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (!manager.hasAppType(packageName, "media_app")) {
                    return;
                }
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.processName.contains(packageName)) {
                        return;
                    }
                }
                FloatingWindCastWrapper.this.sendDestroyAppMsg(packageName);
            }
        }
    }

    /**
     * Handles window status strings from the sticky bus observer. Two statuses only set
     * currentMode, the mirror switch acts only in mirror mode, and the privacy switch is first
     * checked against privacySwitchTimeMillis and then starts the privacy window only in privacy
     * mode.
     */
    private void onWindowStatusChanged(String windowStatus) {
        LogUtils.d(TAG, "get switch phone event");
        if (windowStatus == null) {
            return;
        }

        switch (windowStatus) {
            case ACTION_MOVE_TASK_STATUS:
                LogUtils.d(TAG, "restartTopActivityRunnableWithDelay");
                CastController.restartTopActivityRunnableWithDelay();
                break;
            case ACTION_SET_PRIVACY_WINDOW_CAST_MODE:
                LogUtils.d(TAG, "set curMode to privacy window mode");
                currentMode = 11;
                break;
            case ACTION_RESUME_STATUS:
                LogUtils.d(TAG, "ACTION_RESUME_STATUS");
                break;
            case ACTION_SWITCH_TO_MIRR_WINDOW_STATUS:
                if (currentMode == 10) {
                    LogUtils.d(TAG, "start mirro window.");
                    backToMirrorMode();
                }
                break;
            case ACTION_SWITCH_TO_PRIVACY_WINDOW_STATUS:
                long curTime = System.currentTimeMillis();
                // For example, with privacySwitchTimeMillis at 20000, a status at 20900 is
                // swallowed and lastResumeTimeMillis becomes 20900, so resumeApp also ignores
                // requests until after 21900.
                if ((curTime - privacySwitchTimeMillis) <= 1000) {
                    lastResumeTimeMillis = curTime;
                    return;
                }
                if (currentMode == 11) {
                    LogUtils.d(TAG, "startApp privacy window.");
                    startApp(11, 0);
                }
                break;
            case ACTION_STOP_TO_APP_LIST_STATUS:
                LogUtils.d(TAG, "back to app list");
                stopAndGoToAppList();
                break;
            case ACTION_SET_MIRROR_WINDOW_CAST_MODE:
                LogUtils.d(TAG, "set curMode to mirror window mode");
                currentMode = 10;
                break;
            case ACTION_PRIVACY_BACK_TO_HOME_STATUS:
                LogUtils.d(TAG, "privacy back to home");
                PrivacyWindCastManager.backToHome();
                break;
            case ACTION_PRIVACY_BACK_TO_WINDOW_STATUS:
                LogUtils.d(TAG, "privacy back to window");
                // No break follows, so control falls into default, which only breaks.
                PrivacyWindCastManager.backToWindow();
            default:
                break;
        }

    }

    /**
     * Acts only on the unsupported-multi-display action. Type 1, also the default when the extra
     * is missing, hands the whole broadcast to the map helper; type 2 shows the block tips for the
     * src_intent extra on the carlink virtual display. A NullPointerException from any of this is
     * caught and logged.
     */
    public class OpenPhoneMapReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null
                    || !TextUtils.equals("not_support_in_mutil_display_activitys_action", intent.getAction())) {
                return;
            }
            try {
                Intent srcIntent = intent.getParcelableExtra("src_intent");
                int type = intent.getIntExtra("type", 1);
                switch (type) {
                    case 1:
                        // 打开地图
                        DoubleOpenAppHelper.getInstance().handleMapIntent(FloatingWindCastWrapper.context, intent);
                        break;
                    case 2:
                        // 通知用户
                        FloatingWindCastWrapper.this.redirectToPhoneBlockTips(srcIntent, CarlinkServiceConnector.getInstance().getVirtualDisplayId());
                        break;
                    default:
                        LogUtils.d(TAG, "invalid type [" + type + "]");
                        break;
                }
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "OpenPhoneMapReceiver NullPointerException: " + e.getLocalizedMessage());
            }
        }
    }

    public void unregisterCastListener() {
        if (castAppListener != null) {
            ChangeDispatcher.getInstance().removeListener(castAppListener);
            castAppListener = null;
        }
    }

    /**
     * Each change replaces the whole whitelist set with res. The car is then told an app was added
     * or removed only when the changed key belongs to the current work mode's packages and maps to
     * an id above 0.
     */
    public void registerCastListener() {
        castAppListener = new ChangeListener() {
            @Override
            public void onChanged() {
                // no Impl
            }

            @Override
            public void onValuesChanged(Set<String> res, String key, boolean removed) {
                castAppPackages.clear();
                castAppPackages.addAll(res);
                LogUtils.d(TAG, "onCastAppChanged");
                if (CarThirdAppsManager.getInstance().getModeAppPackages(WorkModeHelper.getInstance().getWorkMode()).contains(key)) {
                    LogUtils.d(TAG, "isContains = " + key);
                    LogUtils.d(TAG, "isRemoveExperienceApp = " + removed);
                    int appId = CarThirdAppsManager.getInstance().getAppId(key);
                    if (appId > 0) {
                        LauncherDataBusClient.getInstance(context).sendAppListChangedToCar(
                                new int[]{appId}, removed ? Intent.ACTION_PACKAGE_REMOVED : Intent.ACTION_PACKAGE_ADDED, key);
                    }
                }
            }
        };
        ChangeDispatcher.getInstance().addListener(castAppListener);
    }

    /**
     * registerReceivers returns early without a context, but the session and ability listeners are
     * still registered, so init should come first.
     */
    public void registerAll() {
        registerReceivers();
        registerSessionListener();
        registerAbilityListener();
    }

    public void registerSessionListener() {
        MediaCallbackHelper.getInstance().addMediaFailedCallback(sessionListener);
    }

    /**
     * Package broadcasts come from the system, so that receiver is exported. The process-death and
     * map receivers are exported too, but they require the sender to hold the named permissions.
     * The sticky bus observers get the latest posted value immediately. Calling this twice creates
     * new receivers and overwrites the fields.
     */
    public void registerReceivers() {
        if (context == null) {
            return;
        }
        appChangedReceiver = new AppChangedReceiver();
        IntentFilter packageFilter = new IntentFilter();
        // 注册投映应用的监听事件
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addDataScheme("package");
        context.registerReceiver(appChangedReceiver, packageFilter, Context.RECEIVER_EXPORTED);

        appDiedReceiver = new AppDiedReceiver();
        IntentFilter diedFilter = new IntentFilter("miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED");
        context.registerReceiver(appDiedReceiver, diedFilter, "miui.car.permission.MI_CARLINK_THIRD_APP_PROCESS_STATUS", null, Context.RECEIVER_EXPORTED);

        openPhoneMapReceiver = new OpenPhoneMapReceiver();
        IntentFilter openMapFilter = new IntentFilter("not_support_in_mutil_display_activitys_action");
        context.registerReceiver(openPhoneMapReceiver, openMapFilter, "miui.car.permission.MI_CARLINK_STATUS", null, Context.RECEIVER_EXPORTED);

        PoiInfoManager.getInstance().registerAutoPoiReceiver();

        // 注册dayNightSwitch监听
        LiveEventBus.get("action_day_night_switch", String.class).observeStickyForever(dayNightObserver);
        // 注册窗口状态变化监听
        LiveEventBus.get("action_window_status_change", String.class).observeStickyForever(windowStatusObserver);
    }

    /**
     * 注册dayNightSwitch监听
     */
    public final Observer<String> dayNightObserver = FloatingWindCastWrapper::onDayNightSwitch;

    /**
     * Only a payload equal to the day-night event name itself refreshes the skin.
     */
    private static void onDayNightSwitch(String key) {
        if (key.equals("action_day_night_switch")) {
            SkinManager.getInstance().refreshSkin();
        }
    }

    /**
     * The field initializer captures this instance, so removing the observer in
     * unregisterReceivers must use the same field.
     */
    public final Observer<String> windowStatusObserver = service -> onWindowStatusChanged(service);

    /**
     * Acts only when the package maps to an id above 0 that equals the current cast-mode id. For
     * example, with id 7 and current 7, it reports state 4 to the car and clears the mirror flag
     * and cast-mode id; with current 3 it does nothing. The netease music package additionally has
     * its media entry cleared.
     */
    public void sendDestroyAppMsg(String packageName) {
        int curAppId = AppDisplayInfo.getInstance().getWindCastModeId();
        int displayMode = AppDisplayInfo.getInstance().getDisplayMode();
        int appId = CarThirdAppsManager.getInstance().getAppId(packageName);
        LogUtils.d(TAG, "sendDestroyAppMsg: " + packageName);
        if (appId > 0 && appId == curAppId) {
            LauncherDataBusClient.getInstance(context).sendAppStateChangedWithRegion(curAppId,
                    4, false, displayMode, System.currentTimeMillis(), null);
            AppDisplayInfo.getInstance().setMirrorEnabled(false);
            AppDisplayInfo.getInstance().setWindCastModeId(0);
            if ("com.netease.cloudmusic".equals(packageName)) {
                MediaFragmentManager.getInstance().clearMediaApp(packageName);
            }
        }
    }

    /**
     * Both callbacks hop to the main thread and ignore null params. Dial opens the phone app with
     * the number in a bundle and then places the call, and navigate passes the latitude and
     * longitude strings to MapController.
     */
    public void registerAbilityListener() {
        UCarAbilityManager.getInstance().registerListener(context, new UCarAbilityListener() {

            @Override
            public void dial(Bundle params) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (params == null) {
                            return;
                        }
                        String tele_number = params.getString("ucar.ability.dial.bundle.PHONE_NUMBER");
                        Bundle bundle = new Bundle();
                        bundle.putString("tele_number_key", tele_number);
                        UCarActivityManager.getInstance().startAppWithBundle(context,
                                "com.android.phone", bundle);
                        TelecomCallManager.getInstance(context).dial(tele_number);
                        LogUtils.d(TAG, "dial: " + tele_number);
                    }
                });
            }

            @Override
            public void navigate(Bundle params) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (params == null) {
                            return;
                        }
                        String latitude = params.getString("ucar.ability.navigate.bundle.LATITUDE");
                        String longitude = params.getString("ucar.ability.navigate.bundle.LONGITUDE");
                        LogUtils.d(TAG, "navigate: " + latitude + "   " + longitude);
                        MapController.getInstance().navigateToCoordinates(context, latitude, longitude);
                    }
                });
            }
        });
    }

    /**
     * Steps that need the context (unregistering receivers and releasing the map and loading
     * helpers) come before the context is nulled. The instance is cleared next, so the following
     * getInstance starts fresh, and the remaining helpers and the mirror flag are reset after
     * that.
     */
    public void release() {
        LiveEventBus.get("event_action_screen_status", String.class).removeObserver(screenStatusObserver);
        ScreenStateListener.getInstance().stop();
        unregisterCastListener();
        if (captureScreenReceiver != null && context != null) {
            context.getApplicationContext().unregisterReceiver(captureScreenReceiver);
            captureScreenReceiver = null;
        }
        unregisterReceivers();
        MapNavInfoManager.getInstance(context).release();
        LoadingOverlayHelper.getInstance(context).release();
        // Nulled after every call above that reads it. From here on, the static helpers have no
        // context until init runs again.
        context = null;
        instance = null;
        MediaCallbackHelper.getInstance().removeMediaFailedCallback(sessionListener);
        BelsaVoSessionHelper.getInstance().release();
        TrafficSafetyHelper.getInstance().release();
        PrivacyTipManager.getInstance().release();
        AppDisplayInfo.getInstance().setMirrorEnabled(false);
    }

    /**
     * In dual-screen mode nothing happens. On API 33 and above with a non-null intent, a missing
     * caller intent extra ends the method, and debug mode 0 shows a dialog on the display instead
     * of an activity. Otherwise, whether on an older API, with a null intent or with debug mode
     * non-zero, PhoneBlockTipsActivity is launched on displayId with the given intent. Any
     * exception is logged.
     */
    public void redirectToPhoneBlockTips(Intent intent, int displayId) {
        if (WorkModeHelper.isDualScreenMode()) {
            return;
        }

        try {
            if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent srcIntent
                        = intent.getParcelableExtra("src_intent_from_caller", Intent.class);
                if (srcIntent == null) {
                    return;
                }
                // Settings.Global.getInt returns 0 when the setting is absent, so the dialog path
                // is taken unless the setting is explicitly non-zero.
                int debugModelValue = Settings.Global.getInt(BaseApplication.getAppContext().getContentResolver(),
                        "ucar_ae_projection_debug_mode", 0);
                LogUtils.d(TAG, "debugMode is [" + debugModelValue + "]");
                if (debugModelValue == 0) {
                    DialogUtil.showDialogOnDisplay(context, displayId,
                            R.string.toast_redirect_tips,
                            R.string.toast_redirect_tips_positive, R.drawable.tips_icon);
                    return;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("src_intent", intent);
            Intent intentRefused = new Intent(context, PhoneBlockTipsActivity.class);
            intentRefused.putExtras(bundle);
            ActivityOptions options = ActivityOptions.makeBasic();
            options.setLaunchDisplayId(displayId);
            intentRefused.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentRefused, options.toBundle());
        } catch (Exception e) {
            LogUtils.e(TAG, "error: " + e.getMessage());
        }
    }

    /**
     * 全局的，关闭投屏的广播
     */
    public static final Observer<Integer> securityCloseObserver = FloatingWindCastWrapper::onSecurityClose;

    /**
     * Holds the id from the most recent security-close event.
     */
    public static int securityStopAppId;

    /**
     * Stops the app without a real stop (bRealStop false) and with display mode -1, through
     * stopApp's usual mode routing.
     */
    private static void onSecurityClose(Integer appId) {
        securityStopAppId = appId;
        LogUtils.d(TAG, "mSecurityReceiver stopApp");
        FloatingWindCastWrapper.stopApp(securityStopAppId, false, -1);
    }

    /**
     * Shows the overlay under this package's name on the display of the given virtual display; it
     * needs the static context set.
     */
    private static void showLoading(@NonNull VirtualDisplay display) {
        LoadingOverlayHelper.getInstance(context.getApplicationContext())
                .showLoading(context.getPackageName(), display.getDisplay());
    }

    private static void hideLoading() {
        LoadingOverlayHelper.getInstance(context.getApplicationContext()).hideLoading();
    }

    /**
     * Message code that AppWindowHandler turns into a privacy-window start.
     */
    public static final int APP_WINDOW_MODE_CHANGE = 0x101;

    /**
     * The single action the capture receiver registered in init listens for.
     */
    public static final String CAPTURE_ONE_ACTION = "com.miui.carlink.action.CONNECT_CLICK_ACTION";

    /**
     * Compared against payloads from the screen-status bus event, not registered as a broadcast
     * filter.
     */
    private static final String ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON";

    private static final String ACTION_SCREEN_OFF = "android.intent.action.SCREEN_OFF";

    /**
     * Window status payloads dispatched by onWindowStatusChanged; any other string falls into its
     * default case.
     */
    public static final String ACTION_SWITCH_TO_MIRR_WINDOW_STATUS = "action_switch_to_mirr_window_status";
    public static final String ACTION_SWITCH_TO_PRIVACY_WINDOW_STATUS = "action_switch_to_privacy_window_status";
    // move task
    public static final String ACTION_MOVE_TASK_STATUS = "action_move_task_status";
    // restart top activity
    public static final String ACTION_RESUME_STATUS = "action_resume_status";
    // 停止并跳回车机应用列表
    public static final String ACTION_STOP_TO_APP_LIST_STATUS = "action_stop_to_app_list_status";
    /**
     * These set currentMode to 10 or 11 without starting anything; a later start or switch applies
     * the mode.
     */
    public static final String ACTION_SET_MIRROR_WINDOW_CAST_MODE = "action_set_mirror_window_cast_mode";
    public static final String ACTION_SET_PRIVACY_WINDOW_CAST_MODE = "action_set_privacy_window_cast_mode";
    /**
     * Passed straight to PrivacyWindCastManager's back-to-home and back-to-window calls, with no
     * mode check.
     */
    public static final String ACTION_PRIVACY_BACK_TO_HOME_STATUS = "action_privacy_back_to_HOME_status";
    public static final String ACTION_PRIVACY_BACK_TO_WINDOW_STATUS = "action_privacy_back_to_window_status";

}
