/*
 * Launches and stops apps on the car cast displays in window mode (displayMode 0) or full-screen
 * mode (1), and reports the visible region of the target display to the cast controller.
 * startWindowApp normalizes the mode, sets the full-screen flag and the appwincast system
 * property, and then takes one of two routes. For the running app it only reconfigures the display
 * and resends the region. Otherwise it launches through one of three paths: app id 12 via
 * postCarlinkSwitch or the full-screen display, other constant apps via startApp, or installed
 * third-party apps on the window display. stopWindowApp resets the same flags and property and,
 * for a real stop, tears down media and force-stops the package.
 */
package com.jalririx.launcher.surface;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.os.SystemClock;
import android.text.TextUtils;

import appstate.AppDisplayInfo;

import animation.AppListUtil;

import app.gate.AppWhitelists;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.carlink.UCarCommon.DisplayMode;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LoadingOverlayHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapNavInfoManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.CommonWindDispController;
import com.miui.carlink.castfwk.display.FullScreenDispController;
import com.miui.carlink.databus.CastStateBus;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;

import app.media.BelsaVoSessionHelper;
import app.media.MediaDataHelper;
import app.media3.MediaControllerMgr;
import media.MediaServiceManager;

public class WindowCastManager extends FloatingWindCastWrapper {

    private static final String TAG = "CommonWindCastMgr";

    /**
     * Builds a region from the display size: the mode, the width and height, then 0, 4, the width
     * and the height minus 4. Example: an 800x480 window gives 800, 480, 0, 4, 800, 476. Display
     * modes other than 0 and 1 send nothing. packageName only feeds the whitelist flag.
     */
    public static void sendWindowVisibleRegion(int displayMode, String packageName) {
        DisplayVisibleRegionWrapper region;
        if (displayMode == 0) {
            LogUtils.debug(TAG, "getWindowSurfaceWidth =" + CommonWindDispController.getCommWindWidth()
                    + ", getWindowSurfaceHeight = " + CommonWindDispController.getCommWindHeight());
            int rotation = CommonWindDispController.getCommWindVirtualDisplay().getDisplay().getRotation();
            LogUtils.debug(TAG, "getVirDispRotationInWind: " + rotation);
            // Rotation 0 selects the portrait window mode; any other rotation selects the
            // landscape window mode. The rotation itself is also sent in mode 0, while mode 1
            // always sends 0.
            int virDisplayWindowMode =
                    (rotation == 0 ? DisplayMode.PORTRAIT_WINDOW : DisplayMode.LANDSCAPE_WINDOW).getMode();
            region = new DisplayVisibleRegionWrapper(
                    virDisplayWindowMode,
                    CommonWindDispController.getCommWindWidth(),
                    CommonWindDispController.getCommWindHeight(),
                    0,
                    4,
                    CommonWindDispController.getCommWindWidth(),
                    CommonWindDispController.getCommWindHeight() - 4
            );
            CastController.sendAppStateChanged(
                    AppDisplayInfo.getInstance().getCurrentAppId(),
                    0,
                    true,
                    rotation,
                    region,
                    AppWhitelists.isPackageAllowed(packageName)
            );

        } else if (displayMode == 1) {
            LogUtils.debug(TAG, "getFullScreenSurfaceWidth =" + FullScreenDispController.surfaceVisibleWidth + ", getAppWindowHeight = " + FullScreenDispController.surfaceVisibleHeight);
            region = new DisplayVisibleRegionWrapper(
                    DisplayMode.LANDSCAPE_FULLSCREEN.getMode(),
                    FullScreenDispController.surfaceVisibleWidth,
                    FullScreenDispController.surfaceVisibleHeight,
                    0,
                    4,
                    FullScreenDispController.surfaceVisibleWidth,
                    FullScreenDispController.surfaceVisibleHeight - 4
            );


            CastController.sendAppStateChanged(
                    AppDisplayInfo.getInstance().getCurrentAppId(),
                    0,
                    true,
                    0,
                    region,
                    AppWhitelists.isPackageAllowed(packageName)
            );
        }
    }

