/*
 * Static helpers that start and stop apps while casting, moving between a floating mirror window
 * on the phone's default display and a full-screen virtual display on the vehicle. startAppInner
 * spaces starts at least 2 s apart and records the launch in the AppDisplayInfo singleton. It then
 * either replays a paused cast or picks a path from the vehicle full-screen state and the
 * requested display mode, and reports the visible region through sendAppState. stopAppInner
 * returns to window mode, reports a portrait region and may force-stop the top app. State is
 * shared through static fields here, AppDisplayInfo and the CastStateBus flags.
 */
package cast.privacy;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;

import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.media.MediaActivity;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.jalririx.launcher.view.AppSurfaceLoadingView;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.DisplayInfoHelper;
import com.miui.carlink.castfwk.display.FullScreenDispController;
import com.miui.carlink.castfwk.display.MirrorWindDispController;
import com.miui.carlink.databus.CastStateBus;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;

import appstate.AppDisplayInfo;

import animation.DoubleOpenAppHelper;
import animation.MinWindowRefreshHelper;

import privacy.PrivacyModeUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.fold.CutoutUtils;

public class MirrorWindCastManager extends FloatingWindCastWrapper {
    /**
     * Starts at class-load time, so a first start within 2 s of loading the class is also delayed.
     */
    public static long lastStartTime = System.currentTimeMillis();
    /**
     * Created lazily on the mirror-window start path and reset to null by its own close listener,
     * so the next such start builds a fresh one.
     */
    public static AppSurfaceLoadingView loadingView;

    /**
     * Returns the value it just stored, so a caller can assign and use it in one expression.
     */
    public static AppSurfaceLoadingView setLoadingView(AppSurfaceLoadingView loadingView) {
        MirrorWindCastManager.loadingView = loadingView;
        return MirrorWindCastManager.loadingView;
    }

    /**
     * With the launch flag set, the minimized-window refresh helper goes to the vehicle
     * full-screen virtual display, and nothing happens if that display does not exist yet.
     * Otherwise it goes to the phone's default display.
     */
    public static void bindDisplay() {
        // 绑定车机主屏
        if (AppDisplayInfo.getInstance().isLaunchFlag()) {
            if (FullScreenDispController.getVehFullScreenVirDisp() != null) {
                MinWindowRefreshHelper.getInstance()
                        .showOnDisplay(context, FullScreenDispController.getVehFullScreenVirDisp().getDisplay());
            }
        } else {
            // 绑定主屏
            MinWindowRefreshHelper.getInstance().showOnDisplay(context, CastController.getDisplayManager()
                    .getDisplay(Display.DEFAULT_DISPLAY));
        }
    }

    /**
     * A region from the caller is forwarded unchanged with displayMode. Without one, a region is
     * built here and display mode 0 is always reported, whatever displayMode holds;
     * localDisplayMode only chooses how that region is built.
     */
    public static void sendAppState(int displayMode, int localDisplayMode, DisplayVisibleRegionWrapper region) {
        if (region != null) {
            LogUtils.debug("MirrWindCastMgr", "wrapper != null, castController complete send app state");
            LauncherDataBusClient.getInstance(context)
                    .sendAppStateChangedWithRegion(AppDisplayInfo.getInstance().getWindCastModeId(), 0, true, displayMode,
                            System.currentTimeMillis(), region);
        } else {
            // Every mode other than landscape full screen uses the base size. For example, base
            // 1080×2400 passes 1080, 2400, 0, 4, 1080 and 2396 to the region constructor.
            if (localDisplayMode != UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN.getMode()) {
                LogUtils.debug("MirrWindCastMgr", "sendAppStateChanged mode ROTATION_0");
                LauncherDataBusClient.getInstance(context)
                        .sendAppStateChangedWithRegion(AppDisplayInfo.getInstance().getWindCastModeId(), 0, true, 0, System.currentTimeMillis(),
                                new DisplayVisibleRegionWrapper(localDisplayMode, MirrorWindDispController.getBaseWidth(),
                                        MirrorWindDispController.getBaseHeight(), 0,
                                        4,
                                        MirrorWindDispController.getBaseWidth(), MirrorWindDispController.getBaseHeight() - 4));
            } else {
                // Landscape full screen passes the surface offsets in the size positions. With
                // offsets 100 and 50 the arguments are 100, 50, 0, 4, 100 and 46.
                LogUtils.debug("MirrWindCastMgr", "sendAppStateChanged LANDSCAPE_FULLSCREEN ROTATION_0");
                LauncherDataBusClient.getInstance(context)
                        .sendAppStateChangedWithRegion(AppDisplayInfo.getInstance().getWindCastModeId(), 0, true, 0, System.currentTimeMillis(),
                                new DisplayVisibleRegionWrapper(UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN.getMode(),
                                        FullScreenDispController.getSurfaceOffsetX(),
                                        FullScreenDispController.getSurfaceOffsetY(), 0,
                                        4,
                                        FullScreenDispController.getSurfaceOffsetX(),
                                        FullScreenDispController.getSurfaceOffsetY() - 4));
            }
        }
    }

