/*
 * Drives the home-screen card that shows a small map: it listens for map configuration changes and
 * map start, stop and death callbacks, decides when the map surface needs a new size, and turns
 * each decision into tasks on the display's event control. Most handlers follow one path: get a
 * target size from resolveTargetSize or getChangedTargetSize, run a size-changed task when a size
 * comes back, pass a SwitchSurfaceTask to removeTask, and enqueue an UpdateHomeCardTask.
 * currentPackage is the shared record of the map the card last finished starting;
 * onMapStaredComplete sets it, while the not-found and reset paths clear it. The nested
 * SurfaceViewControllerTask carries show-surface, map-died and no-map actions through the same
 * event queue.
 */
package com.jalririx.launcher.map.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appstate.CarDisplayManager;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.wms.MapActivityManager;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import navigation.NavigationStackListener;

/**
 * As a MapStartObserver this display receives the add, start, completion, not-found and stop
 * callbacks for map activities, next to the configuration callbacks of its listener field.
 */
public class CardMinMapDisplay extends SurfaceViewMapDisplay implements MapActivityManager.MapStartObserver {

    /**
     * Fallback returned by getDisplaySize when the configuration has no min-map size, so that
     * method never returns null.
     */
    public final Point defaultSize = new Point(555, 1036);
    /**
     * Set to 0 whenever a map activity is added or finishes starting.
     */
    public long lastRotationTime;
    /**
     * Package of the map whose start last completed. It is null before the first start and after
     * onMapStaredStartNotFound or resetCurrentPackage. Comparing a new start's package against it
     * decides whether that start counts as a new package.
     */
    public String currentPackage;
    /**
     * Latest task passed to onTopTaskChanged and returned by getTopTaskInfo; null until the first
     * callback.
     */
    public ActivityManager.RunningTaskInfo taskInfo;

