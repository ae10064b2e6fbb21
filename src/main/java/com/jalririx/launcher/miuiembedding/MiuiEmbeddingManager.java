/*
 * Launches apps onto a dedicated embedding display and tears that state down again. A singleton
 * holds the display, which MapDisplayStackManager builds through a creator registered in the
 * constructor, plus destroyed and inited flags and a per-package record of the embedding mode each
 * app was started in. Navigation requests reach EmbeddingNavigationListener, which either pops the
 * display through goBack or calls startApp; startApp resolves an Intent, may force-stop a stale
 * instance of the app, and after 300 ms enqueues a StartAppTask on the display's event control.
 * StartAppTask launches EmbeddingLifecycleActivity first and the target app 200 ms later, then
 * pushes the display with its params. When the life state turns ACTIVE, a LifecycleChangedTask
 * re-checks after 1300 ms and pops the display unless another package's activity is on top.
 */
package com.jalririx.launcher.miuiembedding;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.AppSwitchManager;
import com.jalririx.common.utils.ActivityTaskHelper;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.SurfaceViewMapDisplay;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.navigationrouting.NavigationRouting;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import animation.AppListUtil;
import appstate.CarDisplayManager;
import appstate.ToggleState;

public class MiuiEmbeddingManager {
    private static final String TAG = "MiuiEmbeddingStartActivity";
    /**
     * Created lazily by getInstance; destroy() only resets its state through destroyImpl and never
     * clears this field, so later getInstance calls keep returning the same object.
     */
    public static MiuiEmbeddingManager sInstance;
    /**
     * Set by destroyImpl and cleared by onDisplayConnected; while true, getOrCreateDisplay creates
     * nothing and startApp and goBack return at once.
     */
    public static final AtomicBoolean isDestroyed = new AtomicBoolean(false);
    /**
     * Set by init and cleared by destroyImpl; startApp runs init itself whenever this is false.
     */
    public static final AtomicBoolean isInited = new AtomicBoolean(false);
    public MiuiEmbeddingDisplay mDisplay;
    // package name -> embedding mode (1 or 0) the app was last started in
    public final HashMap<String, Integer> startedModels = new HashMap<>();
    /**
     * True for a newly created display; startApp copies it into StartAppTask as delayStart and
     * then clears it, so only the first start after creation or destroy gets the extra 300 ms wait
     * in StartAppTask.onStart.
     */
    public boolean isFresh = true;
    /**
     * Written by setLifeState and reset by onDisplayConnected; LifecycleChangedTask reads it
     * through getInstance when it starts and again after its delay.
     */
    public LifeState lifeState = LifeState.DESTROYED;
    /**
     * Each callback force-stops the package the display currently shows, because that app's
     * embedding mode or window geometry changes under it; the listener is added in the constructor
     * and again in onDisplayConnected.
     */
    public final MapConfigManager.MapConfigListener mConfigListener =
            new MapConfigManager.MapConfigListener() {
                @Override
                public void onEmbeddingEnableChanged() {
                    LogUtils.d(TAG, "onEmbeddingEnabledChanged");
                    // The app is stopped first, while mDisplay still holds its params; init then
                    // binds or releases the app-switch service for the new setting and makes sure
                    // a display exists before it receives the new flag.
                    foreStopCurApp();
                    init();
                    if (mDisplay != null) {
                        mDisplay.setEmbeddingEnabled(
                                MapConfigManager.getInstance().isEmbeddingSupported());
                    }
                }

                @Override
                public void onDockerGravityChanged() {
                    LogUtils.d(TAG, "onDockerGravityChanged");
                    if (mDisplay != null) {
                        mDisplay.setWindowSize(
                                MapConfigManager.getInstance().getWindowSize());
                        foreStopCurApp();
                    }
                }

                @Override
                public void onEmbeddingFullChanged() {
                    LogUtils.d(TAG, "onEmbeddingFullScreenChanged");
                    if (mDisplay != null) {
                        mDisplay.setWindowSize(
                                MapConfigManager.getInstance().getWindowSize());
                        foreStopCurApp();
                    }
                }
            };

