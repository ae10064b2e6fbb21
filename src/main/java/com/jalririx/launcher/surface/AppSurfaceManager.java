/*
 * Manages app surfaces for a car connection through a lazily created singleton that keeps a static
 * context. It registers package, process-death, phone-map and screenshot broadcasts, event-bus
 * observers, a connect listener and ability callbacks. Start, stop and resume requests go to the
 * full-screen, desktop or privacy-mirror manager according to the current work mode. State is
 * shared with AppDisplayInfoManager, which holds the current app id and the car-started flag;
 * several methods here read and reset them. startService or setContext must supply the context
 * before init, because registerReceivers does nothing without it. release undoes the registrations
 * and then clears both the context and the instance.
 */
package com.jalririx.launcher.surface;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.display.VirtualDisplay;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Observer;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LockScreenWindow;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.activity.BeforeThirdAppEmptyActivity;
import com.jalririx.launcher.activity.PhoneBlockTipsActivity;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapController;
import com.jalririx.launcher.map.MapInitManager;
import com.jalririx.launcher.screenshot.CaptureScreenReceiver;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.MirrorDisplayManager;
import com.miui.carlink.databus.ScreenStateListener;
import com.lorvalix.app.ability.UCarAbilityListener;
import com.lorvalix.app.ability.UCarAbilityManager;