    /**
     * appLaunchType 10 selects the mirror-window mode itself. Id 2 keeps the previously recorded
     * app, and other ids are recorded as the vehicle launch app. localDisplayMode 0 takes the
     * window paths, 1 the full-screen paths, and a negative value aborts.
     */
    public static synchronized void startAppInner(int appLaunchType, int localDisplayMode) {
        long now = System.currentTimeMillis();
        // Calls within 2 s of the last accepted start sleep for the rest of those 2 s; e.g.
        // 500 ms after the last start, the wait is 1500 ms. lastStartTime is updated on every
        // call, after any pause. Because the method is
        // synchronized, the sleep also blocks other callers.
        if (now - lastStartTime <= 2000) {
            try {
                Thread.sleep(2000 - (now - lastStartTime));
            } catch (Exception e) {
                // ignore
            }
        }
        lastStartTime = System.currentTimeMillis();
        // Both values are read before any update below. The app id is later compared for the
        // resume check, while the display mode is only logged.
        int lastLaunchAppId = AppDisplayInfo.getInstance().getVehLaunchAppId();
        int lastDisplayMode = AppDisplayInfo.getInstance().getDisplayMode();
        String pkgName = getPackageNameByAppId(appLaunchType);
        LogUtils.info("MirrWindCastMgr",
                "startAppInner appId [" + appLaunchType + "]" + " lastAppId [" + lastLaunchAppId + "]" + " displayMode ["
                        + localDisplayMode + "]" + " lastDisplayMode [" + lastDisplayMode + "]" + " package [" + pkgName + "]");

        // A negative mode still pays the throttle wait and moves lastStartTime before returning,
        // but changes no stored app state.
        if (localDisplayMode < 0) {
            LogUtils.debug("MirrWindCastMgr", "invalid display mode");
            return;
        }

        boolean windCastModeSwitch;
        int curWindCastMode = 0;
        // 设置cast mode
        if (appLaunchType != 10) {
            LogUtils.debug("MirrWindCastMgr",
                    "correct appId [" + appLaunchType + "] to [" + AppDisplayInfo.getInstance().getWindCastModeId() + "]");
            if (appLaunchType != 2) {
                AppDisplayInfo.getInstance().setVehLaunchAppId(appLaunchType);
                AppDisplayInfo.getInstance().setAppNameOfCarStart(pkgName);
            }
            // For any id other than 10, the current mode is the stored one, so windCastModeSwitch
            // below is always false for them. Only id 10 can report a switch, when the stored mode
            // was not 10.
            curWindCastMode = AppDisplayInfo.getInstance().getWindCastModeId();
        } else {
            // 当cast mode变为10时，重置appId和packageName
            AppDisplayInfo.getInstance().setVehLaunchAppId(-1);
            AppDisplayInfo.getInstance().setAppNameOfCarStart("");
            curWindCastMode = 10;
            // Mode 10 forces window mode 0, so it never takes the full-screen branches below.
            localDisplayMode = 0;
        }
        windCastModeSwitch = AppDisplayInfo.getInstance().getWindCastModeId() != curWindCastMode;
        LogUtils.debug("MirrWindCastMgr", "windCastModeSwitch :" + windCastModeSwitch + "curWindCastMode :" + curWindCastMode);
        // Entering mode 10 turns off the private-window launcher and turns on the mirror-window
        // view. Privacy mode is marked initialized later on the main thread, not within this call.
        if (curWindCastMode == 10) {
            WorkModeHelper.getInstance().setPriWindLauncherEnabled(false);
            WorkModeHelper.getInstance().setMirrorWindViewEnabled(true);
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    PrivacyModeUtil.markInitialized();
                }
            });
        }
        // Runs before the pause check, so the resume path below also rebinds the display.
        bindDisplay();

        // The resume check compares the id after the update above with the one read at entry. Id 2
        // leaves it unchanged and so always matches. Id 10 set it to -1 and matches only if the
        // previous id was -1. Any other id matches only when it is repeated.
        try {
            // A pending resume for the same app either restarts the mirror window (mode 10 on a fold
            // or flip device and no launch flag) or replays the stored app state, and then stops
            // without relaunching.
            if (CastStateBus.isPauseCasting() &&
                    AppDisplayInfo.getInstance().getVehLaunchAppId() == lastLaunchAppId) {
                // On the fold or flip path, updateForDefDispChanges runs only when the mirror
                // window is neither full screen on the vehicle nor bound to a surface; otherwise
                // the resume does nothing before returning.
                if (curWindCastMode == 10 && (CutoutUtils.checkFoldDevice() || CutoutUtils.checkFlipDevice()) &&
                        !AppDisplayInfo.getInstance().isLaunchFlag()) {
                    if (!MirrorWindDispController.isFullScreenOnVehicle() &&
                            !MirrorWindDispController.isSurfaceBound()) {
                        MirrorWindDispController.updateForDefDispChanges();
                    }
                } else {// 发resume
                    LogUtils.debug("MirrWindCastMgr", "pause -> resume, sendAppStateChanged");
                    // Argument order matters here. The requested mode is sent as displayMode, and
                    // the bus mode only picks the fallback region when the bus holds no region.
                    sendAppState(localDisplayMode, CastStateBus.getMode(),
                            CastStateBus.getVisibleRegion());
                }
                return;
            }
        } finally {
            // 确保无论走分支return还是后面code执行进来，都会将该值重置为FALSE
            CastStateBus.setPauseCasting(false);
        }

        // start floating-window mirror app
        if (curWindCastMode == 10 || curWindCastMode == 11) {
            // Only modes 10 and 11 are stored. Any other mode returns before the display mode or
            // mode id is written, though the pause flag has already been cleared by then.
            AppDisplayInfo.getInstance().setDisplayMode(localDisplayMode);
            AppDisplayInfo.getInstance().setWindCastModeId(curWindCastMode);
        } else {
            LogUtils.warn("MirrWindCastMgr", "invalid appId");
            return;
        }

        // The vehicle full-screen state decides the branch; the requested mode then picks the
        // direction within it.
        if (MirrorWindDispController.isFullScreenOnVehicle()) {
            LogUtils.debug("MirrWindCastMgr", "mirror window in vehicle full screen status.");
            MirrorWindDispController.setStartAppPkgName(pkgName);
            LogUtils.debug("MirrWindCastMgr", "vehicle full screen started app name = " + pkgName);
            // mirror-vehicle full screen -> mirror-window
            if (localDisplayMode == 0) {
                LogUtils.debug("MirrWindCastMgr", "mirror-vehicle full screen -> mirror-window section 1");
                LogUtils.debug("MirrWindCastMgr", "move vehicle full screen virtual display top task to default display.");
                // If detachSurface reports that a surface was attached, the method returns after
                // reporting state. That skips the relaunch, the system property and the final app
                // state below.
                boolean isSurfaceAttached = FullScreenDispController.detachSurface();
                sendAppState(localDisplayMode, UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(), null);
                MirrorWindDispController.setMirrorWindowOnVehicleFullScreen(false);
                DisplayInfoHelper.setWindowDispMode(localDisplayMode);
                if (isSurfaceAttached) {
                    return;
                }
                // Starts the recorded package on the default display. Execution then falls through
                // to the property write and the final portrait report below.
                startAppOnDefDisp(localDisplayMode, pkgName);
            } else {
                // Any nonzero mode keeps the app in vehicle full screen and then falls through to
                // the property write, which sets "0".
                startMirrorFullscreenApp(pkgName);
            }
        } else {
            LogUtils.debug("MirrWindCastMgr", "mirror-window");
            // With an empty package name nothing in this block runs, yet execution still reaches
            // the property write and the landscape app state below.
            if (localDisplayMode == 1) {
                LogUtils.debug("MirrWindCastMgr", "mirror-window -> mirror-fullscreen section 1");
                // mirror-window -> mirror-fullscreen
                if (!pkgName.isEmpty()) {
                    // The full-screen app is started before the virtual display is paused and the
                    // vehicle full-screen flag is set.
                    startMirrorFullscreenApp(pkgName);
                    MirrorWindDispController.setStartAppPkgName(pkgName);
                    MirrorWindDispController.pauseVirtualDisplay();
                    MirrorWindDispController.setMirrorWindowOnVehicleFullScreen(true);
                    MirrorWindDispController.mirrWindToVehFullScrReconfig(localDisplayMode);
                }
            } else if (localDisplayMode == 0) {
                // The loading view is considered only when no recorded app is relaunched here.
                boolean showLoadingView = true;
                // Needs both a positive id and a non-empty name. After a mode-10 start reset them
                // to -1 and "", this goes to the else branch.
                if (AppDisplayInfo.getInstance().getVehLaunchAppId() > 0 &&
                        !AppDisplayInfo.getInstance().getAppNameOfCarStart().isEmpty()) {
                    // mirror-window -> mirror-window (start default app)
                    LogUtils.debug("MirrWindCastMgr", "mirror-window-startapp [" +
                            AppDisplayInfo.getInstance().getAppNameOfCarStart() + "]");
                    startAppOnDefDisp(localDisplayMode, AppDisplayInfo.getInstance().getAppNameOfCarStart());
                    showLoadingView = false;
                } else {
                    // mirror-vehicle full screen -> mirror-window
                    LogUtils.debug("MirrWindCastMgr", "mirror-vehicle full screen -> mirror-window section 2");
                    // The mirror-window virtual display is created only when missing. It is sized
                    // from the default display metrics, and then CastController is told about it.
                    if (MirrorWindDispController.getMirrorWindVirDisp() == null) {
                        DisplayMetrics defaultDisplayMetrics = DisplayInfoHelper.getDefaultDisplayMetrics(true);
                        MirrorWindDispController.setWindVirDispSize(
                                defaultDisplayMetrics.widthPixels, defaultDisplayMetrics.heightPixels, defaultDisplayMetrics.densityDpi
                        );
                        MirrorWindDispController.createMirrWindVirDisp(null);

                        // 设置mirrorWindow CastDispController的状态
                        CastController.onDisplayChanged(MirrorWindDispController.getMirrorWindVirDisp());
                    }
                }

                // Switch mirror-window on default display
                if (windCastModeSwitch) {
                    // On a mode switch, the reconfiguration is skipped when CastController reports
                    // the mirror window as initialized but idle. The private-window idle flag is
                    // cleared in both cases.
                    if (!CastController.getMirrWindInitializedButIdle()) {
                        LogUtils.debug("MirrWindCastMgr", "switchMirrWindow");
                        CastController.getDefDispMetricsAndSetVirDispSize();
                        MirrorWindDispController.priWindModeToMirrWindReconfig();
                    }
                    CastController.setPrivWindInitializedButIdle(false);
                } else {
                    // Without a mode switch, the full-screen to mirror-window reconfiguration runs
                    // with the requested window mode instead.
                    MirrorWindDispController.vehFullScrToMirrWindReconfig(localDisplayMode);
                }
                if (showLoadingView) {
                    // The view is built only once and only when a context exists. It is
                    // constructed here but not shown by this method.
                    if (loadingView == null && context != null) {
                        loadingView = new AppSurfaceLoadingView(context, 0);
                        loadingView.setOnCloseListener(new AppSurfaceLoadingView.OnCloseListener() {
                            @Override
                            public void onClose() {
                                setLoadingView(null);
                            }
                        });
                    }
                }
                // The window path ends here. The property write and the final sendAppState below
                // run only for the vehicle full-screen branch and for mirror-window modes other
                // than 0.
                return;
            }
        }

        // Mode 0 writes "-1" and every other mode writes "0".
        if (localDisplayMode == 0) {
            // is window
            LogUtils.debug("MirrWindCastMgr", "persist.sys.carlink.appwincast -1");
            CastController.setSystemProperty("persist.sys.carlink.appwincast", "-1");
        } else {
            LogUtils.debug("MirrWindCastMgr", "persist.sys.carlink.appwincast 0");
            CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
        }
        AppDisplayInfo.getInstance().setMirrorEnabled(true);
        // Mode 1 reports the landscape full-screen region and any other mode the portrait window
        // region; both are built by sendAppState because no region is passed.
        if (localDisplayMode == 1) {
            sendAppState(localDisplayMode, UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN.getMode(), null);
        } else {
            sendAppState(localDisplayMode, UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(), null);
        }
    }

    /**
     * Launches a package on the default display and then checks whether the mirrored screen is
     * off.
     */
    public static void startAppOnDefDisp(int localDisplayMode, String packageName) {
        LogUtils.debug("MirrWindCastMgr", "startAppOnDefDisp: " + packageName);
        Intent intent;
        // The phone package opens a dial intent. Other packages use their launch intent, which is
        // null when the package has no launchable activity.
        if ("com.android.phone".equals(packageName)) {
            intent = new Intent(Intent.ACTION_DIAL);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        // A null intent skips both the flag and the launch, but the screen-off check at the end
        // still runs.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Zero animation resources for both enter and exit, pinned to the default display.
        ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(context, 0, 0);
        activityOptions.setLaunchDisplayId(Display.DEFAULT_DISPLAY);

        if (intent != null) {
            // For the two listed map packages that are installed and already on the card or big
            // display, a tip dialog is shown with the intent instead of launching. The method then
            // returns before the screen-off check.
            if (packageName.equals("com.baidu.BaiduMap") || packageName.equals("com.autonavi.minimap")) {
                // 百度地图，高德地图，是否已经在车机侧显示，已经在则在手机一侧拉起弹窗
                if (TaskUtils.isAppInstalled(context, packageName)
                        && (TaskUtils.isPackageOnDisplay(packageName, MapDisplayStackManager.getInstance().getCardDisplayId())
                        || TaskUtils.isPackageOnDisplay(packageName, MapDisplayStackManager.getInstance().getBigDisplayId()))) {
                    DoubleOpenAppHelper.getInstance().showPhoneTipsDialog(context, intent);
                    return;
                }
            }
            context.startActivity(intent, activityOptions.toBundle());

        }
        // 当前处于锁屏态
        if (localDisplayMode == 0 &&
                CastController.getIsMirrorScreenOff()) {
            LogUtils.debug("MirrWindCastMgr", "current screen off");
            LiveEventBus.get("event_action_screen_status").post(Intent.ACTION_SCREEN_OFF);
        }
    }

    /**
     * If the default display's top task already belongs to the package, its surface is attached to
     * full screen. Otherwise the app is started on the vehicle full-screen display.
     */
    public static void startMirrorFullscreenApp(String packageName) {
        ActivityManager.RunningTaskInfo curTaskInfo = TaskUtils.getTopTask(Display.DEFAULT_DISPLAY);

        if (curTaskInfo != null && curTaskInfo.topActivity != null) {
            LogUtils.debug("MirrWindCastMgr", "default display top packageName: " +
                    curTaskInfo.topActivity.getPackageName());
        } else {
            LogUtils.debug("MirrWindCastMgr", "curTaskInfo is null.");
        }

        // A null task or top activity counts as a mismatch, so the app is started fresh.
        if (curTaskInfo != null && curTaskInfo.topActivity != null
                && curTaskInfo.topActivity.getPackageName().equals(packageName)) {
            FullScreenDispController.attachSurface();
            LogUtils.debug("MirrWindCastMgr", "mirror-fullscreen-startapp moveTopTaskToFullDisp.");
        } else {
            LogUtils.debug("MirrWindCastMgr", "mirror-fullscreen-startapp [" + packageName + "]");
            UCarActivityManager.getInstance().startAppInternal(context, null,
                    FullScreenDispController.getVehFullScreenDisplayId(), packageName, null, null, null);
        }
    }

    /**
     * mirrMode is only logged. displayId chooses which display's top task may be stopped.
     */
    public static void stopAppInner(int appId, boolean isForceStop, int mirrMode, int displayId) {
        LogUtils.debug("MirrWindCastMgr", "stopAppInner appId:" + appId);
        LogUtils.debug("MirrWindCastMgr", "stopAppInner displayMode:" + mirrMode);

        // Vehicle full screen is left only when the stored window mode is nonzero.
        if (DisplayInfoHelper.getWindowDispMode() != 0 &&
                MirrorWindDispController.isFullScreenOnVehicle()) {
            LogUtils.debug("MirrWindCastMgr", "stopAppInner mirror-vehicle full screen -> mirror-window section");

            MirrorWindDispController.setMirrorWindowOnVehicleFullScreen(false);
            DisplayInfoHelper.setWindowDispMode(0);
        }
        bindDisplay();
        // The base size is put into portrait order whatever its orientation. For example, base
        // 2400×1080 gives short 1080 and long 2400, so the region arguments become 1080, 2400, 0,
        // 4, 1080 and 2396.
        int longSide = MirrorWindDispController.getBaseWidth() < MirrorWindDispController.getBaseHeight() ?
                MirrorWindDispController.getBaseHeight() : MirrorWindDispController.getBaseWidth();
        int shortSide = MirrorWindDispController.getBaseWidth() > MirrorWindDispController.getBaseHeight() ?
                MirrorWindDispController.getBaseHeight() : MirrorWindDispController.getBaseWidth();

        // Ids above 10, such as 11, send 4 as the second argument, while 10 and below send 0.
        CastController.sendAppStateChanged(AppDisplayInfo.getInstance().getVehLaunchAppId(),
                (appId > 10 ? 4 : 0),
                AppDisplayInfo.getInstance().carForeground, 0, new DisplayVisibleRegionWrapper(UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(),
                        shortSide, longSide, 0,
                        4, shortSide,
                        longSide - 4),
                false);
        // Cleared again here even when the earlier branch already did, so the flag is false
        // whichever branch ran.
        MirrorWindDispController.setMirrorWindowOnVehicleFullScreen(false);
        ActivityManager.RunningTaskInfo topTask = TaskUtils.getTopTask(displayId);
        if (topTask != null && topTask.topActivity != null) {
            String topPackageName = topTask.topActivity.getPackageName();
            LogUtils.debug("MirrWindCastMgr", "topPackageName:" + topPackageName);

            // Nothing is stopped unless isForceStop is set and the top package is not the home
            // package; mirroring stays enabled in that case.
            if (isForceStop && !topPackageName.equals("com.miui.home")) {
                // For the launcher's own package, only the media activity is cleared and finished.
                // Any other activity of that package returns early, leaving mirroring enabled.
                if (topPackageName.equals("com.miui.carlink")) {
                    // Note: Special logic for MediaActivity. Only clear Task when the top activity is the MediaActivity
                    if (topTask.topActivity.getClassName().equals("com.jalririx.launcher.media.MediaActivity")) {
                        TaskUtils.clearMediaTask(context);
                        MediaActivity.getInstance().finish();
                    } else {
                        return;
                    }
                } else {
                    TaskUtils.forceStopPackage(context, topPackageName);
                }
                // Mirroring is turned off only after the media task was cleared or another package
                // was force-stopped.
                AppDisplayInfo.getInstance().setMirrorEnabled(false);
            }
        }
    }
}