    /**
     * Synchronized on the class like getInstance; does nothing when no instance has been created
     * yet.
     */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.destroyImpl();
        }
    }

    @NonNull
    public static synchronized MiuiEmbeddingManager getInstance() {
        if (sInstance == null) {
            sInstance = new MiuiEmbeddingManager();
        }
        return sInstance;
    }

    /**
     * onDisplayConnected repeats these same two registrations after a destroy.
     */
    public MiuiEmbeddingManager() {
        registerDisplayCreator();
        registerConfigListener();
    }

    /**
     * Resets everything that startApp and getOrCreateDisplay depend on: isFresh goes back to true
     * so the next display's first start is delayed, and startedModels is emptied so foreStopApp
     * treats every running app as not started by this manager.
     */
    public final void destroyImpl() {
        LogUtils.d(TAG, "destroyImpl");
        isDestroyed.set(true);
        if (mDisplay != null) {
            mDisplay.release();
        }
        mDisplay = null;
        isInited.set(false);
        startedModels.clear();
        isFresh = true;
        AppSwitchManager.getInstance().release();
    }

    /**
     * Stops the package named in the display's current navigation params; returns without action
     * when the display, its params or the package is null.
     */
    public final void foreStopCurApp() {
        if (mDisplay == null) return;
        NavigationParams params = mDisplay.getParams();
        if (params == null) {
            return;
        }
        String pkg = params.getPkg();
        LogUtils.d(TAG, "foreStopCurApp pkg=" + pkg);
        if (pkg == null) {
            return;
        }
        TaskUtils.forceStopPackage(BaseApplication.getAppContext(), pkg);
    }

    @Nullable
    public MiuiEmbeddingDisplay getOrCreateDisplay() {
        if ((mDisplay == null) && !isDestroyed.get()) {
            isFresh = true;
            mDisplay = (MiuiEmbeddingDisplay) MapDisplayStackManager.getInstance()
                    .createOrGetDisplay(IDisplayStackManager.MyDisplayType.EMBEDDING_APP);
            LogUtils.d(TAG, "createOrGetDisplay mDisplay=" + mDisplay);
        }
        return mDisplay;
    }


    /**
     * Of these values, only ACTIVE makes setLifeState do anything beyond storing it.
     */
    public enum LifeState {
        DESTROYED,
        CREATED,
        ACTIVE,
        PAUSE,
        STOP;

        /**
         * Builds a new array on every call, in declaration order.
         */
        public static LifeState[] all() {
            return new LifeState[]
                    {DESTROYED, CREATED, ACTIVE, PAUSE, STOP};
        }
    }

    /**
     * Checks the cases in order: pending beats back, and back beats a normal start.
     */
    public static class EmbeddingNavigationListener implements
            NavigationRouting.NavigationDispatcher<EmbeddingNavigationParams> {
        @Override
        public void go(@NonNull EmbeddingNavigationParams params) {
            LogUtils.d(TAG, "go params=" + params);
            // Clearing the flag means the same params object, if dispatched again, is treated as a
            // back or start request instead of another pending pop.
            if (params.isPending()) {
                params.setPending(false);
                MiuiEmbeddingManager.getInstance().goBack();
            } else if (params.isBack()) {
                resumeMinWindow(params);
                MiuiEmbeddingManager.getInstance().goBack();
            } else {
                MiuiEmbeddingManager.getInstance().startApp(params);
            }
        }

        /**
         * Restores the app to a min window before the display is popped, but only when the params
         * say it came from one.
         */
        public final void resumeMinWindow(EmbeddingNavigationParams params) {
            if (params == null) {
                return;
            }

            if (params.isMinWindow()) {
                LogUtils.d(TAG, "resumeMinWindow");
                MinWindowsUtils.switchActivityToMinWindows();
            }
        }
    }

    public LifeState getLifeState() {
        return lifeState;
    }

    /**
     * Only the change to ACTIVE enqueues a LifecycleChangedTask; a local copy of mDisplay is used
     * so the null check and the enqueue see the same display.
     */
    public void setLifeState(LifeState lifeState) {
        LogUtils.d(TAG, "setLifeActivityActive mLifeActivityActive" + this.lifeState +
                " to " + lifeState);
        this.lifeState = lifeState;
        MiuiEmbeddingDisplay targetDisplay = mDisplay;
        if (lifeState == LifeState.ACTIVE && targetDisplay != null) {
            targetDisplay.getEventControl().enqueueTask(new LifecycleChangedTask(targetDisplay));
        }
    }

    /**
     * Chooses the Intent by precedence: an explicit intent in params; for min-window starts with
     * task info, the task's baseIntent or the package's launcher intent; the launcher intent for
     * constant-list apps while the toggle flag is set, or for mirror apps; otherwise a queried
     * custom-action intent. Returns null when context, package or display is missing, or the query
     * finds nothing.
     */
    public final Intent getStartAppIntent(Context context, @NonNull EmbeddingNavigationParams params,
                                     MiuiEmbeddingDisplay display) {
        String pkg = params.getPkg();
        if (context == null || TextUtils.isEmpty(pkg) || display == null) {
            LogUtils.d(TAG, "getStartAppIntent: params is empty");
            return null;
        }

        // An explicit intent is returned unchanged, without the displayId extra added further
        // down.
        if (params.getIntent() != null) {
            return params.getIntent();
        }

        if (params.isMinWindow() && params.getMinWindowTaskInfo() != null) {
            LogUtils.d(TAG, "getStartAppIntent with minWindow");
             // A new-start request reuses the saved task's original intent; otherwise the app's
             // normal launcher entry is used.
             if (params.isNewStartActivity()) {
                 return params.getMinWindowTaskInfo().baseIntent;
             } else {
                 return context.getPackageManager().getLaunchIntentForPackage(pkg);
             }
        }

        CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getInstance();
        boolean toggleFlag = ToggleState.getInstance().isFlag();
        if (toggleFlag && carThirdAppsManager.isInConstantList(pkg)) {
           return context.getPackageManager().getLaunchIntentForPackage(pkg);
        }

        if (carThirdAppsManager.hasMirrorApp(pkg)) {
            return context.getPackageManager().getLaunchIntentForPackage(pkg);
        }

        // Fallback: an implicit intent limited to pkg with a custom action and category;
        // queryIntentActivities tells whether the package declares such an activity.
        Intent intent = new Intent("com.lorvalix.intent.action.UCAR");
        intent.addCategory("com.lorvalix.intent.category.UCAR");
        intent.setPackage(pkg);
        List<ResolveInfo> appList =
                context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.GET_META_DATA);
        if (appList.isEmpty()) {
            return null;
        }
        // The first activity whose package equals pkg makes the intent explicit; the loop stops
        // there, so later matches are ignored.
        for (ResolveInfo info : appList) {
            if (TextUtils.equals(pkg, info.activityInfo.packageName)) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }
        // Only this fallback path passes the display's stack id to the launched app.
        intent.putExtra("displayId", display.getStackId());
        return intent;
    }

    /**
     * Pops the display from the stack manager; exceptions are logged and swallowed so the listener
     * and LifecycleChangedTask carry on.
     */
    public final void goBack() {
        if (isDestroyed.get()) {
            LogUtils.w(TAG, "go back mIsDestroyed=" + isDestroyed.get());
            return;
        }
        if (mDisplay == null) {
            LogUtils.w(TAG, "go back mDisplay null");
            return;
        }
        LogUtils.d(TAG, "go back");
        try {
            MapDisplayStackManager.getInstance().pop(mDisplay);
        } catch (Exception e) {
            LogUtils.e(TAG, "go back error", e);
        }
    }

    /**
     * In normal work mode, binds or releases AppSwitchManager according to embedding support;
     * outside that mode it is left as is. isInited is set either way, and the display is created
     * unless destroyed.
     */
    public final void init() {
        boolean isEmbedding = MapConfigManager.getInstance().isEmbeddingSupported();
        if (WorkModeHelper.getInstance().isNormalWorkMode()) {
            if (isEmbedding) {
                AppSwitchManager.getInstance().initService();
                LogUtils.d(TAG, "init ret="
                        + AppSwitchManager.getInstance().onProjectionConnected("com.miui.carlink"));
            } else {
                AppSwitchManager.getInstance().release();
            }
        }
        isInited.set(true);
        getOrCreateDisplay();
        LogUtils.d(TAG, "init mIsEmbedding  " + isEmbedding);
    }


    /**
     * Re-arms the manager after destroy: clearing isDestroyed lets getOrCreateDisplay build a
     * display again. isInited stays false from destroyImpl, so the next startApp runs init.
     */
    public void onDisplayConnected(int displayId, int width, int height) {
        LogUtils.d(TAG, "onDisplayConnected");
        isDestroyed.set(false);
        lifeState = LifeState.DESTROYED;
        registerDisplayCreator();
        registerConfigListener();
    }

    /**
     * Stores 1 when the display is in embedding mode and 0 otherwise, which foreStopApp later
     * compares with the current mode; nothing is stored for a null package or display.
     */
    public final void recordStartModel(String pkg) {
        if (pkg != null) {
            MiuiEmbeddingDisplay display = mDisplay;
            if (display != null) {
                startedModels.put(pkg, display.isEmbeddingEnabled() ? 1 : 0);
            }
        }
    }

    public final void registerConfigListener() {
        MapConfigManager.getInstance().addListener(mConfigListener);
    }

    /**
     * The helper only builds EMBEDDING_APP displays, returning null for any other type, and seeds
     * each new display with the current config values.
     */
    public final void registerDisplayCreator() {
        MapDisplayStackManager.getInstance().registerCreateDisplayHelper(
                new MapDisplayStackManager.CreateDisplayHelper() {
            @Override
            public SurfaceViewMapDisplay createDisplay(IDisplayStackManager.MyDisplayType type,
                                       Display display) {
                if (type == IDisplayStackManager.MyDisplayType.EMBEDDING_APP) {
                    MapConfigManager mapConfigManager = MapConfigManager.getInstance();
                    return new MiuiEmbeddingDisplay(
                            mapConfigManager.isEmbeddingSupported(),
                            mapConfigManager.isEmbeddingFull(),
                            mapConfigManager.getWindowSize(),
                            type,
                            display);
                } else {
                    return null;
                }
            }
        }, IDisplayStackManager.MyDisplayType.EMBEDDING_APP);
    }

    /**
     * Queued when the life state becomes ACTIVE. onStart finishes at once if the state has already
     * moved on, otherwise re-checks after 1300 ms. Completing through run2 marks the task
     * COMPLETE, stamps the time and clears the display's queued tasks.
     */
    public static class LifecycleChangedTask implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask {
        private static final String TAG = "LifecycleActivityChangedTask";
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus status;
        public long startTime;
        public MiuiEmbeddingDisplay display;

        public LifecycleChangedTask(MiuiEmbeddingDisplay display) {
            this.display = display;
            status = BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.WAIT_START;
        }

        @NonNull
        @Override
        public String getName2() {
            return "LifecycleActivityChangedTask";
        }

        @Override
        public void run2() {
            status = BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.COMPLETE;
            startTime = SystemClock.uptimeMillis();
            // clearTasks drops every other task still queued on this display's event control, not
            // only this one.
            display.getEventControl().clearTasks();
        }

        @Override
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType getTaskType() {
            return BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType.CLOSE_MIUI_EMBEDDING_WINDOW;
        }

        @Override
        public long getCreateTime() {
            return startTime;
        }

        @Override
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus getStatus() {
            return status;
        }

        @Override
        public void onStart() {
            LifeState lifeActivityState = MiuiEmbeddingManager.getInstance().getLifeState();
            LogUtils.d(TAG, "onStart lifeActivityState="
                    + lifeActivityState + " time=" + SystemClock.uptimeMillis());
            // The state may have changed between enqueueing and starting this task.
            if (lifeActivityState != LifeState.ACTIVE) {
                run2();
                return;
            }
            // Waits 1300 ms so the decision rests on what is on top once launches have settled.
            display.getEventControl().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                closeEmbeddingWindow();
                }
            }, 1300);
        }

        /**
         * run2 sits in finally so the task is completed and the queue cleared whether or not the
         * display is popped.
         */
        public final void closeEmbeddingWindow() {
            try {
                LifeState lifeActivityState = MiuiEmbeddingManager.getInstance().getLifeState();
                LogUtils.d(TAG, "closeEmbeddingWindow lifeActivityState="
                        + lifeActivityState + " time=" + SystemClock.uptimeMillis());
                // Leave the embedding display when only carlink's own activity is left on top
                if (lifeActivityState == LifeState.ACTIVE) {
                    if (!isOtherAppOnTop()) {
                        MiuiEmbeddingManager.getInstance().goBack();
                    }
                }
            } finally {
                run2();
            }
        }

        /**
         * Returns false when there are no params, no package or no running task info; true only
         * when the display's top activity belongs to a package other than the fixed one. Example:
         * top activity in that fixed package gives false, so closeEmbeddingWindow pops the
         * display.
         */
        public boolean isOtherAppOnTop() {
            NavigationParams navigationParams = display.getParams();
            if (navigationParams == null) {
                LogUtils.d(TAG, "navigationParams is null");
                return false;
            } else if (navigationParams.getPkg() == null) {
                LogUtils.d(TAG, "pkg is null");
                return false;
            }
            ActivityManager.RunningTaskInfo runningTaskInfo = TaskUtils.getRunningTaskInfo(display.getStackId());
            if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
                if (!"com.miui.carlink".equals(runningTaskInfo.topActivity.getPackageName())) {
                    LogUtils.d(TAG,
                            "runningTaskInfo.topActivity.getPackageName() = " + runningTaskInfo.topActivity.getPackageName());
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Guards run in order: destroyed, not inited (init is run and the start continues), null
     * package, no display, no app context, no resolvable intent; each logs and returns without
     * starting anything.
     */
    public final void startApp(@NonNull EmbeddingNavigationParams params) {
        if (isDestroyed.get()) {
            LogUtils.w(TAG, "startApp mIsDestroyed=" + isDestroyed.get());
            return;
        }

        if (!isInited.get()) {
            LogUtils.w(TAG, "startApp mIsInited=" + isInited.get());
            init();
        }

        if (params.getPkg() == null) {
            LogUtils.w(TAG, "startApp pkg is null");
            return;
        }
        final MiuiEmbeddingDisplay targetDisplay = getOrCreateDisplay();
        if (targetDisplay == null) {
            LogUtils.w(TAG, "startApp getDisplay null");
            return;
        }
        final Context context = BaseApplication.getAppContext();
        if (context == null) {
            LogUtils.w(TAG, "startApp getAppContext null");
            return;
        }
        LogUtils.d(TAG, "startApp pkg=" + params.getPkg() + " params=" + params);
        final Intent intent = getStartAppIntent(context, params, targetDisplay);
        if (intent == null) {
            LogUtils.d(TAG, "startApp pkg=" + params.getPkg() + " does not exist");
            return;
        }
        // Only full starts that ask for the check may stop a running copy; min-window starts keep
        // their task because they restore it.
        if (!params.isMinWindow() && params.isCheckAndStopApp()) {
            foreStopApp(params.getPkg());
        }
        if (!params.isMinWindow()) {
            MinWindowsUtils.closeMinWindowsHelper();
        }
        // Captured before isFresh is cleared below. Example: first start on a new display gives
        // true; the next start gives false.
        final boolean delayStart = isFresh;
        // mDisplay is the same object as targetDisplay here; the task is enqueued 300 ms later on
        // the display's handler.
        mDisplay.getEventControl().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            targetDisplay.getEventControl()
                    .enqueueTask(new StartAppTask(targetDisplay, intent, params, delayStart));
            }
        }, 300);

        isFresh = false;
    }

    /**
     * Runs one app start on the display's event queue; every exit path ends in run2, which reports
     * completion to the display and clears the queue.
     */
    public static class StartAppTask implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask {
        private static final String TAG = "MiuiEmbeddingStartAppTask";
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus status;
        public long startTime;
        public MiuiEmbeddingDisplay display;
        public Intent intent;
        public EmbeddingNavigationParams params;
        public boolean delayStart;

        public StartAppTask(MiuiEmbeddingDisplay display, Intent intent,
                     EmbeddingNavigationParams params, boolean delayStart) {
            this.display = display;
            this.intent = intent;
            this.params = params;
            this.delayStart = delayStart;
            status = BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.WAIT_START;
        }

        @NonNull
        @Override
        public String getName2() {
            return "MiuiEmbeddingStartAppTask";
        }

        @Override
        public void run2() {
            display.onStartComplete(intent);
            status = BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.COMPLETE;
            startTime = SystemClock.uptimeMillis();
            display.getEventControl().clearTasks();
        }

        @Override
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType getTaskType() {
            return BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType.START_MIUI_EMBEDDING_ACTIVITY;
        }

        @Override
        public long getCreateTime() {
            return startTime;
        }

        @Override
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus getStatus() {
            return status;
        }

        /**
         * A reused display with its surface off is switched back on before starting; a fresh
         * display skips that and waits 300 ms. Example: a fresh start reaches the target app after
         * about 300 + 300 + 200 = 800 ms of posted delays, a later one after 300 + 200 = 500 ms.
         */
        @Override
        public void onStart() {
            boolean isDisplayOn = display.isDisplayEnabled();
            LogUtils.d(TAG, "onStart isDisplayIsOn" + isDisplayOn);
            if (!delayStart) {
                if (!isDisplayOn) {
                    LogUtils.d(TAG, "onStart resumeDisplay");
                    display.forceSwitchSurfaceWithOff(true);
                    display.resumeDisplay();
                }
            }
            if (delayStart) {
                LogUtils.d(TAG, "onStart delay 300");
                display.getEventControl().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    startImpl();
                    }
                }, 300);
            } else {
                startImpl();
            }
        }

        /**
         * Rejects stack id 0 (default display) and -1 (invalid) so the app is not launched onto
         * the main screen, completing the task through run2 instead.
         */
        public final void startImpl() {
            int displayId = display.getStackId();
            if (displayId == Display.DEFAULT_DISPLAY
                    || displayId == Display.INVALID_DISPLAY) {
                LogUtils.w(TAG, "error displayId is 0 or -1");
                run2();
                return;
            }
            final Context context = display.getDisplayContext();
            if (context == null) {
                LogUtils.w(TAG, "error getDisplayContext is null");
                run2();
                return;
            }
            LogUtils.d(TAG, "startImpl lifeActivityState ="
                    +MiuiEmbeddingManager.getInstance().getLifeState()+"time= "+SystemClock.uptimeMillis());

            // The lifecycle activity goes onto the display first; the target app follows 200 ms
            // later so it opens above it.
            launchLifeCycleActivity(context, displayId);
            display.getEventControl().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                startAppOnDisplay(context, displayId);
                }
            }, 200);
        }

        /**
         * Zero enter and exit animations; FLAG_ACTIVITY_NEW_TASK is needed because the context is
         * not an Activity.
         */
        public final void launchLifeCycleActivity(Context context, int displayId) {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
            options.setLaunchDisplayId(displayId);
            Intent intent = new Intent(context, EmbeddingLifecycleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, options.toBundle());
            LogUtils.d(TAG, "startLifeCycleActivity success");
        }

        /**
         * After a launch, pushes the display with its params, records the start mode only for
         * check-and-stop starts, and highlights the app in the list on the default display.
         * Exceptions are logged, and run2 runs in finally.
         */
        public final void startAppOnDisplay(Context context, int displayId) {
            try {
                this.display.onStartDisplay(intent);
                if (launchActivity(context, displayId)) {
                    MapDisplayStackManager.getInstance().push(display, params);
                    if (params.isCheckAndStopApp()) {
                        MiuiEmbeddingManager.getInstance().recordStartModel(params.getPkg());
                    }
                    Context rootContext = CarDisplayManager.getInstance()
                            .getDefaultWrapper().getDisplayContext();

                    if (rootContext != null) {
                        AppListUtil.selectApp(rootContext, params.getPkg());
                    }
                } else {
                    LogUtils.w(TAG, "error start Activity failed");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "error startApp " + params.getPkg(), e);
            } finally {
                run2();
            }
        }

        /**
         * A move-task start moves the existing min-window task to this display by id, which needs
         * getMinWindowTaskInfo to be non-null; both paths set navigation params before launching
         * and return true, so failures reach the caller only as exceptions.
         */
        public final boolean launchActivity(@NonNull Context context, int displayId) {
            if (params.isMoveTask()) {
                LogUtils.d(TAG, "startActivity moveTask="
                        + params.getMinWindowTaskInfo().taskId);
                display.setNavigationParams(params);
                ActivityTaskHelper.moveTaskToDisplay(params.getMinWindowTaskInfo().taskId,
                        displayId);
            } else {
                // addFlags changes the stored intent object, which may be the one held in params.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
                options.setLaunchDisplayId(displayId);
                display.setNavigationParams(params);
                context.startActivity(intent, options.toBundle());
            }
            return true;
        }

    }

    /**
     * Stops a running app when it has no recorded start mode, or was recorded in a different mode.
     * Example: recorded 1 while the display is now not embedding gives 0 != 1, so it is stopped;
     * recorded 0 and still 0 leaves it running.
     */
    public final void foreStopApp(String pkg) {
        if (pkg == null || mDisplay == null) {
            return;
        }
        if (!TaskUtils.isAppRunning(BaseApplication.getAppContext(), pkg)) {
            return;
        }
        int startModel = mDisplay.isEmbeddingEnabled() ? 1 : 0;
        Integer staredOldModel = startedModels.get(pkg);
        if (staredOldModel == null) {
            LogUtils.d(TAG, "foreStopApp pkg=" + pkg + " not stared");
            TaskUtils.forceStopPackage(BaseApplication.getAppContext(), pkg);
            return;
        }

        if (startModel != staredOldModel) {
            LogUtils.d(TAG, "foreStopApp pkg=" + pkg + " startModel="
                    + startModel + " staredOldModel=" + staredOldModel);
            TaskUtils.forceStopPackage(BaseApplication.getAppContext(), pkg);
        }
    }

}
