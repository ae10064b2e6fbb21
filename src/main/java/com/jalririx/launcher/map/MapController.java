/*
 * Singleton that decides which map package to open and how to show it, and keeps the shared map
 * state. An open usually runs getCurrentMapPackage, then removeBeforeHandle to clear that
 * package's task on display 0, then openMapPackage, startMapInternal and startMapActivity, which
 * either launches the app through UCarActivityManager or shows it in a FullScreenMapWindows. The
 * static cruiseActive flag, the per-package nav, visibility and stopped state, and the canOpenMap
 * gate are read and written by many of these methods, so their order matters. Delayed opens go
 * through one pendingOpenTask, and startTrack/endTrack pair up to report how long a package stayed
 * open.
 */
package com.jalririx.launcher.map;

import android.app.ActivityManager;
import android.app.IMiuiActivityObserver;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.VirtualDisplay;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import accessibility2.CruiseModeMonitor;
import app.carlink.CarlinkServiceConnector;
import appstate.ToggleState;
import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.full.HomeFloatingButton;
import com.miui.carlink.castfwk.CastController;
import com.lorvalix.map.UCarMapManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.jeremyliao.liveeventbus.LiveEventBus;
import animation.AppListUtil;
import animation.PreferenceUtil;
import animation.RecentAppHelper;
import animation.SoftwareUpdateUtil;
import app.tracking.api.TrackManager;

public class MapController {
    /**
     * Bundle keys for the card launch in switchMapPackage; openMapByNavFlag writes the same flag
     * key as a literal, with value 1 instead of OPEN_ACTION_DESKTOP.
     */
    private static final String EXTRA_FLAG_MAP = "extra_open_map_action_flags";
    private static final String EXTRA_NEW_PKG = "extra_new_pkg_name";
    private static final String EXTRA_OLD_PKG = "extra_old_pkg_name";
    /**
     * Passed as fromFlag by openMapDefault and put under the flag key by switchMapPackage.
     */
    public static final int OPEN_ACTION_DESKTOP = 2;
    /**
     * Created lazily by getInstance; the methods here reach each other through it.
     */
    public static MapController instance;
    /**
     * Static and shared: set true by openMapPackage (cruise preference) and openMapByNavFlag,
     * cleared by putMapNavState on navigation, removeOpenMapApp and onTearDown, and consumed once
     * by compareAndSet in launchMapNavigation.
     */
    public static final AtomicBoolean cruiseActive = new AtomicBoolean(false);
    /**
     * Monitor held by the stopAndRemoveTask worker while it stops and removes a task; the worker
     * calls notify on it when done.
     */
    public static final Object lock = new Object();
    /**
     * Task of com.autonavi.minimap on the virtual display, filled by initMinMapTask only while
     * cruising; other cases leave the old value.
     */
    public ActivityManager.RunningTaskInfo minMapTask;
    /**
     * Replace through setVirtualDisplay so the previous display and its surface get released.
     */
    public VirtualDisplay virtualDisplay;
    public FullScreenMapWindows mapWindows;
    public IMiuiActivityObserver activityObserver;
    /**
     * cachedPkg and cachedDpi memoize getCachedDpi; a cachedDpi of zero or less means nothing is
     * cached yet.
     */
    public String cachedPkg;
    public int cachedDpi;
    public WeakReference<android.view.View> miniMapViewRef;
    /**
     * At most one delayed OpenMapTask; cancelScheduledOpen removes it from the main handler before
     * a new one is posted.
     */
    public Runnable pendingOpenTask;
    /**
     * Holds only packages CarThirdAppsManager types as "map"; isMapInCruise requires membership.
     */
    public Set<String> openMapApps = new HashSet<>();
    /**
     * Last reported navigation state per package; a missing entry reads as not navigating.
     */
    public Map<String, Boolean> mapNavStates = new HashMap();
    public Set<String> cruiseMapApps = new HashSet<>();
    /**
     * Visibility and stopped flags exist only for com.baidu.BaiduMap and com.autonavi.minimap;
     * other packages read false.
     */
    public boolean baiduVisible = false;
    public boolean amapVisible = false;
    public boolean baiduTaskStopped = false;
    public boolean amapTaskStopped = false;
    public boolean resetFlag = false;
    public String trackPkg;
    /**
     * 1 while a tracking session is open, 2 when idle, as set by startTrack and endTrack.
     */
    public int trackStatus = 2;
    public long trackStartTime = 0;
    /**
     * Last task removed by removeTask with its uptime; reset to null when the removal throws.
     */
    public MapRemoveRecord removeRecord;
    /**
     * Cleared whenever a phone-task removal starts; only addCruiseMapApp sets it back, and while
     * false removeBeforeHandle runs its action at once.
     */
    public boolean canOpenMap = true;
    public Map<String, Object> trackParams = new HashMap<>();

    /**
     * Calls ActivityTaskManager.getTasks(int, boolean, boolean, int) by reflection on the
     * "activity_task" service; any exception is logged and yields null, so callers must check for
     * null.
     */
    public static List<ActivityManager.RunningTaskInfo> getTasksOnDisplay(Context context, int maxNum, boolean filterOnlyVisible, boolean keepIntentExtra, int displayId) {
        try {
            Object activityTaskManager = context.getSystemService("activity_task");
            Method method = Class.forName("android.app.ActivityTaskManager").getDeclaredMethod("getTasks", Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE);
            return (List) method.invoke(activityTaskManager, Integer.valueOf(maxNum), Boolean.valueOf(filterOnlyVisible), Boolean.valueOf(keepIntentExtra), Integer.valueOf(displayId));
        } catch (Exception e) {
            LogUtils.error("MapControllerHelper", "getSystemService fail: " + e.getLocalizedMessage());
            return null;
        }
    }

    public interface NavStateCallback {
        /**
         * 1 means navigating, 0 not navigating, -1 no data (see dispatchNavState).
         */
        void onNavState(int state);
    }

    public final boolean isBaiduCruise(String pkg) {
        // True only for com.baidu.BaiduMap when every isMapInCruise condition also holds.
        return "com.baidu.BaiduMap".equals(pkg) && getInstance().isMapInCruise(pkg);
    }

