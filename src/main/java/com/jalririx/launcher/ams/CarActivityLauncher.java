/*
 * Singleton that starts car-screen pages and third-party apps on the projected display and tracks
 * which activity is on top. attach must run first. It stores the context that later launches
 * depend on, routes BaseApplication messages to launchPackage, and binds
 * UCarActivityManagerService so that resumed car activities update the current app. It then
 * applies the work mode, which in the default case opens the card screen. Every public launch
 * method funnels into startPackage, which records its result through setCurrentApp, and
 * setCurrentApp in turn notifies the TopActivityListeners. destroy unbinds the service and clears
 * the singleton.
 */
package com.jalririx.launcher.ams;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.carlink.util.AppLaunchHelper;
import app.carlink.util.AppSurfaceManager;
import appsupport.AppUsageTracker;
import app.carlink.util.CacheManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.telecom.TelecomHelper;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.FileLogger;
import com.jalririx.common.utils.SharedPrefsUtil;
import com.jalririx.common.utils.ThirdAppsManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.selteto.PermissionsApplyActivity;
import com.jalririx.dialer.TelecomActivity;
import com.jalririx.launcher.activity.DoubleOpenAppTipsActivity;
import com.jalririx.launcher.apps.AppsActivity;
import com.jalririx.launcher.card.CardActivity;
import com.jalririx.launcher.map.MapFloatingButton;
import com.jalririx.launcher.map.MapItemsActivity;
import com.jalririx.launcher.market.MarketActivity;
import com.jalririx.launcher.media.MediaActivity;
import com.jalririx.launcher.settings.car.activity.SettingCardListActivity;
import com.jalririx.launcher.settings.car.activity.SettingsIndexActivity;
import com.jalririx.launcher.wms.CarWindowManager;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.negotiator.CarAuthClient;
import com.miui.carlink.databus.UibcChannel;

import app.display.FocusListenerManager;
import app.display.OrientationHelper;

import floating.notify.FloatingNotifyManager;

import font.FontManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.media.MediaOperationHelper;

import nav.FocusListener;
import nav.NavStateManager;
import nav.StatusCallback;

import screen.DisplayManager2;

import screenshot.ScreenShotManager;

import topapp.CurrentAppInfo;
import topapp.TopActivityListener;

public final class CarActivityLauncher {

    private static final String TAG = "UCarActivityManager";

    /**
     * Set by attach and cleared by releaseResources or a service disconnect. startPackage uses
     * this field rather than its parameter for class resolution, force-stops and intent queries,
     * so launches made before attach fail.
     */
    private Context context;

    private WeakReference<UCarActivityManagerService> serviceRef;

    /**
     * Reset to null on release or disconnect, so the next getInstance call builds a fresh launcher
     * that has no context until attach runs again.
     */
    private static volatile CarActivityLauncher instance;

    private final Stack<CurrentAppInfo> historyStack = new Stack<>();

    /**
     * Notified on the main looper from setCurrentApp whenever the top activity name changes.
     */
    private final List<TopActivityListener> resumeListeners = new ArrayList<>();

    private StatusCallback statusCallback;

    private LaunchCallback launchCallback;

    // Apps that are force-stopped before launch in app window cast mode when already running.
    private static final List<String> relaunchPackages =
            Arrays.asList(
                    "com.sup.android.superb",
                    "io.dushu.fandengreader",
                    "com.sinyee.babybus.recommendapp",
                    "com.smile.gifmaker",
                    "com.kuaishou.nebula");

    /**
     * Maps a package to the first activity name that setCurrentApp recorded for it. Entries are
     * never overwritten, only dropped by removeActivityName. checkRelaunch never force-stops a
     * package that has an entry here.
     */
    private final Map<String, String> activityNames = new HashMap<>();

    private MapFloatingButton floatingButton;

    /**
     * Null until the first setCurrentApp call. A launch that returns early through the portrait
     * path or the extended-mode path leaves it unchanged.
     */
    private CurrentAppInfo currentApp;

    /**
     * Bound to the main looper. It carries the delayed launch and the listener notifications, and
     * releaseResources drops anything still pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True only when the most recent checkRelaunch call force-stopped its package.
     */
    private boolean relaunching = false;

    private final ServiceConnection serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    FileLogger.logInfo(TAG, "service connected");