    /**
     * Registered in the constructor and removed in release, so the two calls must stay paired for
     * every instance.
     */
    public final MapConfigManager.MapConfigListener mapConfigListener = new MapConfigManager.MapConfigListener() {
        @Override
        public void onCardModelChanged() {
            // isNavigation is only asked when a package is selected; with no package the flag is
            // false and only cruising can make the resize count as navigation.
            String pkg = MapConfigManager.getInstance().getCurrentMapPkg();
            boolean isCruise = MapConfigManager.getInstance().isCruising();
            boolean isNavStatus = pkg != null && MapConfigManager.getInstance().isNavigation(pkg);
            LogUtils.d("CardMinMapDisplay",
                    "onHomeCardModelChanged pkg=" + pkg + " isNavStatus=" + isNavStatus + " cruse=" + isCruise);
            // Unchecked resize: a task runs only when the surface, configured and view sizes do
            // not already agree. Only when it runs is the no-delay switch task passed to
            // removeTask.
            boolean addRet = addSurfaceResizeTask("onHomeCardModelChanged", pkg, isNavStatus || isCruise, false, null);
            if (addRet) {
                getEventControl().removeTask(new DisplayEventHandler
                        .SwitchSurfaceTask("onHomeCardModelChanged", false, CardMinMapDisplay.this, 0));
            }
            LogUtils.d("CardMinMapDisplay", "onHomeCardModelChanged addViewSurfaceResizeChangeTask ret=" + addRet);
        }

        @Override
        public void onFullMapChanged() {
        }

        @Override
        public void onNavStatusChanged(String pkg, boolean isNavigation) {
            // Navigation changes go through the shared handler with isNav true; that flag only
            // ends up in the log line.
            handleNavStatusChanged(pkg, isNavigation, true);
        }

        @Override
        public void onPreferCornersChanged() {
        }

        @Override
        public void onDockerGravityChanged() {
            String pkg = MapConfigManager.getInstance().getCurrentMapPkg();
            boolean isCruise = MapConfigManager.getInstance().isCruising();
            boolean isNavStatus = pkg != null && MapConfigManager.getInstance().isNavigation(pkg);
            LogUtils.d("CardMinMapDisplay",
                    "onDockerGravityChanged pkg=" + pkg + " isNavStatus=" + isNavStatus
                            + " cruse=" + isCruise);
            // Same sequence as onCardModelChanged, triggered by a change of dock gravity.
            boolean addRet = addSurfaceResizeTask("onDockerGravityChanged", pkg, isNavStatus || isCruise,
                    false, null);
            if (addRet) {
                getEventControl().removeTask(new DisplayEventHandler
                        .SwitchSurfaceTask("onDockerGravityChanged", false, CardMinMapDisplay.this, 0));
            }
            LogUtils.d("CardMinMapDisplay", "onDockerGravityChanged addViewSurfaceResizeChangeTask ret=" + addRet);
        }

        @Override
        public void onVirtualDisplayChanged(VirtualDisplay virtualDisplay) {

        }

        @Override
        public void onCruseStatusChanged(String mapPkg, boolean isCruise,
                                         MapConfigManager.MapCruseStatusFrom from) {
            LogUtils.w("CardMinMapDisplay",
                    "onMapCruseStatusChanged pkg=" + mapPkg + "isCruse=" + isCruise + " from=" + from);
            // Only cruise changes reported from the map listener are handled; changes from any
            // other source are logged and dropped.
            if (from == MapConfigManager.MapCruseStatusFrom.FROM_MAP_LISTENER) {
                handleNavStatusChanged(mapPkg, isCruise, false);
            }
        }

        // Shared by the navigation and cruise callbacks. It returns early when the map is
        // navigating or cruising while open on the phone, or when the home activity is not on top,
        // so the card is not resized behind another screen. Otherwise it runs a checked resize,
        // which yields a size task even when all sizes already match, and then refreshes the home
        // card without a full update.
        public final void handleNavStatusChanged(String pkg, boolean isNavOrCruse, boolean isNav) {
            boolean isTop = MapDisplayStackManager.getInstance().homeActivityIsTop();
            boolean isNeedResize = isNeedResize(pkg, isNavOrCruse);
            boolean isOpenInPhone = MapConfigManager.getInstance().mapIsOpenInPhone(pkg);
            LogUtils.d("CardMinMapDisplay",
                    "onCurMapNavStatusChanged pkg=" + pkg + " isNav=" + isNav + " isNavOrCruse=" + isNavOrCruse
                            + " isNeedResize=" + isNeedResize + " homeActivityIsTop=" + isTop
                            + " isOpenInPhone=" + isOpenInPhone
                            + " isCruse=" + MapConfigManager.getInstance().isCruising());
            // Example: navigation starting in a map that is open on the phone gives true and true,
            // so nothing happens; navigation ending (false) still continues.
            if (isNavOrCruse && isOpenInPhone) {
                return;
            }

            if (!isTop) {
                return;
            }
            // isCheck is true here, so resolveTargetSize returns the configured size even when
            // surface and view already have it.
            boolean addRet = addSurfaceResizeChangeTask(
                    "onCurMapNavStatusChanged", pkg, isNavOrCruse, false, null, true);
            LogUtils.d("CardMinMapDisplay", "onCurMapNavStatusChanged addViewSurfaceResizeChangeTask ret=" + addRet);
            if (addRet) {
                getEventControl().removeTask(new DisplayEventHandler
                        .SwitchSurfaceTask("onCurMapNavStatusChanged", false, CardMinMapDisplay.this, 0));
            }
            // Enqueued whether or not the resize ran, with updateFull false.
            DisplayEventHandler.UpdateHomeCardTask task = new DisplayEventHandler
                    .UpdateHomeCardTask(CardMinMapDisplay.this, pkg, false);
            getEventControl().enqueueTask(task);
        }
    };

    /**
     * Registers the configuration listener on creation; release must be called later to unregister
     * it.
     */
    public CardMinMapDisplay(IDisplayStackManager.MyDisplayType paramDisplayType) {
        super(paramDisplayType);
        MapConfigManager.getInstance().addListener(mapConfigListener);
    }

    @NonNull
    @Override
    public String getStackName() {
        return "CardMinMapDisplay";
    }

    @Override
    public NavigationStackListener getStateController(IDisplayStackManager.StateType stateType) {
        return null;
    }

    @Override
    public void attachSurfaceView(@NonNull MapSurfaceHost mapSurfaceHost) {
        // The previous host and size control are read before the superclass attach call, so the
        // comparisons below refer to what was attached before this call.
        MapSurfaceHost oldSurfaceHost = getSurfaceView2();
        // True only when a different host replaces an existing one; a first attach or re-attaching
        // the same host gives false.
        boolean isResetSurfaceView = oldSurfaceHost != null && oldSurfaceHost != mapSurfaceHost;
        MapSurfaceHost.SizeControl oldViewControl = getSizeControl2();
        super.attachSurfaceView(mapSurfaceHost);
        mapSurfaceHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {
                LogUtils.d("CardMinMapDisplay", "onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
                LogUtils.d("CardMinMapDisplay", "onViewDetachedFromWindow");
            }
        });
        String curPkg = MapConfigManager.getInstance().getCurrentMapPkg();
        boolean isNav = MapConfigManager.getInstance().isNavigation(curPkg);
        boolean isCruse = MapConfigManager.getInstance().isCruising();
        boolean homeActivityIsTop = MapDisplayStackManager.getInstance().homeActivityIsTop();
        LogUtils.d(getStackName(), "attachSurfaceView curPkg=" + curPkg
                + " isNavStatus=" + isNav + " oldViewControl=" + oldViewControl
                + " isResetSurfaceView=" + isResetSurfaceView
                + " isDisplayOn=" + isDisplayEnabled()
                + " isCruse=" + isCruse + " isTop=" + homeActivityIsTop);
        // From here on cruising counts as navigation, e.g. cruising with no route still sizes the
        // card as navigating.
        isNav = isNav || isCruse;

