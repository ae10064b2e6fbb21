/*
 * Starts a map package's activity on a virtual map display, tracks which package is current, and
 * later stops or removes that package's tasks. startMap builds a MapStartActivityStarter and
 * queues it on the display's event control. When the control calls onStart, the starter takes the
 * card path or the big path, resolves the intent, may first open a launcher activity, and then
 * starts the map activity. postStartComplete finishes on the display handler by notifying
 * observers, recording the top task and scheduling removal of an older task. mapOpening blocks
 * overlapping starts, while task lookup, removal and the activity observer go through reflection
 * on hidden task-manager methods.
 */
package com.jalririx.launcher.map.wms;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.IMiuiActivityObserver;
import android.app.TaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.display.VirtualDisplay;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.ConfigManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ActivityTaskHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.MapController;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener;
import com.jalririx.launcher.map.view.BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask;
import com.jalririx.launcher.map.view.BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Holds the state that the inner starter class reads and writes: the current package, the start
 * and stop timestamps, the opening flags and the observer lists. The fields are public, so code
 * outside can read or change them directly.
 */
public class MapActivityManager {
    private static final String TAG = "MapActivityManager";

    /**
     * Handler on mThread's looper. stopAndRemoveDisplayTasks runs its lookups and removals here,
     * not on the caller's thread.
     */
    public final MapThreadHandler mHandler;

    /**
     * Package of the map most recently started. The big and card paths set it at their launch
     * step; it is null before the first start and after reset. forceStopMap does nothing while it
     * is null, and start2 compares against it to set bigMapFlag.
     */
    public String mCurPkg;

    public HandlerThread mThread;

    /**
     * Latest delayed removal posted by postStartComplete. It is kept so that a newer start of the
     * same package can cancel it before posting its own.
     */
    public RemoveTaskRunnable mPendingRemoveTask;

    /**
     * Uptime in ms at which this class last stopped or removed a map itself. isOwnerStopMap treats
     * anything within 2000 ms of it as recent.
     */
    public long mLastOwnerStopTime;

    /**
     * Uptime in ms of the latest launch step. It is written just before a big or card launch and
     * set back to 0 by resetLastStartTime and reset.
     */
    public long mLastStartTime;

    /**
     * Packages that reached a successful launch call, added through addStartedPkg. It is a set, so
     * repeats collapse, and only reset empties it.
     */
    public final Set<String> mPendingPackages = new HashSet<>();

    /**
     * Starts true. startMap copies it into the params' needResetReady and then clears it, and
     * failure paths set it true again only when that copy was true.
     */
    public final AtomicBoolean mReady = new AtomicBoolean(true);

    /**
     * True from startMap until a start fails early or postStartComplete's posted runnable runs.
     * While it is set, startMap refuses new starts.
     */
    public final AtomicBoolean mapOpening = new AtomicBoolean(false);

    /**
     * Listeners given the package name after each successful start. addObserver skips null and
     * duplicates, and reset empties the list.
     */
    public final List<PkgObserver> mObservers = new ArrayList<>(3);

    /**
     * The thread must be started before getLooper. HandlerThread.getLooper returns null for a
     * thread that is not alive, and a Handler needs a real looper.
     */
    public MapActivityManager() {
        mThread = new HandlerThread("map-thread");
        mThread.start();
        mHandler = new MapThreadHandler(mThread.getLooper());
    }

    /**
     * One observer is reused for every package. postStartComplete registers it for the
     * just-started package and the next starter's onStart unregisters it, so between those two
     * points it watches the package passed last.
     */
    public IMiuiActivityObserverImpl mActivityObserver = new IMiuiActivityObserverImpl("");

    /**
     * Per package, whether a listed map activity resumed while the device was not in normal work
     * mode. A start writes false again. The observer writes it from its callback thread while
     * other threads read it, hence the concurrent map.
     */
    public final ConcurrentHashMap<String, Boolean> mOpenedInPhone = new ConcurrentHashMap<>();

    /**
     * Returns true when the given package is not the current map, or when this class stopped or
     * removed a map less than 2000 ms ago. Example: pkg equals mCurPkg and the last owner stop was
     * 1500 ms ago gives true; at 2500 ms it gives false. A null pkg throws at equals.
     */
    public boolean isOwnerStopMap(String pkg) {
        long time = SystemClock.uptimeMillis() - mLastOwnerStopTime;
        LogUtils.debug(TAG, "isOwnerStopMap curPkg=" + mCurPkg + " died pkg=" + pkg + " time=" + time);
        if (!pkg.equals(mCurPkg) || time < 2000L) {
            return true;
        }
        return false;
    }

