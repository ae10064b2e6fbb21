/*
 * Starts and stops apps on the vehicle full-screen display and keeps the shared AppDisplayInfo
 * singleton in step with them. startFullScreenApp shows a loading overlay and closes a security
 * window that belongs to another app. It then takes one of three paths: resume the already running
 * full-screen app, send the carlink package through postFullScreenSwitch, or launch a constant or
 * installed third-party app; a successful launch ends by recording the app as running and
 * reporting its state. postFullScreenSwitch stamps lastFullScreenPostTime, which throttles later
 * starts, and queues a map restart followed by a delayed follow-up on appWindowHandler.
 * stopFullScreenApp reports the stop and, for a real stop, tears down media, force-stops the
 * package and clears the running flag.
 */
package com.jalririx.launcher.surface;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import app.media.MediaDataHelper;

import appstate.AppDisplayInfo;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.SecurityLayerWindow;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LoadingOverlayHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.activity.BeforeThirdAppEmptyActivity;
import com.jalririx.launcher.map.MapNavInfoManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.view.AppSurfaceLoadingView;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.FullScreenDispController;

import animation.AppListUtil;

import app.media.BelsaVoSessionHelper;
import app.media3.MediaControllerMgr;
import media.MediaServiceManager;

/**
 * All members are static; context, appWindowHandler, startAppTime and isResumeAppFake are used
 * here but not declared in this class, so they come from FloatingWindCastWrapper.
 */
public class FullScreenCastManager extends FloatingWindCastWrapper {

    private static final String TAG = "FullScreenCastMgr";

    /**
     * Stores the view and returns it, so one expression can create, store and keep using it; the
     * close listener below passes null so that the next resume builds a fresh view.
     */
    public static AppSurfaceLoadingView setLoadingView(AppSurfaceLoadingView loadingView) {
        FullScreenCastManager.loadingView = loadingView;
        return loadingView;
    }

    /**
     * Shared loading view for the full-screen display; null means none has been created or the
     * last one was closed.
     */
    public static AppSurfaceLoadingView loadingView = null;
    // 上次切换到 carlink 的时间，1500ms 内忽略新的启动请求
    public static long lastFullScreenPostTime = 0;

