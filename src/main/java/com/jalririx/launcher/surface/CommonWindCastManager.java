/*
 * Starts and stops apps on the car cast displays in window mode (0) or full-screen mode (1), and
 * keeps the shared CastStateHolder singleton in step. startApp2 disables the launcher and mirror
 * windows and shows a loading overlay. It then sets the full-screen flag and the
 * persist.sys.carlink.appwincast property, finds the app in the constant list or the normal app
 * list, and reports the visible region through sendDisplayAppState. After launching, it records
 * the app id, mode and package. switchToCarlink runs its work on the inherited appWindowHandler.
 * stopApp2 reports the stop, resets the property, the flags and the UI mode, and, for normal apps
 * with realStop, force-stops the package and notifies the media helpers.
 */
package com.jalririx.launcher.surface;

import android.os.SystemClock;
import android.text.TextUtils;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.LoadingOverlayHelper;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.CommonWindDispController;
import com.miui.carlink.castfwk.display.FullScreenDispController;
import com.miui.carlink.databus.DisplayVisibleInfo;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;

import caststate.CastStateHolder;
import embedded.EmbeddedAppRegistry;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.policy.AppFilterLists;
import app.media.MediaDataHelper;

import app.floatwindow.AppListUtil;

import mediacontrol.MediaControllerManager;

public class CommonWindCastManager extends FloatingWindCastWrapper {
    private static final String TAG = "CommonWindCastMgr";
    /**
     * Uptime in milliseconds of the latest switchToCarlink call; SystemClock.uptimeMillis does not
     * count deep sleep.
     */
    public static long mLastStartTime2;

    // 0: 窗口模式, 1: 全屏模式
    public static void sendDisplayAppState(int displayMode, String pkgName) {
        // Any displayMode other than 0 or 1 sends nothing.
        if (displayMode == 0) {
            LogUtils.logDebug(TAG, "getWindowSurfaceWidth =" + CommonWindDispController.getCachedBaseWidth() + ", getWindowSurfaceHeight = "
                    + CommonWindDispController.getCachedBaseHeight());
            int virDispRotationInWind = CommonWindDispController.getVirtualDisplay().getDisplay().getRotation();
            LogUtils.logDebug(TAG, "getVirDispRotationInWind: " + virDispRotationInWind);
            // Rotation 0 gives PORTRAIT_WINDOW, and any other rotation (1, 2 or 3) gives
            // LANDSCAPE_WINDOW; the raw rotation is sent as well.
            int displayMode1 = virDispRotationInWind == 0 ? UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode() : UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode();
            // The last four region numbers are 0, 4, the width and the height minus 4; with a
            // cached base of 1280x720 they are 0, 4, 1280, 716.
            CastController.sendAppStateChanged(CastStateHolder.getInstance().getAppId(), 0, true, virDispRotationInWind,
                    new DisplayVisibleRegionWrapper(displayMode1, CommonWindDispController.getCachedBaseWidth(),
                            CommonWindDispController.getCachedBaseHeight(), 0, 4, CommonWindDispController.getCachedBaseWidth(),
                            CommonWindDispController.getCachedBaseHeight() - 4), AppFilterLists.isAllowedPackage(pkgName));
        } else if (displayMode == 1) {
            LogUtils.logDebug(TAG, "getFullScreenSurfaceWidth =" + FullScreenDispController.getSurfaceWidth() + ", getAppWindowHeight = "
                    + FullScreenDispController.getSurfaceHeight());
            // In full screen, the rotation sent is always 0 and the mode is always
            // LANDSCAPE_FULLSCREEN, whatever the real display rotation is.
            CastController.sendAppStateChanged(CastStateHolder.getInstance().getAppId(), 0, true, 0,
                    new DisplayVisibleRegionWrapper(UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN.getMode(), FullScreenDispController.getSurfaceWidth(),
                            FullScreenDispController.getSurfaceHeight(), 0, 4, FullScreenDispController.getSurfaceWidth(),
                            FullScreenDispController.getSurfaceHeight() - 4), AppFilterLists.isAllowedPackage(pkgName));
        }
    }