        // With another activity on top, the surface is only resized; none of the switch, show or
        // card-update steps below run.
        if (!homeActivityIsTop) {
            resizeForOnNavStatus(curPkg, isNav);
            return;
        }
        // Resize when navigation is active and there was no earlier size control, or whenever the
        // host was swapped. The SwitchSurfaceTask with delay 1 goes to removeTask only if a map
        // package is selected.
        if ((isNav && oldViewControl == null) || isResetSurfaceView) {
            resizeForOnNavStatus(curPkg, isNav);
            if (curPkg != null) {
                getEventControl().removeTask(new DisplayEventHandler
                        .SwitchSurfaceTask("attachSurfaceView fun", true, this, 1));
            }
        }
        if (curPkg != null && isDisplayEnabled()) {
            // The map surface is shown again only when the old host was a View that was visible,
            // so a card that was hidden stays hidden after the swap.
            if (isResetSurfaceView && oldSurfaceHost instanceof View && ((View) oldSurfaceHost).getVisibility() == View.VISIBLE) {
                LogUtils.d(getStackName(), "attachSurfaceView show CardMinMap ViewSurface");
                getEventControl().enqueueTask(new SurfaceViewControllerTask(this, SurfaceViewControllerTask.ControllerAction.ACTION_SHOW_MAP_SURFACE,
                        MapConfigManager.getInstance().getCurrentMapPkg(), null));
            }
        }
        // For these two map packages a host swap also forces a full home-card update; the task is
        // built with currentPackage, not curPkg, so it names the last completed start.
        if (isResetSurfaceView && curPkg != null && (curPkg.equals("com.baidu.BaiduMap")
                || curPkg.equals("com.autonavi.minimap"))) {
            DisplayEventHandler.UpdateHomeCardTask task = new DisplayEventHandler
                    .UpdateHomeCardTask(this, this.currentPackage, true);
            getEventControl().enqueueTask(task);
        }
    }

    @Override
    public Point getDisplaySize() {
        // Example: a null configured size yields defaultSize, so callers always get a Point.
        Point size = MapConfigManager.getInstance().getMinMapSize();
        if (size == null) {
            LogUtils.w("CardMinMapDisplay", "getDefaultSize() is null");
            size = defaultSize;
        }
        return size;
    }

    /**
     * Only stores the task for getTopTaskInfo; nothing else reacts to the change.
     */
    @Override
    public void onTopTaskChanged(ActivityManager.RunningTaskInfo taskInfo) {
        LogUtils.d(getStackName(), "attachTaskInfo taskInfo=" + taskInfo);
        this.taskInfo = taskInfo;
    }

    @Override
    public void initDisplay(Context context) {
        super.initDisplay(context);
        LogUtils.d("CardMinMapDisplay", "initDisplay FullScreenMapHelperActivity ");
    }

    @Override
    public CarDisplayManager.DisplayWrapper getTransition() {
        return CarDisplayManager.getInstance().getDefaultWrapper();
    }

    @Override
    public ActivityManager.RunningTaskInfo getTopTaskInfo() {
        return taskInfo;
    }

    @Override
    public int getDisplayFlags() {
        return super.getDisplayFlags();
    }

    @Override
    public void onFrameCaptured(int frameNo) {
    }

    @NonNull
    @Override
    public String getDisplayName() {
        return "com.xiaomi.ucar.minimap";
    }

    @Override
    public DisplayStack.StackType getStackType() {
        return DisplayStack.StackType.ACTIVITY_VIEW;
    }

    /**
     * The package name is not used; every map death is handled through onMapProcessDied.
     */
    public void onMapDied(@NonNull String mapPackageName) {
        onMapProcessDied();
    }

    /**
     * Also reached from onMapActivityStop. The size control's onStart runs first when a control
     * exists, and processMapDied runs in both cases.
     */
    public final void onMapProcessDied() {
        MapSurfaceHost.SizeControl viewControl = getSizeControl2();
        if (viewControl == null) {
            LogUtils.w("CardMinMapDisplay", "onMapProcessDied error viewControl is null");
        } else {
            viewControl.onStart();
        }

        processMapDied();
    }

    /**
     * Does nothing while no map package is selected. Otherwise it resizes with navigation forced
     * off, passes the no-delay switch task to removeTask and asks for a full home-card update for
     * currentPackage.
     */
    public final void processMapDied() {
        if (MapConfigManager.getInstance().getCurrentMapPkg() != null) {
            boolean r = CardMinMapDisplay.this.addSurfaceResizeTask("processMapDied", MapConfigManager.getInstance().getCurrentMapPkg(),
                    false, false, null);
            getEventControl().removeTask(new DisplayEventHandler.SwitchSurfaceTask("processMapDied",
                    false, CardMinMapDisplay.this, 0));
            LogUtils.d("CardMinMapDisplay", "addViewSurfaceResizeChangeTask r=" + r + " mCurPkg=" + currentPackage);
            DisplayEventHandler.UpdateHomeCardTask task = new DisplayEventHandler
                    .UpdateHomeCardTask(CardMinMapDisplay.this, this.currentPackage, true);
            getEventControl().enqueueTask(task);
        }
    }

    /**
     * Finishes through the superclass and then pauses the display, whereas the stop transition
     * ends in stopDisplay.
     */
    @Override
    public void onExitTransition(BaseDisplayWrapper.DisplayVisibleState fromState,
                                 BaseDisplayWrapper.DisplayVisibleState toState) {
        super.onFinish();
        LogUtils.d("CardMinMapDisplay", "onStop pauseDisplay");
        pauseDisplay();
    }

    /**
     * Resizes at once through runTask instead of enqueueing. It returns quietly when no target
     * size is found or when the target has a side of zero or less, e.g. 0x1036.
     */
    public final void resizeForOnNavStatus(String mPkg, boolean isNavigation) {
        Point toSize = getTargetSize(mPkg, isNavigation);
        if (toSize == null) {
            LogUtils.w(getStackName(), "resizeForOnNavStatus error toSize null");
            return;
        }

        if (toSize.y <= 0 || toSize.x <= 0) {
            LogUtils.w("CardMinMapDisplay", "resizeForOnNavStatus error size=" + toSize);
            return;
        }

        // The surface size before the change is captured here and passed to the task as the
        // from-size.
        Point cSize = getSurfaceViewSize();

        LogUtils.d("CardMinMapDisplay", "resizeForOnNavStatus to size=" + toSize + " surfaceViewSize=" + getSurfaceViewSize());
        getEventControl().runTask(new DisplayEventHandler.SizeChangedTask("resizeForOnNavStatus",
                toSize, cSize, this, false,
                mPkg, isNavigation));
    }

    /**
     * Like addSurfaceResizeChangeTask but builds the off-surface resize task and uses
     * getChangedTargetSize, so it also skips work when the view already has the target width and
     * height. The listener is attached before the task runs; the return value tells whether a task
     * was run.
     */
    public boolean addOffSurfaceResizeTask(String from, final String pkg, boolean isNavigation, boolean isNewPkgOpen,
                                           BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener listener) {
        Point toSize = getChangedTargetSize(pkg, isNavigation);
        if (toSize != null) {
            ResizeOffSurfaceTask sizeChangedTask = new SurfaceViewMapDisplay.ResizeOffSurfaceTask(from, toSize,
                    getSurfaceViewSize(), this,
                    isNewPkgOpen);
            sizeChangedTask.setListener(listener);
            getEventControl().runTask(sizeChangedTask);
            LogUtils.d("CardMinMapDisplay", "addOffSurfaceResizeChangeTask");
            return true;
        }
        return false;
    }

    /**
     * Unchecked variant: returns false when surface, configured and view sizes all already agree.
     */
    public boolean addSurfaceResizeTask(String from, final String pkg, boolean isNavigation, boolean first,
                                        BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener listener) {
        return addSurfaceResizeChangeTask(from, pkg, isNavigation, first, listener, false);
    }

    /**
     * Returns true exactly when resolveTargetSize gave a size and a SizeChangedTask was handed to
     * runTask; first, the package, the navigation flag and the listener are passed through to that
     * task.
     */
    public boolean addSurfaceResizeChangeTask(String from, final String pkg, boolean isNavigation, boolean first,
                                              BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener listener,
                                              boolean isCheck) {
        Point toSize = resolveTargetSize(pkg, isNavigation, isCheck);
        if (toSize != null) {
            DisplayEventHandler.SizeChangedTask sizeChangedTask = new DisplayEventHandler.SizeChangedTask(from, toSize,
                    getSurfaceViewSize(), this, first, pkg, isNavigation);
            sizeChangedTask.setListener(listener);
            getEventControl().runTask(sizeChangedTask);
            return true;
        }
        return false;
    }

    @Nullable
    public Point getTargetSize(@Nullable String pkg, boolean isNavigation) {
        return resolveTargetSize(pkg, isNavigation, false);
    }

    /**
     * The result comes only from three sizes: the current surface size, the configured min-map
     * size and the view's own width and height. Null means no resize is due. A surface with no
     * size gives null, and a null configured size also comes back as null through the first check.
     */
    @Nullable
    public Point resolveTargetSize(@Nullable String pkg, boolean isNavigation, boolean forceUpdate) {
        Point cSize = getSurfaceViewSize();
        if (cSize == null) {
            return null;
        }
        Point toSize = MapConfigManager.getInstance().getMinMapSize();
        // Example: surface 500x900 with configured 555x1036 returns 555x1036 straight away.
        if (!cSize.equals(toSize)) {
            return toSize;
        }
        // Surface already matches the configuration but the view does not, e.g. view 500x900, so
        // the configured size is returned to bring the view in line.
        if (!cSize.equals(getWidth2(), getHeight2())) {
            return toSize;
        }
        // All three sizes agree; only a checked caller such as handleNavStatusChanged still
        // receives a size.
        if (forceUpdate) {
            return toSize;
        }
        return null;
    }

    /**
     * Null either when resolveTargetSize sees no change or when the view's width and height
     * already equal the target.
     */
    @Nullable
    public Point getChangedTargetSize(String pkg, boolean isNavigation) {
        Point targetSize = this.getTargetSize(pkg, isNavigation);
        if (targetSize == null) {
            return null;
        }

        if (this.getWidth2() == targetSize.x && this.getHeight2() == targetSize.y) {
            return null;
        }

        return targetSize;
    }


    /**
     * Compares only the surface size with the configured min-map size; a surface with no size yet
     * gives false.
     */
    public boolean isNeedResize(String mPkg, boolean isNavStatus) {
        Point cSize = getSurfaceViewSize();
        if (cSize == null) {
            return false;
        }

        Point newSize = MapConfigManager.getInstance().getMinMapSize();
        LogUtils.d("CardMinMapDisplay", "isNeedResize cSize=" + cSize + " newSize=" + newSize + " isNavStatus=" + isNavStatus);
        return !cSize.equals(newSize);
    }

    /**
     * Runs when a map activity is added. Starts that carry a reset-dpi string are ignored.
     * Otherwise it runs an off-surface resize, treating a package that differs from currentPackage
     * as new, and tells the map controller, if one exists, that the map is starting.
     * currentPackage itself is only updated later in onMapStaredComplete.
     */
    @Override
    public void onAddMapActivity(MapActivityManager.MapStartParams startParams) {
        boolean isNavigation = isNavigationOrCruising(startParams);
        if (startParams.getNavigationParams() != null
                && startParams.getNavigationParams().getRestDpiStr() != null) {
            LogUtils.d("CardMinMapDisplay", "onAddMapActivity isResetDpi");
            return;
        }
        // Reset only after the reset-dpi check, so ignored starts leave the value untouched.
        lastRotationTime = 0;

        // A null currentPackage makes any package count as new, because equals with null is false.
        boolean isNewPkgOpen = !startParams.getPackageName().equals(this.currentPackage);

        boolean needResizeAdd = addOffSurfaceResizeTask("onAddMapActivity",
                startParams.getPackageName(), isNavigation, !startParams.getPackageName().equals(this.currentPackage),
                null);
        if (needResizeAdd) {
            LogUtils.w("CardMinMapDisplay", "onAddMapActivity mCurPkg:" + this.currentPackage + " need resize ");
        } else {
            LogUtils.d("CardMinMapDisplay", "onAddMapActivity mCurPkg:" + this.currentPackage + " no need resize ");
        }
        // This branch only logs, for a same-package navigation start where no resize was needed.
        if (!isNewPkgOpen && isNavigation) {
            if (!needResizeAdd) {
                LogUtils.d("CardMinMapDisplay", "onAddMapActivity isAdded addOffSurfaceResizeTask error ");
            }
        }
        if (getMapController() != null) {
            getMapController().onStartMap(startParams.getPackageName(), isNewPkgOpen);
        }
    }

    @Override
    public void onMapKillRestart(MapActivityManager.MapStartParams startParams) {
    }

    /**
     * Counts as navigating when the package is navigating, when the start asks to open cruise, or
     * when cruising is already active.
     */
    public final boolean isNavigationOrCruising(MapActivityManager.MapStartParams startParams) {
        return MapConfigManager.getInstance().isNavigation(startParams.getPackageName())
                || startParams.isOpenCruise()
                || MapConfigManager.getInstance().isCruising();
    }

    /**
     * Final step of a map start. After skipping reset-dpi starts it resizes, enqueues a
     * show-surface task, passes a delayed switch task to removeTask, records the package and
     * enqueues a home-card update. The isNeedResize call only feeds a log line.
     */
    @Override
    public void onMapStaredComplete(MapActivityManager.MapStartParams startParams) {
        boolean isNavigation = isNavigationOrCruising(startParams);
        // Computed before currentPackage is overwritten below; assigning the package earlier would
        // make every start look like the same package.
        boolean isNewPkgOpen = this.currentPackage == null || !this.currentPackage.equals(startParams.getPackageName());
        boolean isCurOpenInPhone = startParams.isOpenedInPhone();
        boolean isDisplayOff = startParams.getMapDisplay().isOnOffSurface();
        boolean isDisplayOn = startParams.getMapDisplay().isDisplayEnabled();
        boolean isResetDpi = startParams.getNavigationParams() != null
                && startParams.getNavigationParams().getRestDpiStr() != null;
        LogUtils.d("CardMinMapDisplay", "onMapStaredComplete isIsNavigation=" + MapConfigManager.getInstance().isNavigation(startParams.getPackageName())
                + " isIsOpenCruise=" + startParams.isOpenCruise()
                + " IsCruse=" + MapConfigManager.getInstance().isCruising()
                + " isStartNewPkg=" + isNewPkgOpen
                + " isCurOpenInPhone=" + isCurOpenInPhone
                + " displayIsOffSurface=" + isDisplayOff
                + " isDisplayOn = " + isDisplayOn
                + " isResetDpi=" + isResetDpi);
        if (isResetDpi) {
            return;
        }
        if (isNeedResize(startParams.getPackageName(), isNavigation)) {
            LogUtils.w("CardMinMapDisplay", "need resize ");
        }

        lastRotationTime = 0;

        // The first argument receives isNewPkgOpen.
        addSurfaceResizeTask("onMapStaredComplete", startParams.getPackageName(),
                isNavigation, isNewPkgOpen, null);
        getEventControl().enqueueTask(new SurfaceViewControllerTask(this,
                SurfaceViewControllerTask.ControllerAction.ACTION_SHOW_MAP_SURFACE,
                MapConfigManager.getInstance().getCurrentMapPkg(), startParams));

        // Delay for the switch task: 350 ms for a new package, 500 ms for a same-package start
        // that has a navigation address, otherwise 400 ms.
        int delayMs = 400;
        if (isNewPkgOpen) {
            delayMs = 350;
        } else if (startParams.getNavigationParams() != null
                && startParams.getNavigationParams().isNavAddr()) {
            delayMs = 500;
        }
        getEventControl().removeTask(new DisplayEventHandler
                .SwitchSurfaceTask("onMapStaredComplete", true, this, delayMs));
        // Set only after the delay is chosen and the tasks above are queued, since both depend on
        // the comparison with the old value.
        this.currentPackage = startParams.getPackageName();
        // Full update when the package changed, the map is open on the phone, or the start was a
        // kill-and-restart; e.g. the same package restarted after a kill still gets a full update.
        boolean updateFull = isNewPkgOpen || isCurOpenInPhone || startParams.killRestart;
        BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task =
                new DisplayEventHandler.UpdateHomeCardTask(CardMinMapDisplay.this, this.currentPackage, updateFull);
        getEventControl().enqueueTask(task);
    }

    /**
     * Clears currentPackage, so the next successful start counts as a new package, and queues the
     * no-map action, which resets the size control.
     */
    @Override
    public void onMapStaredStartNotFound(MapActivityManager.MapStartParams startParams) {
        LogUtils.d("CardMinMapDisplay", "onMapStaredStartNotFound");
        this.currentPackage = null;
        getEventControl().enqueueTask(new SurfaceViewControllerTask(this,
                SurfaceViewControllerTask.ControllerAction.ACTION_SHOW_NOT_SELECT_MAP,
                MapConfigManager.getInstance().getCurrentMapPkg(), startParams));
    }

    /**
     * Same effect as the not-found callback, but the queued task carries no start parameters.
     */
    public void resetCurrentPackage() {
        this.currentPackage = null;
        getEventControl().enqueueTask(new SurfaceViewControllerTask(this,
                SurfaceViewControllerTask.ControllerAction.ACTION_SHOW_NOT_SELECT_MAP,
                MapConfigManager.getInstance().getCurrentMapPkg(), null));
    }

    /**
     * Acts only in normal work mode or when UI mode is enabled. For a selected map that is not
     * open on the phone and not marked dead, it asks navigation routing 500 ms later to reopen
     * that map on the card, flagged as a resume.
     */
    @Override
    public void onResumeTransition(BaseDisplayWrapper.DisplayVisibleState fromState,
                                   BaseDisplayWrapper.DisplayVisibleState toState) {
        if (!WorkModeHelper.getInstance().isNormalWorkMode()
                && !WorkModeHelper.getInstance().isUiModeEnabled()) {
            return;
        }
        boolean isOpenInPhone = MapConfigManager.getInstance().isCurMapOpenInPhone();
        // Captured now, so the delayed runnable opens this package even if the selection changes
        // within the 500 ms.
        final String currentPkg = MapConfigManager.getInstance().getCurrentMapPkg();
        LogUtils.d("CardMinMapDisplay", "onResume " + visibleState + " isInPhone="
                + isOpenInPhone + " currentPkg=" + currentPkg);
        if (!isOpenInPhone && !TextUtils.isEmpty(currentPkg)) {
            if (MapConfigManager.getInstance().isMapDied()) {
                LogUtils.d("CardMinMapDisplay", "onResume current curMapIsDied");
                return;
            }
            getEventControl().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("CardMinMapDisplay", "onResume startMinMap");
                    MapNavigationParams openParams = new MapNavigationParams(currentPkg,
                            IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                            INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false);
                    openParams.setOnResume(true);
                    NavigationRouting.getInstance().go(openParams);
                }
            }, 500L);
        }
    }

    /**
     * Reset-dpi starts are ignored. Only when the card display is enabled is the surface switched
     * with false and the display paused.
     */
    public void onStartBigMap(MapActivityManager.MapStartParams startParams) {
        boolean isResetDpi = startParams.getNavigationParams() != null
                && startParams.getNavigationParams().getRestDpiStr() != null;
        LogUtils.d("CardMinMapDisplay", "onStartBigMap isResetDpi=" + isResetDpi);
        if (isResetDpi) {
            return;
        }
        if (isDisplayEnabled()) {
            switchSurfaceWithOff(false);
            pauseDisplay();
        }
    }

    /**
     * Stops through the superclass and then calls stopDisplay, whereas the exit transition only
     * pauses.
     */
    @Override
    public void onStopTransition(BaseDisplayWrapper.DisplayVisibleState fromState,
                                 BaseDisplayWrapper.DisplayVisibleState toState) {
        super.onStop();
        LogUtils.d("CardMinMapDisplay", "onStop pauseDisplay");
        stopDisplay();
    }

    /**
     * Removes the listener added by the constructor, after the superclass release has run.
     */
    @Override
    public void release() {
        super.release();
        MapConfigManager.getInstance().removeListener(mapConfigListener);
    }

    @Override
    public void onMapActivityStart(MapActivityManager.MapStartParams startParams) {
    }

    /**
     * The navigation parameters are stored even when they are null; the null case is only logged.
     */
    @Override
    public void onMapActivityStarted(MapActivityManager.MapStartParams startParams) {
        if (startParams.getNavigationParams() == null) {
            LogUtils.w("CardMinMapDisplay", "onMapActivityStarted getNavigationParams is null");
        }
        LogUtils.d("CardMinMapDisplay", "onMapActivityStarted navParams=" + startParams.getNavigationParams());
        setNavigationParams(startParams.getNavigationParams());
    }

    /**
     * A stopped map activity is handled the same way as a dead map process.
     */
    @Override
    public void onMapActivityStop() {
        LogUtils.d("CardMinMapDisplay", "onMapActivityStop");
        onMapProcessDied();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Acts only when a size control exists. After showing the open-on-phone view it resizes with
     * navigation off, passes the no-delay switch task to removeTask and requests a full home-card
     * update for currentPackage.
     */
    public void onMapOpenInPhone() {
        MapSurfaceHost.SizeControl viewControl = getSizeControl2();
        if (viewControl == null) {
            LogUtils.w("CardMinMapDisplay", "onMapOpenInPhone error viewControl is null");
            return;
        }
        // The card shows that the map is open on the phone before the resize. Without a size
        // control nothing at all is done.
        viewControl.showOpenInPhoneView();
        boolean r = addSurfaceResizeTask("onMapOpenInPhone", MapConfigManager.getInstance().getCurrentMapPkg(),
                false, false, null);
        getEventControl().removeTask(new DisplayEventHandler.SwitchSurfaceTask("onMapOpenInPhone",
                false, CardMinMapDisplay.this, 0));
        DisplayEventHandler.UpdateHomeCardTask task = new DisplayEventHandler
                .UpdateHomeCardTask(CardMinMapDisplay.this, this.currentPackage, true);
        getEventControl().enqueueTask(task);
        LogUtils.d("CardMinMapDisplay", "onMapOpenInPhone addViewSurfaceResizeChangeTask ret=" + r);
    }

    /**
     * Queued task that applies one ControllerAction to a display's size control. Its status moves
     * from WAIT_START to START in onStart and to COMPLETE in run2, and every action path ends in
     * run2, either directly or after a delay.
     */
    public static class SurfaceViewControllerTask implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask {
        public final ControllerAction action;
        public final SurfaceViewMapDisplay surfaceViewMapDisplay;
        /**
         * Start parameters of the map, or null for tasks queued without a start such as a reset or
         * a host swap; only the show-surface action reads them.
         */
        public MapActivityManager.MapStartParams mapActivity;
        public String mapPkg;
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus taskStatus;
        /**
         * Holds the uptime at completion, not at creation, so getCreateTime returns 0 until run2
         * has run.
         */
        public long startTime;

        public SurfaceViewControllerTask(SurfaceViewMapDisplay display, ControllerAction action,
                                         String mapPkg,
                                         @Nullable MapActivityManager.MapStartParams mapStartActivity) {
            this.surfaceViewMapDisplay = display;
            this.taskStatus = BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.WAIT_START;
            this.startTime = 0L;
            this.action = action;
            this.mapActivity = mapStartActivity;
            this.mapPkg = mapPkg;
        }

        @NonNull
        @Override
        public String getName2() {
            return "SurfaceViewControllerTask";
        }

        @Override
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType getTaskType() {
            return BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType.SURFACE_VIEW_CONTROL;
        }

        @Override
        public long getCreateTime() {
            return startTime;
        }

        @Override
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus getStatus() {
            return taskStatus;
        }

        /**
         * The owning display's stack name, used as the log tag in onStart.
         */
        @NonNull
        public String getTaskName() {
            return surfaceViewMapDisplay.getStackName();
        }

        @Override
        public void run2() {
            // Completing the task also calls clearTasks on the event queue, which starts the next
            // pending task for this display.
            this.startTime = SystemClock.uptimeMillis();
            this.taskStatus = BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.COMPLETE;
            surfaceViewMapDisplay.getEventControl().clearTasks();
        }

        /**
         * After a kill-and-restart on a display that is off-surface, the orientation refresh and
         * completion wait 700 ms; in every other case they run at once. A missing size control is
         * logged and the task completes anyway.
         */
        public final void processShowMapSurface() {
            if (this.mapActivity != null && this.mapActivity.killRestart
                    && this.mapActivity.getMapDisplay().isOnOffSurface()) {
                LogUtils.d("CardMinMapDisplay", "processShowMapSurface postDelayed");
                this.surfaceViewMapDisplay.getEventControl().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MapSurfaceHost.SizeControl viewControl = surfaceViewMapDisplay.getSizeControl2();
                        if (viewControl != null) {
                            viewControl.onOrientationChanged(false);
                        } else {
                            LogUtils.w("CardMinMapDisplay", "processShowMapSurface control is null");
                        }
                        run2();
                    }
                }, 700L);
            } else {
                MapSurfaceHost.SizeControl viewControl = surfaceViewMapDisplay.getSizeControl2();
                if (viewControl != null) {
                    viewControl.onOrientationChanged(false);
                } else {
                    LogUtils.w("CardMinMapDisplay",
                            "processShowMapSurface control is null " + surfaceViewMapDisplay.getSurfaceView2());
                }
                run2();
            }
        }

        /**
         * Restarts the size control when one exists, then completes.
         */
        public final void processMapDiedAction() {
            MapSurfaceHost.SizeControl viewControl = surfaceViewMapDisplay.getSizeControl2();
            if (viewControl != null) {
                viewControl.onStart();
            }
            run2();
        }

        /**
         * Resets the size control when one exists, then completes.
         */
        public final void processShowNotSelectMap() {
            MapSurfaceHost.SizeControl viewControl = surfaceViewMapDisplay.getSizeControl2();
            if (viewControl != null) {
                viewControl.reset();
            }
            run2();
        }

        @Override
        public void onStart() {
            LogUtils.d(getTaskName(), " SurfaceViewControllerTask action=" + this.action);
            taskStatus = BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.START;
            switch (this.action) {
                case ACTION_SHOW_MAP_SURFACE:
                    processShowMapSurface();
                    break;
                case ACTION_SHOW_MAP_DIED:
                    processMapDiedAction();
                    break;
                case ACTION_SHOW_NOT_SELECT_MAP:
                    processShowNotSelectMap();
                    break;
                // Any other action completes without doing anything.
                default:
                    run2();
            }
        }

        public enum ControllerAction {
            ACTION_SHOW_MAP_SURFACE,
            ACTION_SHOW_MAP_DIED,
            ACTION_SHOW_NOT_SELECT_MAP
        }
    }
}