    public static void startFullScreenApp(int appId, int displayMode) {
        WorkModeHelper.getInstance().setPriWindLauncherEnabled(false);
        String packageName = getPackageNameByAppId(appId);
        LogUtils.important(TAG, "FullScreen startAppInner appId [" + appId + "] displayMode [" + displayMode + "] oldDisplayMode [" + AppDisplayInfo.getInstance().getDisplayMode() + "] package [" + packageName + "]");
        // The overlay is skipped when the app's task already sits on the full-screen display, so
        // resuming a visible app does not flash a loading screen.
        if (!TaskUtils.isTaskOnDisplay(appId, FullScreenDispController.getVehFullScreenDisplayId())) {
            LoadingOverlayHelper.getInstance(context).showLoading(packageName, CastController.getVirtualDisplay().getDisplay());
        }

        LiveEventBus.get("action_security_close", Integer.class).observeForever(securityCloseObserver);
        // The layout mode is read as the id of the app that owns the security window; the window
        // is closed only when it is open and that id is non-zero and differs from the requested
        // app.
        int mSecurityWindowAppId = SecurityLayerWindow.getInstance(context).getLayoutMode();
        if (!SecurityLayerWindow.getInstance(context).isClosed()) {
            if (mSecurityWindowAppId != 0 && mSecurityWindowAppId != appId) {
                SecurityLayerWindow.getInstance(context).close();
                LogUtils.debug(TAG, "startApp close securityWindow");
            }
        }

        CarThirdAppsManager thirdAppsManager = CarThirdAppsManager.getInstance();
        AppWhiteItem localAppById = thirdAppsManager.getConstantAppById(appId);
        // This check comes after the overlay and security-window steps, so those still run during
        // the 1500 ms window and only the launch is skipped. Example: a switch posted at uptime
        // 10000 ms blocks a request at 11200 (11500 > 11200), and a request at 11600 proceeds.
        if (lastFullScreenPostTime + 1500L > SystemClock.uptimeMillis()) {
            return;
        }
        // 重新启动同一个应用，不需要重启，直接恢复
        if (AppDisplayInfo.getInstance().isAppRunning() && appId == AppDisplayInfo.getInstance().getFullScreenAppId()) {
            LogUtils.important(TAG, "the same app is running: " + appId);
            LogUtils.debug(TAG, "isResumeAppFake=" + isResumeAppFake);
            // isResumeAppFake swallows exactly one resume: it is cleared and nothing is reported.
            if (!isResumeAppFake) {
                // The resume task only updates the display mode and reports the app as running; it
                // does not relaunch anything.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        AppDisplayInfo.getInstance().setDisplayMode(displayMode);
                        LauncherDataBusClient.getInstance(context).sendAppStateChanged(appId,
                                0, true, displayMode, System.currentTimeMillis());
                    }
                };
                // For the carlink package, the report is deferred until after the map restart
                // queued by postFullScreenSwitch, and the loading view is shown or created
                // meanwhile.
                if (localAppById != null && "com.miui.carlink".equals(localAppById.getPackageName())) {
                    postFullScreenSwitch(task);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    // A new view is built only when none exists and a context is available; it is
                    // bound to the full-screen display id.
                    if (loadingView == null && context != null) {
                        LogUtils.important(TAG, "mAppSurfaceLoadingView: " + FullScreenDispController.getVehFullScreenDisplayId());
                        loadingView = setLoadingView(new AppSurfaceLoadingView(context, FullScreenDispController.getVehFullScreenDisplayId()));
                        loadingView.setOnCloseListener(new AppSurfaceLoadingView.OnCloseListener() {
                            @Override
                            public void onClose() {
                                setLoadingView(null);
                            }
                        });
                    }
                } else {
                    // Any other resumed app reports its state at once, without a restart.
                    task.run();
                }
            } else {
                isResumeAppFake = false;
                LogUtils.debug(TAG, "ResumeAppFake do nothing");
            }
            return;
        }

        if (AppDisplayInfo.getInstance().carForeground) {
            LiveEventBus.get("action_app_refresh_surface_windows_helper", String.class).post("action_app_refresh_surface_windows_helper");
        }
        String packageName2;
        // Constant apps are tried first. Otherwise the app must come from getAppById and pass the
        // installed-and-supported check.
        if (localAppById != null) {
            packageName2 = localAppById.getPackageName();
            LogUtils.debug(TAG, "localAppById =" + packageName2);
            if ("com.miui.carlink".equals(packageName2)) {
                postFullScreenSwitch(null);
            } else {
                // Non-carlink launches reset the UI mode to 0; the carlink path sets mode 1 inside
                // postFullScreenSwitch instead.
                WorkModeHelper.getInstance().setCurrentUiMode(0);
                UCarActivityManager.getInstance().startApp(context, packageName2);
            }
        } else {
            WorkModeHelper.getInstance().setCurrentUiMode(0);
            localAppById = thirdAppsManager.getAppById(appId);
            if (localAppById != null && thirdAppsManager.isInstalledAndSupported(localAppById.getPackageName())) {
                packageName2 = localAppById.getPackageName();
                if ("map".equals(localAppById.getApplicationType())) {
                    MapNavInfoManager.getInstance(context).setCurrentMap(packageName2);
                }
                LogUtils.debug(TAG, "AppFullScreenCastMode, start: " + packageName2);
                // Third-party apps start directly on the vehicle full-screen display id.
                UCarActivityManager.getInstance().startAppInternal(context, null, FullScreenDispController.getVehFullScreenDisplayId(), packageName2, null, null, null);
            } else {
                LogUtils.debug(TAG, "The app is unavailable,appId=" + appId);
                // An unavailable app is reported with state 4 and not running, and the method
                // returns before any running state or app id is changed.
                LauncherDataBusClient.getInstance(context).sendAppStateChanged(appId,
                        4, false, displayMode, System.currentTimeMillis());
                return;
            }
        }
        // Reached only after a launch was issued; marks the app running and records it as both the
        // full-screen and the current app before reporting state 0.
        AppDisplayInfo.getInstance().setAppRunning(true);
        AppListUtil.selectApp(context, packageName2);
        LogUtils.debug(TAG, " start app : " + packageName2);
        startAppTime = System.currentTimeMillis();
        AppDisplayInfo.getInstance().setFullScreenAppId(appId);
        AppDisplayInfo.getInstance().setCurrentAppId(appId);
        LauncherDataBusClient.getInstance(context).sendAppStateChanged(appId, 0, true, displayMode, System.currentTimeMillis());
    }

    /**
     * 重启地图应用.
     *
     * @param task restart后回调.
     */
    public static void postFullScreenSwitch(Runnable task) {
        // Records the switch time used by the 1500 ms guard in startFullScreenApp. UI mode 1 is
        // set before the restart is posted.
        lastFullScreenPostTime = SystemClock.uptimeMillis();
        WorkModeHelper.getInstance().setCurrentUiMode(1);
        // Work runs in two queued stages: the map restart is told whether a task was given, then
        // the follow-up runs 1 ms later with the task, or 350 ms later by launching the carlink
        // package when the task is null.
        appWindowHandler.post(new Runnable() {
            @Override
            public void run() {
                MapStarterHelper.getInstance().restartMap(task != null);
                appWindowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (task != null) {
                            task.run();
                        } else {
                            UCarActivityManager.getInstance().startApp(context, "com.miui.carlink");
                        }
                    }
                }, task != null ? 1 : 350);
            }
        });
    }

    /**
     * The stop is reported with state 4 and the current stored display mode; the displayMode
     * argument is only logged.
     */
    public static void stopFullScreenApp(int appId, boolean bRealStop, int displayMode) {
        LogUtils.debug(TAG, "stopAppInner appId: " + appId + " bRealStop: " + bRealStop + " displayMode: " + displayMode);
        CastController.sendAppStateChanged(appId, 4, false, AppDisplayInfo.getInstance().getDisplayMode());
        CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getInstance();
        AppWhiteItem localAppById = carThirdAppsManager.getAppById(appId);
        // Teardown happens only for real stops of an app known to getAppById; otherwise only the
        // report above is sent.
        if (bRealStop && localAppById != null) {
            String packageName = localAppById.getPackageName();
            LogUtils.debug(TAG, "car stop app: " + packageName);
            LogUtils.debug(TAG, "kill app: " + packageName);
            // Media sessions are stopped and disconnected only for packages whose sessions are
            // allowed.
            if (MediaServiceManager.getInstance().isSessionAllowed(packageName)) {
                MediaControllerMgr.getInstance().stopAndRemove(packageName);
                MediaServiceManager.getInstance().disconnect(packageName);
            }
            LiveEventBus.get("event_clear_settings_app").post("event_clear_settings_app");
            // Every package except the carlink one is force-stopped.
            if (!"com.miui.carlink".equals(packageName)) {
                TaskUtils.forceStopPackage(context, packageName);
            }

            // Finishes the placeholder activity if one is currently alive.
            Activity activity = BeforeThirdAppEmptyActivity.instance;
            if (activity != null) {
                activity.finish();
            }

            // For cast type 2, the rest runs only when this app is the current full-screen app;
            // otherwise the method returns and the running flag stays set.
            if (2 == localAppById.getCastType()) {
                if (appId == AppDisplayInfo.getInstance().getFullScreenAppId()) {
                    if ("map".equals(localAppById.getApplicationType())) {
                        MapNavInfoManager.getInstance(context).setCurrentMap("");
                    }
                } else {
                    return;
                }
            }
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