    public static void startApp2(int appId, int displayMode) {
        // Both windows are disabled before validation, so even a call rejected for a negative mode
        // leaves them off.
        WorkModeHelper.getInstance().setPriWindLauncherEnabled(false);
        WorkModeHelper.getInstance().setMirrWindowEnabled(false);

        String packageName = getPackageNameById(appId);
        LogUtils.logWarning(TAG, "startAppInner appId [" + appId + "] displayMode [" + displayMode + "] oldDisplayMode [" + CastStateHolder.getInstance().getLastDisplayMode() + "] package [" + packageName + "]");
        // For this id the requested mode is replaced with full screen before any other use of
        // displayMode.
        if (appId == 12) {
            displayMode = 1;
        }
        // The overlay uses the package name from getPackageNameById and is shown before the mode
        // check and the app lookup.
        LoadingOverlayHelper.getInstance(context).showLoading(packageName, CastController.getVirtualDisplay().getDisplay());

        if (DisplayVisibleInfo.isPauseCasting()) {
            DisplayVisibleInfo.setPauseCasting(false);
        }
        // Only negative values are rejected; a value above 1 passes and leaves the full-screen
        // flag unchanged.
        if (displayMode < 0) {
            LogUtils.logDebug(TAG, "invalid display mode");
            return;
        }
        if (displayMode == 0) {
            CastStateHolder.getInstance().setFullScreen(false);
        } else if (displayMode == 1) {
            CastStateHolder.getInstance().setFullScreen(true);
        }
        //same app is running
        if (CastStateHolder.getInstance().isRunning() && appId == CastStateHolder.getInstance().getAppId()) {
            LogUtils.logWarning(TAG, "the same app is running: " + appId);
            CommonWindDispController.checkCommWindDispReconfig(displayMode);
            CastStateHolder.getInstance().setDisplayMode(displayMode);
            sendDisplayAppState(displayMode, packageName);
            if (displayMode == 0) {
                LogUtils.logDebug(TAG, "persist.sys.carlink.appwincast -1");
                CastController.setSystemProperty("persist.sys.carlink.appwincast", "-1");
            } else {
                LogUtils.logDebug(TAG, "persist.sys.carlink.appwincast 0");
                CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
            }
            return;
        } else {
            // Window mode writes "-1", and any other accepted mode writes "0".
            if (displayMode == 0) {
                LogUtils.logDebug(TAG, "persist.sys.carlink.appwincast -1");
                CastController.setSystemProperty("persist.sys.carlink.appwincast", "-1");
            } else {
                LogUtils.logDebug(TAG, "persist.sys.carlink.appwincast 0");
                CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
            }
        }
        CommonWindDispController.checkCommWindDispReconfig(displayMode);
        String pkgName;
        CarThirdAppsManager appManager = CarThirdAppsManager.getInstance();
        // 直接启动的白名单
        AppWhiteItem appWhiteItem = appManager.getConstantAppById(appId);
        if (appWhiteItem != null) {
            // The allow-list check receives an empty package name here, not pkgName.
            sendDisplayAppState(displayMode, "");
            pkgName = appWhiteItem.getPackageName();
            if (appId == 12) {
                if ("com.miui.carlink".equals(appWhiteItem.getPackageName())) {
                    // The argument is true only when the holder already records id 12 with package
                    // com.miui.carlink.
                    switchToCarlink(CastStateHolder.getInstance().getAppId() == 12 &&
                            "com.miui.carlink".equals(CastStateHolder.getInstance().getPackageName()));
                } else {
                    // Other packages for this id are launched straight onto the full-screen
                    // virtual display.
                    UCarActivityManager.getInstance().launchApp(context, null,
                            FullScreenDispController.getVirtualDisplay().getDisplay().getDisplayId(), pkgName, null, null, null);
                }
            } else {
                UCarActivityManager.getInstance().startPackage(context, pkgName);
            }
        } else {
            // 普通app
            AppWhiteItem whiteItem = appManager.getAppById(appId);
            // An unknown id or an unavailable package reports start state 4 with success false and
            // the current time, then returns. The holder is not updated, but the property and
            // full-screen flag set above remain.
            if (whiteItem == null || !appManager.isAvailable(whiteItem.getPackageName())) {
                LauncherDataBusClient.getInstance(context).sendAppStartState(appId, 4, false,
                        displayMode, System.currentTimeMillis());
                return;
            }
            sendDisplayAppState(displayMode, "");
            pkgName = whiteItem.getPackageName();
            // Map apps also pass through MapManager before the launch below.
            if ("map".equals(whiteItem.getApplicationType())) {
                MapManager.getInstance(context).openMapPackage(pkgName);
            }
            // An empty activity is started on the common window display before the package is
            // launched.
            startVehScrEmptyActivity(CommonWindDispController.getCommWindDisplayId());
            UCarActivityManager.getInstance().startPackageAfterBackAll(context, pkgName, true);
        }
        // The holder is updated only after a launch path completes, so an early return leaves the
        // previous app recorded.
        CastStateHolder.getInstance().setDisplayMode(displayMode);
        CastStateHolder.getInstance().setAppId(appId);
        CastStateHolder.getInstance().setRunning(true);
        CastStateHolder.getInstance().setDisplayVisible(false);
        CastStateHolder.getInstance().setPackageName(pkgName);
        AppListUtil.routeAppByCategory(context, pkgName);
        // Wall-clock time, unlike the uptime stored by switchToCarlink.
        lastPrivacyWindowTime = System.currentTimeMillis();
    }