    public static void startWindowApp(int appId, int displayMode) {
        LiveEventBus.get("action_window_status_change", String.class).post("action_move_task_status");
        WorkModeHelper.getInstance().setPriWindLauncherEnabled(false);
        WorkModeHelper.getInstance().setMirrorWindViewEnabled(false);
        String packageName = getPackageNameByAppId(appId);
        LogUtils.important(TAG, "startAppInner appId [" + appId + "] displayMode [" + displayMode + "] oldDisplayMode [" + AppDisplayInfo.getInstance().getDisplayMode() + "] package [" + packageName + "]");
        // App 12 is forced to mode 1 before the validity check, so it can never be rejected as
        // negative.
        if (appId == 12) {
            displayMode = 1;
        }
        // The overlay is shown and casting is unpaused even if the mode is then rejected below.
        LoadingOverlayHelper.getInstance(context).showLoading(packageName, CastController.getVirtualDisplay().getDisplay());
        if (CastStateBus.isPauseCasting()) {
            CastStateBus.setPauseCasting(false);
        }
        if (displayMode < 0) {
            LogUtils.debug(TAG, "invalid display mode");
            return;
        }

        // Modes above 1 leave the full-screen flag unchanged.
        if (displayMode == 0) {
            AppDisplayInfo.getInstance().setFullScreen(false);
        } else if (displayMode == 1) {
            AppDisplayInfo.getInstance().setFullScreen(true);
        }

        // Re-requesting the running app only reconfigures the window display, resends the region
        // and sets the property; nothing is relaunched and the package name is not updated.
        if (AppDisplayInfo.getInstance().isAppRunning() && appId == AppDisplayInfo.getInstance().getCurrentAppId()) {
            LogUtils.important(TAG, "the same app is running: " + appId);
            CommonWindDispController.checkCommWindReconfig(displayMode);
            AppDisplayInfo.getInstance().setDisplayMode(displayMode);
            sendWindowVisibleRegion(displayMode, packageName);
            if (displayMode == 0) {
                LogUtils.debug(TAG, "persist.sys.carlink.appwincast -1");
                // The property is -1 for window mode and 0 for every other mode.
                CastController.setSystemProperty("persist.sys.carlink.appwincast", "-1");
            } else {
                LogUtils.debug(TAG, "persist.sys.carlink.appwincast 0");
                CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
            }
            return;
        }

        if (displayMode == 0) {
            LogUtils.debug(TAG, "persist.sys.carlink.appwincast -1");
            CastController.setSystemProperty("persist.sys.carlink.appwincast", "-1");
        } else {
            LogUtils.debug(TAG, "persist.sys.carlink.appwincast 0");
            CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
        }

        // The window display is reconfigured for the new mode before any launch, so the app starts
        // on a correctly sized display.
        CommonWindDispController.checkCommWindReconfig(displayMode);
        CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getInstance();
        AppWhiteItem localAppById = carThirdAppsManager.getConstantAppById(appId);
        // The current app id is set before the launch branches. On the failure path the previous
        // id is restored.
        int previousAppId = AppDisplayInfo.getInstance().getCurrentAppId();
        AppDisplayInfo.getInstance().setCurrentAppId(appId);

        if (localAppById != null) {
            // The region is sent before each launch, never on the failure path.
            sendWindowVisibleRegion(displayMode, "");
            packageName = localAppById.getPackageName();
            if (appId == 12) {
                if ("com.miui.carlink".equals(localAppById.getPackageName())) {
                    // currentAppId was already set to appId, so this flag depends on the package
                    // name recorded by the previous successful launch at the end of this method.
                    postCarlinkSwitch(AppDisplayInfo.getInstance().getCurrentAppId() == 12 && "com.miui.carlink".equals(AppDisplayInfo.getInstance().getCurrentPackageName()));
                } else {
                    // A non-carlink constant app with id 12 starts directly on the full-screen
                    // virtual display.
                    UCarActivityManager.getInstance().startAppInternal(context, null, FullScreenDispController.getVehFullScreenVirDisp().getDisplay().getDisplayId(), packageName, null, null, null);

                }
            } else {
                // Other constant apps go through startApp, which picks the display itself.
                UCarActivityManager.getInstance().startApp(context, packageName);
            }

        } else {
            localAppById = carThirdAppsManager.getAppById(appId);
            if (localAppById != null && carThirdAppsManager.isInstalledAndSupported(localAppById.getPackageName())) {
                sendWindowVisibleRegion(displayMode, "");
                packageName = localAppById.getPackageName();
                if ("map".equals(localAppById.getApplicationType())) {
                    MapNavInfoManager.getInstance(context).setCurrentMap(packageName);
                }
                // Third-party apps are launched on the window display.
                UCarActivityManager.getInstance().startAppInternal(context, null, CommonWindDispController.getCommWindDisplayId(), packageName, null, null, null);

            } else {
                // Failure is reported with state 4 and not running; mode, running and hidden flags
                // keep their previous values.
                LauncherDataBusClient.getInstance(context).sendAppStateChanged(appId,
                        4, false, displayMode, System.currentTimeMillis());
                AppDisplayInfo.getInstance().setCurrentAppId(previousAppId);
                return;
            }
        }
        // Reached only after a launch was issued: records the mode, clears the hidden flag and
        // stores the package that the carlink check above reads on the next call.
        AppDisplayInfo.getInstance().setDisplayMode(displayMode);
        AppDisplayInfo.getInstance().setAppRunning(true);
        AppDisplayInfo.getInstance().setAppHidden(false);
        AppDisplayInfo.getInstance().setCurrentPackageName(packageName);
        AppListUtil.selectApp(context, packageName);
        startAppTime = System.currentTimeMillis();
    }

