/*
 * Singleton that launches apps onto the car's virtual display and tracks which activity is on top.
 * connect binds UCarActivityManagerService to get resume callbacks, then applies the work mode,
 * which either sets up the car-mode helpers or opens the card screen. launchAppInternal chooses
 * the target: an in-launcher activity, the package's own activity for the UCAR action and
 * category, the portrait or launch-intent paths, or MediaActivity as a fallback. Launches and
 * resume callbacks both feed recordCurrentActivity, which keeps the first activity seen per
 * package and notifies TopActivityListeners on the main thread when the top activity changes.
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

import app.navigation.MapController;
import app.navigation.MapPackageCallback;
import app.navigation.ThirdPartyCacheCleaner;

import app.carcontrol.ActivityLaunchHelper;
import app.carcontrol.AppSurfaceManager;
import app.carcontrol.BelsaVoBinder;
import app.carcontrol.RecentAppCache;

import carmode.CarModeController;

import app.focus.FocusNotifier;
import app.focus.OrientationChecker;

import app.mediacontrol.MediaOperationHelper;

import carlink.connector.CarlinkServiceConnector;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PackageUtils;
import com.jalririx.common.utils.ThirdAppsManager;
import com.jalririx.common.selteto.PermissionsApplyActivity;
import com.jalririx.dialer.TelecomActivity;
import com.jalririx.launcher.activity.DoubleOpenAppTipsActivity;
import com.jalririx.launcher.apps.AppsActivity;
import com.jalririx.launcher.card.CardActivity;
import com.jalririx.launcher.map.CarMapTipsActivity;
import com.jalririx.launcher.map.MapItemsActivity;
import com.jalririx.launcher.media.MediaActivity;
import com.jalririx.launcher.settings.car.SettingsActivity;
import com.jalririx.launcher.wms.CarWindowManager;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.negotiator.CarAuthClient;
import com.miui.carlink.databus.UibcChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import topactivity.ActivityRecord;
import topactivity.TopActivityListener;

public final class AppLaunchManager {
    /**
     * Set to null by release and by onServiceDisconnected, so the next getInstance builds a new
     * manager, which must be connected again.
     */
    public static volatile AppLaunchManager instance = null;
    public final List<TopActivityListener> listeners = new ArrayList<>();
    /**
     * Set by connect and cleared on release or disconnect. Launches query the package manager
     * through this field, so connect must be called before any launch.
     */
    public Context context;
    public ActivityChangeListener changeListener;
    /**
     * The latest top activity. Its activity name is compared against each new record so the same
     * activity does not trigger a second notification.
     */
    public ActivityRecord currentRecord;
    /**
     * Main-looper handler that runs the delayed map launch and the listener notifications. release
     * clears everything still queued on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only when checkPortraitMode stopped an already running map app during the latest map
     * launch.
     */
    public boolean portraitLaunched = false;
    public MapPackageCallback stateListener;
    public final Stack<ActivityRecord> recordStack = new Stack<>();
    /**
     * Maps each package to the first activity recorded for it. checkPortraitMode treats a package
     * found here as already launched. removeActivityName deletes an entry.
     */
    public final Map<String, String> activityNames = new HashMap<>();
    public UCarActivityManagerService service;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.logDebug("UCarActivityManager", "service connected");
            // The cast assumes the binder came from the same-process service bound with the
            // "local_bind" action.
            AppLaunchManager.this.service = ((UCarActivityManagerService.LocalBinder) iBinder).getService();
            AppLaunchManager.this.service.addListener(AppLaunchManager.this.activityListener);
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            // Removes the resume listener and clears the context and the singleton, so later
            // getInstance calls start from a new object.
            AppLaunchManager.this.service.removeListener(AppLaunchManager.this.activityListener);
            AppLaunchManager.this.context = null;
            instance = null;
        }
    };
    public final UCarActivityManagerService.ActivityResumeListener activityListener = new UCarActivityManagerService.ActivityResumeListener() {
        @Override // com.jalririx.launcher.ams.UCarActivityManagerService.ActivityResumeListener
        public void onResumed(Activity activity) {
            // Resumes are recorded with the class name returned by getLocalClassName, while
            // launches record the names resolved by this class.
            AppLaunchManager.this.recordCurrentActivity(activity.getPackageName(), activity.getLocalClassName());
        }
    };

    public interface ActivityChangeListener {
        void onActivityChanged();
    }

    public AppLaunchManager() {
        // Sends BaseApplication's app-launch requests to startApp on this instance.
        BaseApplication.setAppLaunchCallback((context, pkgName) -> onAppCallback(context, pkgName));
    }

    public static AppLaunchManager getInstance() {
        // Checks twice so that only one thread creates the instance when several call at once.
        if (instance == null) {
            synchronized (AppLaunchManager.class) {
                if (instance == null) {
                    instance = new AppLaunchManager();
                }
            }
        }
        return instance;
    }

    private void onAppCallback(Context context, String pkgName) {
        startApp(context, pkgName);
    }

    /**
     * The four public entry points differ only in which optional argument they pass on: nothing, a
     * uri, play-view JSON, or an extras bundle.
     */
    public void startApp(@NonNull Context context, @NonNull String pkgName) {
        launchAppInternal(context, pkgName, null, null, null);
    }

    public void startAppWithUri(@NonNull Context context, @NonNull String pkgName, @NonNull Uri uri) {
        launchAppInternal(context, pkgName, uri, null, null);
    }

    public void startAppWithPlayView(@NonNull Context context, @NonNull String pkgName, @NonNull String playViewJson) {
        launchAppInternal(context, pkgName, null, playViewJson, null);
    }

    public void startAppWithExtras(@NonNull Context context, @NonNull String pkgName, @NonNull Bundle bundle) {
        launchAppInternal(context, pkgName, null, null, bundle);
    }

    public final void launchAppInternal(@NonNull Context context, @NonNull String pkgName, @Nullable Uri uri, @Nullable String playViewJson, @Nullable Bundle extras) {
        LogUtils.logDebug("UCarActivityManager", "pkgName=" + pkgName + ",uri=" + uri);

        // A media or "other" app that is not running yet is queued with MediaOperationHelper
        // before the launch starts.
        if ((ThirdAppsManager.getInstance().containsPackage("media_app", pkgName)
                || ThirdAppsManager.getInstance().containsPackage("other", pkgName))
                && !PackageUtils.isAppRunning(context, pkgName)) {
            MediaOperationHelper.getInstance().addPendingPackage(pkgName);
        }
        BelsaVoBinder.getInstance().onAppLaunch(context, pkgName);
        // Base intent that targets activities declaring the UCAR action and category. The same
        // intent is used for both in-launcher and third-party targets.
        Intent intent = new Intent("com.lorvalix.intent.action.UCAR");
        intent.addCategory("com.lorvalix.intent.category.UCAR");
        intent.addFlags(268435456);
        if (extras != null) {
            intent.putExtra("bundle_key_extra", extras);
        }
        // Virtual display id, used as the launch display for everything this method starts.
        int displayId = CarlinkServiceConnector.getInstance().getVirtualDisplayId();
        Class<?> specialClass = resolveActivityClass(this.context, pkgName);
        String activityName = resolveActivityName(context, pkgName);
        // A package with neither a mapped in-launcher class nor its own UCAR activity falls back
        // to MediaActivity, with its package name and play-view JSON in the extras. For example,
        // an unmapped package that declares no UCAR activity opens MediaActivity with
        // "package_name" set to that package.
        if (specialClass == null && activityName == null) {
            ActivityLaunchHelper.notifyThirdPartyLaunch(context, pkgName);
            intent.putExtra("package_name", pkgName);
            intent.putExtra("open_play_view", playViewJson);
            specialClass = MediaActivity.class;
        }
        if (specialClass != null) {
            // For the map-items screen, the playViewJson argument also carries that screen's data
            // under "map_items_data".
            if (specialClass == MapItemsActivity.class) {
                intent.putExtra("map_items_data", playViewJson);
            }
            intent.setClass(context, specialClass);
        } else {
            // Third-party path: targets the package's own UCAR activity and adds the mode flag and
            // the display id.
            ActivityLaunchHelper.notifyThirdPartyLaunch(context, pkgName);
            intent.setClassName(pkgName, activityName);
            intent.putExtra("isUcarMode", true);
            intent.putExtra("displayId", displayId);
            if (ThirdAppsManager.getInstance().containsPackage("map", pkgName)) {
                // A map app still pending in MapController is not launched. CarMapTipsActivity
                // opens on the virtual display instead, navigation is marked off, the tips screen
                // is recorded, and the method returns.
                if (MapController.getInstance().getPendingPackages().contains(pkgName)) {
                    ActivityOptions build = ActivityOptions.makeBasic();
                    build.setLaunchDisplayId(displayId);
                    Intent intent2 = new Intent(context, CarMapTipsActivity.class);
                    intent2.setFlags(268435456);
                    intent2.setPackage(pkgName);
                    context.startActivity(intent2, build.toBundle());
                    MapController.getInstance().setNavOn(pkgName, false);
                    recordCurrentActivity(CarMapTipsActivity.class.getPackage().getName(), CarMapTipsActivity.class.getName());
                    return;
                }
                applyVivoCarLinkMode(context, pkgName, uri, intent);
            } else if (BelsaVoBinder.getInstance().checkDoubleOpenApp(context, displayId, pkgName)) {
                recordCurrentActivity(DoubleOpenAppTipsActivity.class.getPackage().getName(), DoubleOpenAppTipsActivity.class.getName());
                return;
            }
        }
        // In portrait, apps that launchPortraitApp accepts start from their launcher intent. One
        // named map package is then moved from pending to third-party in MapController. Otherwise
        // launchDefaultIntent is tried, and the UCAR intent is resolved and started only when that
        // also declines.
        if (OrientationChecker.getInstance().isPortrait() && launchPortraitApp(context, pkgName, displayId, uri)) {
            if ("com.baidu.BaiduMap".equals(pkgName)) {
                MapController.getInstance().addThirdPartyPackage(pkgName);
                MapController.getInstance().removePendingPackage(pkgName);
            }
        } else if (!launchDefaultIntent(context, pkgName, displayId)) {
            ActivityOptions makeCustomAnimation = ActivityOptions.makeCustomAnimation(context, 0, 0);
            makeCustomAnimation.setLaunchDisplayId(displayId);
            // Resolves the intent through the manager's stored context. If no activity matches,
            // nothing is started and only an error is logged.
            List<ResolveInfo> queryIntentActivities = this.context.getPackageManager().queryIntentActivities(intent, 128);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                try {
                    // For this one map package, the change listener is told first and the start is
                    // posted 300 ms later on the main handler, so release can still cancel it
                    // before it runs.
                    if ("com.baidu.BaiduMap".equals(pkgName)) {
                        ActivityChangeListener listener = this.changeListener;
                        if (listener != null) {
                            listener.onActivityChanged();
                        }
                        final Intent intent3 = intent;
                        final Context context2 = context;
                        final ActivityOptions activityOptions = makeCustomAnimation;
                        this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context2.startActivity(intent3, activityOptions.toBundle());
                            }
                        }, 300);
                    } else {
                        // Two specific packages trigger a temporary frame flash on the cast
                        // controller before they start.
                        if (pkgName.equals("com.ximalaya.ting.android") || pkgName.equals("com.leting")) {
                            CastController.flashFrameTemporary();
                        }
                        // On SDK levels above 33, this package is stopped first if its news tab
                        // activity is already running, so the start below launches it again.
                        if ("com.sohu.newsclient".equals(pkgName) && Build.VERSION.SDK_INT > 33 && PackageUtils.isActivityRunning(context, pkgName, "com.sohu.newsclient.channel.intimenews.activity.NewsTabActivity")) {
                            PackageUtils.stopApp(context, pkgName);
                        }
                        context.startActivity(intent, makeCustomAnimation.toBundle());
                    }
                    // This MapController bookkeeping runs after every start on this path, map app
                    // or not. For the delayed case it runs before the posted start executes.
                    MapController.getInstance().addThirdPartyPackage(pkgName);
                    MapController.getInstance().removePendingPackage(pkgName);
                } catch (ActivityNotFoundException e) {
                    // If no activity is found, the launch ends quietly and nothing is recorded.
                    return;
                }
                // Records the in-launcher class when one was used, and otherwise the third-party
                // UCAR activity name.
                if (specialClass != null) {
                    recordCurrentActivity(specialClass.getPackage().getName(), specialClass.getName());
                } else {
                    recordCurrentActivity(pkgName, activityName);
                }
            } else {
                LogUtils.logError("UCarActivityManager", "intent=" + intent);
            }
        } else {
            // When launchDefaultIntent has started the app, only the third-party notice is sent.
            // No activity is recorded here.
            ActivityLaunchHelper.notifyThirdPartyLaunch(context, pkgName);
        }
    }

    /**
     * Starts the package's launcher intent on the display only for apps ThirdAppsManager marks
     * active, and adds the package to RecentAppCache. Returns false when the app is not active or
     * has no launch intent, which sends the caller on to the UCAR intent.
     */
    public final boolean launchDefaultIntent(@NonNull Context context, @NonNull String pkgName, int displayId) {
        if (ThirdAppsManager.getInstance().isActiveApp(pkgName)) {
            Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (launchIntentForPackage != null) {
                launchIntentForPackage.putExtra("isUcarMode", true);
                launchIntentForPackage.setFlags(268435456);
                ActivityOptions makeCustomAnimation = ActivityOptions.makeCustomAnimation(context, 0, 0);
                makeCustomAnimation.setLaunchDisplayId(displayId);
                context.startActivity(launchIntentForPackage, makeCustomAnimation.toBundle());
                RecentAppCache.getInstance().add(pkgName);
                return true;
            }
        }
        return false;
    }

    /**
     * Launches the package's launcher intent for packages in list D. For the named map package
     * with a uri, it instead uses a new intent scoped to the package that carries only the uri as
     * data. Returns false when the package is not listed or has no launch intent.
     */
    public final boolean launchPortraitApp(@NonNull Context context, @NonNull String pkgName, int displayId, Uri uri) {
        Intent launchIntentForPackage;
        LogUtils.logDebug("UCarActivityManager", "startPortraitScreenApp");
        if (ThirdAppsManager.getInstance().isInAppListD(pkgName) && (launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(pkgName)) != null) {
            if ("com.baidu.BaiduMap".equals(pkgName) && uri != null) {
                launchIntentForPackage = new Intent();
                launchIntentForPackage.setPackage(pkgName);
                launchIntentForPackage.setData(uri);
            }
            launchIntentForPackage.putExtra("isUcarMode", true);
            launchIntentForPackage.setFlags(268435456);
            ActivityOptions makeCustomAnimation = ActivityOptions.makeCustomAnimation(context, 0, 0);
            makeCustomAnimation.setLaunchDisplayId(displayId);
            context.startActivity(launchIntentForPackage, makeCustomAnimation.toBundle());
            return true;
        }
        return false;
    }

    public void release() {
        // Runs only when the context is set, that is, after connect. If unbindService throws
        // IllegalArgumentException, the stack trace is printed and the context and singleton are
        // left as they were.
        if (this.context != null) {
            try {
                AppSurfaceManager.getInstance().release();
                this.handler.removeCallbacksAndMessages(null);
                if (this.service != null) {
                    this.service.removeListener(this.activityListener);
                }
                Context context = this.context;
                if (context != null && this.serviceConnection != null) {
                    context.unbindService(this.serviceConnection);
                }
                this.context = null;
                instance = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void connect(Context context) {
        // The context is stored first because the bind intent and applyWorkMode both read
        // this.context. The service reference arrives later, in onServiceConnected.
        this.context = context;
        Intent intent = new Intent(this.context, UCarActivityManagerService.class);
        intent.setAction("local_bind");
        this.context.bindService(intent, this.serviceConnection, 1);
        applyWorkMode();
    }

    /**
     * Maps a fixed set of package names to in-launcher activities, and sends a built-in launch
     * notice for settings and phone. Any other name returns null, so the caller looks for a UCAR
     * activity instead.
     */
    public final Class<?> resolveActivityClass(Context context, String pkgName) {
        Class<?> cls;
        if ("com.android.settings".equals(pkgName)) {
            ActivityLaunchHelper.notifyBuiltInLaunch(context, pkgName);
            cls = SettingsActivity.class;
        } else if ("com.android.phone".equals(pkgName)) {
            ActivityLaunchHelper.notifyBuiltInLaunch(context, pkgName);
            cls = TelecomActivity.class;
        } else if ("com.miui.carlink.card".equals(pkgName)) {
            cls = CardActivity.class;
        } else if ("com.miui.carlink.apps".equals(pkgName)) {
            cls = AppsActivity.class;
        } else if ("com.miui.carlink.map.items".equals(pkgName)) {
            cls = MapItemsActivity.class;
        } else if ("com.miui.carlink.selteto.permission".equals(pkgName)) {
            cls = PermissionsApplyActivity.class;
        } else {
            cls = null;
        }
        return cls;
    }

    public void addListener(TopActivityListener listener) {
        // Guards changes with a lock on the TopActivityListener class. The notification loop
        // posted by recordCurrentActivity reads the same list.
        synchronized (TopActivityListener.class) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(TopActivityListener listener) {
        synchronized (TopActivityListener.class) {
            this.listeners.remove(listener);
        }
    }

    public MapPackageCallback getStateListener() {
        return this.stateListener;
    }

    public ActivityRecord getCurrentRecord() {
        return this.currentRecord;
    }

    public void setStateListener(MapPackageCallback stateListener) {
        this.stateListener = stateListener;
    }

    public void setChangeListener(ActivityChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Prepares the third-party map intent: runs the running-app check, sets the uri as data when
     * one is given, adds the mode extras with screenMode 1, and marks the package as unable to
     * navigate.
     */
    public final void applyVivoCarLinkMode(Context context, String pkgName, Uri uri, Intent intent) {
        checkPortraitMode(context, pkgName);
        if (uri != null) {
            intent.setData(uri);
        }
        intent.putExtra("isVivoCarLinkMode", true);
        intent.putExtra("screenMode", 1);
        MapController.getInstance().setCanNavigate(pkgName, false);
    }

    public final void checkPortraitMode(Context context, String pkgName) {
        // The flag is reset on every call, so it only describes the latest map launch. A package
        // already recorded in activityNames is left alone. For example, a running map app with
        // navigation off and no recorded activity is stopped, and the flag is set to true.
        this.portraitLaunched = false;
        if (this.activityNames.containsKey(pkgName)) {
            return;
        }
        if (PackageUtils.isAppRunning(context, pkgName) && !MapController.getInstance().isNavOn(pkgName)) {
            this.portraitLaunched = true;
            PackageUtils.stopApp(context, pkgName);
        }
    }

    public boolean isPortraitLaunched() {
        return this.portraitLaunched;
    }

    public final void applyWorkMode() {
        int workMode = CarAuthClient.getInstance(this.context).getWorkMode();
        // Work modes 4 and 8 start the car-mode controller, the surface manager, the UIBC channel
        // and the focus listener. Any other mode resets the window manager and opens the card
        // screen through startApp.
        if (workMode == 4 || workMode == 8) {
            CarModeController.getInstance().start();
            AppSurfaceManager.getInstance().attachContext(this.context);
            AppSurfaceManager.getInstance().init();
            UibcChannel.getInstance(this.context).setEnabled(true);
            FocusNotifier.getInstance().setListener(new ThirdPartyCacheCleaner());
            return;
        }
        LogUtils.logDebug("UCarActivityManager", "operationWorkModes default");
        CarWindowManager.getInstance().reset();
        startApp(this.context, "com.miui.carlink.card");
    }

    public final String resolveActivityName(Context context, String pkgName) {
        return findActivityName(context, pkgName, "com.lorvalix.intent.action.UCAR", "com.lorvalix.intent.category.UCAR");
    }

    /**
     * Returns the name of the first resolved activity whose package equals pkgName, or null when
     * the query finds none.
     */
    public final String findActivityName(Context context, String pkgName, String action, String category) {
        Intent intent = new Intent(action);
        intent.addCategory(category);
        intent.setPackage(pkgName);
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 128);
        if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                if (TextUtils.equals(pkgName, resolveInfo.activityInfo.packageName)) {
                    return resolveInfo.activityInfo.name;
                }
            }
        }
        return null;
    }

    public final void recordCurrentActivity(String pkgName, String activityName) {
        // Only the first activity seen for a package is stored; later ones do not replace it.
        // TelecomCallManager is told the top activity name on every call, even when the name repeats.
        if (!this.activityNames.containsKey(pkgName)) {
            this.activityNames.put(pkgName, activityName);
        }
        TelecomCallManager.getInstance(this.context).setTopActivity(activityName);
        ActivityRecord record = this.currentRecord;
        // Compares by activity name only, so the same name arriving again causes no notification.
        // For example, recording CardActivity twice in a row notifies the listeners once.
        if (record != null && record.activityName.equals(activityName)) {
            return;
        }
        LogUtils.logDebug("UCarActivityManager", "aName: " + activityName);
        ActivityRecord newRecord = new ActivityRecord();
        newRecord.packageName = pkgName;
        newRecord.activityName = activityName;
        this.currentRecord = newRecord;
        // Notifications are posted to the main thread, so listeners run after this method returns,
        // even when it is called on the main thread.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                List<TopActivityListener> snapshot;
                synchronized (TopActivityListener.class) {
                    snapshot = new ArrayList<>(AppLaunchManager.this.listeners);
                }
                for (TopActivityListener listener : snapshot) {
                    if (listener != null) {
                        listener.onTopActivityChanged();
                    }
                }
            }
        });
    }

    public void removeActivityName(String packageName) {
        // Deleting the entry lets the next checkPortraitMode for this package run the running-app
        // check again.
        if (this.activityNames.containsKey(packageName)) {
            this.activityNames.remove(packageName);
        }
    }
}