import audio.AudioFocusManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.carlink.CarlinkServiceConnector;
import connect.ConnectListener;
import app.display.AppDisplayInfoManager;
import app.launcher.util.ApkLoadUtil;
import app.launcher.util.AppMinWindowsRefreshHelper;
import app.launcher.util.DoubleOpenAppHelper;
import app.launcher.util.PoiInfoManager;
import app.listener.AppListChangeListener;
import app.listener.AppListenerRegistry;
import app.media3.BelsaVoSessionHelper;
import app.media3.MediaFragmentManager;
import app.notification.NotificationHelper;
import session.ConnectCallback;
import skin.SkinManager;
import surface.PrivacyMirrorAppManager;
import surface.SimpleAppSurfaceManager;
import app.helper.TrafficSafetyHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppSurfaceManager {

    private static final String TAG = "AppSurfaceManager";
    /**
     * Static and shared by every instance and by the static helpers; startService and setContext
     * set it and release sets it back to null, so showLoading, hideLoading and startEmptyActivity
     * depend on it still being set when they run.
     */
    public static Context context;
    public static AppSurfaceManager instance;
    /**
     * Last package set seen, seeded from ApkLoadUtil in startService and replaced on every
     * onAppsChanged so the next report can be compared against it.
     */
    public Set<String> connectedPackages = new HashSet<>();
    /**
     * Built on the main looper when the class loads and handed to CastController in startService,
     * so its messages are always handled on the main thread.
     */
    public static AppWindowHandler appWindowHandler = new AppWindowHandler(Looper.getMainLooper());
    public AppChangedReceiver appChangedReceiver;
    public AppDiedReceiver appDiedReceiver;
    public OpenPhoneMapReceiver openPhoneMapReceiver;
    public CaptureScreenReceiver captureScreenReceiver;

    /**
     * resumeApp refuses to start an app when fewer than 1000 ms have passed since this timestamp.
     */
    public static long lastResumeTime;
    /**
     * Set to true by resumeAppForced just before it restarts the app that is already running;
     * nothing shown here resets it.
     */
    public static boolean isResumeAppFake;
    public static int stoppedAppId;
    /**
     * Updated only by startApp for ids 10 and 11; handleScreenStatus keeps going outside app work
     * mode only when this is 10.
     */
    public int lastAppId = 0;

    /**
     * Arrays.asList gives a fixed-size list, so add or remove calls on it throw
     * UnsupportedOperationException.
     */
    public static final List<String> mapPackageList = Arrays.asList("com.tencent.map", "com.leting", "tv.danmaku.bili");

    /**
     * Creates the instance on first call. After release sets instance to null, the next call
     * builds a fresh one with an empty package set, and nothing is registered until startService
     * and init run again.
     */
    public static AppSurfaceManager getInstance() {
        if (null == instance) {
            instance = new AppSurfaceManager();
        }
        return instance;
    }

    /**
     * Message 256 sets the virtual display scale to 1 and starts app 10 in mode 1. Message 257
     * reads the current display mode from AppDisplayInfoManager and uses that one value for both
     * the scale and app 11's start. Other values are only logged.
     */
    public static class AppWindowHandler extends Handler {

        public AppWindowHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtils.debug(TAG, "AppWindowHandler msg.what=" + msg.what);
            switch (msg.what) {
                case 256:
                    CastController.setVirtualDisplayScale(1);
                    getInstance().startApp(10, 1);
                    break;
                case 257:
                    CastController.setVirtualDisplayScale(AppDisplayInfoManager.getInstance().getDisplayMode());
                    getInstance().startApp(11, AppDisplayInfoManager.getInstance().getDisplayMode());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Steps in order: store the context, initialise the media session helper, seed
     * connectedPackages, register the screenshot receiver and the package listener, pass the
     * handler to CastController, and finally start the screen-status listeners.
     */
    public void startService(Context context) {
        AppSurfaceManager.context = context;
        BelsaVoSessionHelper.getInstance().init(AppSurfaceManager.context);
        BelsaVoSessionHelper.getInstance().setApplicationContext(AppSurfaceManager.context);
        Set<String> masHashSet = ApkLoadUtil.getNeedMoreAppSet(AppSurfaceManager.context);
        // Clearing first keeps a second start from carrying packages over from the previous
        // session; a null set from ApkLoadUtil leaves the set empty.
        connectedPackages.clear();
        if (masHashSet != null) {
            connectedPackages.addAll(masHashSet);
        }

        IntentFilter screenShotFilter = new IntentFilter("com.miui.carlink.action.CONNECT_CLICK_ACTION");
        captureScreenReceiver = new CaptureScreenReceiver();
        // RECEIVER_NOT_EXPORTED on the application context means only broadcasts sent from within
        // this app reach the screenshot receiver.
        context.getApplicationContext().registerReceiver(captureScreenReceiver, screenShotFilter, Context.RECEIVER_NOT_EXPORTED);
        registerPackageChangeListener();
        CastController.setAppWindowHandler(appWindowHandler);

        registerScreenListeners();
    }

    public void setContext(Context c) {
        context = c;
    }

    /**
     * Needs the static context to be set already; without it registerReceivers returns at once,
     * while the connect listener and ability callbacks are still registered.
     */
    public void init() {
        registerReceivers();
        registerConnectListener();
        registerUcarAbility();
    }

    public final void registerScreenListeners() {
        // observeForever ties the observer to no lifecycle, so it stays active until release
        // removes it.
        LiveEventBus.get("event_action_screen_status", String.class).observeForever(screenStatusObserver);
        ScreenStateListener.getInstance().init(context);
    }

    public void registerPackageChangeListener() {
        AppListenerRegistry.getInstance().register(new AppListChangeListener() {

            @Override
            public void onAppsChanged(Set<String> appPackages) {
                // Each package's direction depends on whether it is in the new set. For example,
                // {a,b} becoming {a,b,c} gives {c} with isRemoved true, and {a,b} becoming {a}
                // gives {b} with isRemoved false.
                Set<String> differentPackages = new HashSet<>();
                // A package entering the set is reported as removed, one leaving it as added
                boolean isRemoved = true;
                differentPackages.addAll(appPackages);
                differentPackages.removeAll(connectedPackages);
                Set<String> leftPackages = new HashSet<>(connectedPackages);
                leftPackages.removeAll(appPackages);
                differentPackages.addAll(leftPackages);
                // The stored set is replaced before any messages go out, so it always matches the
                // latest report, even when no package maps to an app id.
                connectedPackages.clear();
                connectedPackages.addAll(appPackages);

                for (String packageName : differentPackages) {
                    isRemoved = appPackages.contains(packageName);
                    int appId = CarThirdAppsManager.getInstance().getAppIdFromList(packageName);
                    // Packages that getAppIdFromList maps to 0 or a negative id are dropped
                    // silently; each remaining package is sent in its own message.
                    if(appId > 0) {
                        LauncherDataBusClient.getInstance(context).sendAppListChanged(new int[]{appId}, isRemoved ? Intent.ACTION_PACKAGE_REMOVED : Intent.ACTION_PACKAGE_ADDED, packageName);
                    }
                }

            }

            @Override
            public void onReset() {

            }

        });
    }

    /**
     * Handles package added, removed and replaced broadcasts and forwards only packages that pass
     * every filter below to the launcher data bus, with the broadcast's own action.
     */
    public static class AppChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter requires the package data scheme, so a matched intent carries a URI such
            // as package:com.example, from which this takes com.example.
            String pkName = intent.getData().getSchemeSpecificPart();

            SharedPreferences sharedPreferences = BaseApplication.getAppContext().getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
            // An empty default is used when the preference key is absent, so no package is
            // filtered out by this check.
            Set<String> masHashSet = sharedPreferences.getStringSet("ucar_need_more_app", new HashSet<>());
            CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getInstance();
            int appId = carThirdAppsManager.getAppId(pkName);
            if (appId < 0) {
                return;
            }
            if (masHashSet.contains(pkName)) {
                return;
            }
            if (!WorkModeHelper.getInstance().isNormalCastMode() && pkName.equals("com.xtc.watch")) {
                return;
            }
            // Removals skip the isSupportedApp check; added and replaced events are forwarded only
            // for supported apps.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                LauncherDataBusClient.getInstance(BaseApplication.getAppContext()).sendAppListChanged(new int[]{appId}, intent.getAction(), pkName);
                return;
            }
            if (carThirdAppsManager.isSupportedApp(pkName)) {
                LauncherDataBusClient.getInstance(BaseApplication.getAppContext()).sendAppListChanged(new int[]{appId}, intent.getAction(), pkName);
            }
        }
    }

    /**
     * An inner class because it calls the outer instance's destroyApp. It destroys a media-type
     * app only when no running process name contains the package name anymore.
     */
    public class AppDiedReceiver extends BroadcastReceiver {

        /**
         * Each receiver instance keeps its own timestamp; starting at 0 lets the first broadcast
         * through.
         */
        public long lastReceiveTime = 0L;

        @Override
        public void onReceive(Context context, Intent intent) {
            if(WorkModeHelper.getInstance().isCarUiMode()) {
                return;
            }
            LogUtils.debug("AppDiedReceiver", "onReceive");
            long nowTime = System.currentTimeMillis();
            // Ignore broadcasts arriving within a second of the last handled one
            if (nowTime - lastReceiveTime < 1000L) {
                return;
            }
            // The time is recorded before the action and package checks, so a broadcast that later
            // returns early still opens a new 1 s window.
            lastReceiveTime = nowTime;
            if (TextUtils.equals("miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED", intent.getAction())) {
                String pkg = intent.getStringExtra("THIRD_APP_PACKAGE_NAME");
                CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getInstance();
                boolean isOk = carThirdAppsManager.isMediaAppOfType(pkg, "media_app");
                if (!isOk) {
                    return;
                }
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    // A substring match, so a process named com.x:remote counts as the app com.x
                    // still running and cancels the destroy.
                    if (info.processName.contains(pkg)) {
                        return;
                    }
                }
                AppSurfaceManager.this.destroyApp(pkg);
            }
        }
    }

    /**
     * The type extra defaults to 1. Type 1 passes the whole intent to DoubleOpenAppHelper, type 2
     * shows the block tips on the connector's virtual display, and other values are only logged. A
     * NullPointerException on either path is logged and swallowed.
     */
    public class OpenPhoneMapReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WorkModeHelper.getInstance().isCarUiMode()) {
                return;
            }
            if (intent == null) {
                return;
            }

            if (TextUtils.equals("not_support_in_mutil_display_activitys_action", intent.getAction())) {
                try {
                    // Read for every type but used only by type 2.
                    Intent sourceIntent = intent.getParcelableExtra("src_intent");
                    int type = intent.getIntExtra("type", 1);
                    switch (type) {
                        case 1:
                            DoubleOpenAppHelper.getInstance().onOpenPhoneMapRequest(AppSurfaceManager.context, intent);
                            break;
                        case 2:
                            startPhoneBlockTipsActivity(sourceIntent, CarlinkServiceConnector.getInstance().getVirtualDisplayId());
                            break;
                        default:
                            LogUtils.debug(TAG, "invalid type [" + type + "]");
                            break;
                    }
                } catch (NullPointerException e) {
                    LogUtils.error(TAG, "OpenPhoneMapReceiver NullPointerException: " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Wraps the original intent as the src_intent extra and opens PhoneBlockTipsActivity on the
     * given display; any exception, such as a rejected display id, is logged and swallowed.
     */
    public void startPhoneBlockTipsActivity(Intent intent, int displayId) {
        try {
            Bundle extras = new Bundle();
            extras.putParcelable("src_intent", intent);
            Intent request = new Intent(context, PhoneBlockTipsActivity.class);
            request.putExtras(extras);

            ActivityOptions options = ActivityOptions.makeBasic();
            options.setLaunchDisplayId(displayId);
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, which the static context here may be.
            request.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(request, options.toBundle());
        } catch (Exception e) {
            LogUtils.error(TAG, "error: " + e.getMessage());
        }
    }

    /**
     * Posted to the main thread. The display id and the context are read only when the runnable
     * runs, not when this method is called.
     */
    public static void startEmptyActivity(String pkgName) {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "startEmptyActivity=" + pkgName);
                ActivityOptions options = ActivityOptions.makeBasic();
                options.setLaunchDisplayId(CarlinkServiceConnector.getInstance().getDisplay().getDisplayId());
                Intent launchIntent = new Intent(context, BeforeThirdAppEmptyActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("need_back_to_app_list", false);
                launchIntent.putExtra("start_package_name", pkgName);
                launchIntent.putExtra("app_uid", AppUtils.getAppUid(context, pkgName));
                context.startActivity(launchIntent, options.toBundle());
            }
        });
    }

    /**
     * Only the exact action string reapplies the current skin; any other message is ignored.
     */
    public static void onDayNightSwitch(String msg) {
        if (msg.equals("action_day_night_switch")) {
            SkinManager.getInstance().applyCurrentSkin();
        }
    }

    /**
     * Does nothing while the static context is null. The package receiver is exported, while the
     * process-death and phone-map receivers pass a broadcaster permission, so only senders holding
     * that permission reach them.
     */
    public void registerReceivers() {
        if (context == null) {
            return;
        }
        appChangedReceiver = new AppChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        // addDataScheme("package") is required for package broadcasts to match, because they carry
        // a package URI as their data.
        context.registerReceiver(appChangedReceiver, intentFilter, Context.RECEIVER_EXPORTED);

        appDiedReceiver = new AppDiedReceiver();
        IntentFilter appDiedIntentFilter = new IntentFilter("miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED");
        context.registerReceiver(appDiedReceiver, appDiedIntentFilter, "miui.car.permission.MI_CARLINK_THIRD_APP_PROCESS_STATUS", null, Context.RECEIVER_EXPORTED);

        openPhoneMapReceiver = new OpenPhoneMapReceiver();
        IntentFilter openPhoneMapIntentFilter = new IntentFilter("not_support_in_mutil_display_activitys_action");
        context.registerReceiver(openPhoneMapReceiver, openPhoneMapIntentFilter, "miui.car.permission.MI_CARLINK_STATUS", null, Context.RECEIVER_EXPORTED);

        PoiInfoManager.getInstance().registerPoiReceiver();
        LiveEventBus.get("action_day_night_switch", String.class).observe(dayNightObserver);
    }

    /**
     * A failed connect destroys the app only when the callback asks for a retry. A destroyed
     * session destroys the app only for cast type 2 and only when the package is no longer in
     * recent tasks.
     */
    public ConnectListener connectListener = new ConnectListener() {

        @Override
        public void onConnectFailed(String appName, @NonNull ConnectCallback failCallback) {
            LogUtils.debug(TAG, "onConnectFailed: " + appName);
            if (failCallback.shouldRetry()) {
                AppSurfaceManager.this.destroyApp(appName);
            }
        }

        @Override
        public void onSessionDestroyed(@NonNull String appName) {
            LogUtils.debug(TAG, "onSessionDestroyed: " + appName);
            if (2 == CarThirdAppsManager.getInstance().getCastType(appName)) {
                if (!AppUtils.isPackageInRecentTasks(context, appName)) {
                    AppSurfaceManager.this.destroyApp(appName);
                }
            }
        }

    };

    /**
     * Ignores null or empty actions and passes the rest to a background executor, because
     * handleScreenStatus is marked as a worker-thread method.
     */
    public final Observer<String> screenStatusObserver = new Observer<String>() {
        @Override
        public void onChanged(String action) {
            if (TextUtils.isEmpty(action)) return;

            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    handleScreenStatus(action);
                }
            });
        }
    };

    public final Observer<String> dayNightObserver = AppSurfaceManager::onDayNightSwitch;
    /**
     * Static, so every instance shares it; unregisterReceivers removes it from the security-close
     * event.
     */
    public static final Observer<Integer> securityCloseObserver = AppSurfaceManager::onSecurityClose;

    public void registerConnectListener() {
        AudioFocusManager.getInstance().addListener(connectListener);
    }

    /**
     * Logs the stack frame at index 3 to show which caller asked for the start. The cast check
     * comes first, so when cast and desktop modes are both reported, the full-screen manager wins.
     * When no mode matches, only an error is logged and nothing starts.
     */
    public void startApp(int appId, int displayMode) {
        LogUtils.debug(TAG, "startApp appId=" + appId + ",displayMode=" + displayMode);
        // Remember the last started mirror-screen app
        if (10 == appId || 11 == appId) {
            lastAppId = appId;
        }
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        LogUtils.debug(TAG, elements[3].getClassName() + " " + elements[3].getMethodName());
        if (WorkModeHelper.isCastWorkModeReady() || WorkModeHelper.isCastWorkMode()) {
            FullScreenAppSurfaceManager.startAppFullScreen(appId, displayMode);
        } else if (WorkModeHelper.isDesktopModeActive()) {
            SimpleAppSurfaceManager.startApp(appId, displayMode);
        } else if (WorkModeHelper.isBackgroundWorkMode() || WorkModeHelper.isNavigationWorkMode()) {
            PrivacyMirrorAppManager.startAppInner(appId, displayMode);
        } else {
            LogUtils.error(TAG, "incorrect cast mode");
        }
    }

    /**
     * Returns at once in navigation or background mode. Vehicle screen mode is cleared before the
     * app id check, so it is reset even when no app is current. The state message is sent before
     * the id is zeroed, so it still carries the old id.
     */
    public void stopAndGoToAppList() {
        if (WorkModeHelper.isNavigationWorkMode() || WorkModeHelper.isBackgroundWorkMode()) {
            return;
        }
        int appId = AppDisplayInfoManager.getInstance().getAppId();
        int displayMode = AppDisplayInfoManager.getInstance().getDisplayMode();

        LogUtils.debug(TAG, "stopAndGoToAppList,appId=" + appId);
        AppDisplayInfoManager.getInstance().setVehScreenMode(false);
        if (appId == 0) {
            return;
        }
        LauncherDataBusClient.getInstance(context).sendAppState(appId, 4, false, displayMode,
                System.currentTimeMillis(), null);
        AppDisplayInfoManager.getInstance().setAppId(0);
        AppDisplayInfoManager.getInstance().setCarStarted(false);
    }

    /**
     * Unregisters only what registerReceivers set up; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so this must follow a
     * successful registerReceivers and run only once for it.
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
        LiveEventBus.get(
                "action_security_close", Integer.class).removeObserver(securityCloseObserver);
    }

    /**
     * Only app 11 in background or navigation mode goes straight to the privacy-mirror manager,
     * skipping the lastAppId update and the mode checks in startApp; every other case goes through
     * startApp.
     */
    public void startAppForDisplay(int appId, int displayMode) {
        if ((WorkModeHelper.isBackgroundWorkMode() || WorkModeHelper.isNavigationWorkMode()) && 11 == appId) {
            PrivacyMirrorAppManager.startAppInner(appId, displayMode);
        } else {
            startApp(appId, displayMode);
        }
    }

    /**
     * Clears the car-started flag only when the paused id is the current one and keeps that id, so
     * a later resumeApp for it goes through the throttled restart path.
     */
    public void pauseApp(int appId) {
        LogUtils.debug(TAG, "===>>>pauseApp appId=" + appId);
        if (appId == AppDisplayInfoManager.getInstance().getAppId()) {
            AppDisplayInfoManager.getInstance().setCarStarted(false);
        }
    }

    /**
     * If the same app is current and started, nothing restarts; in desktop mode only the minimised
     * windows are refreshed. Otherwise the start is throttled: with lastResumeTime at 5000 ms, a
     * call at 5800 ms (800 ms later) is ignored and a call at 6200 ms starts the app. The
     * timestamp is not updated here.
     */
    public void resumeApp(int appId, int displayMode) {
        LogUtils.debug(TAG, "resume app");
        if (AppDisplayInfoManager.getInstance().getAppId() == appId && AppDisplayInfoManager
                .getInstance().isCarStarted()) {
            LogUtils.debug(TAG, "2===>>>ignore appId=" + appId);
            if (WorkModeHelper.isDesktopModeActive()) {
                AppMinWindowsRefreshHelper.getInstance().showWindowsAsync(context);
            }
        } else {
            boolean can = System.currentTimeMillis() - lastResumeTime > 1000;
            if (!can) {
                LogUtils.debug(TAG, "1===>>>ignore appId=" + appId);
                return;
            }
            startApp(appId, displayMode);
        }
    }

    /**
     * The reverse of resumeApp: it restarts only when the requested app is already current and
     * started, and ignores every other case.
     */
    public void resumeAppForced(int appId, int displayMode) {
        LogUtils.debug(TAG, "resume app,appId=" + AppDisplayInfoManager.getInstance().getAppId()
                + ",displayMode=" + displayMode + ",mIsResumeAppFake=" + isResumeAppFake);
        if (AppDisplayInfoManager.getInstance().getAppId() == appId && AppDisplayInfoManager
                .getInstance().isCarStarted()) {
            isResumeAppFake = true;
            startApp(appId, displayMode);
        } else {
            LogUtils.debug(TAG, "3===>>>ignore appId=" + appId);
        }
    }

    /**
     * Acts only when the package maps to an id above 0 that is also the current app. It then sends
     * state 4, clears the started flag and the current id, and for one specific package also
     * clears its media. Unknown or background packages change nothing.
     */
    public void destroyApp(String pkg) {
        int currentAppId = AppDisplayInfoManager.getInstance().getAppId();
        int displayMode = AppDisplayInfoManager.getInstance().getDisplayMode();
        int appId = CarThirdAppsManager.getInstance().getAppId(pkg);
        LogUtils.debug(TAG, "sendDestroyAppMsg: " + pkg);
        if (appId > 0) {
            if (appId == currentAppId) {
                LauncherDataBusClient.getInstance(context).sendAppState(currentAppId, 4, false, displayMode,
                        System.currentTimeMillis(), null);
                AppDisplayInfoManager.getInstance().setCarStarted(false);
                AppDisplayInfoManager.getInstance().setAppId(0);
                if ("com.netease.cloudmusic".equals(pkg)) {
                    MediaFragmentManager.getInstance().clearMedia(pkg);
                }
            }
        }
    }

    /**
     * Routing matches startApp: isCastWorkModeReady or isCastWorkMode selects the full-screen
     * manager, and when no mode matches the call does nothing.
     */
    public static void stopApp(int appId, boolean bRealStop, int screenType) {
        LogUtils.debug(TAG, "stopApp appId=" + appId + ",bRealStop=" + bRealStop);
        if (WorkModeHelper.isCastWorkModeReady() || WorkModeHelper.isCastWorkMode()) {
            FullScreenAppSurfaceManager.stopFullScreenApp(appId, bRealStop, screenType);
        } else if (WorkModeHelper.isDesktopModeActive()) {
            SimpleAppSurfaceManager.stopApp(appId, bRealStop, screenType);
        } else if (WorkModeHelper.isBackgroundWorkMode() || WorkModeHelper.isNavigationWorkMode()) {
            PrivacyMirrorAppManager.stopAppInner(appId, bRealStop, screenType);
        }
    }

    public static void hideLoading() {
        // Uses the application context of the static context, so it needs startService or
        // setContext to have run and release not yet.
        LockScreenWindow.getInstance(context.getApplicationContext()).hideLoading();
    }

    public static void showLoading(VirtualDisplay display) {
        LockScreenWindow.getInstance(context.getApplicationContext()).show(display.getDisplay());
    }

    /**
     * Looks in the built-in app list first and falls back to the general list; when neither knows
     * the id, an empty string is returned.
     */
    public static String getPackageNameById(int appId) {
        String pkgName = "";
        CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getInstance();
        AppWhiteItem appWhiteItem = carThirdAppsManager.getBuiltInAppById(appId);
        if (appWhiteItem != null) {
            pkgName = appWhiteItem.getPackageName();
        } else {
            appWhiteItem = carThirdAppsManager.getAppById(appId);
            if (appWhiteItem != null) {
                pkgName = appWhiteItem.getPackageName();
            }
        }
        LogUtils.notice(TAG, "===pkgName=" + pkgName);
        return pkgName;
    }

    public void registerUcarAbility() {
        // Both callbacks move to the main thread before checking for a null bundle. navigate
        // passes the latitude and longitude strings unchanged and may pass null when a key is
        // missing. dial first opens the phone package with the number in the tele_number_key
        // extra, then asks TelecomCallManager to dial it.
        UCarAbilityManager.getInstance().register(context, new UCarAbilityListener() {

            @Override
            public void navigate(Bundle bundle) {
                ThreadUtils.runOnMainThread(() -> {
                    if (null == bundle) {
                        return;
                    }
                    String latitude = bundle.getString("ucar.ability.navigate.bundle.LATITUDE");
                    String longitude = bundle.getString("ucar.ability.navigate.bundle.LONGITUDE");
                    LogUtils.debug(TAG, "navigate: " + latitude + "   " + longitude);
                    MapController.getInstance().navigateToLocation(context, latitude, longitude);
                });
            }

            @Override
            public void dial(Bundle bundle) {
                ThreadUtils.runOnMainThread(() -> {
                    if (null == bundle) {
                        return;
                    }
                    String phoneNumber = bundle.getString("ucar.ability.dial.bundle.PHONE_NUMBER");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("tele_number_key", phoneNumber);
                    UCarActivityManager.getInstance().startPackageWithBundle(context, "com.android.phone", bundle1);
                    TelecomCallManager.getInstance(context).dial(phoneNumber);
                    LogUtils.debug(TAG, "dial: " + phoneNumber);
                });
            }

        });
    }

    /**
     * The order matters: receivers are unregistered and the map and lock-screen helpers are reset
     * while the context is still set. Only then are the context and the instance cleared, and the
     * remaining listeners and helpers released.
     */
    public void release() {
        LiveEventBus.get("event_action_screen_status", String.class).removeObserver(screenStatusObserver);
        ScreenStateListener.getInstance().release();

        unregisterReceivers();
        if (captureScreenReceiver != null && context != null) {
            context.getApplicationContext().unregisterReceiver(captureScreenReceiver);
            captureScreenReceiver = null;
        }
        MapInitManager.getInstance(context).reset();
        LockScreenWindow.getInstance(context).release();
        AppSurfaceManager.context = null;
        AppSurfaceManager.instance = null;

        AudioFocusManager.getInstance().removeListener(connectListener);
        BelsaVoSessionHelper.getInstance().release();
        TrafficSafetyHelper.getInstance().reset();
        NotificationHelper.getInstance().release();
        AppDisplayInfoManager.getInstance().setCarStarted(false);
    }

    /**
     * Records the id and stops it with bRealStop false and screen type -1, using the same mode
     * routing as stopApp.
     */
    public static void onSecurityClose(Integer securityAppId) {
        stoppedAppId = securityAppId;
        LogUtils.debug(TAG, "mSecurityReceiver stopApp");
        stopApp(stoppedAppId, false, -1);
    }

    /**
     * Both branches clear the mirror-off flag first and continue only in app work mode or when
     * lastAppId is 10, and only while the mirror virtual display has a Display. Screen off sets
     * the flag back to true only after those checks pass, so a skipped event leaves it false.
     */
    @WorkerThread
    public final void handleScreenStatus(String action) {
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Turn on
            CastController.setIsMirrorScreenOff(false);
            if (!WorkModeHelper.isAppWorkModeActive() && 10 != lastAppId) {
                return;
            }
            VirtualDisplay virtualDisplay = MirrorDisplayManager.getVirtualDisplay();
            if (virtualDisplay == null || virtualDisplay.getDisplay() == null) {
                return;
            }
            LogUtils.debug(TAG, "Screen ON - hide loading");
            // The loading window is changed on the main thread, because this method runs on an
            // executor thread.
            ThreadUtils.postToMainThread(() -> hideLoading());
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Turn off
            CastController.setIsMirrorScreenOff(false);
            if (!WorkModeHelper.isAppWorkModeActive() && 10 != lastAppId) {
                return;
            }
            VirtualDisplay virtualDisplay = MirrorDisplayManager.getVirtualDisplay();
            if (virtualDisplay == null || virtualDisplay.getDisplay() == null) {
                return;
            }
            LogUtils.debug(TAG, "Screen OFF - show loading");
            CastController.setIsMirrorScreenOff(true);
            // The display captured above is the one shown, even if MirrorDisplayManager returns a
            // different one by the time the post runs.
            ThreadUtils.postToMainThread(() -> showLoading(virtualDisplay));
        }
    }
}
