/*
 * Launches, switches, navigates and puts into cruise mode the map apps shown on the car's cast
 * display. Entry points pick a launchable map package and may first clear that app's task on the
 * phone (runAfterMapRemoved). They then reach openMapInternal and startMapActivity, which either
 * launch the app directly or host it through a FullMapWindows controller. The singleton holds the
 * shared state: the static cruising flag, per-package navigation and cruise flags, the virtual
 * display and its task, the opened and saved map sets, and the analytics session fields. A
 * CruiseSpeedMonitor watches GPS speed; after enough time at speed it asks the map for its
 * navigation state and starts cruise only when the map is not navigating. Task removal and
 * activity-observer registration call task-manager methods by reflection, and any failure there is
 * only logged.
 */
package com.jalririx.launcher.map;

import android.app.ActivityManager;
import android.app.IMiuiActivityObserver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.display.VirtualDisplay;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.card.CardActivity;
import com.jalririx.launcher.card.CardAdapter;
import com.jalririx.launcher.card.CardFragment;
import com.jalririx.launcher.card.CardMiniMapView;
import com.jalririx.launcher.map.full.HomeFloatingButton;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.view.weather.WeatherHintDialog;
import com.jalririx.launcher.widget.AppChooseDialog;
import com.miui.carlink.castfwk.CastController;
import com.lorvalix.map.UCarMapManager;
import app.rendavik.MapAppConnector;
import app.carlink.CarlinkServiceConnector;
import app.tracking.api.TrackManager;
import appstate.ToggleState;
import app.foreground.TopAppChangedObserver;