    /**
     * Null observers and observers already in the list, compared with equals, are ignored, so each
     * listener is called once per successful start.
     */
    public void addObserver(PkgObserver observer) {
        if (observer == null) {
            return;
        }
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(PkgObserver observer) {
        if (observer != null) {
            mObservers.remove(observer);
        }
    }

    /**
     * Registers the observer for a single package through the hidden
     * registerActivityObserver(observer, Intent) on the reflector's task-manager object. The
     * package travels as a one-element list in the intent's "packages" extra, and the intent is
     * addressed to a fixed package name. The observer's own package is updated only after the
     * reflective call returns, so a failed registration leaves it unchanged. Failures are logged,
     * not thrown.
     */
    public void registerObserver(MiuiActivityObserver observer, @NonNull String pkg, String from) {
        try {
            LogUtils.debug(TAG, "registerMiuiActivityObserver pkg=" + pkg + " from=" + from);
            Intent intent = new Intent();
            intent.setPackage("com.autonavi.minimap");
            ArrayList<String> pkgs = new ArrayList<>();
            pkgs.add(pkg);
            intent.putExtra("packages", pkgs);
            MiuiCarReflector reflector = MiuiCarReflector.getInstance(BaseApplication.getAppContext());
            Object miuiService = reflector.getActivityTaskManager();
            // the observer API is hidden, so it is reached through reflection
            Method method = miuiService.getClass().getDeclaredMethod("registerActivityObserver", new Class[]{IMiuiActivityObserver.class, Intent.class});
            method.invoke(miuiService, new Object[]{observer, intent});
            observer.setmCurPkg(pkg);
        } catch (Exception e) {
            LogUtils.error(TAG, "registerMiuiActivityObserver fail: ", (Throwable) e);
        }
    }

    /**
     * Clears the observer's package before the reflective unregister, so even a failed call leaves
     * it holding an empty package. Errors are logged and swallowed.
     */
    public void unregisterObserver(MiuiActivityObserver observer, String from) {
        try {
            if (observer != null) {
                observer.setmCurPkg("");
            }
            LogUtils.debug(TAG, "unregisterMiuiActivityObserver " + observer + " from=" + from);
            MiuiCarReflector reflector = MiuiCarReflector.getInstance(BaseApplication.getAppContext());
            Object miuiService = reflector.getActivityTaskManager();
            Method method = miuiService.getClass().getDeclaredMethod("unregisterActivityObserver", new Class[]{IMiuiActivityObserver.class});
            method.invoke(miuiService, new Object[]{observer});
        } catch (Exception e) {
            LogUtils.error(TAG, "unregisterMiuiActivityObserver fail: ", (Throwable) e);
        }
    }

    /**
     * Removes a task by id through ActivityManager's hidden static getTaskService() and its
     * removeTask(int); the static method is invoked with a null receiver. Unlike removeTask it
     * never stamps mLastOwnerStopTime. Any reflective error is logged as a warning.
     */
    public final void removeRecentTask(int taskId) {
        try {
            LogUtils.debug(TAG, "removeRecentTask:" + taskId);
            Method declaredMethod = ActivityManager.class.getDeclaredMethod("getTaskService", new Class[0]);
            declaredMethod.setAccessible(true);
            Object iTaskService = declaredMethod.invoke((Object) null, new Object[0]);
            Method declaredMethod2 = iTaskService.getClass().getDeclaredMethod("removeTask", new Class[]{int.class});
            declaredMethod2.setAccessible(true);
            declaredMethod2.invoke(iTaskService, new Object[]{Integer.valueOf(taskId)});
        } catch (Exception e) {
            LogUtils.warning(TAG, "removeRecentTask error" + e.getMessage());
        }
    }

    /**
     * Uses the same reflective removal as removeRecentTask, but takes a TaskInfo. When the task
     * sat on the card or big map display, it also stamps mLastOwnerStopTime, so isOwnerStopMap
     * sees the following 2000 ms as recent.
     */
    public void removeTask(TaskInfo tmpTask) {
        try {
            LogUtils.debug(TAG, "removeTask:" + tmpTask);
            ComponentName componentName = tmpTask.baseIntent.getComponent();
            Method declaredMethod = ActivityManager.class.getDeclaredMethod("getTaskService", new Class[0]);
            declaredMethod.setAccessible(true);
            Object iTaskService = declaredMethod.invoke((Object) null, new Object[0]);
            Method declaredMethod2 = iTaskService.getClass().getDeclaredMethod("removeTask", new Class[]{int.class});
            declaredMethod2.setAccessible(true);
            declaredMethod2.invoke(iTaskService, new Object[]{Integer.valueOf(tmpTask.taskId)});
            // Runs only after the removal call returned; if removal throws, the stamp is skipped.
            if (isMapTask(tmpTask)) {
                mLastOwnerStopTime = SystemClock.uptimeMillis();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "removeTask error", (Throwable) e);
        }
    }

    public void recordStep(String step) {
        LogUtils.debug(TAG, "step " + step + " curPkg=" + mCurPkg);
    }

    public void resetLastStartTime(String from) {
        mLastStartTime = 0L;
        LogUtils.debug(TAG, "resetLastStaredTime from=" + from);
    }

    /**
     * True when at least one of the up to five tasks returned for the display has a base activity
     * in pkg (see getActivityTasks).
     */
    public boolean hasRunningTask(int displayId, String pkg) {
        return getRunningTask(displayId, pkg, "") != null;
    }

    /**
     * A task counts only when it lives on the card or big display reported by
     * MapDisplayStackManager. The default display (0) and the invalid id (-1) are rejected first,
     * so a manager that reports either id never makes a task match.
     */
    public final boolean isMapTask(TaskInfo task) {
        if (task == null) {
            return false;
        }
        int displayId = ActivityTaskHelper.getDisplayId(task);
        if (displayId == 0 || displayId == -1) {
            return false;
        }
        if (displayId == MapDisplayStackManager.getInstance().getCardDisplayId()) {
            return true;
        }
        if (MapDisplayStackManager.getInstance().getBigDisplayId() == displayId) {
            return true;
        }
        return false;
    }

    /**
     * Puts the flags, timestamps and maps back to their constructed values and unregisters the
     * shared observer. mThread, mHandler and mPendingRemoveTask are left as they are, so a removal
     * already posted still runs later.
     */
    public void reset() {
        mPendingPackages.clear();
        mObservers.clear();
        mCurPkg = null;
        mReady.set(true);
        mapOpening.set(false);
        mLastStartTime = 0L;
        mLastOwnerStopTime = 0L;
        mOpenedInPhone.clear();
        unregisterObserver(mActivityObserver, "close");
    }

    /**
     * Refuses while another start is open. Otherwise it saves whether mReady was true into the
     * params before clearing it. Example: mReady true gives needResetReady true, so a failure sets
     * mReady back to true; if mReady was already false, failures leave it false. start2 replaces
     * userContext with the display's own context.
     */
    public boolean startMap(MapStartParams parma, Context userContext, DisplayEventListener listener) {
        if (mapOpening.get()) {
            LogUtils.warning(TAG, "error the map is currently being opened");
            return false;
        }
        MapStartActivityStarter starter = new MapStartActivityStarter();
        starter.mContext = userContext;
        starter.setListener(listener);
        parma.needResetReady = mReady.get();
        mReady.set(false);
        mapOpening.set(true);
        return starter.start2(parma, starter.mContext);
    }

    /**
     * An exception from one observer ends the forEach, so observers later in the list are not
     * called for that package. The error is logged.
     */
    public final void dispatchObserver(String pkg) {
        try {
            mObservers.forEach(obs -> {
                obs.onPackage(pkg);
            });
        } catch (Exception e) {
            LogUtils.error(TAG, "dispatchObserver error", (Throwable) e);
        }
    }

    /**
     * Stamps mLastOwnerStopTime before the force-stop, so the package's death that follows lands
     * inside isOwnerStopMap's 2000 ms window.
     */
    public void forceStopMap() {
        if (mCurPkg == null) {
            LogUtils.warning(TAG, "error forceStopMap mCurPkg is null");
            return;
        }
        mLastOwnerStopTime = SystemClock.uptimeMillis();
        TaskUtils.forceStopPackage(BaseApplication.getAppContext(), mCurPkg);
        LogUtils.debug(TAG, "forceStopMap curPkg=" + mCurPkg + " mLastOwnerStopMap=" + mLastOwnerStopTime);
    }

    /**
     * Same stamp and force-stop as forceStopMap, but for any given package and without needing
     * mCurPkg.
     */
    public void forceStopMapPkg(String pkg) {
        if (pkg == null) {
            return;
        }
        mLastOwnerStopTime = SystemClock.uptimeMillis();
        TaskUtils.forceStopPackage(BaseApplication.getAppContext(), pkg);
        LogUtils.debug(TAG, "forceStopMap2 pkg=" + pkg);
    }

    public long getLastStartTime() {
        return mLastStartTime;
    }

    /**
     * A package with no entry reads as false.
     */
    public boolean isMapOpenedInPhone(String pkg) {
        return Boolean.TRUE.equals(mOpenedInPhone.get(pkg));
    }

    /**
     * Runs on the caller's thread. It looks up the running task on the display before the
     * force-stop, removes it, then searches the 40 recent tasks for the package and removes that
     * task by id as well, so one task can be hit by both lookups. It does not stamp
     * mLastOwnerStopTime itself; only removeTask does, and only for tasks on the map displays. The
     * callback receives both results, and either may be null.
     */
    public void stopAndRemoveTask(int displayId, String pkg, TaskRemoveCallback callback) {
        LogUtils.debug(TAG, "stopAndRemoveTask displayId=" + displayId + " pkg=" + pkg);
        ActivityManager.RunningTaskInfo task1 = getRunningTask(displayId, pkg, "");
        TaskUtils.forceStopPackage(BaseApplication.getAppContext(), pkg);
        if (task1 != null) {
            LogUtils.debug(TAG, "stopAndRemoveTask taskId=" + task1.taskId);
            removeTask(task1);
        }
        TaskInfo recentTask = getRecentTask(pkg);
        if (recentTask != null) {
            LogUtils.debug(TAG, "stopAndRemoveTask recentTaskInfo=" + recentTask.taskId);
            removeRecentTask(recentTask.taskId);
        }
        if (callback != null) {
            callback.onTaskRemoved(task1, recentTask);
        }
    }

    /**
     * Posts the whole job to map-thread. For each of the two wrappers it looks up the package's
     * running task by the wrapper's stack id, removes what it finds and clears the wrapper's top
     * task. After 600 ms on postHandler it hands both tasks to the callback. mLastOwnerStopTime is
     * stamped before the lookups, after the removals and again just before the callback, so
     * isOwnerStopMap's 2000 ms window runs from the latest stamp.
     */
    public void stopAndRemoveDisplayTasks(final BaseDisplayWrapper displayId, final BaseDisplayWrapper displayId2, final String pkg, final TaskRemoveCallback callback, @NonNull final Handler postHandler) {
        LogUtils.debug(TAG, "stopAndRemoveTask displayId1=" + displayId + " displayId=" + displayId2 + " pkg=" + pkg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MapActivityManager.this.mLastOwnerStopTime = SystemClock.uptimeMillis();
                ActivityManager.RunningTaskInfo task1 = MapActivityManager.this.getRunningTask(displayId.getStackId(), pkg, "");
                ActivityManager.RunningTaskInfo task2 = MapActivityManager.this.getRunningTask(displayId2.getStackId(), pkg, "");
                // When the lookup finds nothing, the wrapper's own record of its top task is
                // removed instead.
                if (task1 == null) {
                    task1 = displayId.getTopTaskInfo();
                }
                if (task2 == null) {
                    task2 = displayId2.getTopTaskInfo();
                }
                // Copied into final locals so the delayed runnable can capture them.
                final ActivityManager.RunningTaskInfo tmpTask1 = task1;
                final ActivityManager.RunningTaskInfo tmpTask2 = task2;
                if (tmpTask1 != null) {
                    LogUtils.debug(MapActivityManager.TAG, "stopAndRemoveTask1 taskId=" + tmpTask1.taskId);
                    MapActivityManager.this.removeTask(tmpTask1);
                }
                if (tmpTask2 != null) {
                    LogUtils.debug(MapActivityManager.TAG, "stopAndRemoveTask2 taskId=" + tmpTask2.taskId);
                    MapActivityManager.this.removeTask(tmpTask2);
                }
                // Cleared even when nothing was removed, so neither wrapper keeps pointing at a
                // removed task.
                displayId.onTopTaskChanged(null);
                displayId2.onTopTaskChanged(null);
                MapActivityManager.this.mLastOwnerStopTime = SystemClock.uptimeMillis();
                // The callback runs on postHandler's thread, not on map-thread.
                postHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MapActivityManager.this.mLastOwnerStopTime = SystemClock.uptimeMillis();
                        TaskRemoveCallback taskRemoveCallback = callback;
                        if (taskRemoveCallback != null) {
                            taskRemoveCallback.onTaskRemoved(tmpTask1, tmpTask2);
                        }
                    }
                }, 600L);
            }
        });
    }

    /**
     * Queries up to 40 recent tasks and returns the first, in the system's order, whose base
     * intent's component is in pkg. Entries without a base intent or component are skipped. A null
     * pkg returns null without querying.
     */
    public ActivityManager.RecentTaskInfo getRecentTask(String pkg) {
        if (pkg == null) {
            return null;
        }
        ActivityManager activityManager = BaseApplication.getAppContext().getSystemService(ActivityManager.class);
        int numberOfTasks = 40;
        List<ActivityManager.RecentTaskInfo> tmpTasks = activityManager.getRecentTasks(numberOfTasks, 1);
        for (int i = 0; i < tmpTasks.size(); i++) {
            ActivityManager.RecentTaskInfo taskInfo = tmpTasks.get(i);
            if (taskInfo != null && taskInfo.baseIntent != null
                    && taskInfo.baseIntent.getComponent() != null && pkg.equals(taskInfo.baseIntent.getComponent().getPackageName())) {
                return taskInfo;
            }
        }
        return null;
    }

    /**
     * Returns the first running task of the package on the given display, or null.
     */
    public ActivityManager.RunningTaskInfo getRunningTask(int displayId, String pkg, String baseActivityName) {
        // Only the first match is returned, so when the package has several tasks on the display,
        // the system's order decides which one.
        List<ActivityManager.RunningTaskInfo> runningTasks = getActivityTasks(displayId, pkg, baseActivityName);
        if (runningTasks != null && runningTasks.size() > 0) {
            return runningTasks.get(0);
        }
        return null;
    }

    /**
     * Takes up to five running tasks on the display and keeps those whose base activity is in pkg.
     * It returns null when the query failed or, on older releases, when the query returned no
     * tasks; otherwise it returns a possibly empty list.
     */
    public final List<ActivityManager.RunningTaskInfo> getActivityTasks(int displayId, String pkg, String baseActivityName) {
        List<ActivityManager.RunningTaskInfo> taskInfoList1;
        taskInfoList1 = getRunningTasks(BaseApplication.getAppContext(), 5, false, true, displayId);

        if (taskInfoList1 == null) {
            LogUtils.warning(TAG, "getActivityTask taskInfoList is null");
            return null;
        } else {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = taskInfoList1.stream().filter(new Predicate<ActivityManager.RunningTaskInfo>() {
                @Override // java.util.function.Predicate
                public boolean test(ActivityManager.RunningTaskInfo t) {
                    if (t.baseActivity == null) {
                        return false;
                    }
                    return t.baseActivity.getPackageName().equals(pkg);
                }
            }).collect(Collectors.toList());
            return runningTaskInfos;
        }
    }

    /**
     * Calls ActivityTaskManager.getTasks reflectively on the "activity_task" system service. On
     * older releases the max limit is applied before the display filter. Example: with max 5 and
     * the map display's only task sixth in the list, the filtered result is empty. Any reflective
     * failure is logged and returns null.
     */
    public List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context, int max, boolean filterOnlyVisibleRecents, boolean keepIntentExtra, int displayId) {
        List<ActivityManager.RunningTaskInfo> list;
        try {
            Object mActivityManager = context.getSystemService("activity_task");
            // newer releases accept the display id directly, older ones are filtered here
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                Class clazz = Class.forName("android.app.ActivityTaskManager");
                Method getTasks = clazz.getDeclaredMethod("getTasks", new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE});
                return (List) getTasks.invoke(mActivityManager, new Object[]{Integer.valueOf(max), filterOnlyVisibleRecents, keepIntentExtra, Integer.valueOf(displayId)});
            }
            Class clazz2 = Class.forName("android.app.ActivityTaskManager");
            Method getTasks2 = clazz2.getDeclaredMethod("getTasks", new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE});
            List<ActivityManager.RunningTaskInfo> newList = (List) getTasks2.invoke(mActivityManager, new Object[]{Integer.valueOf(max), filterOnlyVisibleRecents, keepIntentExtra});
            // On older releases an empty result becomes null rather than an empty list.
            if (newList != null && !newList.isEmpty()) {
                list = (List) newList.stream().filter((p) -> {
                    return ActivityTaskHelper.getDisplayId(p) == displayId;
                }).collect(Collectors.toList());
            } else {
                list = null;
            }
            return list;
        } catch (Exception ex) {
            LogUtils.error(TAG, "Error getTasks fail: ", (Throwable) ex);
            return null;
        }
    }

    /**
     * Binder stub base that carries the one package it is registered for. registerObserver and
     * unregisterObserver keep mCurPkg in step with the registration.
     */
    public static abstract class MiuiActivityObserver extends IMiuiActivityObserver.Stub {
        protected String mCurPkg;

        public MiuiActivityObserver(String mCurPkg) {
            this.mCurPkg = mCurPkg;
        }

        public void setmCurPkg(String mCurPkg) {
            this.mCurPkg = mCurPkg;
        }
    }

    /**
     * Start callbacks. In this file, onAddMapActivity fires in start2 before queuing,
     * onMapActivityStart before a big launch, onMapKillRestart before a force-stop, and
     * onMapActivityStarted after a launch call returns. onMapStaredStartNotFound fires when
     * nothing resolves, and onMapStaredComplete fires on the display handler after success.
     */
    public static interface MapStartObserver {
        void onMapStaredStartNotFound(MapStartParams param);

        void onMapStaredComplete(MapStartParams param);

        void onMapActivityStart(MapStartParams param);

        void onMapKillRestart(MapStartParams param);

        void onMapActivityStarted(MapStartParams param);

        default void onAddMapActivity(MapStartParams param) {
        }

        default void onMapActivityStop() {
        }
    }

    /**
     * One start request as it passes through the starter. Final fields are fixed at build time.
     * bigMapFlag, needResetReady, startedTaskInfo and recentTaskInfo are filled in as the start
     * proceeds.
     */
    public static class MapStartParams {
        public final Intent intent;
        public final BaseDisplayWrapper mapDisplay;
        public final String packageName;
        public Uri cruiseUri;
        /**
         * When true, a successful completion schedules a night-mode sync 3000 ms later. Nothing in
         * this file turns it into an intent flag.
         */
        public boolean needClearTask;
        public MapStartActivityStarter starter;
        public MapStartObserver observer;
        public final boolean fromDisplayCard;
        /**
         * Set by start2: true when a package other than mCurPkg is started while mCurPkg is
         * non-null. On success it gates updateMapNavStatus.
         */
        public boolean bigMapFlag;
        /**
         * Copy of mReady taken in startMap. Failure paths restore mReady only when it is true.
         */
        public boolean needResetReady;
        public boolean openedInPhone;
        public final boolean keepTask;
        public final boolean openCruise;
        public BaseDisplayWrapper secondDisplay;
        public ActivityManager.RunningTaskInfo startedTaskInfo;
        public boolean killRestart;
        public boolean needRemoveTask;
        /**
         * Display searched for an old task. With -1, startMinMap skips the search. With 0,
         * startMinMapWithTask keeps the found task as recentTaskInfo instead of removing it at
         * once. The builder default is 0.
         */
        public int removeTaskDisplayId;
        public TaskInfo recentTaskInfo;
        public ActivityManager.RunningTaskInfo taskInfo;
        public ComponentName componentName;
        /**
         * 1001 skips pushing the display onto MapDisplayStackManager after a launch.
         */
        public int displayType;
        /**
         * The builder always passes its default of -1.
         */
        public int displayIdHint;
        public MapNavigationParams navigationParams;

        public MapStartParams(Intent intent, ActivityManager.RunningTaskInfo taskInfo, ComponentName componentName, BaseDisplayWrapper mapDisplay, String packageName, Uri cruiseUri, MapStartActivityStarter startActivityStarter, MapStartObserver mObserver, boolean fromDisplayCard, boolean openCruise, boolean keepTask, BaseDisplayWrapper secondDisplay, boolean killRestart, boolean needRemoveTask, int removeTaskDisplayId, int displayType, int displayIdHint, MapNavigationParams mapNavigationParams, boolean needClearTask) {
            this.intent = intent;
            this.taskInfo = taskInfo;
            this.componentName = componentName;
            this.mapDisplay = mapDisplay;
            this.packageName = packageName;
            this.cruiseUri = cruiseUri;
            this.starter = startActivityStarter;
            this.observer = mObserver;
            this.fromDisplayCard = fromDisplayCard;
            this.openCruise = openCruise;
            this.keepTask = keepTask;
            this.secondDisplay = secondDisplay;
            this.killRestart = killRestart;
            this.needRemoveTask = needRemoveTask;
            this.removeTaskDisplayId = removeTaskDisplayId;
            this.displayType = displayType;
            this.displayIdHint = displayIdHint;
            this.navigationParams = mapNavigationParams;
            this.needClearTask = needClearTask;
            // Read once at construction, so later config changes are not reflected in this object.
            this.openedInPhone = MapConfigManager.getInstance().mapIsOpenInPhone(packageName);
        }

        public BaseDisplayWrapper getMapDisplay() {
            return this.mapDisplay;
        }

        public Intent getIntent() {
            return this.intent;
        }

        public boolean isNeedResetReady() {
            return this.needResetReady;
        }

        public MapNavigationParams getNavigationParams() {
            return this.navigationParams;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public int getDisplayType() {
            return this.displayType;
        }

        public ActivityManager.RunningTaskInfo getStartedTaskInfo() {
            return this.startedTaskInfo;
        }

        public void setStartedTaskInfo(ActivityManager.RunningTaskInfo startedTaskInfo) {
            this.startedTaskInfo = startedTaskInfo;
        }

        public void setRecentTaskInfo(TaskInfo recentTaskInfo) {
            this.recentTaskInfo = recentTaskInfo;
        }

        public TaskInfo getRecentTaskInfo() {
            return this.recentTaskInfo;
        }

        public boolean isNeedClearTask() {
            return needClearTask;
        }

        public boolean isKeepTask() {
            return keepTask;
        }

        public boolean isOpenCruise() {
            return openCruise;
        }

        public boolean isOpenedInPhone() {
            return openedInPhone;
        }

        public boolean isBigMapFlag() {
            return bigMapFlag;
        }

        /**
         * Has no setters for component name, starter or displayIdHint, so build always passes
         * null, null and -1 for them.
         */
        public static class MapStartParamsBuilder {
            public Intent intent;
            public String packageName;
            public MapStartObserver observer;
            public int displayType;
            public BaseDisplayWrapper mapDisplay;
            public BaseDisplayWrapper secondDisplay;
            public MapNavigationParams navigationParams;
            public boolean fromDisplayCard;
            public boolean keepTask;
            public boolean openCruise;
            public boolean needRemoveTask;
            public boolean killRestart;
            public boolean needClearTask;
            public int removeTaskDisplayId;
            public int displayIdHint = -1;
            public Uri uri;
            public ActivityManager.RunningTaskInfo taskInfo;

            public MapStartParamsBuilder setSecondDisplay(BaseDisplayWrapper display) {
                this.secondDisplay = display;
                return this;
            }

            public MapStartParamsBuilder setIntent(Intent intent) {
                this.intent = intent;
                return this;
            }

            public Intent getIntent() {
                return this.intent;
            }


            public MapStartParamsBuilder setCruiseUri(Uri uri) {
                this.uri = uri;
                return this;
            }

            public MapStartParamsBuilder setNeedClearTask(boolean needClearTask) {
                this.needClearTask = needClearTask;
                return this;
            }

            public MapStartParamsBuilder setFromDisplayCard(boolean fromDisplayCard) {
                this.fromDisplayCard = fromDisplayCard;
                return this;
            }

            public MapStartParamsBuilder setKeepTask(boolean keepTask) {
                this.keepTask = keepTask;
                return this;
            }

            public MapStartParamsBuilder setNeedRemoveTask(boolean needRemoveTask) {
                this.needRemoveTask = needRemoveTask;
                return this;
            }

            public MapStartParamsBuilder setOpenCruise(boolean openCruise) {
                this.openCruise = openCruise;
                return this;
            }

            public MapStartParamsBuilder setRemoveTaskDisplayId(int removeTaskDisplayId) {
                this.removeTaskDisplayId = removeTaskDisplayId;
                return this;
            }

            public MapStartParamsBuilder setKillRestart(boolean killRestart) {
                this.killRestart = killRestart;
                return this;
            }

            public MapStartParamsBuilder setNavigationParams(MapNavigationParams navigationParams) {
                this.navigationParams = navigationParams;
                return this;
            }

            public MapStartParamsBuilder setObserver(MapStartObserver observer) {
                this.observer = observer;
                return this;
            }


            public MapStartParamsBuilder setPackageName(String packageName) {
                this.packageName = packageName;
                return this;
            }

            public String getPackageName() {
                return this.packageName;
            }


            public MapStartParamsBuilder setMapDisplay(BaseDisplayWrapper mapDisplay) {
                this.mapDisplay = mapDisplay;
                return this;
            }

            public MapStartParamsBuilder setDisplayType(int type) {
                this.displayType = type;
                return this;
            }

            public MapStartParamsBuilder setTaskInfo(ActivityManager.RunningTaskInfo taskInfo) {
                this.taskInfo = taskInfo;
                return this;
            }

            /**
             * Throws for a missing display, package name or observer. A null intent passes here
             * and later ends the start in onStartNotFound.
             */
            public MapStartParams build() {
                if (this.mapDisplay == null)
                    throw new RuntimeException("MapDisplay can not null");

                if (this.packageName == null)
                    throw new RuntimeException("packageName can not null");

                if (this.observer == null)
                    throw new RuntimeException("mObserver can not null");

                return new MapStartParams(this.intent, this.taskInfo, null, this.mapDisplay, this.packageName, this.uri, null, this.observer, this.fromDisplayCard, this.openCruise, this.keepTask, this.secondDisplay, this.killRestart, this.needRemoveTask, this.removeTaskDisplayId, this.displayType, this.displayIdHint, this.navigationParams, this.needClearTask);
            }
        }
    }

    /**
     * One start attempt, queued on a display's event control as a DisplayEventTask. Its status is
     * WAIT_START until the control calls onStart, then START, then COMPLETE_SUCCESS or
     * COMPLETE_FAILED once run2 runs from postStartComplete. It is also a Runnable, so onStart can
     * repost it after a resize.
     */
    public class MapStartActivityStarter implements DisplayEventTask, Runnable {

        public MapStartParams startParams;
        public Context mContext;
        /**
         * Stays 0 until run2 stamps the completion time, so getCreateTime reports the completion
         * time.
         */
        public long startTime;

        /**
         * Written on the display handler in postStartComplete's runnable, just before run2 reads
         * it.
         */
        public boolean success;
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener listener;
        public DisplayEventTaskStatus status = DisplayEventTaskStatus.WAIT_START;

        public void setListener(DisplayEventListener listener) {
            this.listener = listener;
        }

        /**
         * Tells the listener first, marks the package as not opened in phone and clears the
         * pending-start flag, then takes the card path when fromDisplayCard is set and the big
         * path otherwise.
         */
        public void startMapTask() {
            if (this.listener != null) {
                this.listener.onTaskStart(this);
            }
            MapActivityManager.this.mOpenedInPhone.put(this.startParams.getPackageName(), false);
            MapConfigManager.getInstance().setMapStartPending(false);
            if (this.startParams.fromDisplayCard) {
                startMinMap(this.startParams);
            } else {
                startBigMap(this.startParams);
            }
        }

        /**
         * Launches use the map display's own context. A display without one fails at once,
         * clearing mapOpening and restoring mReady when this start cleared it. A false result from
         * addTask is treated the same way.
         */
        public boolean start2(MapStartParams params, Context context) {
            this.startParams = params;
            this.mContext = params.getMapDisplay().getDisplayContext();
            if (this.mContext == null) {
                LogUtils.warning("MapStartActivityStarter", "startActivity error mContext null");
                mapOpening.set(false);
                if (params.isNeedResetReady()) {
                    mReady.set(true);
                }
                return false;
            }
            MapStartObserver observer = params.observer;
            if (observer != null) {
                observer.onAddMapActivity(params);
            }
            // Example: with mCurPkg "a", starting "b" gives true, while starting "a" or starting
            // with mCurPkg null gives false.
            params.bigMapFlag = (mCurPkg != null) && !params.getPackageName().equals(mCurPkg);

            boolean added = params.getMapDisplay().getEventControl().addTask(this);
            if (!added) {
                mapOpening.set(false);
                if (params.isNeedResetReady()) {
                    mReady.set(true);
                }
            }
            return added;
        }

        /**
         * When BigMapLauncherActivity's sequence counter is zero or below, the callback is handed
         * to that activity, which is started without animation on the map display, and the method
         * returns without calling it. Otherwise the callback runs now with the starter's context.
         */
        public final void launchBigMapLauncher(final MapStartParams params, final StartCallback callback) {
            if (BigMapLauncherActivity.getSequence().get() <= 0) {
                BigMapLauncherActivity.setCurrentMapActivity(callback);
                Intent intent = new Intent(this.mContext, BigMapLauncherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions makeCustomAnimation = ActivityOptions.makeCustomAnimation(this.mContext, 0, 0);
                // Uses the wrapper's stack id as the launch display id.
                makeCustomAnimation.setLaunchDisplayId(params.getMapDisplay().getStackId());
                this.mContext.startActivity(intent, makeCustomAnimation.toBundle());
                return;
            }
            callback.onStart(this.mContext);
        }

        /**
         * Resolves the intent, checks the virtual display, records the start time and current
         * package, tells the observer, then continues in processBigMapStart with no existing task,
         * so a new activity is launched. Any exception becomes a failed completion.
         */
        public final void startBigMap(final MapStartParams params) {
            try {
                if (params.getIntent() == null) {
                    LogUtils.debug("MapStartActivityStarter", "startBigMap mIntent isNull" + this.startParams.getNavigationParams());
                    onStartNotFound(params);
                    return;
                }
                // Only the first resolved activity is used.
                List<ResolveInfo> resolveInfos = this.mContext.getPackageManager().queryIntentActivities(params.getIntent(), 128);
                if (resolveInfos.isEmpty()) {
                    LogUtils.debug("MapStartActivityStarter", "startBigMap resolveInfos isNull " + this.startParams.getPackageName());
                    onStartNotFound(params);
                    return;
                }
                ResolveInfo resolveInfo = resolveInfos.get(0);
                LogUtils.debug("MapStartActivityStarter", "startBigMap resolveInfo:" + resolveInfo);
                VirtualDisplay display = params.getMapDisplay().getVirtualDisplay();
                // No virtual display ends the start with mapOpening cleared and a failed
                // completion.
                if (display == null || display.getDisplay() == null) {
                    mapOpening.set(false);
                    postStartComplete(params, false);
                    return;
                }
                // Both are set before the launch, so mCurPkg names the new package even if the
                // launch fails later.
                mLastStartTime = SystemClock.uptimeMillis();
                mCurPkg = this.startParams.getPackageName();
                MapConfigManager.getInstance().setMapOpenOnWindow(false, this.startParams.getPackageName());
                params.observer.onMapActivityStart(params);
                processBigMapStart(params, null, resolveInfo);
            } catch (Exception e) {
                LogUtils.exception("MapStartActivityStarter", "startBigMap error ", e);
                postStartComplete(params, false);
            }
        }

        /**
         * Reached through the StartCallback, either from the launcher activity or directly. With
         * no task it launches the resolved class on the virtual display. It then reports started,
         * pushes the display unless displayType is 1001, records the package and posts a
         * successful completion.
         */
        public final void startBigMapImpl(Context subContext, MapStartParams params, ActivityManager.RunningTaskInfo taskInfo, ResolveInfo resolveInfo) {
            VirtualDisplay display = params.getMapDisplay().getVirtualDisplay();
            if (display == null || display.getDisplay() == null) {
                LogUtils.warning("MapStartActivityStarter", "startBigMapImpl display null");
                mapOpening.set(false);
                postStartComplete(params, false);
                return;
            }
            if (taskInfo == null) {
                ActivityOptions options = ActivityOptions.makeCustomAnimation(this.mContext, 0, 0);
                // setFlags replaces every flag already on the intent with FLAG_ACTIVITY_NEW_TASK,
                // and this happens only when a reset dpi string is present.
                if (params.getNavigationParams().getRestDpiStr() != null) {
                    params.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                params.getIntent().setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                if (params.cruiseUri != null) {
                    params.getIntent().setData(this.startParams.cruiseUri);
                }
                // The activity goes to the virtual display's real id, while the launcher activity
                // used the wrapper's stack id.
                options.setLaunchDisplayId(display.getDisplay().getDisplayId());
                subContext.startActivity(params.getIntent(), options.toBundle());
                LogUtils.debug("MapStartActivityStarter", "startBigMapImpl start activity success");
            } else {
                LogUtils.debug("MapStartActivityStarter", "processBigMapStart not need start activity");
            }
            params.observer.onMapActivityStarted(params);
            if (params.getDisplayType() != 1001) {
                MapDisplayStackManager.getInstance().push(params.getMapDisplay(), this.startParams.getNavigationParams());
            }
            addStartedPkg(params.getPackageName());
            postStartComplete(params, true);
        }

        @Override // java.lang.Runnable
        public void run() {
            startMapTask();
        }

        /**
         * For two fixed package names, sets the cruise URI as intent data when openCruise is true.
         * A null cruise URI then clears any data set earlier.
         */
        public final void setCruiseData(final MapStartParams params, Intent intent) {
            LogUtils.debug("MapStartActivityStarter", "startMiniMap start gaoDe cruise " + this.startParams.cruiseUri + " starter.mIsOpenCruise" + params.openCruise);
            if (params.openCruise && "com.autonavi.minimap".equals(params.getPackageName())) {
                intent.setData(this.startParams.cruiseUri);
            }
            if (params.openCruise && "com.baidu.BaiduMap".equals(params.getPackageName())) {
                intent.setData(this.startParams.cruiseUri);
            }
        }

        /**
         * Switches the surface off whenever there is an old task or a kill-restart. An old task is
         * removed at once when removeTaskDisplayId is non-zero; otherwise it is kept as
         * recentTaskInfo, which postStartComplete removes 2000 ms after the new start. Example:
         * task present, killRestart false, removeTaskDisplayId 3 removes it now; with killRestart
         * true the task is stored as recentTaskInfo whatever the display id.
         */
        public final void startMinMapWithTask(final MapStartParams params, TaskInfo task) {
            if (task != null || this.startParams.killRestart) {
                params.getMapDisplay().switchSurfaceWithOff(false);
            }
            if (task != null && !this.startParams.killRestart && params.removeTaskDisplayId != 0) {
                removeTask(task);
            } else {
                params.setRecentTaskInfo(task);
            }
            Handler handler = params.getMapDisplay().getEventControl().getHandler();
            if (task != null) {
                // With a task and kill-restart, the package is force-stopped and the query waits
                // 300 ms on the display handler. Without a task, the force-stop and the query run
                // back to back.
                if (this.startParams.killRestart) {
                    processKillRestart();
                    handler.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            MapStartActivityStarter.this.queryAndStartMinMap(params);
                        }
                    }, 300L);
                    return;
                }
                if (params.removeTaskDisplayId != 0) {
                    removeTask(task);
                } else {
                    params.setRecentTaskInfo(task);
                }
                queryAndStartMinMap(params);
            } else {
                if (this.startParams.killRestart) {
                    processKillRestart();
                }
                queryAndStartMinMap(params);
            }
        }

        /**
         * The callback picks the launch routine by package: two fixed package names get the
         * extras-based launch, and any other package gets the plain one. If
         * MinMapLauncherActivity's state counter is zero or below, the callback is handed to that
         * activity, which is started on the map display. Otherwise the callback runs now with the
         * starter's context.
         */
        public final void startMinMapActivity(final MapStartParams params, final List<ResolveInfo> resolveInfos) {
            final StartCallback callBack = new StartCallback() {
                @Override // com.jalririx.launcher.map.wms.MapActivityManager.StartCallback
                public void onStart(Context subContext) {
                    if (!MapStartActivityStarter.this.startParams.getPackageName().equals("com.baidu.BaiduMap") && !MapStartActivityStarter.this.startParams.getPackageName().equals("com.autonavi.minimap")) {
                        MapStartActivityStarter.this.runStartOtherMapMinMap(params, resolveInfos);
                    } else {
                        MapStartActivityStarter.this.runStartBaiduOrGaoDeMinMap(subContext, params, resolveInfos);
                    }
                }
            };
            if (MinMapLauncherActivity.getStateCounter().get() <= 0) {
                LogUtils.debug("MapStartActivityStarter", "startMinMapActivity  startMapLauncherActivity state=" + MinMapLauncherActivity.getStateCounter().get());
                MinMapLauncherActivity.setStaticLauncherCallback(callBack);
                Intent intent = new Intent(this.mContext, MinMapLauncherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions makeBasic = ActivityOptions.makeCustomAnimation(this.mContext, 0, 0);
                makeBasic.setLaunchDisplayId(params.getMapDisplay().getStackId());
                this.mContext.startActivity(intent, makeBasic.toBundle());
                return;
            }
            callBack.onStart(this.mContext);
        }

        /**
         * Asks MapController for the package's navigation state and stores nav-on only when the
         * reported state is 1. Any other state leaves the stored status as it was.
         */
        public final void updateMapNavStatus(final String pkg, final String from) {
            LogUtils.debug("MapStartActivityStarter", "updateMapNavStatus  from=" + from + "pkg=" + pkg);
            MapController.getInstance().queryMapNavState(BaseApplication.getAppContext(), pkg, new MapController.NavStateCallback() {
                @Override // com.jalririx.launcher.map.MapController.NavStateCallback
                public void onNavState(int state) {
                    LogUtils.debug("MapStartActivityStarter", "updateMapNavStatus  from=" + from + " onMapNavOn: state=" + state + ", pkg=" + pkg);
                    if (state == 1) {
                        MapConfigManager.getInstance().setMapNavStatus(pkg, true);
                    }
                }
            });
        }

        /**
         * Returns 1 only for a cruise start of one fixed package and 2 otherwise; the value
         * becomes the screenMode extra.
         */
        public final int getScreenMode(MapStartParams params) {
            if (params.openCruise && "com.baidu.BaiduMap".equals(params.packageName)) {
                return 1;
            }
            return 2;
        }

        public void addStartedPkg(String pkg) {
            MapActivityManager.this.mPendingPackages.add(pkg);
        }

        @Override
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType getTaskType() {
            return BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType.START_MAP_ACTIVITY;
        }


        @Override
        public long getCreateTime() {
            return this.startTime;
        }

        @Override
        public DisplayEventTaskStatus getStatus() {
            return this.status;
        }

        @Override
        @NonNull
        public String getName2() {
            return this.startParams.getPackageName();
        }

        @NonNull
        public String getLogTag() {
            return this.startParams.getMapDisplay().getLogTag();
        }

        /**
         * Unregisters the shared observer first, so it watches no package while the new start
         * runs. If the control's current task is a resize, the start waits until 500 ms after that
         * task's time. Example: a resize stamped 200 ms ago reposts this runnable with a 300 ms
         * delay, and its run then calls startMapTask directly.
         */
        @Override
        public void onStart() {
            unregisterObserver(mActivityObserver, "onStartMap");
            this.status = DisplayEventTaskStatus.START;
            BaseDisplayWrapper.IDisplayEventControl eventControl = this.startParams.getMapDisplay().getEventControl();
            DisplayEventTask task = eventControl.getCurrentTask();
            // wait until at least 500 ms have passed since a display resize
            if (task != null && task.getTaskType() == BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType.RESIZE_DISPLAY) {
                long intervalTime = SystemClock.uptimeMillis() - task.getCreateTime();
                LogUtils.debug(getLogTag(), "MapStartActivityStarter intervalTime=" + intervalTime);
                if (intervalTime >= 500) {
                    startMapTask();
                    return;
                } else {
                    eventControl.getHandler().postDelayed(this, 500 - intervalTime);
                    return;
                }
            }
            startMapTask();
        }

        @Override
        public void run2() {
            if (this.listener != null) {
                this.listener.onTaskComplete(this);
            }
            this.status = this.success ? DisplayEventTaskStatus.COMPLETE_SUCCESS : DisplayEventTaskStatus.COMPLETE_FAILED;
            this.startTime = SystemClock.uptimeMillis();
            LogUtils.debug(getLogTag(), "MapStartActivityStarter Task end");
            this.startParams.getMapDisplay().getEventControl().clearTasks();
        }

        /**
         * Rechecks the virtual display, marks cruise as default when opening cruise with a URI,
         * and wraps startBigMapImpl in a StartCallback. On UPSIDE_DOWN_CAKE with a reset dpi
         * string, it calls prepareBigMapStart and posts the launcher step to the display handler,
         * so that step runs after the current message. Otherwise the launcher step runs at once.
         */
        public final void processBigMapStart(final MapStartParams params, final ActivityManager.RunningTaskInfo taskInfo, final ResolveInfo resolveInfo) {
            VirtualDisplay display = params.getMapDisplay().getVirtualDisplay();
            if (display == null || display.getDisplay() == null) {
                LogUtils.warning("MapStartActivityStarter", "processBigMapStart display null");
                mapOpening.set(false);
                postStartComplete(params, false);
                return;
            }
            if (this.startParams.openCruise && this.startParams.cruiseUri != null) {
                MapConfigManager.getInstance().setCruseStatusDefault(true, "processBigMapStart");
            }
            final StartCallback callBack = new StartCallback() {
                @Override // com.jalririx.launcher.map.wms.MapActivityManager.StartCallback
                public void onStart(Context mContext) {
                    startBigMapImpl(mContext, params, taskInfo, resolveInfo);
                }
            };

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE && this.startParams.getNavigationParams().getRestDpiStr() != null) {
                prepareBigMapStart(this.startParams);
                this.startParams.getMapDisplay().getEventControl().getHandler().post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        launchBigMapLauncher(params, callBack);
                    }
                });
            } else {
                launchBigMapLauncher(params, callBack);
            }
        }

        /**
         * Switches the surface off and tells the observer before stamping mLastOwnerStopTime and
         * force-stopping. The package's death that follows then falls inside isOwnerStopMap's 2000
         * ms window.
         */
        public void processKillRestart() {
            LogUtils.debug(getLogTag(), "processKillRestart " + this.startParams.getPackageName());
            this.startParams.getMapDisplay().switchSurfaceWithOff(false);
            this.startParams.observer.onMapKillRestart(this.startParams);
            mLastOwnerStopTime = SystemClock.uptimeMillis();
            TaskUtils.forceStopPackage(BaseApplication.getAppContext(), this.startParams.getPackageName());
        }

        public final void prepareBigMapStart(MapStartParams params) {

        }

        /**
         * Marks the map as opened on the card, not in a window, before any task work. Whether or
         * not an old task is found, the method ends in startMinMapWithTask.
         */
        public final void startMinMap(final MapStartParams params) {
            if (params.getIntent() == null) {
                LogUtils.debug("MapStartActivityStarter", "startMinMap mIntent isNull =" + this.startParams.getNavigationParams());
                onStartNotFound(params);
                return;
            }
            MapConfigManager.getInstance().setMapOpenOnWindow(false, this.startParams.getPackageName());
            MapConfigManager.getInstance().setMinMapOpened(true, this.startParams.getPackageName());
            // The old task is searched in order: the params' taskInfo, then a running task on
            // removeTaskDisplayId, then a recent task of the package.
            if (params.needRemoveTask && params.removeTaskDisplayId != -1) {
                ActivityManager.RunningTaskInfo runningTask;
                LogUtils.debug("MapStartActivityStarter", "startMinMap remove needRemoveTask from " + this.startParams.removeTaskDisplayId + " mRemoveTaskInfo=" + this.startParams.taskInfo + " mKillRestart=" + this.startParams.killRestart);
                if (this.startParams.taskInfo != null) {
                    runningTask = this.startParams.taskInfo;
                } else {
                    runningTask = getRunningTask(this.startParams.removeTaskDisplayId, params.getPackageName(), "");
                }
                TaskInfo tmpTask = runningTask;
                if (tmpTask == null) {
                    tmpTask = getRecentTask(this.startParams.getPackageName());
                    if (tmpTask != null) {
                        LogUtils.debug("MapStartActivityStarter", "startMinMap get recent task " + tmpTask.taskId);
                    }
                }
                if (tmpTask != null) {
                    // A found task also adds FLAG_ACTIVITY_NEW_TASK to the intent before the
                    // launch.
                    this.startParams.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startMinMapWithTask(params, tmpTask);
                    return;
                } else {
                    LogUtils.debug("MapStartActivityStarter", "needRemoveTask task is null");
                    startMinMapWithTask(params, null);
                    return;
                }
            }
            startMinMapWithTask(params, null);
        }

        /**
         * Resolves the intent again, after any kill-restart delay. Nothing resolving ends as not
         * found, and a missing virtual display returns after clearing mapOpening.
         */
        public final void queryAndStartMinMap(final MapStartParams params) {
            final Intent mIntent = params.getIntent();
            List<ResolveInfo> resolveInfos = this.mContext.getPackageManager().queryIntentActivities(mIntent, 128);
            LogUtils.debug("MapStartActivityStarter", "startMinMap resolveInfos=" + resolveInfos);
            if (resolveInfos.isEmpty()) {
                mapOpening.set(false);
                onStartNotFound(params);
                return;
            }
            VirtualDisplay display = params.getMapDisplay().getVirtualDisplay();
            if (display == null || display.getDisplay() == null) {
                mapOpening.set(false);
                return;
            }
            // For cruise on one fixed package, the intent also gets FLAG_ACTIVITY_NEW_TASK.
            if (this.startParams.openCruise && "com.baidu.BaiduMap".equals(this.startParams.getPackageName())) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // 32768 is the value of Intent.FLAG_ACTIVITY_CLEAR_TASK (0x8000). When that bit is
            // set, the surface is switched off before launching.
            boolean isClearTask = (this.startParams.getIntent().getFlags() & 32768) == 32768;
            LogUtils.debug("MapStartActivityStarter", " isClearTask=" + isClearTask);
            if (isClearTask) {
                this.startParams.getMapDisplay().switchSurfaceWithOff(false);
            }
            // mLastStartTime is stamped before the launch step and mCurPkg is set after it
            // returns. When the launcher-activity path is taken, the map activity itself starts
            // later, after both are set.
            mLastStartTime = SystemClock.uptimeMillis();
            startMinMapActivity(params, resolveInfos);
            mCurPkg = this.startParams.getPackageName();
        }

        /**
         * Clears mapOpening, tells MapConfigManager the app is missing and the observer that
         * nothing resolved, then posts a failed completion.
         */
        public final void onStartNotFound(MapStartParams params) {
            mapOpening.set(false);
            MapConfigManager.getInstance().onMapAppNotFound(this.startParams.getPackageName());
            MapStartObserver observer = params.observer;
            if (observer != null) {
                observer.onMapStaredStartNotFound(params);
            }
            postStartComplete(params, false);
        }

        /**
         * On success it resets the died flag, marks the package not opened in phone and records it
         * as the opened map, all on the caller's thread. The shared observer is registered for the
         * package whether or not the start succeeded. The rest runs on the display handler in a
         * fixed order.
         */
        public final void postStartComplete(final MapStartParams params, final boolean isSuccess) {
            LogUtils.debug("MapStartActivityStarter", "postStartedStaredComplete isSuccess = " + isSuccess);
            if (isSuccess) {
                MapConfigManager.getInstance().setCurMapIsDied(false);
                MapActivityManager.this.mOpenedInPhone.put(params.getPackageName(), false);
                MapConfigManager.getInstance().setCurOpenedMapPkg(this.startParams.getPackageName());
            }
            registerObserver(MapActivityManager.this.mActivityObserver, params.getPackageName(), "postStartedStaredComplete");
            params.getMapDisplay().getEventControl().getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    MapStartActivityStarter.this.success = isSuccess;
                    MapActivityManager.this.mapOpening.set(false);
                    // Looked up by the wrapper's stack id. A null result is still passed to the
                    // wrapper but not stored on params.
                    ActivityManager.RunningTaskInfo topTask = getRunningTask(params.getMapDisplay().getStackId(), params.getPackageName(), "");
                    MapStartActivityStarter.this.startParams.getMapDisplay().onTopTaskChanged(topTask);
                    if (topTask != null) {
                        params.setStartedTaskInfo(topTask);
                    } else {
                        LogUtils.warning("MapStartActivityStarter", "postStartedStaredComplete start Map Activity taskInfo is null");
                    }
                    if (isSuccess) {
                        MapStartActivityStarter.this.startParams.observer.onMapStaredComplete(params);
                    }
                    // run2 comes after onMapStaredComplete and before dispatchObserver, so
                    // PkgObservers run after the task is already marked complete.
                    MapStartActivityStarter.this.run2();
                    if (isSuccess) {
                        MapActivityManager.this.dispatchObserver(params.getPackageName());
                    }
                    if (isSuccess && MapStartActivityStarter.this.startParams.getNavigationParams() != null && MapStartActivityStarter.this.startParams.isBigMapFlag()) {
                        updateMapNavStatus(params.getPackageName(), "postStartedStaredComplete");
                    }
                    Handler handler = MapStarterHelper.getInstance().getMapThreadHandlerInstance();
                    // remove the previous task a little later, replacing any pending removal for the same package
                    if (MapStartActivityStarter.this.startParams.getRecentTaskInfo() != null && handler != null) {
                        // Example: starting the same package twice within 2000 ms cancels the
                        // first removal and keeps only the newest. A pending removal for a
                        // different package is not cancelled here, and its reference is
                        // overwritten.
                        if (MapActivityManager.this.mPendingRemoveTask != null && params.getPackageName().equals(MapActivityManager.this.mPendingRemoveTask.getPkg())) {
                            handler.removeCallbacks(MapActivityManager.this.mPendingRemoveTask);
                        }
                        MapActivityManager.this.mPendingRemoveTask = new RemoveTaskRunnable(params.getPackageName(), params.getRecentTaskInfo());
                        handler.postDelayed(MapActivityManager.this.mPendingRemoveTask, 2000L);
                    }
                    // The night-mode sync runs 3000 ms later on the same helper handler as the
                    // removal.
                    if (MapStartActivityStarter.this.startParams.isNeedClearTask() && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                UCarActivityManager.getInstance().syncNightModeToBaidu();
                            }
                        }, 3000L);
                    }

                }
            });
        }

        /**
         * Launches the first resolved activity whose package matches the requested one, on the
         * virtual display, after adding the mode extras, screen mode, launch display id and cruise
         * data. Any exception marks the card map as not opened, posts a failed completion and
         * restores mReady when this start cleared it.
         */
        public final void runStartBaiduOrGaoDeMinMap(Context subContext, final MapStartParams params, List<ResolveInfo> resolveInfos) {
            boolean isMapMobleMode = ConfigManager.isMapMobileMode();
            LogUtils.debug("MapStartActivityStarter", "runStartBaiduOrGaoDeMinMap isMapMobleMode=" + isMapMobleMode);
            String pkg = this.startParams.getPackageName();
            Intent mIntent = this.startParams.getIntent();
            VirtualDisplay display = params.getMapDisplay().getVirtualDisplay();
            // The return after the first match stops the loop whether that launch succeeded or
            // failed.
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo != null && resolveInfo.activityInfo != null && TextUtils.equals(pkg, resolveInfo.activityInfo.packageName)) {
                    LogUtils.debug("MapStartActivityStarter", "ri.activityInfo.name = " + resolveInfo.activityInfo.name);
                    ActivityOptions options = ActivityOptions.makeBasic();
                    options.setLaunchDisplayId(display.getDisplay().getDisplayId());
                    mIntent.setClassName(pkg, resolveInfo.activityInfo.name);
                    mIntent.putExtra("isVivoCarLinkMode", true);
                    mIntent.putExtra("isUcarMode", !isMapMobleMode);
                    mIntent.putExtra("screenMode", getScreenMode(this.startParams));
                    // Reads back the display id just set on options.
                    mIntent.putExtra("displayId", options.getLaunchDisplayId());
                    if (this.startParams.cruiseUri != null) {
                        mIntent.setData(this.startParams.cruiseUri);
                    }
                    setCruiseData(params, mIntent);
                    if ("com.autonavi.minimap".equals(pkg)) {
                        mIntent.putExtra("isUCarNaviUseVerticalScreenLayout", true);
                    }
                    try {
                        // In mobile mode one fixed package is started through its own launch
                        // intent, so the prepared intent and its extras are not used.
                        if (isMapMobleMode && "com.baidu.BaiduMap".equals(pkg)) {
                            Intent launchIntent = this.mContext.getPackageManager().getLaunchIntentForPackage(pkg);
                            if (launchIntent != null) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                options.setLaunchDisplayId(display.getDisplay().getDisplayId());
                                subContext.startActivity(launchIntent, options.toBundle());
                            }
                        } else {
                            subContext.startActivity(mIntent, options.toBundle());
                        }
                        this.startParams.observer.onMapActivityStarted(params);
                        if (this.startParams.getDisplayType() != 1001) {
                            MapDisplayStackManager.getInstance().push(params.getMapDisplay(), this.startParams.getNavigationParams());
                        }
                        if (this.startParams.openCruise && this.startParams.cruiseUri != null) {
                            MapConfigManager.getInstance().setCruseStatusDefault(true, "runStartBaiduOrGaoDeMinMap");
                        }
                        addStartedPkg(params.getPackageName());
                        postStartComplete(params, true);
                    } catch (Exception e) {
                        LogUtils.error("MapStartActivityStarter", "runStartBaiduOrGaoDeMinMap error ", (Throwable) e);
                        MapConfigManager.getInstance().setMinMapOpened(false, this.startParams.getPackageName());
                        postStartComplete(params, false);
                        if (params.isNeedResetReady()) {
                            mReady.set(true);
                        }
                    }
                    return;
                }
            }
        }

        /**
         * Uses the same package match as the fixed-package routine but adds no extras. It launches
         * from the starter's context rather than the callback's context, and on an exception posts
         * a failed completion and restores mReady when this start cleared it.
         */
        public final void runStartOtherMapMinMap(MapStartParams params, List<ResolveInfo> resolveInfos) {
            LogUtils.debug("MapStartActivityStarter", "runStartOtherMapMinMap");
            VirtualDisplay display = params.getMapDisplay().getVirtualDisplay();
            Intent mIntent = this.startParams.getIntent();
            try {
                Iterator<ResolveInfo> it = resolveInfos.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ResolveInfo resolveInfo = it.next();
                        if (resolveInfo != null && resolveInfo.activityInfo != null && TextUtils.equals(this.startParams.getPackageName(), resolveInfo.activityInfo.packageName)) {
                            ActivityOptions makeBasic = ActivityOptions.makeBasic();
                            makeBasic.setLaunchDisplayId(display.getDisplay().getDisplayId());
                            mIntent.setClassName(this.startParams.getPackageName(), resolveInfo.activityInfo.name);
                            this.mContext.startActivity(mIntent, makeBasic.toBundle());
                            this.startParams.observer.onMapActivityStarted(params);
                            if (params.getDisplayType() != 1001) {
                                MapDisplayStackManager.getInstance().push(params.getMapDisplay(), params.getNavigationParams());
                            }
                            if (this.startParams.openCruise && this.startParams.cruiseUri != null) {
                                MapConfigManager.getInstance().setCruseStatusDefault(true, "runStartOtherMapMinMap");
                            }
                            addStartedPkg(params.getPackageName());
                            postStartComplete(params, true);
                            return;
                        }
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                LogUtils.error("MapStartActivityStarter", "runStartOtherMapMinMap error ", (Throwable) e);
                postStartComplete(params, false);
                if (params.isNeedResetReady()) {
                    mReady.set(true);
                }
            }
        }
    }

    /**
     * Adds no message handling beyond Handler's own, so work reaches map-thread as posted
     * runnables.
     */
    public static class MapThreadHandler extends Handler {
        public MapThreadHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Continues a launch, either at once or once a launcher activity takes it, with the context to
     * start activities from.
     */
    public interface StartCallback {
        void onStart(Context context);
    }

    /**
     * Either argument may be null when the matching lookup found nothing.
     */
    public interface TaskRemoveCallback {
        void onTaskRemoved(@Nullable ActivityManager.RunningTaskInfo runningTaskInfo, TaskInfo taskInfo);
    }

    public interface PkgObserver {
        void onPackage(String packageName);
    }

    /**
     * Posted 2000 ms after a successful start to remove the package's previous task. It keeps the
     * package name so that a newer start of the same package can cancel it.
     */
    public class RemoveTaskRunnable implements Runnable {
        public final TaskInfo taskInfo;
        public String pkg;

        public RemoveTaskRunnable(String pkg, TaskInfo taskinfo) {
            this.taskInfo = taskinfo;
            this.pkg = pkg;
        }

        public String getPkg() {
            return this.pkg;
        }

        @Override
        public void run() {
            if (this.taskInfo != null) {
                MapActivityManager.this.removeTask(this.taskInfo);
            }
        }
    }

    /**
     * The observer registered with the system for the current map package. Pause and stop are
     * delayed on the main looper by 900 ms and 500 ms, and destroy is posted to the main thread
     * with no delay. All three then hand the intent to MapStarterHelper.onMapActivityStop2.
     */
    public class IMiuiActivityObserverImpl extends MiuiActivityObserver {
        private Handler mMain = new Handler(Looper.getMainLooper());

        public IMiuiActivityObserverImpl(String pkg) {
            super(pkg);
        }

        @Override
        public void activityResumed(final Intent i) {
            LogUtils.debug("MapActivityManager", "activityResumed intent=" + i);
            if (!WorkModeHelper.getInstance().isNormalWorkMode() && i != null && i.getComponent() != null && isOpenMapInPhone(i.getComponent().getClassName())) {
                MapActivityManager.this.mOpenedInPhone.put(i.getComponent().getPackageName(), true);
                LogUtils.debug("MapActivityManager", "activityResumed OpenedInPhone");
            }
        }

        @Override
        public void activityPaused(final Intent i) {
            LogUtils.debug("MapActivityManager", "activityPaused intent=" + i);
            this.mMain.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    IMiuiActivityObserverImpl.this.checkMapProcess(i, false);
                }
            }, 900L);
        }

        /**
         * Exceptions from the helper are logged so they do not leave the main-thread runnable.
         */
        private void checkMapProcess(Intent intent, boolean destroyed) {
            try {
                MapStarterHelper.getInstance().onMapActivityStop2(intent, true);
            } catch (Exception e) {
                LogUtils.error("MapActivityManager", "", (Throwable) e);
            }
        }

        /**
         * Compares against three fixed activity class names.
         */
        private boolean isOpenMapInPhone(String mapAppName) {
            return "com.autonavi.map.activity.NewMapActivity".equals(mapAppName) || "com.baidu.baidumaps.MapsActivity".equals(mapAppName) || "com.baidu.baidumaps.WelcomeScreen".equals(mapAppName);
        }

        @Override
        public void activityStopped(final Intent i) {
            LogUtils.debug("MapActivityManager", "activityStopped intent=" + i);
            this.mMain.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    IMiuiActivityObserverImpl.this.checkMapProcess(i, false);
                }
            }, 500L);
        }

        @Override
        public void activityIdle(Intent intent) {
            LogUtils.debug("MapActivityManager", "activityIdle intent=" + intent);
        }

        @Override
        public void activityDestroyed(final Intent intent) {
            LogUtils.debug("MapActivityManager", "activityDestroyed intent=" + intent + " curPkg=" + this.mCurPkg);
            ThreadUtils.postToMainThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    IMiuiActivityObserverImpl.this.checkMapProcess(intent, true);
                }
            });
        }
    }
}