    public final boolean isGaodeCruiseEnabled(Context context) {
        // Both normal work mode and the "nav_gao_de_cruise" preference (default false) in this
        // private preferences file are required.
        SharedPreferences preferences = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        return WorkModeHelper.getInstance().isNormalWorkMode() && preferences.getBoolean("nav_gao_de_cruise", false);
    }

    public final long getMinutesBetween(long startInMillis, long endInMillis) {
        // Whole minutes, truncated: start 0 and end 150000 give 150000 / 60000 = 2; a start after
        // the end gives 0.
        return startInMillis > endInMillis ? 0 : Math.abs(endInMillis - startInMillis) / 60000;
    }

    public final String formatTrackTime(long millis) {
        // 0 maps to an empty string; any other value is formatted date-only in the default locale,
        // with no time of day.
        return millis == 0 ? "" : DateFormat.getDateInstance().format(new Date(millis));
    }

    public final void startMapInternal(Context context, String pkg, Uri uri) {
        startMapActivity(context, pkg, uri, false);
    }

    public final int getMapDensityDpi(Context context, String pkg) {
        // Only com.baidu.BaiduMap on a screen that is not short uses the cast density, falling
        // back to the configuration density when it reports -1.
        if (!ScreenUtil.isShortScreen(context) && "com.baidu.BaiduMap".equals(pkg)) {
            int cacheDensity = CastController.getDensity();
            return cacheDensity == -1 ? context.getResources().getConfiguration().densityDpi : cacheDensity;
        }
        return context.getResources().getConfiguration().densityDpi;
    }

    public final void startMapActivity(Context context, String pkg, Uri uri, boolean isNav) {
        // Synchronized on the controller so two callers cannot both find mapWindows null and build
        // two windows.
        synchronized (this) {
            // Nothing is started until the carlink service connector holds a context.
            if (CarlinkServiceConnector.getInstance().getContext() == null) {
                return;
            }
            boolean isDockShown = SharedPreferenceUtils.isDockShown(context);
            // Matches the prefix that getBaiduCruiseUri builds; its time suffix does not affect
            // the test.
            boolean isBaiduCruise = uri != null && uri.toString().startsWith("baidumap://hicarmap/cruiserPage?src=xiaomi.carlink");
            boolean isResetDpi = isMapDpiResetEnabled();
            LogUtils.d("MapControllerHelper", "startMapActivity:" + isDockShown + " isBaiduCruse:" + isBaiduCruise + "isResetDpiEnable:" + isResetDpi);
            // Launches the app directly only when the dock is shown, the URI is not the cruise
            // page, DPI reset is off, and com.autonavi.minimap also needs SDK 34 or lower or the
            // simple card layout; every other case uses the full-screen window.
            if (isDockShown && !isBaiduCruise && (!pkg.equals("com.autonavi.minimap") || Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE || SharedPreferenceUtils.isSimpleCardLayout(context)) && !isResetDpi) {
                UCarActivityManager.getInstance().startAppWithInterceptor(context, null, pkg, uri);
            } else {
                // First use creates the window; later uses refresh its display instead.
                if (this.mapWindows == null) {
                    this.mapWindows = new FullScreenMapWindows(context);
                } else {
                    this.mapWindows.refreshDisplay();
                    LogUtils.d("MapControllerHelper", "startMapActivity " + this.mapWindows.isViewInWindow());
                }
                // Navigation opens post 2500 to the default-background event, other opens post -1.
                long exitTime = isNav ? 2500L : -1L;
                LiveEventBus.get("event_bus_action_min_map_show_default_bg", Long.class).post(exitTime);
                this.mapWindows.updateMapState(isNav);
                // Runs after the window update so the cruise task on the virtual display is
                // removed once the new map is requested.
                removeBaiduTaskIfCruise(pkg, context);
            }
        }
    }

    public final void initMinMapTask(Context context, String pkg) {
        // All four conditions must hold: virtual display present with a display, package
        // com.autonavi.minimap, cruise active.
        if (this.virtualDisplay != null && this.virtualDisplay.getDisplay() != null && "com.autonavi.minimap".equals(pkg) && cruiseActive.get()) {
            this.minMapTask = findTaskOnDisplay(context, this.virtualDisplay.getDisplay(), pkg);
            if (this.minMapTask != null) {
                LogUtils.d("MapControllerHelper", "initMinMapTask taskId:" + this.minMapTask.taskId);
            }
        }
    }

    public String getBaiduCruiseUri() {
        // The uptime suffix gives each call a distinct URI.
        return "baidumap://hicarmap/cruiserPage?src=xiaomi.carlink&time=" + SystemClock.uptimeMillis();
    }

    public static MapController getInstance() {
        // Double-checked creation; the inner test stops a second thread from replacing an instance
        // built while it waited for the class lock.
        if (instance == null) {
            synchronized (MapController.class) {
                if (instance == null) {
                    instance = new MapController();
                }
            }
        }
        return instance;
    }

    public static void setCruiseMode(boolean cruise) {
        // A new CruiseModeSwitcher is built for each call.
        new CruiseModeSwitcher().switchCruiseMode(cruise);
    }

    public boolean isMapInCruise(String pkg) {
        // True only if the package is non-empty, the work mode is normal, it is one of the two map
        // packages, cruise is active and it is in openMapApps.
        return (TextUtils.isEmpty(pkg) || !WorkModeHelper.getInstance().isNormalWorkMode() || !(pkg.equals("com.autonavi.minimap") || pkg.equals("com.baidu.BaiduMap")) || !cruiseActive.get() || !isOpenMapApp(pkg)) ? false : true;
    }

    public boolean isNavigating(String pkg) {
        if (this.mapNavStates.get(pkg) != null) {
            return this.mapNavStates.get(pkg).booleanValue();
        }
        return false;
    }

    public void setMapTaskStopped(String packageName, boolean removed) {
        if ("com.baidu.BaiduMap".equals(packageName)) {
            this.baiduTaskStopped = removed;
        }
        if ("com.autonavi.minimap".equals(packageName)) {
            this.amapTaskStopped = removed;
        }
    }