    public static void switchToCarlink(boolean switching2Me) {
        mLastStartTime2 = SystemClock.uptimeMillis();
        WorkModeHelper.getInstance().setUiMode(1);

        // MapStarterHelper runs first on the handler, then a second task is posted with a delay of
        // 1 ms when switching2Me is true or 200 ms otherwise. That task launches com.miui.carlink
        // only when switching2Me is false.
        appWindowHandler.post(new Runnable() {
            @Override
            public void run() {
                MapStarterHelper.getInstance().onInitFromCarWith1_5(switching2Me);

                appWindowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!switching2Me) {
                            UCarActivityManager.getInstance().launchApp(context, null,
                                    FullScreenDispController.getVirtualDisplay().getDisplay().getDisplayId(), "com.miui.carlink", null,
                                    null, null);
                        }
                    }
                }, switching2Me ? 1 : 200);
            }
        });
    }

    public static void stopApp2(int appId, boolean realStop, int displayMode) {
        LogUtils.logDebug(TAG, "stopAppInner [appId: ]" + appId + "[realStop: ]" + realStop + "[displayMode: ]" + displayMode);
        // The report uses the holder's last display mode; the displayMode argument is only logged.
        CastController.sendAppStateChanged(appId, 4, false, CastStateHolder.getInstance().getLastDisplayMode());

        CastStateHolder.getInstance().setRunning(false);
        LogUtils.logDebug(TAG, "stopAppInner persist.sys.carlink.appwincast -1");
        CastController.setSystemProperty("persist.sys.carlink.appwincast", "-1");
        CastStateHolder.getInstance().setFullScreen(false);
        CarThirdAppsManager appManager = CarThirdAppsManager.getInstance();
        // The UI mode is reset to 0 for every app, including the early return below.
        WorkModeHelper.getInstance().setUiMode(0);
        // For this id, only the shared state is reset; nothing is force-stopped.
        if (appId == 12) return;
        // 普通app
        AppWhiteItem whiteItem = appManager.getAppById(appId);
        // With realStop false, or an id missing from the normal list, only the state reset above
        // happens.
        if (whiteItem != null && realStop) {
            String pkgName = whiteItem.getPackageName();
            LogUtils.logDebug(TAG, "car stop app [" + pkgName + "]");
            // For embedded packages, media is paused through the controller before the force
            // stop.
            if (EmbeddedAppRegistry.getInstance().isEmbedded(pkgName)) {
                MediaControllerManager.getInstance().pauseMedia(pkgName);
            }
            // The clear-settings event is posted before the package is force-stopped.
            LiveEventBus.get("event_clear_settings_app").post("event_clear_settings_app");
            AppUtils.forceStopApp(context, pkgName);

            // The media helper is told only when the stopped package is the one it currently
            // tracks; TextUtils.equals also handles a null media package.
            if (TextUtils.equals(MediaDataHelper.getInstance().getMediaPackage(), pkgName)) {
                LogUtils.logDebug(TAG, "notify car media app: " + pkgName + " destroyed");
                MediaDataHelper.getInstance().onMediaAppDestroyed(pkgName);
            }
            CastStateHolder.getInstance().setRunning(false);
        }
    }
}