                    // The cast holds because attach binds the in-process service with the action
                    // its onBind accepts, and onBind answers that action with a ServiceBinder.
                    UCarActivityManagerService.ServiceBinder serviceBinder =
                            (UCarActivityManagerService.ServiceBinder) binder;
                    UCarActivityManagerService service = serviceBinder.getService();
                    serviceRef = new WeakReference<>(service);
                    if (serviceRef.get() != null) {
                        serviceRef.get().addListener(activityResumeListener);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // After a disconnect this launcher has no context and getInstance will create
                    // a new one, so callers must attach again before launching.
                    if (serviceRef != null && serviceRef.get() != null) {
                        serviceRef.get().removeListener(activityResumeListener);
                        serviceRef.clear();
                        serviceRef = null;
                    }
                    // Service is gone, so reset context and instance.
                    context = null;
                    instance = null;
                }
            };

    /**
     * Lazily creates the singleton. The new launcher has no context and no service binding until
     * attach is called.
     */
    public static CarActivityLauncher getInstance() {
        if (instance == null) {
            synchronized (CarActivityLauncher.class) {
                if (instance == null) {
                    instance = new CarActivityLauncher();
                }
            }
        }
        return instance;
    }

    public void removeResumeListener(TopActivityListener listener) {
        // The same Class-object lock guards both add and remove; notification happens later on the
        // main thread through setCurrentApp.
        synchronized (TopActivityListener.class) {
            resumeListeners.remove(listener);
        }
    }

    public void addResumeListener(TopActivityListener listener) {
        synchronized (TopActivityListener.class) {
            resumeListeners.add(listener);
        }
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void setLaunchCallback(LaunchCallback launchCallback) {
        this.launchCallback = launchCallback;
    }

    /**
     * Invoked only immediately before the delayed start of the single hard-coded package that
     * startPackage special-cases.
     */
    public interface LaunchCallback {
        void onBeforeLaunch();
    }

    public void launchPackage(@NonNull Context context, @NonNull String pkgName) {
        startPackage(context, pkgName, null, null, null);
    }

    public void launchPackageWithUri(
            @NonNull Context context, @NonNull String pkgName, @NonNull Uri uri) {
        startPackage(context, pkgName, uri, null, null);
    }

    /**
     * Decides how a package is opened and then starts it on the car display. An internal
     * pseudo-package maps to a launcher activity, a package with a UCAR activity gets that
     * activity, and anything else falls back to MediaActivity. Portrait-screen apps and
     * extended-mode apps are started from their own launch intent instead. The launched activity
     * is recorded as current only on the final path.
     */
    private void startPackage(
            @NonNull Context context,
            @NonNull String pkgName,
            @Nullable Uri uri,
            @Nullable String openPlayView,
            Bundle bundle) {
        ThirdAppsManager appsManager = ThirdAppsManager.getInstance();
        FileLogger.logInfo(TAG, "pkgName=" + pkgName + ",uri=" + uri);
        // The force-stop needs all three conditions: window cast mode is supported, the package is
        // in relaunchPackages, and it already has a recent task. It uses the context stored by
        // attach, not the caller's.
        if (CastController.isSupportAppWindowCastMode()
                && relaunchPackages.contains(pkgName)
                && AppUtils.isPackageInRecentTasks(context, pkgName)) {
            FileLogger.logInfo(TAG, "need relaunch=" + pkgName);
            AppUtils.forceStopPackage(this.context, pkgName);
        }

        // The dock package is cleared first so that launching a non-media package drops the
        // previous one. Media packages that are also in the "other" list and have no recent task
        // are queued as pending.
        MediaOperationHelper.getInstance().setDockPackage("");
        if (appsManager.isPackageInList("media_app", pkgName)) {
            MediaOperationHelper.getInstance().setDockPackage(pkgName);
            if (appsManager.isPackageInList("other", pkgName)
                    && !AppUtils.isPackageInRecentTasks(context, pkgName)) {
                MediaOperationHelper.getInstance().addPendingPackage(pkgName);
            }
        }

        updateMapNotifyStatus(pkgName);
        CacheManager.getInstance().cachePackage(context, pkgName);
        // NEW_TASK is required because the caller's context may not be an Activity.
        Intent intent = new Intent("com.lorvalix.intent.action.UCAR");
        intent.addCategory("com.lorvalix.intent.category.UCAR");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtra("bundle_key_extra", bundle);
        }

        int devDisplayId = DisplayManager2.getInstance().getDisplayId();
        // This check runs after the media, map-notify and cache bookkeeping above, so those
        // changes remain even when the launch is abandoned for lack of a display.
        if (devDisplayId == -1) {
            FileLogger.logError(TAG, "startActivity failed displayId invalid");
            return;
        }

        Class<?> targetClass = resolveActivityClass(this.context, pkgName);
        String aName = findActivityName(context, pkgName);
        // When a package has neither an internal class nor a UCAR activity, it opens inside
        // MediaActivity, which receives the package name and openPlayView as extras.
        if (targetClass == null && aName == null) {
            AppLaunchHelper.onAppLaunch(context, pkgName);
            intent.putExtra("package_name", pkgName);
            intent.putExtra("open_play_view", openPlayView);
            targetClass = MediaActivity.class;
        }

        if (targetClass != null) {
            // openPlayView is forwarded under a different extra key depending on which internal
            // screen is targeted; other targets do not receive it.
            if (targetClass == MapItemsActivity.class) {
                intent.putExtra("map_items_data", openPlayView);
            } else if (targetClass == TelecomActivity.class) {
                intent.putExtra("tel_item_data", openPlayView);
            } else if (targetClass == MarketActivity.class) {
                intent.putExtra("tab_market_page", openPlayView);
            }
            intent.setClass(context, targetClass);

            // The map button also appears when an internal screen is launched for a package in
            // Constants.mapPackageNames.
            if (Constants.mapPackageNames.contains(pkgName)) {
                showMapButton(context);
            }
        } else {
            // other app
            AppLaunchHelper.onAppLaunch(context, pkgName);
            // On this branch aName is non-null, so the intent points at the package's own UCAR
            // activity and carries the target display id.
            intent.setClassName(pkgName, aName);
            intent.putExtra("isUcarMode", true);
            intent.putExtra("displayId", devDisplayId);
            if (appsManager.isPackageInList("map", pkgName)) {
                // Map-list packages get the floating button, and launchMapApp may force-stop
                // them and attach the uri before the start below.
                showMapButton(context);
                launchMapApp(context, pkgName, uri, intent);
            } else if (CacheManager.getInstance().checkDoubleOpen(context, devDisplayId, pkgName)) {
                // When the double-open check triggers, the tips screen is recorded as current
                // and nothing is started.
                setCurrentApp(
                        DoubleOpenAppTipsActivity.class.getPackage().getName(),
                        DoubleOpenAppTipsActivity.class.getName());
                return;
            }
        }

        // In portrait orientation, a portrait-screen app that has a launch intent is started
        // directly, and the method returns without calling setCurrentApp.
        if (OrientationHelper.getInstance().isPortrait()) {
            if (startPortraitScreenApp(context, pkgName, devDisplayId, uri)) {
                if ("com.baidu.BaiduMap".equals(pkgName)) {
                    NavStateManager.getInstance().addNavPackage(pkgName);
                    NavStateManager.getInstance().setLastNavPackage(pkgName);
                }
                return;
            }
        }

        // Extended-mode apps with a launch intent are started the same way and also return before
        // setCurrentApp.
        if (launchWithLaunchIntent(context, pkgName, devDisplayId)) {
            AppLaunchHelper.onAppLaunch(context, pkgName);
            return;
        }

        // Zero animation resources give an unanimated launch, and the display id sends it to the
        // car display.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
        options.setLaunchDisplayId(devDisplayId);

        List<ResolveInfo> resolveInfos =
                this.context.getPackageManager().queryIntentActivities(intent, 128);
        // If nothing resolves for the intent, only the intent is logged and currentApp is left as
        // it was.
        if (resolveInfos != null && resolveInfos.size() > 0) {
            try {
                if ("com.baidu.BaiduMap".equals(pkgName)) {
                    if (launchCallback != null) {
                        launchCallback.onBeforeLaunch();
                    }
                    // The start runs 300 ms later on the main looper, after onBeforeLaunch.
                    // Because it runs outside this try block, an ActivityNotFoundException it
                    // throws is not caught here, and setCurrentApp below runs before the activity
                    // actually starts.
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    context.startActivity(intent, options.toBundle());
                                }
                            },
                            300L);
                } else {
                    if ("com.ximalaya.ting.android".equals(pkgName) || "com.leting".equals(pkgName)) {
                        CastController.flashFrameTemporary();
                    }

                    // Force-stop Sohu first when its news tab activity is on top
                    if ("com.sohu.newsclient".equals(pkgName)
                            && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        if (AppUtils.isActivityOnTop(
                                context, pkgName, "com.sohu.newsclient.channel.intimenews.activity.NewsTabActivity")) {
                            AppUtils.forceStopPackage(context, pkgName);
                        }
                    }
                    context.startActivity(intent, options.toBundle());
                }

                // Every package that reaches a successful start here is recorded as a navigation
                // package, whether or not it is a map.
                NavStateManager.getInstance().addNavPackage(pkgName);
                NavStateManager.getInstance().setLastNavPackage(pkgName);
            } catch (ActivityNotFoundException e) {
                // A failed start returns before setCurrentApp, so the previous current app stays.
                return;
            }

            if (targetClass != null) {
                // For internal screens the recorded package is the Java package of the class, not
                // the pseudo-package. For example, MediaActivity records
                // "com.jalririx.launcher.media".
                setCurrentApp(targetClass.getPackage().getName(), targetClass.getName());
            } else {
                setCurrentApp(pkgName, aName);
            }
        } else {
            FileLogger.logError(TAG, "intent=" + intent);
        }
    }

    public void launchPackageWithExtras(
            @NonNull Context context, @NonNull String pkgName, @NonNull Bundle bundle) {
        startPackage(context, pkgName, null, null, bundle);
    }

    public void launchPackageWithPlayView(
            @NonNull Context context, @NonNull String pkgName, @NonNull String openPlayView) {
        startPackage(context, pkgName, null, openPlayView, null);
    }

    /**
     * Returns true only when the package is in extended-app mode and the package manager gives it
     * a launch intent. The start then also records the launch with AppUsageTracker.
     */
    private boolean launchWithLaunchIntent(
            @NonNull Context context, @NonNull String pkgName, int devDisplayId) {
        if (ThirdAppsManager.getInstance().isExtendedAppMode(pkgName)) {
            Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (launchIntent != null) {
                launchIntent.putExtra("isUcarMode", true);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
                options.setLaunchDisplayId(devDisplayId);
                context.startActivity(launchIntent, options.toBundle());
                AppUsageTracker.getInstance().recordLaunch(pkgName);
                return true;
            }
        }
        return false;
    }

    private boolean startPortraitScreenApp(
            @NonNull Context context, @NonNull String pkgName, int devDisplayId, Uri uri) {
        FileLogger.logInfo(TAG, "startPortraitScreenApp");
        if (ThirdAppsManager.getInstance().isPortraitScreenApp(pkgName)) {
            Intent launchIntent =
                    this.context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (launchIntent != null) {
                // When a uri is given for this package, the launch intent is replaced by an
                // implicit one that carries only the package and the uri. The app then resolves
                // the uri itself instead of opening its main screen.
                if ("com.baidu.BaiduMap".equals(pkgName) && uri != null) {
                    launchIntent = new Intent();
                    launchIntent.setPackage(pkgName);
                    launchIntent.setData(uri);
                }
                launchIntent.putExtra("isUcarMode", true);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
                options.setLaunchDisplayId(devDisplayId);
                context.startActivity(launchIntent, options.toBundle());
                return true;
            }
        }
        return false;
    }

    /**
     * The managers below are cleared even when releaseResources returned early because the context
     * was already null.
     */
    public void destroy() {
        releaseResources();

        FloatingNotifyManager.getInstance().clear();
        ScreenShotManager.getInstance().release();
        BaseApplication.setMessageListener(null);
    }

    public void launchCardApp() {
        launchPackage(context, "com.miui.carlink.card");
    }

    /**
     * The map view in floating notifications is hidden for the card screen and for map-list
     * packages, and shown for every other package.
     */
    private void updateMapNotifyStatus(String packageName) {
        FileLogger.logInfo(TAG, "[updateNotifyMapStatus:]" + packageName);
        if ("com.miui.carlink.card".equals(packageName)) {
            FloatingNotifyManager.getInstance().setMapViewVisibility(false);
            return;
        } else if (ThirdAppsManager.getInstance().isPackageInList("map", packageName)) {
            FloatingNotifyManager.getInstance().setMapViewVisibility(false);
            return;
        }
        FloatingNotifyManager.getInstance().setMapViewVisibility(true);
    }

    private void releaseResources() {
        // A null context means the launcher is already released or was never attached, so
        // unbinding is skipped.
        if (context == null) {
            return;
        }

        try {
            AppSurfaceManager.getInstance().release();
            handler.removeCallbacksAndMessages(null);

            if (serviceRef != null && serviceRef.get() != null) {
                serviceRef.get().removeListener(activityResumeListener);
                serviceRef.clear();
            }

            if (context != null && serviceConnection != null) {
                // If unbindService throws IllegalArgumentException, the catch below only prints
                // it, and the callbacks, context and instance after this line keep their values.
                context.unbindService(serviceConnection);
            }

            launchCallback = null;
            statusCallback = null;
            context = null;
            instance = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Once the entry is removed, the next map launch of the package goes through checkRelaunch's
     * force-stop logic again.
     */
    public void removeActivityName(String pkgName) {
        if (activityNames.containsKey(pkgName)) {
            activityNames.remove(pkgName);
        }
    }

    /**
     * Maps fixed pseudo-package names to launcher activities and returns null for every other
     * name. Settings and phone also report a system-app launch before their class is returned.
     */
    private Class<?> resolveActivityClass(Context context, String pkgName) {
        Class<?> targetClass;
        if ("com.android.settings".equals(pkgName)) {
            AppLaunchHelper.onSystemAppLaunch(context, pkgName);
            targetClass = SettingsIndexActivity.class;
        } else if ("com.android.phone".equals(pkgName)) {
            AppLaunchHelper.onSystemAppLaunch(context, pkgName);
            targetClass = TelecomActivity.class;
        } else if ("com.miui.carlink.card".equals(pkgName)) {
            targetClass = CardActivity.class;
        } else if ("com.miui.carlink.apps".equals(pkgName)) {
            targetClass = AppsActivity.class;
        } else if ("com.miui.carlink.map.items".equals(pkgName)) {
            targetClass = MapItemsActivity.class;
        } else if ("com.miui.carlink.selteto.permission".equals(pkgName)) {
            targetClass = PermissionsApplyActivity.class;
        } else if ("com.miui.carlink.store".equals(pkgName)) {
            targetClass = MarketActivity.class;
        } else if ("com.miui.carlink.card.sort".equals(pkgName)) {
            targetClass = SettingCardListActivity.class;
        } else {
            targetClass = null;
        }
        return targetClass;
    }

    private void showMapButton(final Context context) {
        // Posted to the ThreadUtils handler. The button is created at most once, and only when the
        // dock preference check fails and CardActivity.instance exists. A click dismisses the
        // button and reopens the card screen.
        ThreadUtils.getMainHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (floatingButton == null
                                && !SharedPrefsUtil.isPreferDockShowHide(context)
                                && CardActivity.instance != null) {
                            floatingButton = new MapFloatingButton(CardActivity.instance);
                            floatingButton.setmOnButtonClickListener(
                                    new MapFloatingButton.OnButtonClickListener() {

                                        @Override
                                        public void onButtonClick() {
                                            dismissMapButton();
                                            launchCardApp();
                                        }
                                    });
                            CarWindowManager.getInstance().hideDocker(1);
                        }
                    }
                });
    }

    /**
     * Force-stops a map app that has a recent task and is not navigating, unless its activity name
     * is already recorded. For example, an unrecorded package in recents that is not navigating is
     * stopped and relaunching becomes true, while the same package while navigating is left alone
     * and relaunching stays false.
     */
    private void checkRelaunch(Context context, String pkgName) {
        relaunching = false;
        if (activityNames.containsKey(pkgName)) {
            return;
        }
        if (AppUtils.isPackageInRecentTasks(context, pkgName)) {
            if (!NavStateManager.getInstance().isNavigating(pkgName)) {
                relaunching = true;
                AppUtils.forceStopPackage(context, pkgName);
            }
        }
    }

    public void dismissMapButton() {
        if (floatingButton != null) {
            floatingButton.dismiss();
            floatingButton = null;
        }
    }

    public boolean isRelaunching() {
        return relaunching;
    }

    public StatusCallback getStatusCallback() {
        return statusCallback;
    }

    public CurrentAppInfo getCurrentApp() {
        return currentApp;
    }

    private void launchMapApp(Context context, String pkgName, Uri uri, Intent intent) {
        checkRelaunch(context, pkgName);
        if (uri != null) {
            intent.setData(uri);
        }
        intent.putExtra("isVivoCarLinkMode", true);
        intent.putExtra("screenMode", 1);
        // This runs after checkRelaunch, so the navigating state read there is the one from before
        // this launch.
        NavStateManager.getInstance().setNavigating(pkgName, false);
    }

    public void attach(Context context) {
        // The context must be stored before bindService and applyWorkMode, since both use it and
        // applyWorkMode may launch the card screen.
        this.context = context;
        BaseApplication.setMessageListener(
                new BaseApplication.MessageListener() {
                    @Override
                    public void onMessage(Context context, String pkgName) {
                        CarActivityLauncher.this.launchPackage(context, pkgName);
                    }
                });
        Intent intent = new Intent(context, UCarActivityManagerService.class);
        intent.setAction("local_bind");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        applyWorkMode();
    }

    /**
     * Dismisses the map button unless the current app is in the map list, then records the resumed
     * activity. getLocalClassName gives the class name relative to the package.
     */
    private final UCarActivityManagerService.ActivityResumeListener activityResumeListener =
            new UCarActivityManagerService.ActivityResumeListener() {
                @Override
                public void onCarActivityResumed(Activity activity) {
                    if (getCurrentApp() == null || !ThirdAppsManager.getInstance()
                            .isPackageInList("map", getCurrentApp().packageName)) {
                        dismissMapButton();
                    }
                    setCurrentApp(activity.getPackageName(), activity.getLocalClassName());
                }
            };

    private void applyWorkMode() {
        int mode = CarAuthClient.getInstance(context).getWorkMode();
        // Work modes 4 and 8 initialise fonts, surfaces, key handling and focus without opening
        // any screen. Every other mode adds the docker window and launches the card screen.
        if (mode == 4 || mode == 8) {
            FontManager.getInstance().init();
            AppSurfaceManager.getInstance().attachContext(context);
            AppSurfaceManager.getInstance().start();
            UibcChannel.getInstance(context).setIgnoreKeyBack(true);
            FocusListenerManager.getInstance().setListener(new FocusListener());
        } else {
            FileLogger.logInfo(TAG, "operationWorkModes default");
            CarWindowManager.getInstance().addDockerWindow();
            launchPackage(context, "com.miui.carlink.card");
        }
    }

    private String findActivityName(Context context, String pkgName) {
        return queryActivityName(
                context, pkgName, "com.lorvalix.intent.action.UCAR", "com.lorvalix.intent.category.UCAR");
    }

    /**
     * Returns the first resolved activity that belongs to pkgName itself, or null when nothing
     * matches. A null result is what sends startPackage to the MediaActivity fallback.
     */
    private String queryActivityName(
            Context context, String pkgName, String action, String category) {
        Intent intent = new Intent(action);
        intent.addCategory(category);
        intent.setPackage(pkgName);
        List<ResolveInfo> resolveInfos =
                context.getPackageManager().queryIntentActivities(intent, 128);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (TextUtils.equals(pkgName, resolveInfo.activityInfo.packageName)) {
                    return resolveInfo.activityInfo.name;
                }
            }
        }
        return null;
    }

    /**
     * The package-to-name entry and the telecom top activity are updated on every call. Listeners
     * run only when the activity name differs from the current one, and only the name is compared,
     * not the package. Notification is posted to the main looper, so it happens after this method
     * returns.
     */
    private void setCurrentApp(String packageName, String aName) {
        if (!activityNames.containsKey(packageName)) {
            activityNames.put(packageName, aName);
        }

        TelecomHelper.getInstance(context).setTopActivity(aName);

        if (currentApp != null && currentApp.activityName.equals(aName)) {
            return;
        }
        FileLogger.logInfo(TAG, "aName: " + aName);
        currentApp = new CurrentAppInfo();
        currentApp.packageName = packageName;
        currentApp.activityName = aName;
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        List<TopActivityListener> snapshot;
                        synchronized (TopActivityListener.class) {
                            snapshot = new ArrayList<>(resumeListeners);
                        }
                        for (TopActivityListener listener : snapshot) {
                            if (listener != null) {
                                listener.onTopActivityChanged();
                            }
                        }
                    }
                });
    }
}