    /**
     * Null when there is no virtual display or it has no Display.
     */
    public ActivityManager.RunningTaskInfo findTaskOnVirtualDisplay(Context context, @NonNull String pkg) {
        if (this.virtualDisplay != null && this.virtualDisplay.getDisplay() != null) {
            return findTaskByPackage(context, this.virtualDisplay.getDisplay().getDisplayId(), pkg);
        }
        return null;
    }

    public void setVirtualDisplay(VirtualDisplay display) {
        // Only a different previous instance is released; passing the same one again keeps it, and
        // passing null releases the old one and clears the field.
        if (this.virtualDisplay != null && this.virtualDisplay != display) {
            releaseVirtualDisplay();
        }
        this.virtualDisplay = display;
        // The display id goes to CruiseModeMonitor only when a live Display exists.
        if (display != null && display.getDisplay() != null) {
            CruiseModeMonitor.getInstance().setMinMapDisplayId(display.getDisplay().getDisplayId());
        }
    }

    public boolean isMapVisible(String packageName) {
        boolean visible = false;
        if ("com.baidu.BaiduMap".equals(packageName)) {
            visible = this.baiduVisible;
        }
        if ("com.autonavi.minimap".equals(packageName)) {
            return this.amapVisible;
        }
        return visible;
    }

    public void setMapVisible(String packageName, boolean isShow) {
        if ("com.baidu.BaiduMap".equals(packageName)) {
            this.baiduVisible = isShow;
        }
        if ("com.autonavi.minimap".equals(packageName)) {
            this.amapVisible = isShow;
        }
    }

    public Set<String> getCruiseMapApps() {
        // Returns the field itself, so callers change the controller's set directly.
        return this.cruiseMapApps;
    }

    public void setResetFlag(boolean flag) {
        this.resetFlag = flag;
    }

    public Set<String> getOpenMapApps() {
        // Returns the live set, not a copy.
        return this.openMapApps;
    }

    public ActivityManager.RunningTaskInfo findTaskByPackage(Context context, int displayId, @NonNull String pkg) {
        // Looks only at the first five tasks on that display (all tasks, intent extras kept) and
        // returns the first whose base activity belongs to pkg; tasks without a base activity are
        // skipped.
        List<ActivityManager.RunningTaskInfo> taskInfoList = getTasksOnDisplay(context, 5, false, true, displayId);
        if (taskInfoList == null) {
            return null;
        }
        List<ActivityManager.RunningTaskInfo> collect = (List) taskInfoList.stream().filter(new Predicate<ActivityManager.RunningTaskInfo>() {
            @Override
            public boolean test(ActivityManager.RunningTaskInfo info) {
                if (info.baseActivity == null) {
                    return false;
                }
                return info.baseActivity.getPackageName().equals(pkg);
            }
        }).collect(Collectors.toList());
        return collect.isEmpty() ? null : collect.get(0);
    }

    public ActivityManager.RunningTaskInfo findTaskOnDisplay(Context context, Display display, @NonNull String pkg) {
        return findTaskByPackage(context, display.getDisplayId(), pkg);
    }

    public boolean isMapTaskRemoved(String packageName) {
        boolean stopped = false;
        if ("com.baidu.BaiduMap".equals(packageName)) {
            stopped = this.baiduTaskStopped;
        }
        if ("com.autonavi.minimap".equals(packageName)) {
            return this.amapTaskStopped;
        }
        return stopped;
    }

    public void setCruising(boolean isCruising) {
        cruiseActive.set(isCruising);
    }

    public void removeRecentMapTask(String pkg, Runnable task) {
        // Blocks further removals from removeBeforeHandle until addCruiseMapApp reopens the gate.
        this.canOpenMap = false;
        if (pkg != null) {
            ActivityManager.RecentTaskInfo phoneRecentTask = findRecentTask(pkg);
            if (phoneRecentTask != null) {
                LogUtils.d("MapControllerHelper", "removeMapInPhoneRecentTask " + pkg + " taskId:" + phoneRecentTask.taskId);
                removeRecentTaskById(phoneRecentTask.taskId);
                if (task != null) {
                    // Waits 250 ms after removing the recent task before running the follow-up;
                    // without a recent task the follow-up runs at once on the calling thread.
                    ThreadUtils.getMainHandler().postDelayed(task, 250);
                    return;
                }
                return;
            } else if (task != null) {
                task.run();
                return;
            } else {
                return;
            }
        }
        if (task != null) {
            task.run();
        }
    }

    public ActivityManager.RecentTaskInfo findRecentTask(String pkg) {
        // Reads up to 30 recent tasks with flag 1 (ActivityManager.RECENT_WITH_EXCLUDED) and
        // returns the first whose base component is in pkg; pkg must be non-null.
        List<ActivityManager.RecentTaskInfo> recentTasks = BaseApplication.getAppContext().getSystemService(ActivityManager.class).getRecentTasks(30, 1);
        for (int i = 0; i < recentTasks.size(); i++) {
            ActivityManager.RecentTaskInfo task = recentTasks.get(i);
            if (task != null && task.baseIntent.getComponent() != null && pkg.equals(task.baseIntent.getComponent().getPackageName())) {
                return task;
            }
        }
        return null;
    }

    public void removeBeforeHandle(String packageName, Runnable removeTaskAction) {
        // Runs the action directly when a removal is already pending or on SDK 34 and lower;
        // otherwise closes the gate and clears the phone task on a worker thread first.
        if (!this.canOpenMap || Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (removeTaskAction != null) {
                removeTaskAction.run();
            }
        } else {
            this.canOpenMap = false;
            LogUtils.d("MapControllerHelper", "openMapRemovePhoneTask pkg=" + packageName);
            ThreadUtils.submitTask(() -> {
                openMapRemovingPhoneTask(packageName, removeTaskAction);
            });
        }
    }

