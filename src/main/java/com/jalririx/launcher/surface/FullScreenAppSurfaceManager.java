/*
 * Starts and stops third-party or built-in apps in full-screen cast mode and keeps the shared
 * display state in step with the car. startAppFullScreen shows a loading overlay and may dismiss
 * the security window. It then drops taps that come too soon after a launch, and either
 * re-announces an app that is already running or picks a launch route before recording the new app
 * id and reporting its state. startCarlinkAndRun stamps lastLaunchTime, which starts that
 * tap-suppression window, and defers its launch or callback onto appWindowHandler.
 * stopFullScreenApp reports the stop, force-stops the package and clears media, map and
 * car-started state.
 */
package com.jalririx.launcher.surface;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LoadingOverlayHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SecurityLayerWindow;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.activity.BeforeThirdAppEmptyActivity;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapInitManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.miui.carlink.castfwk.CastController;
import app.display.AppDisplayInfoManager;
import app.media3.MediaDataHelper;
import mediabrowser.MediaBrowserManager;
import app.media4.MediaControllerManager;
import app.launcher.util.ApkLoadUtil;

public class FullScreenAppSurfaceManager extends AppSurfaceManager{

    /**
     * Uptime stamp set only by startCarlinkAndRun; startAppFullScreen ignores calls for 1500 ms
     * after it.
     */
    public static long lastLaunchTime;