    /**
     * Uptime in ms of the last postCarlinkSwitch call.
     */
    public static long lastWindowPostTime;

    /**
     * 重启地图应用.
     */
    public static void postCarlinkSwitch(boolean bLastInCarlink) {
        // Switches the UI mode to 1 (carlink), restarts the map on the handler thread, and then, unless the
        // previous state was already carlink, launches carlink on the fullscreen display after 200
        // ms. The 1 ms delay when carlink was previous only orders the follow-up after the
        // restart.
        lastWindowPostTime = SystemClock.uptimeMillis();
        WorkModeHelper.getInstance().setCurrentUiMode(1);
        appWindowHandler.post(new Runnable() {
            @Override
            public void run() {
                MapStarterHelper.getInstance().restartMap(bLastInCarlink);
                appWindowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!bLastInCarlink) {
                            UCarActivityManager.getInstance().startAppInternal(context, null,
                                    FullScreenDispController.getVehFullScreenVirDisp().getDisplay().getDisplayId(), "com.miui.carlink", null, null, null);
                        }
                    }
                }, bLastInCarlink ? 1 : 200);
            }
        });

    }

    /**
     * Running state, the appwincast property, the full-screen flag and UI mode 0 are reset before
     * the app id is checked. App 12 therefore gets these resets but no force-stop or media
     * teardown.
     */
    public static void stopWindowApp(int appId, boolean bRealStop, int displayMode) {
        LogUtils.debug(TAG, "stopAppInner [appId: ]" + appId + "[realStop: ]" + bRealStop + "[displayMode: ]" + displayMode);
        CastController.sendAppStateChanged(appId, 4, false, AppDisplayInfo.getInstance().getDisplayMode());
        AppDisplayInfo.getInstance().setAppRunning(false);
        LogUtils.debug(TAG, "stopAppInner persist.sys.carlink.appwincast -1");
        CastController.setSystemProperty("persist.sys.carlink.appwincast", "-1");

        AppDisplayInfo.getInstance().setFullScreen(false);
        CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getInstance();
        WorkModeHelper.getInstance().setCurrentUiMode(0);
        if (appId == 12) {
            return;
        }
        AppWhiteItem localAppById = carThirdAppsManager.getAppById(appId);
        // Only real stops of an app known to getAppById tear down media and force-stop it. Unlike
        // stopFullScreenApp, this path has no carlink exception and no cast-type check.
        if (localAppById != null && bRealStop) {
            String packageName = localAppById.getPackageName();
            LogUtils.debug(TAG, "car stop app [" + packageName + "]");
            if (MediaServiceManager.getInstance().isSessionAllowed(packageName)) {
                MediaControllerMgr.getInstance().stopAndRemove(packageName);
                MediaServiceManager.getInstance().disconnect(packageName);
            }
            LiveEventBus.get("event_clear_settings_app").post("event_clear_settings_app");
            TaskUtils.forceStopPackage(context, packageName);
            // The media helper is told only when the stopped package is the one it currently
            // tracks.
            if (TextUtils.equals(MediaDataHelper.getInstance().getCurrentPackage(), packageName)) {
                LogUtils.debug(TAG, "notify car media app: " + packageName + " destroyed");
                MediaDataHelper.getInstance().onMediaAppDestroyed(packageName);
            }
            AppDisplayInfo.getInstance().setAppRunning(false);
        }
    }
}
