/*
 * Starts, stops and reports apps that a vehicle shows through a privacy window virtual display.
 * startAppInner is the main path: it throttles starts, records the launched app id and display
 * mode in the AppDisplayInfo singleton, creates or reconfigures the privacy window display,
 * launches or reuses the app, sets the persist.sys.carlink.appwincast system property and finally
 * reports state through sendAppStateChanged unless a surface set is still pending. backToHome,
 * backToWindow and stopAppInner also end in a state report, and stopAppInner may force-stop the
 * top package. The static fields lastStartTime, surfaceSetPending and loadingView hold state
 * shared by every call.
 */
package cast.privacy;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.jalririx.common.Constants;
import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.jalririx.launcher.media.MediaActivity;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.jalririx.launcher.view.AppSurfaceLoadingView;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.DisplayInfoHelper;
import com.miui.carlink.castfwk.display.FullScreenDispController;
import com.miui.carlink.castfwk.display.MirrorWindDispController;
import com.miui.carlink.castfwk.display.PrivacyWindDispController;
import com.miui.carlink.databus.CastStateBus;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;

import appstate.AppDisplayInfo;

import animation.MinWindowRefreshHelper;

import privacy.PrivacyModeUtil;

/**
 * Every member is static, and context is not declared in this class, so it resolves through
 * FloatingWindCastWrapper.
 */
public class PrivacyWindCastManager extends FloatingWindCastWrapper {
    /**
     * Set when the class is initialised, so a first startAppInner within 2000 ms of class loading
     * is also delayed by the throttle.
     */
    public static long lastStartTime = System.currentTimeMillis();
    /**
     * True when the display controller call in startAppInner returned true; startAppInner then
     * skips its own final sendAppStateChanged. It is reset at the start of each startAppInner and
     * again when consumed.
     */
    public static boolean surfaceSetPending = false;
    /**
     * Holds at most one loading view; the close listener installed in showAppSurfaceLoading sets
     * it back to null.
     */
    public static AppSurfaceLoadingView loadingView;

    /**
     * Returns the value just assigned; the close listener passes null so that the next
     * showAppSurfaceLoading can build a fresh view.
     */
    public static AppSurfaceLoadingView setLoadingView(AppSurfaceLoadingView l) {
        return loadingView = l;
    }

    /**
     * Resets the saved rotation to 0 and the property to "0", reports state through backToHome,
     * then starts app 11 in display mode 0. startAppInner is synchronized and may sleep up to 2000
     * ms, so this call can block its caller for that long.
     */
    public static void backToWindow() {
        LogUtils.debug("PrivacyWindCastMgr", "backToWindow");
        PrivacyWindDispController.setLastRotation(0);
        CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
        backToHome();
        startAppInner(11, 0);
    }

    /**
     * The longer surface side becomes visibleRegionWidth and the shorter becomes
     * visibleRegionHeight, whatever the orientation. A 1080 by 1920 surface gives width 1920 and
     * height 1080, so the wrapper gets PORTRAIT_WINDOW, 1080, 1920, 0, 4, 1080, 1916. Equal sides
     * give the same value for both.
     */
    public static DisplayVisibleRegionWrapper createPrivacyVisibleRegion() {
        int visibleRegionWidth =
                PrivacyWindDispController.getWindSurfaceWidthValue()
                                < PrivacyWindDispController.getWindSurfaceHeightValue()
                        ? PrivacyWindDispController.getWindSurfaceHeightValue()
                        : PrivacyWindDispController.getWindSurfaceWidthValue();
        int visibleRegionHeight =
                PrivacyWindDispController.getWindSurfaceWidthValue()
                                > PrivacyWindDispController.getWindSurfaceHeightValue()
                        ? PrivacyWindDispController.getWindSurfaceHeightValue()
                        : PrivacyWindDispController.getWindSurfaceWidthValue();
        return new DisplayVisibleRegionWrapper(
                UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(),
                visibleRegionHeight,
                visibleRegionWidth,
                0,
                4,
                visibleRegionHeight,
                visibleRegionWidth - 4);
    }

    /**
     * startAppInner posts this to the main handler, so the routing call runs on the main thread.
     */
    public static void goBackNavigation() {
        NavigationRouting.getInstance().goBack();
    }