    /**
     * The worker runs under lock: it finds the task on display 0, force-stops the package, removes
     * that task and posts the follow-up after 400 ms, or posts it at once when no task was found.
     */
    public void stopAndRemoveTask(String pkg, Runnable task) {
        LogUtils.d("MapControllerHelper", "stopAndRemoveInPhoneTask " + pkg);
        this.canOpenMap = false;
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    ActivityManager.RunningTaskInfo phoneMapTask = MapController.this.findTaskByPackage(BaseApplication.getAppContext(), 0, pkg);
                    TaskUtils.forceStopPackage(BaseApplication.getAppContext(), pkg);
                    if (phoneMapTask != null) {
                        LogUtils.d("MapControllerHelper", "removeMapInPhoneTask " + pkg);
                        MapController.this.removeTask(phoneMapTask);
                        if (task != null) {
                            ThreadUtils.getMainHandler().postDelayed(task, 400);
                        }
                    } else if (task != null) {
                        ThreadUtils.getMainHandler().post(task);
                    }
                    // Wakes one thread waiting on lock once stop and removal are done.
                    lock.notify();
                }
            }
        });
    }

    /**
     * Picks a wait by what it cleared: a running task on display 0 is force-stopped and removed
     * with 1440 ms, a recent task alone is removed with 500 ms, nothing gives 0; the action is
     * posted to the main thread after that wait.
     */
    private void openMapRemovingPhoneTask(String pkgName, Runnable action) {
        ActivityManager.RunningTaskInfo phoneMapTask = findTaskByPackage(BaseApplication.getAppContext(), 0, pkgName);
        long delay = 0;
        if (phoneMapTask != null) {
            TaskUtils.forceStopPackage(BaseApplication.getAppContext(), pkgName);
            LogUtils.d("MapControllerHelper", "openMapRemovePhoneTask removeTask " + pkgName + " " + phoneMapTask.taskId);
            removeTask(phoneMapTask);
            delay = 1440;
        } else {
            ActivityManager.RecentTaskInfo phoneRecentTask = findRecentTask(pkgName);
            if (phoneRecentTask != null) {
                LogUtils.d("MapControllerHelper", "openMapRemovePhoneTask removeRecentTask " + pkgName + " " + phoneRecentTask.taskId);
                removeRecentTaskById(phoneRecentTask.taskId);
                delay = 500;
            }
        }
        if (action != null) {
            // Sets the window's show delay to 1920 before posting the action.
            FullScreenMapWindows.setShowDelay(1920);
            ThreadUtils.getMainHandler().postDelayed(action, delay);
        }
    }

    /**
     * Package and uptime of the last task removed through removeTask.
     */
    public static class MapRemoveRecord {
        public String pkgName;
        public long removeTime;

        public MapRemoveRecord(String pkgName, long removeTime) {
            this.pkgName = pkgName;
            this.removeTime = removeTime;
        }

        @Override
        public String toString() {
            return "MapRemoveTaskRecord{mMapPkgName='" + this.pkgName + "', mRemoveTaskTime=" + this.removeTime + '}';
        }
    }

    public String getCurrentMapPackage(Context context) {
        // No map apps at all means an install dialog and no package.
        ArrayList<String> hasAppMap = RecentAppHelper.getMapApps(context);
        if (hasAppMap == null || hasAppMap.size() == 0) {
            SoftwareUpdateUtil.showInstallMapAppDialog(context);
            return null;
        }
        ArrayList<android.content.pm.ApplicationInfo> installed = AppListUtil.getInstalledSupportApps(context);
        String preferMap = PreferenceUtil.getPreferMapApp(context);
        // Without a preference: one app that is installed is returned, several apps show the
        // chooser (its pick opens the map later via openMapSelected, so null comes back here), and
        // anything else shows the update dialog.
        if (preferMap == null) {
            if (hasAppMap.size() != 1) {
                if (RecentAppHelper.showChooserDialog(context, hasAppMap, installed, null, (chooserContext, pkg) -> {
                    startAppFromChooser(chooserContext, pkg);
                })) {
                    return null;
                }
            } else if (RecentAppHelper.containsPackage(hasAppMap.get(0), installed)) {
                return hasAppMap.get(0);
            }
            SoftwareUpdateUtil.showUpdateMapAppDialog(context, hasAppMap);
            return null;
        } else if (!hasAppMap.contains(preferMap) || !RecentAppHelper.containsPackage(preferMap, installed)) {
            Iterator<String> it = hasAppMap.iterator();
            while (it.hasNext()) {
                String s = it.next();
                if (RecentAppHelper.containsPackage(s, installed)) {
                    return s;
                }
            }
            SoftwareUpdateUtil.showUpdateMapAppDialog(context, hasAppMap);
            return null;
        } else {
            return preferMap;
        }
    }

    private void startAppFromChooser(Context context, String pkg) {
        LogUtils.d("MapControllerHelper", "showChoseAppDialog startActivity pkg=" + pkg);
        openMapSelected(context, pkg);
    }

    public void openMapDefault(Context context) {
        openMapWithFlag(context, OPEN_ACTION_DESKTOP);
    }

    /**
     * Cancels any delayed open and resets the show delay before clearing the phone task, so the
     * later open is not raced by a stale OpenMapTask.
     */
    public void openMapWithFlag(Context context, int fromFlag) {
        LogUtils.d("MapControllerHelper", "openMap fromFlag=" + fromFlag);
        String pkgName = getCurrentMapPackage(context);
        if (pkgName == null) {
            LogUtils.d("MapControllerHelper", "packageName == null");
            return;
        }
        cancelScheduledOpen();
        FullScreenMapWindows.setShowDelay(0);
        removeBeforeHandle(pkgName, new Runnable() {
            @Override
            public void run() {
                MapController.this.openMapPackage(context, pkgName, false, fromFlag);
            }
        });
    }

    public void openMapSelected(Context context, String pkg) {
        LogUtils.d("MapControllerHelper", "openMap select pkg=" + pkg);
        openMapPackage(context, pkg, false, -1);
    }

    public void openMapPackage(Context context, String pkgName, boolean isNav, int openMapByAction) {
        String preferMap = PreferenceUtil.getPreferMapApp(context);
        // A missing or different preference with isNav false force-stops pkgName and relaunches
        // the card through switchMapPackage instead of opening the map; with isNav true it only
        // saves the new preference and goes on.
        if (preferMap == null || (pkgName != null && !preferMap.equals(pkgName))) {
            if (!isNav) {
                TaskUtils.forceStopPackage(context, pkgName);
                switchMapPackage(context, pkgName, preferMap);
                return;
            }
            PreferenceUtil.setPreferMapApp(context, pkgName);
        }
        initMinMapTask(context, pkgName);
        LogUtils.d("MapControllerHelper", "openMap packageName = " + pkgName);
        cancelScheduledOpen();
        // Starts or keeps the usage-tracking session for this package.
        getInstance().startTrack(pkgName);
        if (isNav) {
            // Not yet navigating goes through openMapByNavFlag; already navigating just brings the
            // map back without a URI.
            boolean hasNav = isNavigating(pkgName);
            LogUtils.d("MapControllerHelper", "openMap isNav: " + hasNav);
            if (!hasNav) {
                openMapByNavFlag(context, pkgName, openMapByAction);
                return;
            } else {
                startMapInternal(context, pkgName, null);
                return;
            }
        }
        // With the cruise preference on, a plain open of Gaode or Baidu switches cruise on.
        if (("com.autonavi.minimap".equals(pkgName) || "com.baidu.BaiduMap".equals(pkgName)) && isGaodeCruiseEnabled(context)) {
            cruiseActive.set(true);
        }
        // Cruise for com.baidu.BaiduMap opens the cruise page URI; every other case opens with no
        // URI.
        boolean isBaiduUri = isBaiduCruise(pkgName);
        LogUtils.d("MapControllerHelper", "openMap isBaiduCruse=" + isBaiduUri);
        startMapInternal(context, pkgName, isBaiduUri ? Uri.parse(getBaiduCruiseUri()) : null);
    }

    public final void openMapByNavFlag(Context context, String packageName, int openMapByAction) {
        // Action 1 opens the map directly with the package's default navigation URI; any other
        // action turns cruise on and starts the card package with flag 1 and the package name.
        if (openMapByAction == 1) {
            startMapInternal(context, packageName, getNavigationUri(packageName, null));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("extra_open_map_action_flags", 1);
        bundle.putString("extra_pkg_name", packageName);
        MapController.cruiseActive.set(true);
        UCarActivityManager.getInstance().startAppWithBundle(context, "com.miui.carlink.card", bundle);
    }

    /**
     * Stops the posted OpenMapTask if it has not run yet and forgets it.
     */
    public final void cancelScheduledOpen() {
        if (this.pendingOpenTask != null) {
            ThreadUtils.getMainHandler().removeCallbacks(this.pendingOpenTask);
            this.pendingOpenTask = null;
        }
    }

    public void navigateToCompany(Context context) {
        LogUtils.d("MapControllerHelper", "navigationGoCompany");
        String pkgName = getCurrentMapPackage(context);
        if (pkgName != null) {
            navigateToCompanyByPkg(context, pkgName);
        }
    }

    /**
     * com.baidu.BaiduMap gets a URI whose path depends on the ToggleState flag,
     * com.autonavi.minimap a fixed URI, any other package an empty string; an empty packageName
     * does nothing at all.
     */
    public void navigateToCompanyByPkg(Context context, String packageName) {
        String baiduUri = "";
        LogUtils.d("MapControllerHelper", "navigationGoCompany = " + packageName);
        if (!TextUtils.isEmpty(packageName)) {
            if ("com.baidu.BaiduMap".equals(packageName)) {
                if (ToggleState.getInstance().isFlag()) {
                    baiduUri = "baidumap://map/navi/common?addr=company&coord_type=bd09ll&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
                } else {
                    baiduUri = "baidumap://hicarmap/navi/common?addr=company&coord_type=bd09ll&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
                }
            }
            String aMapUri = "com.autonavi.minimap".equals(packageName) ? "amapuriucar://ucar/navi/common?addr=company&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=0" : baiduUri;
            launchMapNavigation(context, packageName, Uri.parse(aMapUri));
        }
    }

    public void navigateToHome(Context context) {
        LogUtils.d("MapControllerHelper", "navigationGoHome");
        String pkgName = getCurrentMapPackage(context);
        if (pkgName != null) {
            navigateToHomeByPkg(context, pkgName);
        }
    }

    /**
     * Same choice as navigateToCompanyByPkg with addr=home.
     */
    public void navigateToHomeByPkg(Context context, String packageName) {
        String baiduUri = "";
        LogUtils.d("MapControllerHelper", "navigationGoHome = " + packageName);
        if (!TextUtils.isEmpty(packageName)) {
            if ("com.baidu.BaiduMap".equals(packageName)) {
                if (ToggleState.getInstance().isFlag()) {
                    baiduUri = "baidumap://map/navi/common?addr=home&coord_type=bd09ll&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
                } else {
                    baiduUri = "baidumap://hicarmap/navi/common?addr=home&coord_type=bd09ll&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
                }
            }
            String aMapUri = "com.autonavi.minimap".equals(packageName) ? "amapuriucar://ucar/navi/common?addr=home&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=0" : baiduUri;
            launchMapNavigation(context, packageName, Uri.parse(aMapUri));
        }
    }

    public void navigateToCoordinates(Context context, String lat, String lon) {
        LogUtils.d("MapControllerHelper", "navigationSupportMap=" + lat + "," + lon);
        String mapPackage = getCurrentMapPackage(context);
        if (mapPackage == null) {
            LogUtils.d("MapControllerHelper", "packageName == null");
        } else {
            navigateToCoordinatesByPkg(context, mapPackage, lat, lon);
        }
    }

    /**
     * lat and lon go into the location parameter as given, lat first; unlike the company and home
     * variants there is no empty-package check, and other packages get an empty URI.
     */
    public void navigateToCoordinatesByPkg(Context context, String packageName, String lat, String lon) {
        String baiduUri = "";
        LogUtils.d("MapControllerHelper", "navigationSupportMap packageName = " + packageName + " " + lat + "," + lon);
        if ("com.baidu.BaiduMap".equals(packageName)) {
            if (ToggleState.getInstance().isFlag()) {
                baiduUri = "baidumap://map/navi?src=com.xiaomi.carlink" + "&coord_type=bd09ll" + "&location=" + lat + "," + lon + "&time=" + SystemClock.uptimeMillis();
            } else {
                baiduUri = "baidumap://hicarmap/navi?src=com.xiaomi.carlink&location=" + lat + "," + lon + "&time=" + SystemClock.uptimeMillis();
            }
        }
        String gaodeUri = "com.autonavi.minimap".equals(packageName) ? "amapuriucar://ucar/navi?location=" + lat + "," + lon + "&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=0" : baiduUri;
        launchMapNavigation(context, packageName, Uri.parse(gaodeUri));
    }

    /**
     * After the phone task is cleared, a minimap open with a URI while cruising atomically clears
     * cruise and goes through startGaodeNavAction; compareAndSet makes only one caller take that
     * path.
     */
    public void launchMapNavigation(Context context, String pkgName, Uri uri) {
        cancelScheduledOpen();
        LogUtils.d("MapControllerHelper", "navigationSupportMap packageName = " + pkgName);
        initMinMapTask(context, pkgName);
        FullScreenMapWindows.setShowDelay(0);
        removeBeforeHandle(pkgName, new Runnable() {
            @Override
            public void run() {
                if (uri != null && "com.autonavi.minimap".equals(pkgName) && cruiseActive.compareAndSet(true, false)) {
                    MapController.this.startGaodeNavAction(context, pkgName, uri);
                } else {
                    MapController.this.startMapInternal(context, pkgName, uri);
                }
            }
        });
    }

    public void onMinMapDetach() {
        // Only drops the reference; the virtual display stays until releaseVirtualDisplay.
        this.miniMapViewRef = null;
        LogUtils.d("MapControllerHelper", "onMinMapDetachFromWindow");
    }

    /**
     * Releases the surface before the display, then clears the field so setVirtualDisplay sees no
     * previous display.
     */
    public final void releaseVirtualDisplay() {
        if (this.virtualDisplay != null) {
            if (this.virtualDisplay.getSurface() != null) {
                this.virtualDisplay.getSurface().release();
            }
            this.virtualDisplay.release();
            this.virtualDisplay = null;
            LogUtils.d("MapControllerHelper", "onReleaseDisplay is over");
        }
    }

    /**
     * Order: clear cruise, end tracking (which reports the session), unregister the observer, then
     * switch cruise mode off.
     */
    public void onTearDown() {
        LogUtils.d("MapControllerHelper", "onTearDown");
        cruiseActive.set(false);
        endTrack();
        if (this.activityObserver != null) {
            unregisterObserver(this.activityObserver);
            this.activityObserver = null;
        }
        setCruiseMode(false);
    }

    public boolean isMapDpiResetEnabled() {
        // Read from the default SPUtils store; false when unset.
        return SPUtils.getInstance().getBoolean("map_set_dpi_enable", false);
    }

    /**
     * Three paths: a minimap task on the slice display is force-stopped and, 800 ms later, the map
     * restarts in nav mode with a delayed open check; with the dock shown and a virtual display, a
     * minimap task there is removed and the restart waits 500 ms; otherwise the map starts at
     * once.
     */
    public final void startGaodeNavAction(Context context, String pkg, Uri uri) {
        LogUtils.d("MapControllerHelper", "handlerStartGaoDeMapNavInCruseModel");
        Display sliceDisplay = CarlinkServiceConnector.getInstance().getDisplay();
        // Without the connector's display nothing is started.
        if (sliceDisplay == null) {
            return;
        }
        // True when the dock is hidden.
        boolean isMainDisplay = !SharedPreferenceUtils.isDockShown(context);
        ActivityManager.RunningTaskInfo task = findTaskOnDisplay(context, sliceDisplay, "com.autonavi.minimap");
        // Shows the default background for 1440 before any path runs; the delayed restart posts
        // 1500 again.
        LiveEventBus.get("event_bus_action_min_map_show_default_bg", long.class).post(1440L);
        if (task != null) {
            LogUtils.d("MapControllerHelper", "forceStopApp " + pkg);
            TaskUtils.forceStopPackage(context, pkg);
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveEventBus.get("event_bus_action_min_map_show_default_bg", long.class).post(1500L);
                    MapController.this.startMapActivity(context, pkg, uri, true);
                    MapController.this.scheduleMinMapOpen(context, pkg, uri);
                }
            }, 800);
        } else if (!isMainDisplay && this.virtualDisplay != null) {
            ActivityManager.RunningTaskInfo mapTask = findTaskOnDisplay(context, this.virtualDisplay.getDisplay(), "com.autonavi.minimap");
            if (mapTask != null) {
                removeTask(mapTask);
                LogUtils.d("MapControllerHelper", "move min map Task to parentDisplay");
                // The delayed open check is scheduled before the 500 ms restart is posted.
                scheduleMinMapOpen(context, pkg, uri);
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MapController.this.startMapActivity(context, pkg, uri, true);
                    }
                }, 500);
                return;
            }
            startMapActivity(context, pkg, uri, true);
        } else {
            startMapActivity(context, pkg, uri, true);
        }
    }

    /**
     * Stores the removal record first, then calls the static ActivityManager.getTaskService and
     * its removeTask(int) by reflection; any exception drops the record and is logged.
     */
    public void removeTask(ActivityManager.RunningTaskInfo taskInfo) {
        try {
            LogUtils.d("MapControllerHelper", "removeTask:" + taskInfo);
            if (taskInfo.baseIntent.getComponent() != null) {
                this.removeRecord = new MapRemoveRecord(taskInfo.baseIntent.getComponent().getPackageName(), SystemClock.uptimeMillis());
            }
            Method method = ActivityManager.class.getDeclaredMethod("getTaskService");
            method.setAccessible(true);
            Object obj = method.invoke(null);
            Method remove = obj.getClass().getDeclaredMethod("removeTask", Integer.TYPE);
            remove.setAccessible(true);
            remove.invoke(obj, taskInfo.taskId);
        } catch (Exception e) {
            this.removeRecord = null;
            LogUtils.error("MapControllerHelper", "removeTask error", e);
        }
    }

    /**
     * Same reflective removeTask call as removeTask, without touching removeRecord.
     */
    public final void removeRecentTaskById(int taskId) {
        try {
            LogUtils.d("MapControllerHelper", "removeRecentTask:" + taskId);
            Method method = ActivityManager.class.getDeclaredMethod("getTaskService");
            method.setAccessible(true);
            Object invoke = method.invoke(null);
            Method remove = invoke.getClass().getDeclaredMethod("removeTask", Integer.TYPE);
            remove.setAccessible(true);
            remove.invoke(invoke, taskId);
        } catch (Exception e) {
            LogUtils.error("MapControllerHelper", "removeRecentTask error" + e.getMessage());
        }
    }

    /**
     * Reads the entry of the preferred map package only; no preference or no entry gives false.
     */
    public boolean isNavigatingNow() {
        if (this.mapNavStates == null) {
            LogUtils.d("MapControllerHelper", "[isCruiseOrNavigating]: mMaps = null");
            return false;
        }
        String pkgName = PreferenceUtil.getPreferMapApp(BaseApplication.getAppContext());
        if (pkgName == null) {
            LogUtils.d("MapControllerHelper", "[isCruiseOrNavigating]: pkg = null");
            return false;
        }
        Boolean isNavigating = this.mapNavStates.get(pkgName);
        LogUtils.d("MapControllerHelper", "[isCruiseOrNavigating]: mMaps isNavigating = " + isNavigating);
        if (isNavigating == null) {
            return false;
        }
        return isNavigating.booleanValue();
    }

    /**
     * Cruise is checked first, so an active cruise returns true without reading nav state.
     */
    public boolean isCruiseOrNavigating() {
        if (cruiseActive != null && cruiseActive.get()) {
            LogUtils.d("MapControllerHelper", "[isCruiseOrNavigating]: isCruise");
            return true;
        } else if (isNavigatingNow()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOpenMapApp(String pkg) {
        return this.openMapApps.contains(pkg);
    }

    /**
     * Packages not typed "map" are ignored.
     */
    public void addOpenMapApp(String packageName) {
        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", packageName)) {
            this.openMapApps.add(packageName);
            LogUtils.d("MapControllerHelper", "addOpenMapApp pkg=" + packageName);
        }
    }

    /**
     * Saves the new preference first, then starts the card package with flag 2 and both package
     * names; oldPkg may be null.
     */
    public final void switchMapPackage(@NonNull Context context, @NonNull String newPkg, @Nullable String oldPkg) {
        PreferenceUtil.setPreferMapApp(context, newPkg);
        LogUtils.d("MapControllerHelper", "switch map to " + newPkg);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_FLAG_MAP, OPEN_ACTION_DESKTOP);
        bundle.putString(EXTRA_NEW_PKG, newPkg);
        bundle.putString(EXTRA_OLD_PKG, oldPkg);
        UCarActivityManager.getInstance().startAppWithBundle(context, "com.miui.carlink.card", bundle);
    }

    /**
     * Removing a map package also ends cruise; other packages change nothing.
     */
    public void removeOpenMapApp(String packageName) {
        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", packageName)) {
            LogUtils.d("MapControllerHelper", "removeOpenMapApp pkg=" + packageName);
            cruiseActive.set(false);
            this.openMapApps.remove(packageName);
        }
    }

    public void addCruiseMapApp(String packageName) {
        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", packageName)) {
            this.cruiseMapApps.add(packageName);
        }
        // Reopens the removal gate even when the package is not a map.
        this.canOpenMap = true;
    }

    public void removeCruiseMapApp(String packageName) {
        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", packageName)) {
            this.cruiseMapApps.remove(packageName);
        }
    }

    /**
     * A null bundle reports -1, otherwise IS_NAV_ON gives 1 or 0; a null callback is skipped.
     */
    public static void dispatchNavState(NavStateCallback callback, Bundle bundle) {
        int state;
        if (bundle != null) {
            if (bundle.getBoolean("ucar.map.bundle.IS_NAV_ON")) {
                state = 1;
            } else {
                state = 0;
            }
            if (callback != null) {
                callback.onNavState(state);
                return;
            }
            return;
        }
        if (callback != null) {
            callback.onNavState(-1);
        }
    }

    /**
     * com.autonavi.minimap answers through the commuter-address bundle, com.baidu.BaiduMap through
     * checkNavOn on the main handler; other packages, or the latter with a null callback, never
     * call back.
     */
    public void queryMapNavState(Context context, String pkg, NavStateCallback callback) {
        if ("com.autonavi.minimap".equals(pkg)) {
            UCarMapManager.getInstance(context).requestCommuterAddress("com.autonavi.minimap", bundle -> {
                dispatchNavState(callback, bundle);
            });
        } else if ("com.baidu.BaiduMap".equals(pkg) && callback != null) {
            UCarMapManager.getInstance(context).checkNavOn(pkg, new UCarMapManager.NavStateCallback() {
                @Override
                public void onResult(boolean isNavigation) {
                    LogUtils.d("MapControllerHelper", "isBaiduNavOn " + isNavigation);
                    callback.onNavState(isNavigation ? 1 : 0);
                }
            }, ThreadUtils.getMainHandler());
        }
    }

    public void putMapNavState(String packageName, boolean isNavigation) {
        LogUtils.d("MapControllerHelper", "putMapState pkg=" + packageName + " isNav=" + isNavigation);
        // While cruising, reports for com.baidu.BaiduMap are dropped; any stored true ends cruise.
        if (!"com.baidu.BaiduMap".equals(packageName) || !cruiseActive.get()) {
            this.mapNavStates.put(packageName, Boolean.valueOf(isNavigation));
            if (isNavigation) {
                cruiseActive.set(false);
            }
        } else {
            LogUtils.d("MapControllerHelper", "baidu map is in cruise");
        }
    }

    public void notifyCruiseModeChanged() {
        LiveEventBus.get("action_gao_de_cruise_mode_changed").post("action_gao_de_cruise_mode_changed");
    }

    public void hideMapWindow() {
        if (this.mapWindows != null) {
            this.mapWindows.updateWindowState(false);
        }
    }

    public FullScreenMapWindows getMapWindows() {
        return this.mapWindows;
    }

    /**
     * Replaces any pending open with one that runs after 1440 ms on the main thread.
     */
    public final void scheduleMinMapOpen(Context context, String packageName, Uri uri) {
        cancelScheduledOpen();
        this.pendingOpenTask = new OpenMapTask(this, context, packageName, uri);
        ThreadUtils.getMainHandler().postDelayed(this.pendingOpenTask, 1440);
    }

    public void quitNavigation(Context context) {
        LogUtils.d("MapControllerHelper", "quitNavigation");
        // Force-stops the preferred map package; nothing happens without a preference.
        String pkg = PreferenceUtil.getPreferMapApp(context);
        if (pkg != null) {
            TaskUtils.forceStopPackage(context, pkg);
        }
    }

    /**
     * Returns the first of up to five tasks on the display whatever its package, or null.
     */
    public final ActivityManager.RunningTaskInfo findMinMapTask(Context context, Display display) {
        List<ActivityManager.RunningTaskInfo> tasks = getTasksOnDisplay(context, 5, false, true, display.getDisplayId());
        if (tasks != null) {
            return tasks.isEmpty() ? null : tasks.get(0);
        }
        return null;
    }

    /**
     * dpi is an offset such as "1.2x": the x is stripped, so 320 * 1.2 gives 384, while 120 * 1.0
     * gives 120, raised to the 160 floor; dpi must be non-null and numeric once x is removed, or
     * parsing throws.
     */
    public final int calcMapDensityDpi(Context context, String pkg, String dpi) {
        int rawDpi = getMapDensityDpi(context, pkg);
        float dpiOffset = Float.parseFloat(dpi.replace("x", ""));
        int targetDpi = (int) (((float) rawDpi) * dpiOffset);
        LogUtils.d("MapControllerHelper", "calMapDensityDpi pDpi = " + rawDpi + ", dpOffset = " + dpiOffset + ", targetDpi = " + targetDpi);
        if (targetDpi < 160) {
            LogUtils.d("MapControllerHelper", "targetDpi=" + 160);
            targetDpi = 160;
        }
        return targetDpi;
    }

    public int getCachedDpi(@NonNull Context context, String dpi) {
        // Recomputes when the argument is null, differs from cachedPkg, or nothing is cached; the
        // argument is passed on as the package and the offset comes from
        // HomeFloatingButton.getDpiValueFromSp.
        if (dpi == null || !dpi.equals(this.cachedPkg) || this.cachedDpi <= 0) {
            this.cachedDpi = calcMapDensityDpi(context, dpi, HomeFloatingButton.getDpiValueFromSp());
            this.cachedPkg = dpi;
        }
        return this.cachedDpi;
    }

    public final void removeBaiduTaskIfCruise(String pkg, Context context) {
        // While cruising, the first task on the virtual display is removed whatever its package.
        if (cruiseActive.get() && "com.baidu.BaiduMap".equals(pkg) && this.virtualDisplay != null && this.virtualDisplay.getDisplay() != null) {
            ActivityManager.RunningTaskInfo taskInfo = findMinMapTask(context, this.virtualDisplay.getDisplay());
            if (taskInfo != null) {
                LogUtils.d("MapControllerHelper", "startMapActivity remove baiduMap task");
                removeTask(taskInfo);
            }
        }
    }

    /**
     * A given URI is returned unchanged; otherwise each map package gets its default feature or
     * cruise URI, and other packages get null.
     */
    public Uri getNavigationUri(String pkg, Uri uri) {
        if (uri != null) {
            return uri;
        }
        if ("com.autonavi.minimap".equals(pkg)) {
            return Uri.parse("androidamap://openFeature?featureName=openTrafficEdog&clearStack=0&keepStack=1&sourceApplication=com.xiaomi.xunhang.car");
        }
        if ("com.baidu.BaiduMap".equals(pkg)) {
            return Uri.parse(getBaiduCruiseUri());
        }
        return null;
    }

    public void startTrack(String pkg) {
        LogUtils.d("MapControllerHelper", "trackStart mTrackPkg = " + this.trackPkg + ", pkg = " + pkg + ", mTrackStatus = " + this.trackStatus);
        // Null is ignored and an open session for the same package is left alone; a different
        // package first ends (and reports) the old session.
        if (pkg != null && (this.trackStatus != 1 || !pkg.equals(this.trackPkg))) {
            if (this.trackPkg != null && !pkg.equals(this.trackPkg)) {
                endTrack();
            }
            this.trackPkg = pkg;
            this.trackStartTime = System.currentTimeMillis();
            this.trackParams.put("element_name", pkg);
            this.trackStatus = 1;
        }
    }

    /**
     * Reports only when a package was tracked, but always clears the parameters and start time.
     */
    public void endTrack() {
        LogUtils.d("MapControllerHelper", "trackEnd mTrackPkg = " + this.trackPkg + ", mTrackStatus = " + this.trackStatus);
        this.trackStatus = 2;
        if (this.trackPkg != null) {
            reportTrack();
            this.trackPkg = null;
        }
        this.trackParams.clear();
        this.trackStartTime = 0;
    }

    /**
     * Reports only when element_name still matches trackPkg and a start time exists; duration is
     * whole minutes and the parameters are sent as the map's String.valueOf text. trackPkg must be
     * non-null.
     */
    public final void reportTrack() {
        String entryUid = (String) this.trackParams.get("element_name");
        if (this.trackPkg.equals(entryUid) && this.trackStartTime != 0) {
            this.trackParams.put("feature_happen_time", formatTrackTime(this.trackStartTime));
            this.trackParams.put("duration", getMinutesBetween(this.trackStartTime, System.currentTimeMillis()));
            TrackManager.getInstance().getTrack().onEventValue("screen_casting_map", String.valueOf(this.trackParams));
        }
        LogUtils.d("MapControllerHelper", "actualTrack mTrackParams = " + this.trackParams);
    }

    /**
     * Calls unregisterActivityObserver by reflection on the reflected activity task manager;
     * failures are only logged.
     */
    public void unregisterObserver(IMiuiActivityObserver activityObserver) {
        try {
            LogUtils.d("MapControllerHelper", "unRegisterActivityObserver");
            Object activityTaskManager = MiuiCarReflector.getInstance(BaseApplication.getAppContext()).getActivityTaskManager();
            activityTaskManager.getClass().getDeclaredMethod("unregisterActivityObserver", IMiuiActivityObserver.class).invoke(activityTaskManager, activityObserver);
        } catch (Exception e) {
            LogUtils.error("MapControllerHelper", "unRegisterActivityObserver fail: " + e.getMessage());
        }
    }
}