    /**
     * Order matters: the overlay, the security observer and the security-window check all run
     * before the tap check, so even a suppressed call has already shown loading and disabled the
     * work mode.
     */
    public static void startAppFullScreen(int appId, int displayMode) {
        WorkModeHelper.getInstance().setEnabled(false);
        String packageName = AppSurfaceManager.getPackageNameById(appId);
        LogUtils.notice("AppSurfaceManagerFullScreen",
                "FullScreen startAppInner appId [" + appId + "]"
                        + " displayMode [" + displayMode + "]"
                        + " oldDisplayMode [" + AppDisplayInfoManager.getInstance().getDisplayMode() + "]"
                        + " package [" + packageName + "]");

        LoadingOverlayHelper.getInstance(context)
                .showLoading(packageName, CastController.getVirtualDisplay().getDisplay());

        LiveEventBus.get("action_security_close", Integer.class)
                .observeForever(AppSurfaceManager.securityCloseObserver);
        // The window state is compared with appId, so the security window is dismissed only when
        // it holds a different, nonzero app; a window for this same app stays open.
        AppSurfaceManager.stoppedAppId = SecurityLayerWindow.getInstance(context).getState();
        if (!SecurityLayerWindow.getInstance(context).isClosed()) {
            if (AppSurfaceManager.stoppedAppId != 0 && AppSurfaceManager.stoppedAppId != appId) {
                SecurityLayerWindow.getInstance(context).dismiss();
                LogUtils.debug("AppSurfaceManagerFullScreen", "startApp close securityWindow");
            }
        }

        CarThirdAppsManager carAppManager = CarThirdAppsManager.getInstance();
        AppWhiteItem localAppById = carAppManager.getBuiltInAppById(appId);
        // Example: a launch stamped at 10000 ms blocks calls until uptime passes 11500 ms.
        if(lastLaunchTime + 1500L > SystemClock.uptimeMillis()) {
            // 抑制快速点击
            return;
        }

        // Re-selecting the running app does not relaunch it; it only refreshes the display mode
        // and reports the state again.
        if (AppDisplayInfoManager.getInstance().isCarStarted()
                && (appId == AppDisplayInfoManager.getInstance().getAppId())) {
            LogUtils.notice("AppSurfaceManagerFullScreen", "the same app is running: " + appId);
            LogUtils.debug("AppSurfaceManagerFullScreen", "mIsResumeAppFake=" + AppSurfaceManager.isResumeAppFake);
            if(!AppSurfaceManager.isResumeAppFake) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        AppDisplayInfoManager.getInstance().setDisplayMode(displayMode);
                        LauncherDataBusClient.getInstance(context)
                                .sendAppState(appId, 0, true, displayMode, System.currentTimeMillis());
                    }
                };
                // The built-in package matching the literal here must go through
                // startCarlinkAndRun so the callback runs after map initialisation on the handler
                // thread.
                if (localAppById != null && "com.miui.carlink".equals(localAppById.getPackageName())) {
                    startCarlinkAndRun(runnable);
                } else{
                    runnable.run();
                }
            }else{
                //  过程中预判恢复了，不执行resume
                AppSurfaceManager.isResumeAppFake = false;
                LogUtils.debug("AppSurfaceManagerFullScreen", "ResumeAppFake do nothing");
            }

            return;
        }

        if(!WorkModeHelper.getInstance().isNormalCastMode()){
            LiveEventBus.get("action_app_refresh_surface_windows_helper", String.class)
                    .post("action_app_refresh_surface_windows_helper");
        }
        String launchPackage;
        // Built-in apps launch directly, while whitelisted third-party apps must pass the
        // availability check and start through an empty activity.
        if (localAppById != null) {
            launchPackage = localAppById.getPackageName();
            LogUtils.debug("AppSurfaceManagerFullScreen", "localAppById =" + launchPackage);
            if ("com.miui.carlink".equals(launchPackage)) {
                startCarlinkAndRun(null);
            } else {
                WorkModeHelper.getInstance().setUiMode(0);
                UCarActivityManager.getInstance().startPackage(AppSurfaceManager.context, launchPackage);
            }
        } else{
            WorkModeHelper.getInstance().setUiMode(0);
            AppWhiteItem appById = carAppManager.getAppById(appId);
            if (appById == null || !carAppManager.isAvailableApp(appById.getPackageName())) {
                LogUtils.debug("AppSurfaceManagerFullScreen", "The app is unavailable,appId=" + appId);
                LauncherDataBusClient.getInstance(context).sendAppState(appId, 4, false, displayMode,
                        System.currentTimeMillis());
                // An unavailable app returns before setCarStarted and setAppId, so the recorded
                // current app is unchanged.
                return;
            }
            launchPackage = appById.getPackageName();
            // Map apps are registered as the current map before launch, and stopFullScreenApp
            // clears this again.
            if ("map".equals(appById.getApplicationType())) {
                MapInitManager.getInstance(AppSurfaceManager.context).setCurrentMap(launchPackage);
            }
            LogUtils.debug("AppSurfaceManagerFullScreen", "AppFullScreenCastMode, start: " + launchPackage);
            AppSurfaceManager.startEmptyActivity(launchPackage);
        }

        AppDisplayInfoManager.getInstance().setCarStarted(true);

        ApkLoadUtil.updateAppPreference(context, launchPackage);
        LogUtils.debug("AppSurfaceManagerFullScreen", " start app : " + launchPackage);
        AppSurfaceManager.lastResumeTime = System.currentTimeMillis();
        AppDisplayInfoManager.getInstance().setAppId(appId);

        LauncherDataBusClient.getInstance(context)
                .sendAppState(appId, 0, true, displayMode, System.currentTimeMillis());
    }

    /**
     * Passing null launches the package after 200 ms; a callback runs after 1 ms instead.
     * onInitFromCar is told which case applies.
     */
    public static void startCarlinkAndRun(Runnable callback){
        // Stamped before posting, so the tap-suppression window starts at the request rather than
        // at the actual launch.
        lastLaunchTime = SystemClock.uptimeMillis();
        WorkModeHelper.getInstance().setUiMode(1);
        appWindowHandler.post(new Runnable() {
            @Override
            public void run() {
                MapStarterHelper.getInstance().onInitFromCar(callback != null);
                appWindowHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.run();
                        } else{
                            UCarActivityManager.getInstance().startPackage(context, "com.miui.carlink");
                        }
                    }
                }, callback == null ? 200L : 1L);
            }
        });
    }

    /**
     * The stop is reported to the car whatever carStop says; cleanup runs only when carStop is
     * true and appId resolves in the app list.
     */
    public static void stopFullScreenApp(int appId, boolean carStop, int mode) {
        CastController.sendAppStateChanged(appId, 4, false,
                AppDisplayInfoManager.getInstance().getDisplayMode());
        AppWhiteItem localAppById = CarThirdAppsManager.getInstance().getAppById(appId);
        if(carStop && localAppById != null){
            String packageName = localAppById.getPackageName();
            LogUtils.debug("AppSurfaceManagerFullScreen", "car stop app: " + packageName);
            LogUtils.debug("AppSurfaceManagerFullScreen", "kill app: " + packageName);

            // For media apps, playback is paused before the force-stop.
            if (MediaBrowserManager.getInstance().isMediaApp(packageName)) {
                MediaControllerManager.getInstance().pauseMedia(packageName);
            }
            LiveEventBus.get("event_clear_settings_app").post("event_clear_settings_app");
            AppUtils.forceStopApp(context, packageName);
            Activity emptyActivity = BeforeThirdAppEmptyActivity.instance;
            if(emptyActivity != null){
                emptyActivity.finish();
            }
            // Apps with cast type 2 skip the map and media cleanup and keep car-started set,
            // unless they are the current app.
            if (2 == localAppById.getCastType()) {
                if (appId != AppDisplayInfoManager.getInstance().getAppId()) {
                    return;
                }
                if ("map".equals(localAppById.getApplicationType())) {
                    MapInitManager.getInstance(context).setCurrentMap("");
                }
            }
            if (TextUtils.equals(MediaDataHelper.getInstance().getPackageName(), packageName)) {
                LogUtils.debug("AppSurfaceManagerFullScreen", "notify car media app: " + packageName + " destroyed");
                MediaDataHelper.getInstance().onMediaAppDestroyed(packageName);
            }

            // Cleared last, so the next startAppFullScreen for this app takes the launch path
            // rather than the same-app path.
            AppDisplayInfoManager.getInstance().setCarStarted(false);
        }
    }
}