    /**
     * For wind cast mode 11 the refresh helper moves to the cast virtual display, and nothing
     * happens when that display is null. Any other mode moves it to display 0, the platform's
     * default display.
     */
    public static void updateVirtualDisplay() {
        if (AppDisplayInfo.getInstance().getWindCastModeId() == 11) {
            if (CastController.getVirtualDisplay() != null) {
                MinWindowRefreshHelper.getInstance()
                        .showOnDisplay(
                                context, CastController.getVirtualDisplay().getDisplay());
            }
        } else {
            MinWindowRefreshHelper.getInstance()
                    .showOnDisplay(
                            context,
                            CastController.getDisplayManager().getDisplay(0));
        }
    }

    /**
     * Only a stored launch id of exactly -1 falls back to 11; other values are reported as stored.
     * Non-fullscreen modes are sent through CastController and chosen by the saved rotation.
     * ROTATION_0 sends a portrait window region, ROTATION_90 a landscape one, and any other
     * rotation sends nothing. Fullscreen goes through LauncherDataBusClient with a timestamp.
     */
    public static void sendAppStateChanged(int displayMode) {
        int appId;
        appId =
                AppDisplayInfo.getInstance().getVehLaunchAppId() == -1
                        ? 11
                        : AppDisplayInfo.getInstance().getVehLaunchAppId();
        if (displayMode != UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN.getMode()) {
            LogUtils.debug("PrivacyWindCastMgr", "sendAppStateChanged mode ROTATION_0");
            // The log line above names ROTATION_0 for every non-fullscreen mode; this saved value
            // is what actually picks the branch.
            int rotation = PrivacyWindDispController.getSavedRotation();
            if (rotation == Surface.ROTATION_0) {
                // The region uses the surface width and height as given, with the bottom bound
                // reduced by 4; a 1080 by 1920 surface gives 0, 4, 1080, 1916 as the last four
                // arguments.
                CastController.sendAppStateChanged(
                        appId,
                        3,
                        AppDisplayInfo.getInstance().carForeground,
                        rotation,
                        new DisplayVisibleRegionWrapper(
                                UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(),
                                PrivacyWindDispController.getWindSurfaceWidthValue(),
                                PrivacyWindDispController.getWindSurfaceHeightValue(),
                                0,
                                4,
                                PrivacyWindDispController.getWindSurfaceWidthValue(),
                                PrivacyWindDispController.getWindSurfaceHeightValue() - 4),
                        CastStateBus.isAllowSwitchMode());
            } else if (rotation == Surface.ROTATION_90) {
                // A landscape rotation with app 11 is not reported as landscape. The rotation and
                // property are reset and a fresh report is made through backToHome, which calls
                // back into this method.
                if (appId == 11) {
                    LogUtils.debug("PrivacyWindCastMgr", "rotation error appID = " + appId);
                    PrivacyWindDispController.setLastRotation(0);
                    CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
                    backToHome();
                    return;
                }
                CastController.sendAppStateChanged(
                        appId,
                        3,
                        AppDisplayInfo.getInstance().carForeground,
                        rotation,
                        new DisplayVisibleRegionWrapper(
                                UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode(),
                                PrivacyWindDispController.getWindSurfaceWidthValue(),
                                PrivacyWindDispController.getWindSurfaceHeightValue(),
                                0,
                                4,
                                PrivacyWindDispController.getWindSurfaceWidthValue(),
                                PrivacyWindDispController.getWindSurfaceHeightValue() - 4),
                        CastStateBus.isAllowSwitchMode());
            }
        } else {
            LogUtils.debug("PrivacyWindCastMgr", "sendAppStateChanged LANDSCAPE_FULLSCREEN ROTATION_0");
            // Here the FullScreenDispController offsets fill the size slots of the region, and the
            // rotation is fixed at ROTATION_0 whatever was saved.
            LauncherDataBusClient.getInstance(context)
                    .sendAppStateChangedWithRegion(
                            appId,
                            3,
                            AppDisplayInfo.getInstance().carForeground,
                            Surface.ROTATION_0,
                            System.currentTimeMillis(),
                            new DisplayVisibleRegionWrapper(
                                    UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN.getMode(),
                                    FullScreenDispController.getSurfaceOffsetX(),
                                    FullScreenDispController.getSurfaceOffsetY(),
                                    0,
                                    4,
                                    FullScreenDispController.getSurfaceOffsetX(),
                                    FullScreenDispController.getSurfaceOffsetY() - 4));
        }
    }