import com.jeremyliao.liveeventbus.LiveEventBus;
import accessibility2.CruiseModeMonitor;
import focus2.FocusHelper;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import location.speed.LocationSpeedHelper;
import app.map2.MapExecutor;
import animation.PreferenceUtil;
import animation.AppListUtil;
import animation.RecentAppHelper;
import animation.SoftwareUpdateUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class MapControllerHelper {
    private static final String TAG = "MapControllerHelper";
    /**
     * Singleton created lazily by getInstance; several methods here reach the helper through it
     * rather than through this.
     */
    public static MapControllerHelper instance;
    /**
     * One cruise flag shared by every path, because it is static. startMapActivityInternal sets it
     * to true when it asks for a cruise launch. It is cleared when navigation is reported, on
     * teardown, when a map app is removed, and by the compareAndSet in navigateWithUri.
     */
    public static final AtomicBoolean cruising = new AtomicBoolean(false);
    /**
     * Window controller used when the map must be hosted rather than launched directly.
     * startMapActivity creates it lazily. It is destroyed and nulled on card teardown and when
     * onFullMapSettingsChanged receives false.
     */
    public FullScreenMapWindows mapCardController;
    /**
     * The last task that removeTask tried to remove, stamped with uptime. It is reset to null if
     * the removal throws. mapDiedAfterRemove uses it to decide whether an app death came from that
     * removal.
     */
    public MapRemoveTaskRecord removeTaskRecord;
    /**
     * Owned here. setVirtualDisplay releases the previous display when it is replaced, and
     * releaseVirtualDisplay releases the display's surface as well.
     */
    public VirtualDisplay virtualDisplay;
    /**
     * The minimap task found on the virtual display by initMinMapTask. onFloatDpiChanged removes
     * it and clears the field.
     */
    public ActivityManager.RunningTaskInfo runningTask;
    /**
     * Weak, so the long-lived singleton does not keep the view alive. It is null between
     * onMiniMapDetached and the next attach.
     */
    public WeakReference<CardMiniMapView> miniMapRef;
    /**
     * Monitor held by stopAndRemoveInPhoneTask's worker job while it looks up, stops and schedules
     * removal of a phone task.
     */
    public static final Object lock = new Object();
    public CruiseSpeedMonitor cruiseMonitor; // 巡航定时器
    /**
     * Packages in the "map" category that are currently open on the car; isMapOpened and
     * isCruisingPkg read it.
     */
    public Set<String> openedMapApps = new HashSet<String>();
    /**
     * Packages in the "map" category recorded by addSavedMapApp; adding one also re-enables
     * mapOpenAllowed.
     */
    public Set<String> savedMapApps = new HashSet<String>();
    public boolean baiduNavigating = false; // 百度地图地图导航状态
    public boolean amapNavigating = false; // 高德地图地图导航状态
    public boolean baiduCruising = false; // 百度地图地图巡航状态
    public boolean amapCruising = false; // 高德地图巡航状态
    public boolean dpiResetEnabled= false; // 是否重置dpi
    public WeatherHintDialog weatherHint;
    /**
     * Cached density for lastDpiPkg; 0 forces getMapDpi to recompute it.
     */
    public int mapDpi = 0;
    public String lastDpiPkg;
    /**
     * 1 while an analytics session is open, 2 otherwise, starting closed.
     */
    public int trackStatus = 2;
    public String trackPkg;
    /**
     * Wall-clock start of the open analytics session; 0 means there is none, and reportTrack then
     * skips the event.
     */
    public long trackStartTime = 0;
    /**
     * Gate that lets only one phone-task removal start at a time on SDK above 34. It is cleared
     * when a removal begins and set again only by addSavedMapApp.
     */
    public boolean mapOpenAllowed = true;
    /**
     * Event payload reused across sessions: trackStart fills element_name, reportTrack adds time
     * and duration, and trackEnd clears it.
     */
    public Map<String, Object> trackParams = new HashMap<>();
    public IMiuiActivityObserver activityObserver;
    /**
     * At most one delayed nav-state check is pending; cancelDelayedOpen must run before this field
     * is replaced so the old callback is not left posted.
     */
    public Runnable delayedOpenRunnable;
    /**
     * Last navigation state that putMapState reported per package; a missing key counts as not
     * navigating.
     */
    public Map<String, Boolean> mapNavStates = new HashMap<>();

    /**
     * Double-checked locking on the class, so concurrent first calls still end up sharing one
     * instance.
     */
    public static MapControllerHelper getInstance() {
        if (instance == null) {
            synchronized (MapControllerHelper.class) {
                if (instance == null) {
                    instance = new MapControllerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up ActivityTaskManager.getTasks(int, boolean, boolean, int) by reflection to get up to
     * maxNum tasks on one display. Any failure, such as the method being absent or denied, is
     * logged and yields null, so every caller must check for null.
     */
    public static List<ActivityManager.RunningTaskInfo> getActivityTasks(Context context, int maxNum,
                                                                         boolean filterOnlyVisibleRecents,
                                                                         boolean keepIntentExtra, int displayId) {
        try {
            Object taskManager = context.getSystemService("activity_task");
            Class<?> taskManagerClass = Class.forName("android.app.ActivityTaskManager");
            Method getTasks = taskManagerClass.getDeclaredMethod("getTasks",
                    int.class, boolean.class, boolean.class, int.class);
            return (List<ActivityManager.RunningTaskInfo>) getTasks.invoke(taskManager,
                    maxNum, filterOnlyVisibleRecents, keepIntentExtra, displayId);
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "getSystemService fail: " + e.getLocalizedMessage());

            return null;
        }
    }

    /**
     * Appends the current uptime so each cruise request is a distinct uri. isCruiseUri and
     * startMapActivity recognize it by the prefix in front of the time parameter.
     */
    public String getCruiseUri() {
        return "baidumap://hicarmap/cruiserPage?src=xiaomi.carlink&time=" + SystemClock.uptimeMillis();
    }

    public static AtomicBoolean getCruisingFlag() {
        return cruising;
    }

    /**
     * Releases the display before destroying the controller that draws on it, detaches the cruise
     * listener, and cancels any pending delayed open so it cannot fire after the card is gone.
     * Stopping the cruise timer is posted to the main thread rather than run inline.
     */
    public void onCardActivityDestroyed() {
        LogUtils.logDebug(TAG, "onCardActivityDestroy");
        releaseVirtualDisplay();
        CruiseModeMonitor.getInstance().setListener(null);
        if (this.mapCardController != null) {
            mapCardController.release();
            this.mapCardController = null;
        }
        // The dialog reference is only dropped here; nothing is dismissed.
        if (this.weatherHint != null) {
            this.weatherHint = null;
        }
        // 清除待执行的回调
        cancelDelayedOpen();
        ThreadUtils.postToMainThread(this::stopCruiseTimer);
    }

    /**
     * Requests at most 5 tasks on the display with intent extras kept, and returns the first entry
     * the task manager lists. It returns null when reflection fails or when no task is active,
     * which means the app has exited.
     */
    public final ActivityManager.RunningTaskInfo findTaskOnDisplay(@NonNull Context context, @NonNull Display display) {
        // 检测apk是否正常运行
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = getActivityTasks(
                context,
                5, // 最多可返回 5 个 Task 对应的 Task 信息
                false,
                true,
                display.getDisplayId()
        );
        if (runningTaskInfos == null) return null;
        // 未查询到已激活的Task 代表apk已经退出
        if (runningTaskInfos.isEmpty())
            return null;

        return runningTaskInfos.get(0);
    }

    /**
     * Only a false argument tears down the controller; a true argument leaves it in place. After a
     * teardown, the next startMapActivity builds a fresh one.
     */
    public void onFullMapSettingsChanged(boolean isClosedFullMap) {
        LogUtils.logDebug(TAG, "onFullMapSettingsChanged isClosedFullMap=" + isClosedFullMap);
        if (!isClosedFullMap && mapCardController != null) {
            mapCardController.release();
            mapCardController = null;
        }
    }

    /**
     * A uri supplied by the caller always wins. Otherwise each of the two known packages gets its
     * own cruise entry uri, and any other package gets null, so the launch carries no uri.
     */
    public Uri resolveNavUri(String pkg, Uri uri) {
        if (uri != null) {
            return uri;
        }
        if ("com.autonavi.minimap".equals(pkg)) {
            return Uri.parse("androidamap://openFeature?featureName=openTrafficEdog&clearStack=0&keepStack=1&sourceApplication=com.xiaomi.xunhang.car");
        } else if ("com.baidu.BaiduMap".equals(pkg)) {
            return Uri.parse(getCruiseUri());
        }
        return null;
    }

    /**
     * Rebuilds the map's density from a scale string such as "1.5x". With a base density of 440
     * that gives 660. The order matters: the controller is warned first, the old task on the
     * virtual display is removed so the app relaunches at the new density, the display is resized
     * in place, and then the controller and cache are updated.
     */
    public void onFloatDpiChanged(Context context, String dpi) {
        if (dpi == null || context == null) {
            return;
        }
        String pkg = PreferenceUtil.getPreferMapApp(context);
        int newDpi = getDensityForPkgDpi(context, pkg, dpi);
        if (mapCardController != null) {
            mapCardController.prepareDpiChange();
        }
        if (runningTask != null) {
            removeTask(runningTask);
            runningTask = null;
        }
        if (virtualDisplay != null && virtualDisplay.getDisplay() != null) {
            virtualDisplay.resize(
                    virtualDisplay.getDisplay().getWidth(), virtualDisplay.getDisplay().getHeight(),
                    newDpi);
        }
        if (mapCardController != null) {
            mapCardController.setDensityDpi(newDpi);
        }
        mapDpi = newDpi;
        lastDpiPkg = pkg;
    }

    /**
     * Returns an empty string for 0. Any other value is formatted as a date only, with no time, in
     * the default locale's date style.
     */
    public final String formatDate(long miliSeconds) {
        if (miliSeconds == 0) {
            return "";
        }
        DateFormat format = DateFormat.getDateInstance();
        Date date = new Date(miliSeconds);
        return format.format(date);
    }

    /**
     * Replaces any earlier reference; only the most recently attached mini map receives pause
     * callbacks.
     */
    public void onMiniMapAttached(CardMiniMapView miniMap) {
        miniMapRef = new WeakReference<>(miniMap);

        LogUtils.logDebug(TAG, "onMinMapAttachToWindow");
    }

    public FullScreenMapWindows getMapCardController() {
        return mapCardController;
    }

    public void onMiniMapDetached() {
        miniMapRef = null;
        LogUtils.logDebug(TAG, "onMinMapDetachFromWindow");
    }

    /**
     * Returns the cache only when pkg equals lastDpiPkg and mapDpi is positive. A null pkg, a
     * different pkg, or a cleared cache recomputes the density from the saved floating-button
     * scale and stores it for pkg.
     */
    public int getMapDpi(@NonNull Context context, String pkg) {
        if (pkg == null || !pkg.equals(lastDpiPkg) || mapDpi <= 0) {
            String dpiValue = HomeFloatingButton.getDpiValueFromSp();
            int machineDpi = getDensityForPkgDpi(context, pkg, dpiValue);
            mapDpi = machineDpi;
            lastDpiPkg = pkg;
            return mapDpi;
        } else {
            return mapDpi;
        }
    }

    /**
     * When the setting is on, cruising is cleared first so startCruise arms a fresh speed watch,
     * and the existing threshold is kept because the delay is 0. When it is off, only the timer
     * stops and the cruising flag is left as it was.
     */
    public void onCruiseSettingChanged(Context context) {
        boolean enabled = isGaoDeCruiseEnabled(context);
        if (cruising.get() && enabled) {
            cruising.set(false);
        }
        if (enabled) {
            startCruiseNow();
        } else {
            stopCruiseTimer();
        }
    }

    /**
     * && binds tighter than ||, so each package is checked against its own flag only.
     */
    public boolean isCruiseActive(String pkgName) {
        return "com.baidu.BaiduMap".equals(pkgName) && baiduCruising ||
                "com.autonavi.minimap".equals(pkgName) && amapCruising;
    }

    public void notifyMapPackage(String pkg) {
        if (pkg != null && mapCardController != null) {
            mapCardController.updateMapPackage(pkg);
        }
    }

    /**
     * Scans at most 5 tasks on the given display and returns the first whose base activity belongs
     * to packageName. Tasks with no base activity are skipped, and the result is null when there
     * is no match or the lookup fails.
     */
    public ActivityManager.RunningTaskInfo findTaskByPackage(Context context, int displayId,
                                                             @NonNull String packageName) {
        List<ActivityManager.RunningTaskInfo> runningTasks = MapControllerHelper.getActivityTasks(
                context, 5, false, true, displayId);
        if (runningTasks == null) return null;
        List<ActivityManager.RunningTaskInfo> resultTaskList = runningTasks.stream().filter(new Predicate<ActivityManager.RunningTaskInfo>() {
            @Override
            public boolean test(ActivityManager.RunningTaskInfo runningTaskInfo) {
                if (runningTaskInfo.baseActivity == null)
                    return false;

                return runningTaskInfo.baseActivity.getPackageName().equals(packageName);
            }
        }).collect(Collectors.toList());
        if (resultTaskList.isEmpty())
            return null;

        return resultTaskList.get(0);
    }

    /**
     * Releases the surface before the display and nulls the field, so repeated calls do nothing.
     */
    public final void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            if (virtualDisplay.getSurface() != null) {
                virtualDisplay.getSurface().release();
            }
            virtualDisplay.release();
            virtualDisplay = null;
            LogUtils.logDebug(TAG, "onReleaseDisplay is over");
        }
    }

    public ActivityManager.RunningTaskInfo findTaskByPackageOnDisplay(Context context,
                                                                      Display display,
                                                                      @NonNull String pkg) {
        return findTaskByPackage(context, display.getDisplayId(), pkg);
    }


    /**
     * Stops the timer before clearing the flag so a late speed callback cannot start cruise again.
     * trackEnd reports the open session, the activity observer is unregistered, and navigation is
     * reported as off.
     */
    public void onTearDown() {
        LogUtils.logDebug(TAG, "onTearDown");
        stopCruiseTimer();
        cruising.set(false);
        trackEnd();
        if (activityObserver != null) {
            unregisterMiuiObserver(activityObserver);
            activityObserver = null;
        }
        setNavigationFlag(false);
    }

    /**
     * A package with no recorded state counts as not navigating.
     */
    public boolean isMapNavigating(String pkg) {
        if (mapNavStates.get(pkg) != null) {
            return mapNavStates.get(pkg);
        }
        return false;
    }

    /**
     * Ignores a null package. Flag -1 means that, when the map is not navigating,
     * startMapActivityInternal takes its card-app branch rather than the direct cruise-uri launch
     * reserved for flag 1.
     */
    public void openCruiseMap(final Context context, final String packageName) {
        if (packageName == null) return;
        openMapInternal(context, packageName, true, -1);
    }

    public ActivityManager.RunningTaskInfo getRunningTask() {
        return runningTask;
    }

    /**
     * Flag 2 marks an open that came from the default entry.
     */
    public void openDefaultMap(Context context) {
        openMapWithFlag(context, 2);
    }

    /**
     * Returns null when there is no virtual display or it has no Display yet.
     */
    public ActivityManager.RunningTaskInfo findTaskOnVirtualDisplay(Context context,
                                                                    @NonNull String pkg) {
        if (virtualDisplay != null && virtualDisplay.getDisplay() != null) {
            return findTaskByPackage(context, virtualDisplay.getDisplay().getDisplayId(), pkg);
        }
        return null;
    }

    /**
     * Stops any running speed watch so auto cruise cannot fire during the launch, and resets the
     * window open delay to 0. The actual open runs only after runAfterMapRemoved has cleared, or
     * skipped clearing, the app's phone task.
     */
    public void openMapWithFlag(Context context, int flag) {
        LogUtils.logDebug(TAG, "openMap fromFlag=" + flag);
        String pkg = findLaunchablePackage(context);
        if (pkg == null) {
            LogUtils.logDebug(TAG, "packageName == null");
            return;
        }
        stopCruiseTimer();
        FullScreenMapWindows.setShowDelay(0);
        runAfterMapRemoved(pkg, new Runnable() {
            @Override
            public void run() {
                openMapInternal(context, pkg, false, flag);
            }
        });
    }

    /**
     * Same precedence as isCruiseActive: each package is checked against its own navigation flag.
     */
    public boolean isNavigatingPkg(String pkg) {
        return "com.baidu.BaiduMap".equals(pkg) && baiduNavigating ||
                "com.autonavi.minimap".equals(pkg) && amapNavigating;
    }

    /**
     * Opens the chosen package as a normal, non-cruise open.
     */
    public void openSelectedMap(final Context context, final String pkg) {
        LogUtils.logDebug(TAG, "openMap select pkg=" + pkg);
        openMapInternal(context, pkg, false, -1);
    }

    public Set<String> getSavedMapPkgs() {
        return savedMapApps;
    }

    /**
     * Central open path. It first debounces repeated starts, then reconciles the requested package
     * with the stored current one. After that it either finishes a cruise open, choosing by
     * navigation state, or does a normal open, arming the speed watch and choosing the cruise uri
     * where needed.
     */
    public void openMapInternal(Context context, String packageName, boolean isOpenCruise, int flag) {
        if (miniMapRef != null && miniMapRef.get() != null) {
            CardMiniMapView miniMapView = miniMapRef.get();
            // 两次启动间隔
            int at;
            // Rejects a start that comes too soon after the mini map's last start: within 1000 ms,
            // or 2000 ms for a cruise start of the BaiduMap package. For example, a last start at
            // uptime 10,000 and a call at 10,800 gives 800 ms, which is at most 1000, so the call
            // is rejected.
            if (miniMapRef != null &&
                    (at = isBaiduCruise(packageName) ? 2000 : 1000) >=
                            (SystemClock.uptimeMillis() - miniMapView.getLastStartMapTime())) {
                LogUtils.logWarn(TAG, "openMap too fast packageName:" + packageName +
                        " isOpenCruse:" + isOpenCruise);
                return;
            }
        }
        String pkg = PreferenceUtil.getPreferMapApp(context);
        // On a mismatch, a cruise open simply adopts the requested package. A normal open instead
        // force-stops the requested app and hands the switch to the card app through switchMap,
        // and the rest of this method is skipped.
        if (pkg == null || (packageName != null) && !pkg.equals(packageName)) {
            if (isOpenCruise) {
                PreferenceUtil.setPreferMapApp(context, packageName);
            } else {
                AppUtils.forceStopApp(context, packageName);
                switchMap(context, packageName, pkg);
                return;
            }
        }

        // Refreshes runningTask for the minimap package while cruising, before the new launch.
        initMinMapTask(context, packageName);

        CardAdapter.setMapShowDisabled(false);
        LogUtils.logDebug(TAG, "openMap packageName = " + packageName);
        cancelDelayedOpen();
        MapControllerHelper.getInstance().trackStart(packageName);

        Uri uri = null;
        // In a cruise open, a map that is not navigating gets the cruise launch. A map that is
        // navigating is just brought up with no uri, so its current navigation is not replaced.
        if (isOpenCruise) {
            boolean isNav = isMapNavigating(packageName);
            LogUtils.logDebug(TAG, "openMap isNav: " + isNav);
            if (!isNav) {
                startMapActivityInternal(context, packageName, flag);
            } else {
                openMapInPhone(context, packageName, uri);
            }
            return;
        }
        // The cruise setting read here applies to both known packages, not only the minimap
        // package. The speed watch is armed with its default threshold only when cruise is not
        // already on.
        if (("com.autonavi.minimap".equals(packageName) ||
                "com.baidu.BaiduMap".equals(packageName)) &&
                isGaoDeCruiseEnabled(context) &&
                !cruising.get()) {
            startCruise(0L);
        }
        boolean isBaiduCruse = isBaiduCruise(packageName);
        LogUtils.logDebug(TAG, "openMap isBaiduCruse=" + isBaiduCruse);
        if (isBaiduCruse) {
            uri = Uri.parse(getCruiseUri());
        }
        openMapInPhone(context, packageName, uri);
    }

    public Set<String> getOpenedMapApps() {
        return openedMapApps;
    }

    /**
     * On SDK above 34, the first caller while opens are allowed closes the gate and moves the
     * phone-task removal to a worker thread; the open is then posted to the main thread from
     * there. In every other case the open runs inline on the caller's thread with no removal,
     * which includes every call made while the gate stays closed.
     */
    public void runAfterMapRemoved(final String pkg, final Runnable openRunnable) {
        if (mapOpenAllowed && Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mapOpenAllowed = false;
            LogUtils.logDebug(TAG, "openMapRemovePhoneTask pkg=" + pkg);
            ThreadUtils.submitTask(() -> removeMapPhoneTask(pkg, openRunnable));
        } else {
            if (openRunnable != null) {
                openRunnable.run();
            }
        }
    }

    /**
     * Runs on a worker thread. If the app has a running task on the default display, it is
     * force-stopped and removed, and the open waits 1440 ms. Otherwise a matching recent task is
     * removed and the open waits 500 ms; with neither, it waits 0. The window open delay is set to
     * 1920 before the open is posted.
     */
    private void removeMapPhoneTask(final String pkg, final Runnable openRunnable) {
        long delay = 0;
        Context context = BaseApplication.getAppContext();
        ActivityManager.RunningTaskInfo runningTask = findTaskByPackage(context, Display.DEFAULT_DISPLAY, pkg);
        if (runningTask != null) {
            AppUtils.forceStopApp(context, pkg);
            LogUtils.logDebug(TAG, "openMapRemovePhoneTask removeTask " +
                    pkg + " " + runningTask.taskId);
            removeTask(runningTask);
            delay = 1440;
        } else {
            ActivityManager.RecentTaskInfo recentTask = findRecentTask(pkg);
            if (recentTask != null) {
                LogUtils.logDebug(TAG, "openMapRemovePhoneTask removeRecentTask " +
                        pkg + " " + recentTask.taskId);
                removeRecentTask(recentTask.taskId);
                delay = 500;
            }
        }
        if (openRunnable != null) {
            FullScreenMapWindows.setShowDelay(1920);
            ThreadUtils.getMainHandler().postDelayed(openRunnable, delay);
        }
    }

    /**
     * Only the BaiduMap package on a screen that is not short uses the cast density, falling back
     * to the configuration density when that returns -1. Every other case uses the configuration
     * density.
     */
    public final int getDensityForPkg(Context context, String pkg) {
        int pDpi;
        if (!ScreenUtil.isShortScreen(context) && "com.baidu.BaiduMap".equals(pkg)) {
            pDpi = CastController.getDensity();
            if (pDpi == -1) {
                pDpi = context.getResources().getConfiguration().densityDpi;
            }
        } else {
            pDpi = context.getResources().getConfiguration().densityDpi;
        }
        return pDpi;
    }

    /**
     * Stores the new package first so later lookups see it, and clears its cruise flag. It then
     * asks the card app to perform the switch with action flag 2 and both package names; oldPkg
     * may be null.
     */
    public final void switchMap(@NonNull Context context, @NonNull String newPkg, @Nullable String oldPkg) {
        PreferenceUtil.setPreferMapApp(context, newPkg);
        setPkgCruise(newPkg, false);
        LogUtils.logDebug(TAG, "switch map to " + newPkg);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_open_map_action_flags", 2);
        bundle.putString("extra_new_pkg_name", newPkg);
        bundle.putString("extra_old_pkg_name", oldPkg);
        UCarActivityManager.getInstance().startAppWithBundle(context, "com.miui.carlink.card", bundle);
    }

    /**
     * Checks at most 30 recent tasks, including excluded ones, and returns the first whose base
     * intent component matches. packageName must not be null because equals is called on it, and
     * the result is null when nothing matches.
     */
    public ActivityManager.RecentTaskInfo findRecentTask(String packageName) {
        Context context = BaseApplication.getAppContext();
        //获取ActivityManager
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> recentTaskInfos = mActivityManager.getRecentTasks(30, ActivityManager.RECENT_WITH_EXCLUDED);
        ActivityManager.RecentTaskInfo resultInfo = null;
        for (int i = 0; i < recentTaskInfos.size(); i++) {
            ActivityManager.RecentTaskInfo info = recentTaskInfos.get(i);
            if (info != null && info.baseIntent.getComponent() != null &&
                    packageName.equals(info.baseIntent.getComponent().getPackageName())) {
                resultInfo = info;
                break;
            }
        }
        return resultInfo;
    }

    /**
     * Immutable in practice: removeTask creates a new record for each removal, with the package
     * name and uptime in ms.
     */
    public static class MapRemoveTaskRecord {
        public String mMapPkgName;
        public long mRemoveTaskTime;

        public MapRemoveTaskRecord(String mMapPkgName, long mRemoveTaskTime) {
            this.mMapPkgName = mMapPkgName;
            this.mRemoveTaskTime = mRemoveTaskTime;
        }

        public long getRemoveTaskTime() {
            return mRemoveTaskTime;
        }

        @Override
        public String toString() {
            return "MapRemoveTaskRecord{" +
                    "mMapPkgName='" + mMapPkgName + '\'' +
                    ", mRemoveTaskTime=" + mRemoveTaskTime +
                    '}';
        }
    }

    /**
     * 延迟打开地图
     */
    public final void postOpenMapDelayed(Context context, String packageName, Uri uri) {
        cancelDelayedOpen();
        delayedOpenRunnable = new NavStateRunnable(this, context, packageName, uri);
        ThreadUtils.getMainHandler().postDelayed(delayedOpenRunnable, 1440);
    }

    /**
     * Removing the callback by identity works only while the field still holds the posted
     * instance, so the field is cleared only after the removal.
     */
    public final void cancelDelayedOpen() {
        if (delayedOpenRunnable != null) {
            ThreadUtils.getMainHandler().removeCallbacks(delayedOpenRunnable);
            delayedOpenRunnable = null;
        }
    }

    /**
     * Decision order. With no map apps, the install dialog is shown and the result is null. With
     * no current package, a single listed app is returned if available; with several, a chooser is
     * shown, the result is null, and the choice later opens through openSelectedMap. Any other
     * case shows the update dialog. With a current package, it is returned if listed and
     * available; otherwise the first available app in list order is returned, and failing that the
     * update dialog is shown.
     */
    public String findLaunchablePackage(Context context) {
        ArrayList<String> mapList = RecentAppHelper.getMapApps(context);
        if (mapList == null || mapList.size() == 0) {
            SoftwareUpdateUtil.showInstallMapAppDialog(context);
            return null;
        }
        ArrayList<android.content.pm.ApplicationInfo> availablePackageList = AppListUtil.getInstalledSupportApps(context);
        String pkg = PreferenceUtil.getPreferMapApp(context);
        if (pkg == null) {
            if (mapList.size() == 1) {
                if (RecentAppHelper.containsPackage(mapList.get(0), availablePackageList)) {
                    return mapList.get(0);
                }
            } else {
                if (RecentAppHelper.showChooserDialog(context, mapList, availablePackageList, null,
                        (ctx, pkgName) -> openChosenApp(ctx, pkgName))) {
                    return null;
                }
            }
            SoftwareUpdateUtil.showUpdateMapAppDialog(context, mapList);
            return null;
        }

        // if current package is chosen and available or any other package is available, return it
        boolean isChosenAppAvailable = mapList.contains(pkg) &&
                RecentAppHelper.containsPackage(pkg, availablePackageList);
        if (isChosenAppAvailable) {
            return pkg;
        }
        for (String packageName : mapList) {
            if (RecentAppHelper.containsPackage(packageName, availablePackageList)) {
                return packageName;
            }
        }
        SoftwareUpdateUtil.showUpdateMapAppDialog(context, mapList);
        return null;
    }

    private void openChosenApp(Context context, String chosenPackageName) {
        LogUtils.logDebug(TAG, "showChoseAppDialog startActivity pkg=" + chosenPackageName);
        openSelectedMap(context, chosenPackageName);
    }

    /**
     * A supplied listener gets the outer context. Without one, the app is opened with the context
     * the chooser passed back.
     */
    private void openChosenAppWithCallback(RecentAppHelper.AppSelectCallback onAppChosen, Context context,
                                           Context chosenContext, String chosenPackageName) {
        LogUtils.logDebug(TAG, "showChoseAppDialog startActivity pkg=" + chosenPackageName);
        if (onAppChosen != null) {
            onAppChosen.onAppSelected(context, chosenPackageName);
        } else {
            openSelectedMap(chosenContext, chosenPackageName);
        }
    }

    // state = -1 异常
    // state = 0 巡游
    // state = 1 导航
    public static void dispatchNavState(NavStateListener listener, Bundle bundle) {
        // A null bundle reports -1. Otherwise IS_NAV_ON maps to 1 and its absence or false maps to
        // 0. A null listener is tolerated in both branches.
        if (bundle != null) {
            int state;
            boolean isNavOn = bundle.getBoolean("ucar.map.bundle.IS_NAV_ON");
            state = isNavOn ? 1 : 0;
            if (listener != null) {
                listener.onNavStateChanged(state);
            }
        } else if (listener != null) {
            listener.onNavStateChanged(-1);
        }
    }

    /**
     * Always stops the speed watch first. Flag 1 launches directly with the package's cruise entry
     * uri. Any other flag sets cruising to true before asking the card app to open the package
     * with action flag 1, so the flag is already set when the card app starts.
     */
    public final void startMapActivityInternal(final Context context, final String packageName, int flag) {
        stopCruiseTimer();
        if (flag == 1) {
            openMapInPhone(context, packageName, resolveNavUri(packageName, null));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_open_map_action_flags", 1);
            bundle.putString("extra_pkg_name", packageName);
            cruising.set(true);
            UCarActivityManager.getInstance().startAppWithBundle(
                    context, "com.miui.carlink.card", bundle
            );
        }
    }

    public String selectMapPackage(final Context context, final AppChooseDialog.AppSelectedListener onAppChosen) {
        return selectMapPackageWithCallback(context, onAppChosen, null);
    }

    /**
     * Same decision order as findLaunchablePackage, except that the chooser also receives
     * onAppClick, and a choice is routed to onAppChosen when one is given.
     */
    public String selectMapPackageWithCallback(Context context, AppChooseDialog.AppSelectedListener onAppClick,
                                               RecentAppHelper.AppSelectCallback onAppChosen) {
        ArrayList<String> mapList = RecentAppHelper.getMapApps(context);
        if (mapList == null || mapList.size() == 0) {
            SoftwareUpdateUtil.showInstallMapAppDialog(context);
            return null;
        }
        ArrayList<android.content.pm.ApplicationInfo> availablePackageList = AppListUtil.getInstalledSupportApps(context);
        String pkg = PreferenceUtil.getPreferMapApp(context);
        if (pkg == null) {
            if (mapList.size() == 1) {
                if (RecentAppHelper.containsPackage(mapList.get(0), availablePackageList)) {
                    return mapList.get(0);
                }
            } else {
                if (RecentAppHelper.showChooserDialog(context, mapList, availablePackageList, onAppClick,
                        (ctx, pkgName) -> openChosenAppWithCallback(onAppChosen, context, ctx, pkgName))) {
                    return null;
                }
            }
            SoftwareUpdateUtil.showUpdateMapAppDialog(context, mapList);
            return null;
        }

        // if current package is chosen and available or any other package is available, return it
        boolean isChosenAppAvailable = mapList.contains(pkg) &&
                RecentAppHelper.containsPackage(pkg, availablePackageList);
        if (isChosenAppAvailable) {
            return pkg;
        }
        for (String packageName : mapList) {
            if (RecentAppHelper.containsPackage(packageName, availablePackageList)) {
                return packageName;
            }
        }
        SoftwareUpdateUtil.showUpdateMapAppDialog(context, mapList);
        return null;
    }

    /**
     * Reports from the BaiduMap package are dropped while cruising, so cruise is not overridden. A
     * navigation report clears cruising. Afterwards, if cruise is off and the setting is on, the
     * speed watch restarts with a 6000 ms threshold. For example, a minimap report of false while
     * not cruising arms a 6 s watch.
     */
    public void putMapState(String pkg, boolean isNav) {
        LogUtils.logDebug(TAG, "putMapState pkg=" + pkg + " isNav=" + isNav);
        if ("com.baidu.BaiduMap".equals(pkg) && cruising.get()) {
            LogUtils.logDebug(TAG, "baidu map is in cruise");
            return;
        }
        mapNavStates.put(pkg, isNav);
        if (isNav) {
            cruising.set(false);
        }
        if (!cruising.get() && isGaoDeCruiseEnabled(BaseApplication.getAppContext())) {
            startCruise(6000L);
        }
    }

    /**
     * Resolves a launchable package first; a null result means a dialog or chooser was shown
     * instead.
     */
    public void navigateToCompany(Context context) {
        LogUtils.logDebug(TAG, "navigationGoCompany");
        String packageName = findLaunchablePackage(context);
        if (packageName == null) return;

        navigateToCompanyPkg(context, packageName);
    }

    public void navigateToHome(Context context) {
        LogUtils.logDebug(TAG, "navigationGoHome");
        String packageName = findLaunchablePackage(context);
        if (packageName == null) return;

        navigateToHomePkg(context, packageName);
    }

    /**
     * Same as the home and company paths, but point and desc go into the location parameter.
     */
    public void navigateToSelectedPoint(Context context, String point, String desc) {
        LogUtils.logDebug(TAG, "navigationSupportMap=" + point + "," + desc);
        String packageName = findLaunchablePackage(context);

        if (packageName == null) {
            LogUtils.logDebug(TAG, "packageName == null");
            return;
        }
        navigateToPoint(context, packageName, point, desc);
    }

    /**
     * Has no effect when no controller exists yet.
     */
    public void pauseMapCruise() {
        if (mapCardController != null) {
            mapCardController.updateWindowState(false);
        }
    }

    /**
     * Opens an analytics session for pkg. A repeat call for the package already being tracked is
     * ignored, and switching packages first closes and reports the previous session. Null is
     * ignored.
     */
    public void trackStart(String pkg) {
        LogUtils.logDebug(TAG, "trackStart mTrackPkg = " + trackPkg +
                ", pkg = " + pkg + ", mTrackStatus = " + trackStatus);
        if (pkg == null) {
            return;
        }
        if (trackStatus == 1 && pkg.equals(trackPkg)) {
            return;
        }
        if (trackPkg != null && !pkg.equals(trackPkg)) {
            trackEnd();
        }
        trackPkg = pkg;
        trackStartTime = System.currentTimeMillis();
        trackParams.put("element_name", pkg);
        trackStatus = 1;
    }

    /**
     * Always resets the status and payload, even with no open session; an event is reported only
     * when a package was being tracked.
     */
    public void trackEnd() {
        LogUtils.logDebug(TAG, "trackEnd mTrackPkg = " + trackPkg + ", mTrackStatus = " + trackStatus);
        trackStatus = 2;
        if (trackPkg != null) {
            reportTrack();
            trackPkg = null;
        }
        trackParams.clear();
        trackStartTime = 0;
    }

    /**
     * Callers must ensure trackPkg is not null. The event is sent only when the payload still
     * names trackPkg and a start time exists. Duration is whole minutes: a session from 10:00:00
     * to 10:02:59 reports 2.
     */
    public final void reportTrack() {
        String elementName = (String) trackParams.get("element_name");
        if (trackPkg.equals(elementName) && trackStartTime != 0) {
            trackParams.put("feature_happen_time", formatDate(trackStartTime));
            trackParams.put("duration", minutesBetween(trackStartTime, System.currentTimeMillis()));
            TrackManager.getInstance().getTrack().onEventValue("screen_casting_map", String.valueOf(trackParams));
        }
        LogUtils.logDebug(TAG, "actualTrack mTrackParams = " + trackParams);
    }

    /**
     * An end before the start gives 0; otherwise the difference is truncated to minutes, so
     * 119,999 ms gives 1.
     */
    public final long minutesBetween(long start, long end) {
        if (start > end) {
            return 0L;
        }
        return Math.abs(end - start) / 60000L;
    }

    /**
     * The BaiduMap package switches to the plain map path when the screen is portrait. The minimap
     * package always uses its ucar scheme. For any other package the uri string stays empty.
     */
    public void navigateToCompanyPkg(Context context, String pkg) {
        LogUtils.logDebug(TAG, "navigationGoCompany = " + pkg);
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        String baiduUri = "";
        if ("com.baidu.BaiduMap".equals(pkg)) {
            baiduUri = "baidumap://hicarmap/navi/common?addr=company&coord_type=bd09ll&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
            if (ToggleState.getInstance().isFlag()) {
                baiduUri = "baidumap://map/navi/common?addr=company&coord_type=bd09ll&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
            }
        }
        String amapUri = "com.autonavi.minimap".equals(pkg) ?
                "amapuriucar://ucar/navi/common?addr=company&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=0" :
                baiduUri;
        navigateWithUri(context, pkg, Uri.parse(amapUri));
    }

    public void navigateToHomePkg(Context context, String pkg) {
        LogUtils.logDebug(TAG, "navigationGoHome = " + pkg);
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        String baiduUri = "";
        if ("com.baidu.BaiduMap".equals(pkg)) {
            baiduUri = "baidumap://hicarmap/navi/common?addr=home&coord_type=bd09ll&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
            if (ToggleState.getInstance().isFlag()) {
                baiduUri = "baidumap://map/navi/common?addr=home&coord_type=bd09ll&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
            }
        }
        String amapUri = "com.autonavi.minimap".equals(pkg) ?
                "amapuriucar://ucar/navi/common?addr=home&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=0" :
                baiduUri;
        navigateWithUri(context, pkg, Uri.parse(amapUri));
    }

    /**
     * A plain point navigation with no POI name.
     */
    public void navigateToPoint(Context context, String pkg, String point, String desc) {
        navigateToLocation(context, pkg, point, desc, null);
    }

    /**
     * Builds a virtual-keyboard key event from touchscreen source, with the same uptime for down
     * time and event time, and dispatches it to the default display as deviceId.
     */
    public void sendKeyEvent(Context context, int action, int keyCode, int repeatCount,
                             int metaState, int deviceId) {
        long keyTime;
        keyTime = SystemClock.uptimeMillis();
        KeyEvent keyEvent = new KeyEvent(keyTime, keyTime, action, keyCode, repeatCount, metaState,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_TOUCHSCREEN);
        MiuiCarReflector.getInstance(context).dispatchInputEvent(keyEvent, Display.DEFAULT_DISPLAY,
                deviceId);
    }

    /**
     * Sends two complete back presses in a row, each a down followed by an up.
     */
    public void sendNavKeys(Context context, int deviceId) {
        sendKeyEvent(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK,
                0, 0, deviceId);
        sendKeyEvent(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK,
                0, 0, deviceId);
        sendKeyEvent(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK,
                0, 0, deviceId);
        sendKeyEvent(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK,
                0, 0, deviceId);
    }

    /**
     * All four conditions must hold: normal work mode, one of the two known packages, the shared
     * cruise flag, and the app being open on the car.
     */
    public boolean isCruisingPkg(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        return WorkModeHelper.getInstance().isNormalWorkMode() &&
                (pkg.equals("com.autonavi.minimap") || pkg.equals("com.baidu.BaiduMap")) &&
                cruising.get() && isMapOpened(pkg);
    }

    public boolean isMapOpened(String pkg) {
        return openedMapApps.contains(pkg);
    }

    /**
     * Closes the open gate without ever reopening it. If a recent task is found and removed, the
     * runnable is posted to the main thread after 250 ms. Otherwise, including a null package, it
     * runs inline on the caller's thread.
     */
    public void removeMapInRecentTask(String pkg, Runnable runnable) {
        mapOpenAllowed = false;
        if (pkg != null) {
            ActivityManager.RecentTaskInfo recentTask = findRecentTask(pkg);
            if (recentTask != null) {
                LogUtils.logDebug(TAG, "removeMapInPhoneRecentTask " +
                        pkg + " taskId:" + recentTask.taskId);
                removeRecentTask(recentTask.taskId);
                if (runnable != null) {
                    ThreadUtils.getMainHandler().postDelayed(runnable, 250);
                }
            } else {
                if (runnable != null) {
                    runnable.run();
                }
            }
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Cruise wins. Otherwise the answer is the last recorded navigation state of the current map
     * package.
     */
    public boolean isCruiseOrNavigating() {
        if (cruising != null && cruising.get()) {
            LogUtils.logDebug(TAG, "[isCruiseOrNavigating]: isCruise");
            return true;
        }
        return isNavigatingCurrentPkg();
    }

    /**
     * point and desc are joined with a comma into the location parameter. poiname is appended only
     * for the minimap package and only when it is not empty.
     */
    public void navigateToLocation(Context context, String packageName, String point, String desc, String poiname) {
        LogUtils.logDebug(TAG, "navigationSupportMap packageName = " + packageName + " " + point + "," +
                desc + "poinName:" + poiname);
        String baiduUri = "";
        if ("com.baidu.BaiduMap".equals(packageName)) {
            baiduUri = "baidumap://hicarmap/navi?src=com.xiaomi.carlink&location=" + point + "," + Uri.encode(desc) + "&time=" + SystemClock.uptimeMillis();
            if (ToggleState.getInstance().isFlag()) {
                baiduUri = "baidumap://map/navi?src=com.xiaomi.carlink" +
                        "&coord_type=bd09ll&location=" + point + "," + Uri.encode(desc) + "&time=" + SystemClock.uptimeMillis();
            }
        }
        String amapUri = "com.autonavi.minimap".equals(packageName) ?
                "amapuriucar://ucar/navi?location=" + point + "," + Uri.encode(desc) + "&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=0" :
                baiduUri;
        if ("com.autonavi.minimap".equals(packageName) && !TextUtils.isEmpty(poiname)) {
            amapUri = amapUri + "&poiname=" + Uri.encode(poiname);
        }
        navigateWithUri(context, packageName, Uri.parse(amapUri));
    }

    /**
     * Only the minimap package is force-stopped; any other current map is left running.
     */
    public void forceStopAmap(Context context) {
        String pkg = PreferenceUtil.getPreferMapApp(context);
        if ("com.autonavi.minimap".equals(pkg)) {
            AppUtils.forceStopApp(context, pkg);
        }
    }

    /**
     * Only the BaiduMap uri carries the coordinate type, and unlike the other navigation paths it
     * has no portrait variant.
     */
    public void navigateToPointWithType(Context context, String packageName, String point,
                                        String desc, String type) {
        LogUtils.logDebug(TAG, "navigationSupportMap packageName = " + packageName + " " +
                point + "," + desc + "," + type);
        String baiduUri = "com.baidu.BaiduMap".equals(packageName) ?
                "baidumap://hicarmap/navi?src=com.xiaomi.carlink&location=" + point + "," + Uri.encode(desc) + "&coord_type=" + type + "&time=" + SystemClock.uptimeMillis() : "";
        String amapUri = "com.autonavi.minimap".equals(packageName) ?
                "amapuriucar://ucar/navi?location=" + point + "," + Uri.encode(desc) + "&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=0" :
                baiduUri;
        navigateWithUri(context, packageName, Uri.parse(amapUri));
    }

    /**
     * Relies on isCruisingPkg, so the app must also be open on the car, in normal mode, with
     * cruising on.
     */
    public final boolean isBaiduCruise(String packageName) {
        return "com.baidu.BaiduMap".equals(packageName) &&
                MapControllerHelper.getInstance().isCruisingPkg(packageName);
    }

    /**
     * Packages outside the "map" category are ignored.
     */
    public void removeSavedMapApp(String pkgName) {
        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", pkgName)) {
            savedMapApps.remove(pkgName);
        }
    }

    /**
     * The assignment to runningTask sits inside the condition. It happens only when a virtual
     * display exists, pkg is the minimap package and cruising is on; otherwise the previous
     * runningTask is kept. A failed lookup sets it to null.
     */
    public final void initMinMapTask(Context context, String pkg) {
        if (virtualDisplay != null && virtualDisplay.getDisplay() != null
                && "com.autonavi.minimap".equals(pkg) && cruising.get()
                && (runningTask = findTaskByPackageOnDisplay(context,
                        virtualDisplay.getDisplay(), "com.autonavi.minimap")) != null) {
            LogUtils.logDebug(TAG, "initMinMapTask taskId:" + runningTask.taskId);
        }
    }

    /**
     * Builds an observer that forwards activity changes to the full-map controller or the mini
     * map, then registers it with the intent that lists the watched packages and activities.
     * Destroyed events reach the controller only while it is showing. Paused events always reach
     * the controller, and reach the mini map only when no controller is showing.
     */
    public final void registerMiuiObserver(Intent intent) {
        activityObserver = new IMiuiActivityObserver.Stub() {

            @Override
            public void activityDestroyed(Intent intent) {
                LogUtils.logDebug(TAG, "activityDestroyed:" + intent);
                if (MapControllerHelper.this.getMapCardController() != null && MapControllerHelper.this.getMapCardController().isViewInWindow()) {
                    MapControllerHelper.this.getMapCardController().handleActivityChanged(intent, true);
                }
            }

            @Override
            public void activityIdle(Intent intent) {
                LogUtils.logDebug(TAG, "activityIdle:" + intent);
            }

            @Override
            public void activityPaused(Intent intent) {
                LogUtils.logDebug(TAG, "activityPaused:" + intent);
                if (MapControllerHelper.this.getMapCardController() != null) {
                    MapControllerHelper.this.getMapCardController().handleActivityChanged(intent, false);
                }
                if ((MapControllerHelper.this.getMapCardController() == null || !MapControllerHelper.this.getMapCardController().isViewInWindow())
                        && MapControllerHelper.getMiniMapRef(MapControllerHelper.this) != null
                        && MapControllerHelper.getMiniMapRef(MapControllerHelper.this).get() != null) {
                    ((CardMiniMapView) MapControllerHelper.getMiniMapRef(MapControllerHelper.this).get()).onMapActivityPause(intent);
                }
            }

            @Override
            public void activityResumed(Intent intent) {
                LogUtils.logDebug(TAG, "activityResumed:" + intent);
            }

            @Override
            public void activityStopped(Intent intent) {
                LogUtils.logDebug(TAG, "activityStopped:" + intent);
                if (MapControllerHelper.this.getMapCardController() != null) {
                    MapControllerHelper.this.getMapCardController().handleActivityChanged(intent, false);
                }
            }
        };
        registerActivityObserver(activityObserver, intent);
    }

    /**
     * Removing any app in the "map" category stops the speed watch and clears cruising, whichever
     * map was cruising.
     */
    public void removeOpenMapApp(String pkgName) {
        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", pkgName)) {
            LogUtils.logDebug(TAG, "removeOpenMapApp pkg=" + pkgName);
            stopCruiseTimer();
            cruising.set(false);
            openedMapApps.remove(pkgName);
        }
    }

    public void addOpenMapApp(String pkg) {
        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", pkg)) {
            openedMapApps.add(pkg);
            LogUtils.logDebug(TAG, "addOpenMapApp pkg=" + pkg);
        }
    }

    /**
     * The gate is reopened even when pkg is not in the "map" category.
     */
    public void addSavedMapApp(String pkg) {
        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", pkg)) {
            savedMapApps.add(pkg);
        }
        mapOpenAllowed = true;
    }

    /**
     * A phone-side launch with no top map card requested.
     */
    public final void openMapInPhone(Context context, String packageName, Uri uri) {
        startMapActivity(context, packageName, uri, false);
    }

    /**
     * Synchronized on the helper so two launches cannot build or reconfigure the controller at the
     * same time. Nothing happens without a cast display. A direct launch is used only when the
     * dock is shown, the uri is not a cruise uri for the BaiduMap package, dpi setting is off, and
     * for the minimap package the SDK is at most 34 or dock style is enabled. Every other launch
     * goes through the controller.
     */
    public final void startMapActivity(final Context context, final String packageName, Uri uri,
                                       boolean needTopMapCard) {
        synchronized (this) {
            if (CarlinkServiceConnector.getInstance().getDisplay() == null) {
                return;
            }
            final boolean isDockOpen = SharedPreferenceUtils.isDockShown(context);
            final boolean isBaiduCruse = uri != null &&
                    uri.toString().startsWith("baidumap://hicarmap/cruiserPage?src=xiaomi.carlink");
            boolean isDpiSetEnable = isDpiSetEnable();
            LogUtils.logDebug(TAG, "startMapActivity:" + isDockOpen +
                    " isBaiduCruse:" + isBaiduCruse + "isResetDpiEnable:" + isDpiSetEnable);
            if (isDockOpen && !isBaiduCruse &&
                    (!packageName.equals("com.autonavi.minimap") || Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                            SharedPreferenceUtils.isSimpleCardLayout(context)) &&
                    !isDpiSetEnable) {
                UCarActivityManager.getInstance().startAppWithInterceptor(
                        context,
                        null,
                        packageName,
                        uri
                );
                FocusHelper.getInstance().setMapShow(false);
            } else {
                // The controller is reused across launches and restored rather than rebuilt.
                if (mapCardController == null) {
                    mapCardController = new FullScreenMapWindows(context);
                } else {
                    mapCardController.refreshDisplay();
                    LogUtils.logDebug(TAG, "startMapActivity " +
                            mapCardController.isViewInWindow());
                }
                // Posts 2500 when a top map card is needed and -1 otherwise.
                LiveEventBus.get("event_bus_action_min_map_show_default_bg", Long.class)
                        .post(needTopMapCard ? 2500L : -1);
                // Floating mode is used for a cruise uri while the dock is shown, for the minimap
                // cruise case in shouldUseCruiseMode, or for dpi setting while the dock is shown.
                mapCardController.setFloatingMode(isBaiduCruse && isDockOpen ||
                        shouldUseCruiseMode(context, packageName) ||
                        isDpiSetEnable && isDockOpen);
                FocusHelper.getInstance().setMapShow(mapCardController.shouldSuppressFocus());
                mapCardController.updateMapState(needTopMapCard);
                // The window takes the launch: the map goes to the big-map display through the routing.
                UCarActivityManager.getInstance().startAppWithInterceptor(
                        context,
                        (ctx, displayId, pkgName, extra, pageName, bundle) -> {
                            MapNavigationParams params = new MapNavigationParams(pkgName,
                                    IDisplayStackManager.MyDisplayType.BIG_MAP,
                                    INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY, false);
                            params.mUri = extra;
                            NavigationRouting.getInstance().go(params);
                            return true;
                        },
                        packageName,
                        uri
                );
                // Runs after the launch request so that, while cruising, the BaiduMap task left on
                // the virtual display is removed.
                selectMapPackageCleanup(packageName, context);
            }
        }
    }

    /**
     * Acts only while cruising and only for the BaiduMap package. It removes the top task on the
     * virtual display whatever package that task belongs to.
     */
    public final void selectMapPackageCleanup(String pkgName, Context context) {
        if (cruising.get() && "com.baidu.BaiduMap".equals(pkgName)) {
            if (virtualDisplay != null && virtualDisplay.getDisplay() != null) {
                ActivityManager.RunningTaskInfo task = findTaskOnDisplay(context, virtualDisplay.getDisplay());
                if (task != null) {
                    LogUtils.logDebug(TAG, "startMapActivity remove baiduMap task");
                    removeTask(task);
                }
            }
        }
    }

    /**
     * Strips "x" from the scale string and multiplies the base density, truncating. For example,
     * 320 with "1.25x" gives 400. Results below 160 are raised to 160, so 120 with "1.0x" gives
     * 160. dpi must be a number with an optional x, or parseFloat throws.
     */
    public final int getDensityForPkgDpi(Context context, String pkg, String dpi) {
        int pDpi = getDensityForPkg(context, pkg);
        float dpOffset = Float.parseFloat(dpi.replace("x", ""));
        int targetDpi = (int) (pDpi * dpOffset);
        LogUtils.logDebug(TAG,
                "calMapDensityDpi pDpi = " + pDpi + ", dpOffset = " + dpOffset + ", targetDpi = " + targetDpi);
        if (targetDpi < 160) {
            LogUtils.logDebug(TAG, "targetDpi=" + 160);
            targetDpi = 160;
        }
        return targetDpi;
    }

    /**
     * True only for the minimap package on SDK above 34 while the dock is shown.
     */
    public boolean shouldUseCruiseMode(Context context, String pkg) {
        if (!SharedPreferenceUtils.isDockShown(context)) return false;
        return pkg != null && "com.autonavi.minimap".equals(pkg) &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * Looks up the method only among those declared on the runtime class of the task manager
     * object; a lookup or invoke failure is only logged.
     */
    public void unregisterMiuiObserver(IMiuiActivityObserver miuiObserver) {
        try {
            LogUtils.logDebug(TAG, "unRegisterActivityObserver");
            MiuiCarReflector displayController =
                    MiuiCarReflector.getInstance(BaseApplication.getAppContext());
            Object taskService = displayController.getActivityTaskManager();
            Method binderMethod = taskService.getClass().getDeclaredMethod("unregisterActivityObserver", IMiuiActivityObserver.class);
            binderMethod.invoke(taskService, miuiObserver);
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "unRegisterActivityObserver fail: " + e.getMessage());
        }
    }

    /**
     * Same reflection pattern as unregistering. Registration failure is only logged, so the
     * observer may never receive callbacks.
     */
    public void registerActivityObserver(IMiuiActivityObserver observer, Intent intent) {
        try {
            LogUtils.logDebug(TAG, "registerActivityObserver");
            MiuiCarReflector displayController =
                    MiuiCarReflector.getInstance(BaseApplication.getAppContext());
            Object taskService = displayController.getActivityTaskManager();
            Method binderMethod = taskService.getClass().getDeclaredMethod("registerActivityObserver", IMiuiActivityObserver.class, Intent.class);
            binderMethod.invoke(taskService, observer, intent);
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "registerActivityObserver fail: " + e.getMessage());
        }
    }

    /**
     * Resets the nav-card skip flag, cancels any pending delayed check, refreshes runningTask and
     * clears the open delay before opening. The compareAndSet clears cruising atomically, so only
     * one caller takes the cruise-handoff path for a minimap uri; any other case is a plain open.
     */
    public void navigateWithUri(final Context context, final String pkg, final Uri uri) {
        CardAdapter.setMapShowDisabled(false);
        cancelDelayedOpen();
        LogUtils.logDebug(TAG, "navigationSupportMap packageName = " + pkg);
        initMinMapTask(context, pkg);
        FullScreenMapWindows.setShowDelay(0);
        runAfterMapRemoved(pkg, new Runnable() {
            @Override
            public void run() {
                if (uri != null && "com.autonavi.minimap".equals(pkg) &&
                        MapControllerHelper.getCruisingFlag().compareAndSet(true, false)) {
                    startGaoDeNavInCruise(context, pkg, uri);
                } else {
                    openMapInPhone(context, pkg, uri);
                }
            }
        });
    }

    /**
     * A new reporter is created for each call.
     */
    public static void setNavigationFlag(boolean isNavigation) {
        new CruiseModeSwitcher().switchCruiseMode(isNavigation);
    }

    public void setMapCruiseEnabled(boolean mapCruise) {
        if (mapCardController != null) {
            mapCardController.updateWindowState(mapCruise);
        }
    }

    /**
     * 等待移除地图任务后再启动导航
     */
    public final void startGaoDeNavInCruise(Context context, String pkg, Uri uri) {
        LogUtils.logDebug(TAG, "handlerStartGaoDeMapNavInCruseModel");
        Display display = CarlinkServiceConnector.getInstance().getDisplay();
        if (display == null) {
            return;
        }
        boolean dockOpen = !SharedPreferenceUtils.isDockShown(context);
        ActivityManager.RunningTaskInfo taskOnParentDisplay = findTaskByPackageOnDisplay(context, display, "com.autonavi.minimap");
        LiveEventBus.get("event_bus_action_min_map_show_default_bg", long.class).post(1440L);
        if (taskOnParentDisplay != null) {
            CardFragment.setIsRestartMap(true);
            LogUtils.logDebug(TAG, "forceStopApp " + pkg);
            AppUtils.forceStopApp(context, pkg);
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveEventBus.get("event_bus_action_min_map_show_default_bg", long.class).post(1500L);
                    CardFragment.setIsRestartMap(false);
                    startMapActivity(context, pkg, uri, true);
                    postOpenMapDelayed(context, pkg, uri);
                }
            }, 800L);
        } else if (!dockOpen && virtualDisplay != null) {
            ActivityManager.RunningTaskInfo taskOnVirtualDisplay = findTaskByPackageOnDisplay(context, virtualDisplay.getDisplay(), "com.autonavi.minimap");
            if (taskOnVirtualDisplay != null) {
                removeTask(taskOnVirtualDisplay);
                LogUtils.logDebug(TAG, "move min map Task to parentDisplay");
                postOpenMapDelayed(context, pkg, uri);
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMapActivity(context, pkg, uri, true);
                    }
                }, 500L);
                return;
            }
            startMapActivity(context, pkg, uri, true);
        } else {
            startMapActivity(context, pkg, uri, true);
        }
    }


    /**
     * Wires the helper into the map executor and app events, arms the cruise watch if it applies,
     * and observes dpi changes, which apply only while a card activity is active. From SDK 34 it
     * also registers the activity observer for the two known map packages and their activities,
     * plus the com.tencent.map launch component when that resolves.
     */
    public void initialize() {
        MapExecutor.setProxy(new MapControllerAdapter(this, BaseApplication.getAppContext()));
        TopAppChangedObserver.getInstance().addListener(new ClearThirdMapImpl());
        initGaoDeCruise();
        CruiseModeMonitor.getInstance().setListener(new CruiseModeMonitor.CruiseModeListener() {
        });
        LiveEventBus.get("map_full_float_dpi_set_changed", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(String value) {
                CardActivity cardActivity = CardActivity.activeInstance;
                if (cardActivity != null) {
                    onFloatDpiChanged(cardActivity, value);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Intent intent = new Intent();
            intent.setPackage("com.autonavi.minimap");
            final ArrayList<String> packages = new ArrayList<>();
            final ArrayList<ComponentName> activities = new ArrayList<>();
            packages.add("com.autonavi.minimap");
            packages.add("com.baidu.BaiduMap");
            Context context = BaseApplication.getAppContext();
            PackageManager pm = context.getPackageManager();
            Intent tencentLaunchIntent = pm.getLaunchIntentForPackage("com.tencent.map");
            if (tencentLaunchIntent != null && tencentLaunchIntent.getComponent() != null) {
                packages.add(tencentLaunchIntent.getComponent().getPackageName());
                activities.add(tencentLaunchIntent.getComponent());
            }
            intent.putExtra("packages", packages);
            activities.add(new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.UcarMapActivity"));
            activities.add(new ComponentName("com.baidu.BaiduMap", "com.baidu.hicar.HiCarMapsActivity"));
            intent.putParcelableArrayListExtra("activities", activities);
            registerMiuiObserver(intent);
        }
    }

    /**
     * Arms a 6000 ms speed watch only when the current map is the minimap package, work mode is
     * normal and the cruise setting is on; the start is posted to the main thread.
     */
    public final void initGaoDeCruise() {
        boolean enabled = "com.autonavi.minimap".equals(PreferenceUtil.getPreferMapApp(BaseApplication.getAppContext())) &&
                WorkModeHelper.getInstance().isNormalWorkMode() &&
                isGaoDeCruiseEnabled(BaseApplication.getAppContext());
        if (enabled) {
            LogUtils.logDebug(TAG, "initGaoDeCruse");
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    startCruise(6000L);
                }
            });
        }
    }

    /**
     * Normal work mode is required, and the preference defaults to false.
     */
    public final boolean isGaoDeCruiseEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        return WorkModeHelper.getInstance().isNormalWorkMode() &&
                sharedPreferences.getBoolean("nav_gao_de_cruise", false);
    }

    public void notifyGaoDeCruiseModeChanged() {
        LiveEventBus.get("action_gao_de_cruise_mode_changed").post("action_gao_de_cruise_mode_changed");
    }

    /**
     * The BaiduMap cruise uri is matched by prefix because its time parameter changes; the minimap
     * one must match exactly.
     */
    public boolean isCruiseUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String uriString = uri.toString();
        if (uriString.startsWith("baidumap://hicarmap/cruiserPage?src=xiaomi.carlink")) {
            return true;
        } else if (uriString.equals("androidamap://openFeature?featureName=openTrafficEdog&clearStack=0&keepStack=1&sourceApplication=com.xiaomi.xunhang.car")) {
            return true;
        }
        return false;
    }

    public boolean isMapDpiReset() {
        return dpiResetEnabled;
    }

    /**
     * Always resets the saved scale to "1.0x". When turning the setting off with a current map,
     * the app's virtual display task is removed, the cached density is cleared so it is
     * recomputed, and the app is force-stopped.
     */
    public void setMapDpiEnable(boolean enable) {
        LogUtils.logDebug(TAG, "setMapReSetDpiEnable " + enable);
        SPUtils.getInstance().put("map_set_dpi_enable", enable);
        String currentPkg = PreferenceUtil.getPreferMapApp(BaseApplication.getAppContext());
        HomeFloatingButton.saveDpiValue("1.0x");
        if (currentPkg != null && !enable) {
            ActivityManager.RunningTaskInfo task = findTaskOnVirtualDisplay(BaseApplication.getAppContext(), currentPkg);
            if (task != null) {
                removeTask(task);
            }
            mapDpi = 0;
            AppUtils.forceStopApp(BaseApplication.getAppContext(), currentPkg);
        }
    }

    /**
     * True only when the last removal was for this package and happened less than 1300 ms ago. For
     * example, a removal at uptime 50,000 makes this true until 51,299.
     */
    public boolean mapDiedAfterRemove(String pkgName) {
        if (pkgName == null) {
            return false;
        }
        LogUtils.logDebug(TAG, "mapIsDiedFromRemoveTask pkgName = " + pkgName +
                " mRemoveTaskRecord = " + removeTaskRecord);
        return removeTaskRecord != null && pkgName.equals(removeTaskRecord.mMapPkgName) &&
                removeTaskRecord.getRemoveTaskTime() + 1300 > SystemClock.uptimeMillis();
    }

    /**
     * Both branches first ask the map whether it is navigating, and the quit uri is sent only when
     * it is. Other packages are left untouched.
     */
    public void quitNavigation(Context context) {
        LogUtils.logDebug(TAG, "quitNavigation");
        String pkg = PreferenceUtil.getPreferMapApp(context);
        if (pkg == null) {
            return;
        }
        if ("com.autonavi.minimap".equals(pkg)) {
            quitAmapNavigation(context, pkg, null);
        }
        if ("com.baidu.BaiduMap".equals(pkg)) {
            UCarMapManager.getInstance(context).checkNavOn("com.baidu.BaiduMap",
                    new BaiduNavStateCallback(this, pkg, context), ThreadUtils.getMainHandler());
        }
    }

    public boolean isDpiSetEnable() {
        return SPUtils.getInstance().getBoolean("map_set_dpi_enable", false);
    }

    /**
     * runnale runs after the quit is sent, or directly when the map is not navigating or gives no
     * answer.
     */
    public final void quitAmapNavigation(Context context, String pkg, Runnable runnale) {
        MapServiceConnectedCallback connection = new MapServiceConnectedCallback(this, pkg, context, runnale);
        UCarMapManager.getInstance(context).requestCommuterAddress("com.autonavi.minimap", connection);
    }

    public final void startCruiseNow() {
        startCruise(0);
    }

    /**
     * Called from the speed watch. It stops the watch first, so one run triggers at most once.
     * Only the two known packages are checked, and only when not already cruising. A state-0
     * answer with the map open on the car starts a cruise launch with flag 2; states 1 and -1 do
     * nothing.
     */
    public final void startAutoCruise() {
        LogUtils.logDebug(TAG, "onNavigationCruseAuto");
        Context context = BaseApplication.getAppContext();
        String pkg = PreferenceUtil.getPreferMapApp(context);
        stopCruiseTimer();
        if (("com.autonavi.minimap".equals(pkg) || "com.baidu.BaiduMap".equals(pkg)) &&
                !cruising.get()) {
            registerNavState(context, pkg, new MapControllerHelper.NavStateListener() {
                @Override
                public void onNavStateChanged(int state) {
                    LogUtils.logDebug(TAG, "onMapNavOn state:" + state);
                    // 启动巡航
                    if (state == 0) {
                        boolean isInCar = MapControllerHelper.this.isMapOpened(pkg);
                        LogUtils.logDebug(TAG, pkg + " map not on navigating isInCar=" + isInCar);
                        if (isInCar) {
                            startMapActivityInternal(context, pkg, 2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reuses an existing monitor. A positive delay replaces the threshold, while 0 keeps the
     * current one, which is 5000 for a new monitor. For example, startCruise(6000) on an existing
     * monitor sets 6000, and a later startCruise(0) keeps 6000.
     */
    public final void startCruise(long delay) {
        synchronized (this) {
            if (cruiseMonitor == null) {
                cruiseMonitor = new CruiseSpeedMonitor(BaseApplication.getAppContext(), delay);
            }
            if (delay > 0) {
                cruiseMonitor.setContinueTime(delay);
            }
            cruiseMonitor.startTimer();
            LogUtils.logDebug(TAG, "startCruseAuto speedContinueTime=" + delay);
        }
    }

    /**
     * Closes the open gate and does the work on a worker thread. The task is looked up before the
     * force stop, so it is still found. Removal follows 300 ms later and onRemoved 400 ms after
     * that, 700 ms in total; with no task, onRemoved is posted at once.
     */
    public void stopAndRemoveInPhoneTask(final String pkg, final Runnable onRemoved) {
        LogUtils.logDebug(TAG, "stopAndRemoveInPhoneTask " + pkg);
        mapOpenAllowed = false;
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                synchronized (MapControllerHelper.getLock()) {
                    final ActivityManager.RunningTaskInfo task = findTaskByPackage(
                            BaseApplication.getAppContext(), Display.DEFAULT_DISPLAY, pkg);
                    AppUtils.forceStopApp(BaseApplication.getAppContext(), pkg);
                    if (task != null) {
                        LogUtils.logDebug(TAG, "need removeMapInPhoneTask " + pkg);
                        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.logDebug(TAG, "removeMapInPhoneTask " + pkg);
                                removeTask(task);
                                if (onRemoved != null) {
                                    ThreadUtils.getMainHandler().postDelayed(onRemoved, 400L);
                                }
                            }
                        }, 300L);
                    } else if (onRemoved != null) {
                        ThreadUtils.getMainHandler().post(onRemoved);
                    }
                    // Wakes one thread waiting on the shared lock, if any, once the lookup and
                    // scheduling are done.
                    MapControllerHelper.getLock().notify();
                }
            }
        });
    }

    /**
     * Discards the monitor so the next startCruise builds a new one with a fresh threshold.
     */
    public final void stopCruiseTimer() {
        synchronized (this) {
            if (cruiseMonitor != null) {
                cruiseMonitor.stopTimer();
                cruiseMonitor = null;
            }
        }
    }

    // state = -1 异常
    // state = 0 巡游
    // state = 1 导航
    public void registerNavState(Context context, final String pkg, final NavStateListener listener) {
        if ("com.autonavi.minimap".equals(pkg)) {
            UCarMapManager.getInstance(context).requestCommuterAddress("com.autonavi.minimap", new MapAppConnector.ResultCallback() {
                @Override
                public void onResult(Bundle bundle) {
                    dispatchNavState(listener, bundle);
                }
            });
        } else if ("com.baidu.BaiduMap".equals(pkg) && listener != null) {
            UCarMapManager.getInstance(context).checkNavOn(pkg, new UCarMapManager.NavStateCallback() {
                @Override
                public void onResult(boolean b) {
                    LogUtils.logDebug(TAG, "isBaiduNavOn " + b);
                    int state = b ? 1 : 0;
                    listener.onNavStateChanged(state);
                }
            }, ThreadUtils.getMainHandler());
        }
    }

    public interface NavStateListener {
        void onNavStateChanged(int state); // state = -1 异常 state = 0 巡游 state = 1 导航
    }

    /**
     * Records the removal before attempting it and clears the record if anything throws, so
     * mapDiedAfterRemove only sees removals that did not fail. It calls the static getTaskService
     * and then removeTask(int) by reflection.
     */
    public void removeTask(ActivityManager.RunningTaskInfo runningTaskInfo) {
        try {
            LogUtils.logDebug(TAG, "removeTask:" + runningTaskInfo);
            if (runningTaskInfo.baseIntent.getComponent() != null) {
                removeTaskRecord = new MapRemoveTaskRecord(runningTaskInfo.baseIntent.getComponent().getPackageName(),
                        SystemClock.uptimeMillis());
            }
            Method getTaskService = ActivityManager.class.getDeclaredMethod("getTaskService");
            getTaskService.setAccessible(true);
            Object mITaskService = getTaskService.invoke(null);
            Method removeTask = mITaskService.getClass().getDeclaredMethod(
                    "removeTask", int.class);
            removeTask.setAccessible(true);
            removeTask.invoke(mITaskService, runningTaskInfo.taskId);
        } catch (Exception e) {
            removeTaskRecord = null;
            LogUtils.logWarnWithThrowable(TAG, "removeTask error", e);
        }
    }

    /**
     * Same reflection as removeTask, but it writes no removal record, so mapDiedAfterRemove
     * ignores these removals.
     */
    public final void removeRecentTask(int taskId) {
        try {
            LogUtils.logDebug(TAG, "removeRecentTask:" + taskId);
            Method getTaskService = ActivityManager.class.getDeclaredMethod("getTaskService");
            getTaskService.setAccessible(true);
            Object mITaskService = getTaskService.invoke(null);
            Method removeTask = mITaskService.getClass().getDeclaredMethod(
                    "removeTask", int.class);
            removeTask.setAccessible(true);
            removeTask.invoke(mITaskService, taskId);
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "removeRecentTask error" + e.getMessage());
        }
    }

    /**
     * Reads the state stored by putMapState for the current map; a missing current map or a
     * missing entry counts as not navigating.
     */
    public boolean isNavigatingCurrentPkg() {
        if (mapNavStates == null) {
            LogUtils.logDebug(TAG, "[isCruiseOrNavigating]: mMaps = null");
            return false;
        }
        String pkg = PreferenceUtil.getPreferMapApp(BaseApplication.getAppContext());
        if (pkg == null) {
            LogUtils.logDebug(TAG, "[isCruiseOrNavigating]: pkg = null");
            return false;
        }
        Boolean isNavigating = mapNavStates.get(pkg);
        LogUtils.logDebug(TAG, "[isCruiseOrNavigating]: mMaps isNavigating = " + isNavigating);
        if (isNavigating == null) {
            return false;
        }
        return isNavigating;
    }

    /**
     * Packages other than the two known ones are ignored.
     */
    public void setPkgNavigating(String pkg, boolean isNavigating) {
        if ("com.baidu.BaiduMap".equals(pkg)) {
            baiduNavigating = isNavigating;
        }
        if ("com.autonavi.minimap".equals(pkg)) {
            amapNavigating = isNavigating;
        }
    }

    public void setPkgCruise(String pkg, boolean isCruise) {
        if ("com.baidu.BaiduMap".equals(pkg)) {
            baiduCruising = isCruise;
        }
        if ("com.autonavi.minimap".equals(pkg)) {
            amapCruising = isCruise;
        }
    }

    public void setCruising(boolean cruise) {
        cruising.set(cruise);
    }

    public void setDpiReset(boolean isReSetDpi) {
        this.dpiResetEnabled = isReSetDpi;
    }

    /**
     * Releases the old display only when a different one replaces it. The new display's id is
     * pushed to the cruise monitor when it has a Display.
     */
    public void setVirtualDisplay(VirtualDisplay vD) {
        if (virtualDisplay != null && virtualDisplay != vD) {
            releaseVirtualDisplay();
        }
        virtualDisplay = vD;
        if (vD != null && vD.getDisplay() != null) {
            CruiseModeMonitor.getInstance().setMinMapDisplayId(vD.getDisplay().getDisplayId());
        }
    }

    public VirtualDisplay getVirtualDisplay() {
        return virtualDisplay;
    }

    public void setRunningTask(ActivityManager.RunningTaskInfo runningTaskInfo) {
        this.runningTask = runningTaskInfo;
    }

    public static void triggerAutoCruise(MapControllerHelper helper) {
        helper.startAutoCruise();
    }

    public static Object getLock() {
        return lock;
    }

    public static WeakReference getMiniMapRef(MapControllerHelper helper) {
        return helper.miniMapRef;
    }

    /**
     * Counts continuous time spent at or above 4.16. The first fast sample starts the count at 0,
     * each later fast sample adds the gap since the previous one, and any slower sample breaks the
     * run. For example, with a 5000 threshold, fast samples at 0, 2000, 4000 and 6000 ms give 0,
     * 2000, 4000 and 6000, so the trigger fires at the fourth.
     */
    public class CruiseSpeedMonitor implements LocationSpeedHelper.SpeedListener {
        public final LocationSpeedHelper locationHelper;
        public LocationSpeedHelper.SpeedStats speedListener;
        public long currentContinueTime = 0;
        public long lastSpeedTime = 0;
        public long continueThreshold;

        public CruiseSpeedMonitor(Context context, long continueThreshold) {
            locationHelper = new LocationSpeedHelper(context);
            locationHelper.setListener(this);
            // A threshold of 0 or less falls back to 5000 ms.
            this.continueThreshold = continueThreshold > 0 ? continueThreshold : 5000;
        }

        @Override
        public void onSpeedChanged(LocationSpeedHelper.SpeedStats speed) {
            speedListener = speed;
            if (speedListener.getSpeed() >= 4.16F) {
                LogUtils.logDebug(TAG, "onSpeedChanged:" + speed.getSpeed() +
                        "mCurrentContinueTime:" + currentContinueTime);
                // A zero lastSpeedTime marks the start of a new fast run, so the accumulated time
                // restarts at 0.
                if (lastSpeedTime == 0) {
                    currentContinueTime = 0;
                } else {
                    currentContinueTime += SystemClock.uptimeMillis() - lastSpeedTime;
                }
                lastSpeedTime = SystemClock.uptimeMillis();
                // The timing is reset when the threshold is reached, so later fast samples do not
                // post triggerAutoCruise again before startAutoCruise stops the timer.
                if (currentContinueTime >= continueThreshold) {
                    currentContinueTime = 0;
                    lastSpeedTime = 0;
                    ThreadUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            triggerAutoCruise(MapControllerHelper.this);
                        }
                    });
                }
            } else {
                // Only the timestamp is reset here; the next fast sample then zeroes the
                // accumulated time.
                lastSpeedTime = 0;
            }
        }

        public void stopTimer() {
            locationHelper.stop();
            locationHelper.clearListener();
            currentContinueTime = 0;
            lastSpeedTime = 0;
        }

        public void setContinueTime(long continueTime) {
            this.continueThreshold = continueTime;
        }

        /**
         * Clears both counters so an earlier run cannot carry over, then subscribes again and
         * requests GPS updates.
         */
        public void startTimer() {
            currentContinueTime = 0;
            lastSpeedTime = 0;
            locationHelper.setListener(this);
            locationHelper.start();
        }
    }
}