    /**
     * Reads the top task on displayId and derives the launch app id from its package: the carlink
     * package maps to 11, and any other package is looked up in the CarThirdAppsManager list. With
     * no top task or no top activity nothing is changed or reported.
     */
    public static void updateAppIdFromTask(int displayId) {
        ActivityManager.RunningTaskInfo taskInfo = TaskUtils.getTopTask(displayId);
        if (taskInfo != null && taskInfo.topActivity != null) {
            String packageName = taskInfo.topActivity.getPackageName();
            int appId = 11;
            if (!packageName.equals("com.miui.carlink")) {
                appId =
                        CarThirdAppsManager.getInstance()
                                .getAppIdFromList(packageName);
            }
            // The new id is stored before backToHome, so the report made there carries it.
            AppDisplayInfo.getInstance().setVehLaunchAppId(appId);
            backToHome();
        }
    }

    /**
     * Being static synchronized, concurrent calls run one at a time, sleep included. A burst of
     * calls is therefore spaced about 2000 ms apart: a second call arriving 100 ms after the first
     * sleeps 1900 ms once it holds the lock.
     */
    public static synchronized void startAppInner(int appId, int displayMode) {
        long startTime = System.currentTimeMillis();
        long timeInterval = startTime - lastStartTime;
        // Throttle starts that follow each other too closely
        if (timeInterval <= 2000) {
            try {
                // The pause shrinks with the gap: a start 500 ms after the last one sleeps 1500 ms,
                // and one 2000 ms after does not sleep. lastStartTime moves forward on every
                // start, after any pause.
                Thread.sleep(2000 - timeInterval);
            } catch (Exception ignored) {
            }
        }
        // The throttle, this timestamp and restoreVirDispSize all run before displayMode is
        // validated, so even a rejected negative mode delays the next start.
        lastStartTime = System.currentTimeMillis();
        PrivacyWindDispController.restoreVirDispSize(displayMode);
        // Clears a leftover true from an earlier call, so it cannot suppress this call's state
        // report.
        surfaceSetPending = false;
        int preVehAppId;
        // Captured before this call overwrites the launch id. A negative stored id is treated as
        // 11. It is later used to spot a resume or a relaunch of the same app.
        preVehAppId =
                AppDisplayInfo.getInstance().getVehLaunchAppId()
                                < 0
                        ? 11
                        : AppDisplayInfo.getInstance().getVehLaunchAppId();
        // Read before setDisplayMode further down, so it holds the mode in use before this start.
        int lastDisplayMode = AppDisplayInfo.getInstance().getDisplayMode();
        String packageName = getPackageNameByAppId(appId);
        LogUtils.info(
                "PrivacyWindCastMgr",
                "startAppInner appId ["
                        + appId
                        + "] preVehLaunchAppID ["
                        + preVehAppId
                        + "] displayMode ["
                        + displayMode
                        + "] lastDisplayMode ["
                        + lastDisplayMode
                        + "] package ["
                        + packageName
                        + "]");

        if (displayMode < 0) {
            LogUtils.debug("PrivacyWindCastMgr", "invalid display mode");
            return;
        }
        int windCastMode;
        // Apps other than 11 keep the stored wind cast mode. App 2 also leaves the stored launch
        // id and package name untouched; for example app 2 with stored mode 10 gives windCastMode
        // 10 and the earlier app id stays recorded.
        if (appId != 11) {
            LogUtils.debug(
                    "PrivacyWindCastMgr",
                    "correct appId ["
                            + appId
                            + "] to ["
                            + AppDisplayInfo.getInstance()
                                    .getWindCastModeId()
                            + "]");
            if (appId != 2) {
                AppDisplayInfo.getInstance().setVehLaunchAppId(appId);
                AppDisplayInfo.getInstance().setAppNameOfCarStart(packageName);
            }
            windCastMode =
                    AppDisplayInfo.getInstance().getWindCastModeId();
        } else {
            // App 11 always forces mode 11 and clears the remembered car-start package.
            AppDisplayInfo.getInstance().setVehLaunchAppId(appId);
            AppDisplayInfo.getInstance().setAppNameOfCarStart("");
            windCastMode = 11;
        }
        // Mode 11 turns on the privacy window launcher and turns off the mirror window view.
        if (windCastMode == 11) {
            WorkModeHelper.getInstance().setPriWindLauncherEnabled(true);
            WorkModeHelper.getInstance().setMirrorWindViewEnabled(false);
        }
        // Runs before setWindCastModeId below, so it picks the display from the wind cast mode
        // stored before this call.
        updateVirtualDisplay();
        try {
            // A resume from a paused cast, with the same launch id and display mode as before,
            // only resends the stored visible region and returns. None of the display switching or
            // app launching below takes place.
            boolean needNotifyHome =
                    CastStateBus.isPauseCasting()
                            && AppDisplayInfo.getInstance().getVehLaunchAppId()
                                    == preVehAppId
                            && lastDisplayMode == displayMode;
            if (needNotifyHome) {
                LogUtils.debug("PrivacyWindCastMgr", "pause -> resume, sendAppStateChanged");
                LauncherDataBusClient.getInstance(context)
                        .sendAppStateChangedWithRegion(
                                AppDisplayInfo.getInstance()
                                        .getWindCastModeId(),
                                0,
                                AppDisplayInfo.getInstance().carForeground,
                                displayMode,
                                System.currentTimeMillis(),
                                CastStateBus.getVisibleRegion());
                return;
            }
        } finally {
            // The paused flag is cleared whenever it has been checked
            CastStateBus.setPauseCasting(false);
        }
        // Only modes 10 and 11 go on. For any other mode the launch id and package name may
        // already have been updated and the pause flag cleared before the warning is logged.
        if (windCastMode == 11 || windCastMode == 10) {
            // Both comparisons are made before the two setters below overwrite the stored values.
            boolean displayModeSwitch =
                    AppDisplayInfo.getInstance().getDisplayMode()
                            != displayMode;
            LogUtils.debug("PrivacyWindCastMgr", "displayModeSwitch :" + displayModeSwitch);
            // For any app other than 11, windCastMode was read from the stored id, so this is
            // false; only an app 11 start can flag a wind cast mode switch.
            boolean isWindCastModeSwitch =
                    AppDisplayInfo.getInstance().getWindCastModeId()
                            != windCastMode;
            LogUtils.debug(
                    "PrivacyWindCastMgr",
                    "windCastModeSwitch :" + isWindCastModeSwitch + "curWindCastMode :" + windCastMode);
            AppDisplayInfo.getInstance().setDisplayMode(displayMode);
            AppDisplayInfo.getInstance().setWindCastModeId(windCastMode);
            CastController.setIsMirrorScreenOff(false);
            boolean simpleSwitch = false;
            // At most one of four cases runs. The first is a mode switch while the vehicle is not
            // in mirror full screen, and the second is a mode switch while it is. The third leaves
            // full screen, and the fourth only changes the display mode. When none applies,
            // surfaceSetPending stays false and the state is reported at the end.
            if (isWindCastModeSwitch && !MirrorWindDispController.isFullScreenOnVehicle()) {
                LogUtils.debug("PrivacyWindCastMgr", "start simple-window or mirror-window --> simple-window");
                if (PrivacyWindDispController.getPrivWindVirDispOrNull() == null) {
                    LogUtils.debug("PrivacyWindCastMgr", "switch cast mode, create privacy wind virtual display.");
                    // A missing privacy display is sized from the default display metrics,
                    // created, then announced to CastController. The creation must come first,
                    // because onDisplayChanged receives the display read back afterwards.
                    DisplayMetrics metrics =
                            DisplayInfoHelper.getDefaultDisplayMetrics(true);
                    PrivacyWindDispController.setPriWindVirDispSize(
                            metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
                    PrivacyWindDispController.createPriWindVirDisp(null);
                    CastController.onDisplayChanged(
                            PrivacyWindDispController.getPrivWindVirDispOrNull());
                }
                // When the privacy window is flagged as initialised but idle, the switch call is
                // skipped and surfaceSetPending stays false. The flag is cleared either way.
                if (!CastController.getPrivWindInitializedButIdle()) {
                    LogUtils.debug("PrivacyWindCastMgr", "switchPrivacyWindow");
                    surfaceSetPending =
                            PrivacyWindDispController.switchPrivacyWindow(displayMode);
                }
                CastController.setPrivWindInitializedButIdle(false);
            } else if (isWindCastModeSwitch && MirrorWindDispController.isFullScreenOnVehicle()) {
                LogUtils.debug("PrivacyWindCastMgr", "mirror-fullscreen -> simple-window");
                if (PrivacyWindDispController.getPrivWindVirDispOrNull() == null) {
                    LogUtils.debug("PrivacyWindCastMgr", "switch cast mode, create privacy wind virtual display.");
                    DisplayMetrics metrics =
                            DisplayInfoHelper.getDefaultDisplayMetrics(true);
                    PrivacyWindDispController.setPriWindVirDispSize(
                            metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
                    PrivacyWindDispController.createPriWindVirDisp(null);
                    CastController.onDisplayChanged(
                            PrivacyWindDispController.getPrivWindVirDispOrNull());
                }
                // Here the display is only reconfigured for the new mode instead of being
                // switched.
                surfaceSetPending =
                        PrivacyWindDispController.checkPriVirDispReconfig(displayMode);
            } else if (AppDisplayInfo.getInstance().isFullScreen()) {
                LogUtils.debug("PrivacyWindCastMgr", "simple-fullscreen -> simple-window");
                surfaceSetPending =
                        PrivacyWindDispController.checkPriVirDispReconfig(displayMode);
                // The full-screen flag is cleared after the reconfiguration, so the next start
                // takes the plain display-mode path.
                AppDisplayInfo.getInstance().setFullScreen(false);
            } else if (displayModeSwitch) {
                LogUtils.debug("PrivacyWindCastMgr", "simple-switch");
                surfaceSetPending =
                        PrivacyWindDispController.checkPriVirDispReconfig(displayMode);
                // simpleSwitch is true only in this case and is handed to switchAppFullScreen
                // below.
                simpleSwitch = true;
            }
            CastController.setIsMirrorScreenOff(false);
            MirrorWindDispController.setStartAppPkgName("");
            CastController.setCurDisplayMode(displayMode);
            LogUtils.debug(
                    "PrivacyWindCastMgr",
                    "simple-startapp ["
                            + packageName
                            + "] or ["
                            + AppDisplayInfo.getInstance().getAppNameOfCarStart() + "]");
            // With no package for the app id, a positive launch id that still has a remembered
            // car-start package relaunches that package full screen. The app 2 case leaves both in
            // place, so it relaunches the earlier app.
            if (TextUtils.isEmpty(packageName)) {
                if (AppDisplayInfo.getInstance().getVehLaunchAppId() > 0
                        && !AppDisplayInfo.getInstance().getAppNameOfCarStart().isEmpty()) {
                    PrivacyModeUtil.switchAppFullScreen(context, AppDisplayInfo.getInstance().getAppNameOfCarStart(), simpleSwitch);
                } else {
                    LogUtils.debug("PrivacyWindCastMgr", "start privacy window cast launcher.");
                    // When the same app is already running, this shows the loading view and
                    // flushes any pending app state. It then jumps to the home card fragment and
                    // returns, skipping the property update, the running flag and the final report
                    // below.
                    if (AppDisplayInfo.getInstance().isAppRunning()
                            && appId == preVehAppId) {
                        LogUtils.info("PrivacyWindCastMgr", "the same app is running: homeActivity " + windCastMode);
                        if (displayMode == 1) {
                            CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
                        }
                        showAppSurfaceLoading(displayMode);
                        if (CastStateBus.isAppStatePending()) {
                            // Display mode 1 maps to LANDSCAPE_FULLSCREEN and every other mode to
                            // PORTRAIT_WINDOW. The pending flag is cleared only after the report.
                            sendAppStateChanged(
                                    displayMode == 1
                                            ? UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN
                                                    .getMode()
                                            : UCarCommon.DisplayMode.PORTRAIT_WINDOW
                                                    .getMode());
                            CastStateBus.setAppStatePending(false);
                        }
                        UCarFragmentManager.jumpTo("home_card_v2_fragment");
                        return;
                    }
                    // When the app's task is already on the target display, nothing is launched
                    // and control falls through to the property update and state report.
                    boolean launchAppOnHome =
                            TaskUtils.isTaskOnDisplay(
                                    appId,
                                    PrivacyWindDispController.getDisplayIdByMode(
                                            displayMode));
                    LogUtils.info("PrivacyWindCastMgr", "start App.");
                    WorkModeHelper.getInstance().setCurrentUiMode(1);
                    if (!launchAppOnHome) {
                        // If the carlink package already sits on the mode 0 display and the mode
                        // is unchanged, state is reported through backToHome. The method then
                        // returns without launching the home activity.
                        if (TaskUtils.isPackageOnDisplay(
                                        "com.miui.carlink",
                                        PrivacyWindDispController.getDisplayIdByMode(
                                                0))
                                && lastDisplayMode == displayMode) {
                            LogUtils.debug("PrivacyWindCastMgr", "isAppRunningOnDisplay " + appId);
                            if (displayMode == 1) {
                                CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
                            }
                            backToHome();
                            return;
                        }
                        MapStarterHelper.getInstance()
                                .onInitFromCar(launchAppOnHome);
                        showAppSurfaceLoading(displayMode);
                        LogUtils.debug(
                                "PrivacyWindCastMgr",
                                "startActivity "
                                        + PrivacyWindDispController
                                                .getVehFullScrDisplayId());
                        // Starts the carlink home package on the display that belongs to the
                        // requested display mode.
                        UCarActivityManager.getInstance()
                                .startAppInternal(
                                        context,
                                        null,
                                        PrivacyWindDispController.getDisplayIdByMode(
                                                displayMode),
                                        "com.miui.carlink.home",
                                        null,
                                        null,
                                        null);
                    }
                }
            } else if (AppDisplayInfo.getInstance().isAppRunning()
                    && windCastMode == AppDisplayInfo.getInstance().getWindCastModeId()
                    && appId == preVehAppId
                    && TaskUtils.isTaskOnDisplay(
                            appId,
                            PrivacyWindDispController.getDisplayIdByMode(
                                    lastDisplayMode))) {
                LogUtils.info("PrivacyWindCastMgr", "the same app is running: " + windCastMode);
                if (displayMode == 1) {
                    CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
                }
                showAppSurfaceLoading(displayMode);
            } else {
                LogUtils.info("PrivacyWindCastMgr", "start App.");
                // A task already on display 0 is moved to the vehicle full-screen display instead
                // of being relaunched. App 500 is excluded and relaunched through the branches
                // below.
                if (TaskUtils.isTaskOnDisplay(
                                appId,
                                0)
                        && appId != 500) {
                    LogUtils.debug("PrivacyWindCastMgr", "appIsRunningOnDefaultTopTask " + appId);
                    TaskUtils.moveTaskToDisplay(
                            0,
                            PrivacyWindDispController.getVehFullScrDisplayId());
                } else if (TaskUtils.isPackageOnDisplay(
                                packageName,
                                PrivacyWindDispController.getDisplayIdByMode(
                                        displayMode))
                        && displayMode == lastDisplayMode) {
                    LogUtils.debug("PrivacyWindCastMgr", "isAppRunningOnDisplay " + appId);
                    // When the package is already on the target display in an unchanged mode,
                    // nothing is relaunched; a back navigation is posted to the main thread
                    // instead.
                    ThreadUtils.getMainHandler().post(() -> {
                        goBackNavigation();
                    });
                } else if (Constants.navigationApps.contains(
                        packageName)) {
                    TaskUtils.isPackageOnDisplay(
                            "com.miui.carlink",
                            PrivacyWindDispController.getDisplayIdByMode(
                                    displayMode));
                    PrivacyModeUtil.switchAppFullScreen(context, packageName, simpleSwitch);
                } else {
                    PrivacyModeUtil.switchAppFullScreen(context, packageName, simpleSwitch);
                }
                // Navigation apps leave through backToHome and never set the running flag or the
                // -1 property value used below.
                if (Constants.navigationApps.contains(
                        packageName)) {
                    if (displayMode == 1) {
                        CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
                    }
                    backToHome();
                    return;
                }
            }
            // Settings resets the launch id to 11 and returns before the property, the running
            // flag and the state report.
            if ("com.android.settings".equals(packageName)) {
                AppDisplayInfo.getInstance().setVehLaunchAppId(11);
                return;
            }
            // Mode 0 writes "-1" and every other mode writes "0"; both are strings passed to
            // CastController.
            if (displayMode == 0) {
                LogUtils.debug("PrivacyWindCastMgr", "persist.sys.carlink.appwincast -1");
                CastController.setSystemProperty("persist.sys.carlink.appwincast", "-1");
            } else {
                LogUtils.debug("PrivacyWindCastMgr", "persist.sys.carlink.appwincast 0");
                CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
            }
            AppDisplayInfo.getInstance().setAppRunning(true);
            // A true surfaceSetPending means the display controller call expects the state to be
            // sent once the surface is set, so no report is made here. Otherwise display mode 1
            // reports LANDSCAPE_FULLSCREEN and any other mode, such as 2, reports PORTRAIT_WINDOW.
            if (surfaceSetPending) {
                surfaceSetPending = false;
                LogUtils.debug("PrivacyWindCastMgr", "set launcher surface, castController complete send app state");
            } else {
                sendAppStateChanged(
                        displayMode == 1
                                ? UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN
                                        .getMode()
                                : UCarCommon.DisplayMode.PORTRAIT_WINDOW
                                        .getMode());
            }
        } else {
            LogUtils.warn("PrivacyWindCastMgr", "invalid appId");
        }
    }

    /**
     * An existing view is dismissed first. A new view is built only when loadingView is null at
     * the second check and a context exists. The new view is placed on the display id for the
     * given mode.
     */
    public static void showAppSurfaceLoading(int displayMode) {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        if (loadingView == null && context != null) {
            LogUtils.info(
                    "PrivacyWindCastMgr",
                    "mAppSurfaceLoadingView: "
                            + PrivacyWindDispController.getDisplayIdByMode(
                                    displayMode));
            loadingView =
                    new AppSurfaceLoadingView(
                            context,
                            PrivacyWindDispController.getDisplayIdByMode(
                                    displayMode));
            // The listener clears the shared field through setLoadingView(null), which lets a
            // later call create a fresh view.
            loadingView.setOnCloseListener(
                    new AppSurfaceLoadingView.OnCloseListener() {
                        @Override
                        public void onClose() {
                            setLoadingView(null);
                        }
                    });
        }
    }

    /**
     * Reports the stored launch id, not appId, with state 4 when appId is above 11 and 0
     * otherwise; for example, 12 sends 4 and 11 sends 0. The rotation is ROTATION_0 and the region
     * comes from createPrivacyVisibleRegion. The top task of displayId is then checked. An exit
     * with a top package other than com.miui.home stops that package.
     */
    public static void stopAppInner(
            int appId, boolean exit, int displayMode, int displayId) {
        LogUtils.debug("PrivacyWindCastMgr", "stopAppInner appId:" + appId);
        LogUtils.debug("PrivacyWindCastMgr", "stopAppInner displayMode:" + displayMode);
        AppDisplayInfo.getInstance().setAppActive(false);
        CastController.sendAppStateChanged(
                AppDisplayInfo.getInstance().getVehLaunchAppId(),
                appId > 11 ? 4 : 0,
                AppDisplayInfo.getInstance().carForeground,
                Surface.ROTATION_0,
                createPrivacyVisibleRegion(),
                false);
        updateVirtualDisplay();
        ActivityManager.RunningTaskInfo info = TaskUtils.getTopTask(displayId);
        if (info != null && info.topActivity != null) {
            String topPackageName = info.topActivity.getPackageName();
            LogUtils.debug("PrivacyWindCastMgr", "topPackageName:" + topPackageName);
            // A third-party package is force-stopped. updateAppIdFromTask then reads the task now
            // on top and reports through backToHome. In carlink only MediaActivity is cleared and
            // finished; any other carlink activity returns with the running flag left set.
            if (exit && !topPackageName.equals("com.miui.home")) {
                if (!topPackageName.equals("com.miui.carlink")) {
                    TaskUtils.forceStopPackage(context, topPackageName);
                    updateAppIdFromTask(displayId);
                } else if (info.topActivity.getClassName()
                        .equals(MediaActivity.class.getName())) {
                    TaskUtils.clearMediaTask(context);
                    MediaActivity.getInstance().finish();
                } else {
                    return;
                }
                AppDisplayInfo.getInstance().setAppRunning(false);
            }
        }
    }

    /**
     * Reports LANDSCAPE_FULLSCREEN when the vehicle is in full screen and PORTRAIT_WINDOW
     * otherwise; the rotation used for the window case is read inside sendAppStateChanged.
     */
    public static void backToHome() {
        LogUtils.debug("PrivacyWindCastMgr", "backToHome");
        int displayMode = UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode();
        if (PrivacyWindDispController.isVehFullScreen()) {
            displayMode = UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN.getMode();
        }
        sendAppStateChanged(displayMode);
    }
}
