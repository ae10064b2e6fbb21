/*
 * Binds a map virtual display to a MapSurfaceHost view and moves the display's output between the
 * view's Surface and an off-screen surface as the view surface is created, changed, hidden or
 * destroyed. Surface callbacks update the shared `surface` and `surfaceDestroyed` fields, replace
 * the MapSurfaceController and notify registered SurfaceLifecycleListeners. Resizes and surface
 * switches run one at a time through DisplayEventHandler, a main-looper Handler with a FIFO queue
 * and a single current task. Each task starts in onStart when it becomes current and, after
 * reaching a COMPLETE status, calls clearTasks so the next queued task starts. Layout and
 * surface-size events feed back into a running resize task to end it.
 */
package com.jalririx.launcher.map.view;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.wms.MapLauncherCallback;
import com.miui.carlink.castfwk.CastController;

import java.util.ArrayList;
import java.util.Objects;
import java.util.function.Consumer;

import map.task.BaseMapTask;

/**
 * Subclasses must supply getDisplaySize; getSurfaceSize returns the same value unless overridden,
 * so by default the view surface and the virtual display share one size.
 */
public abstract class SurfaceViewMapDisplay extends BaseDisplayWrapper
        implements MapSurfaceHost.SurfaceListener {

    // 控制 DisplayWrapper 的执行事件
    public DisplayEventHandler eventControl = new DisplayEventHandler(this);

    /**
     * Set true in onSurfaceDestroyed and false in onSurfaceCreated; switchToViewSurface only logs
     * when it is true and still goes on with the switch.
     */
    public boolean surfaceDestroyed = false;

    /**
     * Filled through addCallback, which skips null and duplicate entries; notifySurfaceState walks
     * it in insertion order.
     */
    public final ArrayList<SurfaceLifecycleListener> callbacks = new ArrayList<>(1);

    /**
     * Assigned by attachSurfaceView and cleared by release, so most methods below check it for
     * null before use.
     */
    public MapSurfaceHost mapSurfaceView;

    /**
     * A new controller is built on every onSurfaceCreated, so it stays null until the first view
     * surface exists and again after release.
     */
    public MapSurfaceController surfaceController;

    // 当前 surfaceSize
    public Point currentSize = null;

    /**
     * Latest surface from the host; onSurfaceChanged keeps the old one when handed null,
     * onSurfaceDestroyed clears it only for real SurfaceView hosts, and it is released when a
     * different surface is created or on release.
     */
    public Surface surface;

    /**
     * Starts at 0 and is set to 1 by switchToViewSurface; onSurfaceCreated pushes a new surface to
     * the display only when this is at least 1.
     */
    public int status;

    /**
     * Decides in onSurfaceDestroyed whether the stored surface is dropped; for hosts that are not
     * SurfaceView instances the surface reference survives a destroy.
     */
    public boolean isSurfaceView = false;

    public SurfaceViewMapDisplay(IDisplayStackManager.MyDisplayType myDisplayType) {
        super(myDisplayType);
    }

    /**
     * Must run before the display can use the view: it wires this object as the host's surface
     * listener, hooks layout, attach and visibility events, and sets the host's fixed size to
     * getSurfaceSize.
     */
    public void attachSurfaceView(@NonNull MapSurfaceHost mapSurfaceView) {
        LogUtils.d(getLogTag(), "attachSurfaceView mStatus=" + status);
        // Unhooks the previous host first so a replaced view no longer reports surface events into
        // this display.
        if (this.mapSurfaceView != null) {
            this.mapSurfaceView.setMySurfaceViewListener(null);
        }
        this.mapSurfaceView = mapSurfaceView;
        isSurfaceView = mapSurfaceView instanceof SurfaceView;

        mapSurfaceView.setMySurfaceViewListener(this);
        // Each layout pass posts ON_SURFACE_VIEW_LAYOUT_CHANGED, which can end a running resize
        // task once the view reaches its new size.
        this.mapSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.d(getLogTag(), "onLayoutChange======");
                getEventControl().postEvent(IDisplayEventControl.MapDisplayEvent.ON_SURFACE_VIEW_LAYOUT_CHANGED);
            }
        });

        this.mapSurfaceView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(@NonNull View v) {

            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
                LogUtils.d(getLogTag(), "onViewDetachedFromWindow");
            }
        });

        // On a visibility change the display is first moved to the off surface and only then is
        // the controller told the new visibility; nothing happens before a surface has been
        // created.
        this.mapSurfaceView.setOnViewVisibleChangedListener(new MapSurfaceHost.VisibleChangedListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                LogUtils.d(getLogTag(), "SurfaceView onViewVisibleChanged visible=" + visibility);
                if (surfaceController != null) {
                    switchSurfaceWithOff(false);
                    surfaceController.onPipStateChanged(visibility);
                }
            }
        });

        // Copies the size into a fresh Point so the host does not hold the instance returned by
        // getSurfaceSize.
        Point surfaceSize = this.getSurfaceSize();
        LogUtils.d(getLogTag(), "attachSurfaceView setFixedSize size=" + surfaceSize);
        this.mapSurfaceView.setFixedSize(new Point(surfaceSize.x, surfaceSize.y));
    }

    // 回调 surface 状态
    public final void notifySurfaceState(boolean isCreated) {
        // True calls onSurfaceCreated and false calls onSurfaceDestroyed2 on each listener; null
        // entries are skipped because the list field is public.
        callbacks.forEach(new Consumer<SurfaceLifecycleListener>() {
            @Override
            public void accept(SurfaceLifecycleListener callback) {
                if (callback != null) {
                    if (isCreated) {
                        callback.onSurfaceCreated();
                    } else {
                        callback.onSurfaceDestroyed2();
                    }
                }
            }
        });
    }

    public Point getSurfaceSize() {
        return getDisplaySize();
    }

    /**
     * Must not return null: initDisplay, resizeDisplay and getSurfaceSize read its x and y
     * directly.
     */
    public abstract Point getDisplaySize();


    public MapSurfaceHost getSurfaceView2() {
        return mapSurfaceView;
    }

    /**
     * Returns the controller as the launcher callback; null before the first surface is created
     * and after release.
     */
    public MapLauncherCallback getWmsDisplay() {
        return surfaceController;
    }

    /**
     * Prefers the host's fixed size and falls back to the measured size, which is 0x0 before the
     * first measure; null when no host is attached.
     */
    @Nullable
    public Point getSurfaceViewSize() {
        if (mapSurfaceView == null) {
            LogUtils.e(getLogTag(), "getSurfaceViewSize mSurfaceView is null");
            return null;
        }
        if (mapSurfaceView.getFixedSize() != null) {
            return mapSurfaceView.getFixedSize();
        }
        return new Point(mapSurfaceView.getMeasuredWidth(), mapSurfaceView.getMeasuredHeight());
    }

    @Nullable
    public MapSurfaceHost.SizeControl getSizeControl2() {
        // Null when no host is attached or the host has no SizeControl; callers log and skip the
        // layout request in that case.
        return mapSurfaceView == null ? null : mapSurfaceView.getSizeControl();
    }

    // 使用 off surface 创建 display
    public void initDisplay(Context context) {
        Point displaySize = getDisplaySize();
        Point surfaceSize = getSurfaceSize();
        LogUtils.d(getLogTag(), "initDisplay size=" + displaySize + " surfaceSize=" + surfaceSize);
        this.createDisplay(context, getOffSurface(surfaceSize.x, surfaceSize.y), displaySize.x, displaySize.y);
    }

    @Override
    public View getContentView() {
        return mapSurfaceView == null ? null : mapSurfaceView.getAnimatorView();
    }

    public void addCallback(SurfaceLifecycleListener callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * First brings the host's fixed size to getSurfaceSize, then resizes the virtual display only
     * if its size differs. Example: surface and display both 1280x720 while the display is
     * 1920x720 sets the fixed size and calls resizeVirtualDisplay(1280, 720); if the display is
     * already 1280x720 it returns true without resizing.
     */
    public boolean resizeDisplay() {
        Point surfaceSize = getSurfaceSize();

        Point displaySize = getDisplaySize();
        LogUtils.d(getLogTag(), "resize surfaceSize=" + surfaceSize + " displaySize=" + displaySize);

        // Objects.equals also covers a null view size; then setSurfaceViewSize logs an error and
        // returns false, and the display step still runs.
        if (!Objects.equals(getSurfaceViewSize(), surfaceSize)) {
            setSurfaceViewSize(surfaceSize.x, surfaceSize.y);
        }
        if (displaySize.x == getWidth2() && displaySize.y == getHeight2()) {
            return true;
        }

        return resizeVirtualDisplay(displaySize.x, displaySize.y);
    }

    /**
     * Used by SizeChangedTask: returns false with no host, otherwise applies one size to both the
     * view and the virtual display, skipping the display resize when it already matches.
     */
    public boolean resizeSurfaceView(Point surfaceSize) {
        if (getSurfaceViewSize() == null) {
            return false;
        }

        setSurfaceViewSize(surfaceSize.x, surfaceSize.y);
        if (surfaceSize.x == getWidth2() && surfaceSize.y == getHeight2()) {
            return true;
        }

        return resizeVirtualDisplay(surfaceSize.x, surfaceSize.y);
    }


    /**
     * Resumes on whatever surface the virtual display currently has; without a virtual display it
     * only logs.
     */
    public void resumeDisplay() {
        if (getVirtualDisplay() == null) {
            LogUtils.e(getLogTag(), "resumeDisplay display is null");
            return;
        }
        resumeDisplay(getVirtualDisplay().getSurface());
    }

    @Override
    public int getDpi() {
        return MapConfigManager.getInstance().getMapDensityDpi();
    }

    /**
     * Switches the controller to the view surface first and then resumes the display.
     */
    public void resumeToViewSurface(String from) {
        switchToViewSurface(from);
        resumeDisplay();
    }

    @NonNull
    @Override
    public IDisplayEventControl getEventControl() {
        return eventControl;
    }

    /**
     * Needs both a virtual display and an off surface; it points the display at the off surface
     * before resuming it so frames keep going while the view surface is not used.
     */
    public void resumeWithOffDisplay() {
        if (getVirtualDisplay() == null) {
            LogUtils.e(getLogTag(), "resumeWithOffDisplay display is null");
            return;
        }
        if (offSurface == null) {
            LogUtils.e(getLogTag(), "resumeWithOffDisplay offSurface is null");
            return;
        }
        switchSurface(offSurface);
        resumeDisplay(offSurface);
    }

    /**
     * Same effect as setSurfaceViewSize but with no log and no result.
     */
    public void setFixedSize2(int width, int height) {
        if (mapSurfaceView != null) {
            mapSurfaceView.setFixedSize(new Point(width, height));
        }
    }

    /**
     * Returns false only when no host is attached.
     */
    public final boolean setSurfaceViewSize(int width, int height) {
        if (mapSurfaceView != null) {
            mapSurfaceView.setFixedSize(new Point(width, height));
            LogUtils.d(getLogTag(), "setFixedSize width=" + width + " height=" + height);
            return true;
        }
        LogUtils.e(getLogTag(), "setSurfaceViewSize mSurfaceView is null error");
        return false;
    }

    /**
     * status is set to 1 before the checks, so even when this call gives up for lack of a surface,
     * a later onSurfaceCreated will still hand the new surface to the display.
     */
    public void switchToViewSurface(String from) {
        status = 1;

        if (mapSurfaceView == null) {
            LogUtils.e(getLogTag(), "switchToViewSurface failed mSurfaceView is null");
            return;
        }

        if (surface == null || surfaceController == null) {
            LogUtils.e(getLogTag(), "switchToViewSurface mVSurface is null");
            return;
        }
        if (surfaceDestroyed) {
            LogUtils.e(getLogTag(), "switchToViewSurface view IsSurfaceDestroyed");
        }
        LogUtils.d(getLogTag(), "switchToViewSurface  from=" + from);
        // Asks the controller to put the view surface on the display at once, with no delay.
        surfaceController.onSetSurfaceToDisplayDelay(0);
    }

    public void removeCallback(SurfaceLifecycleListener callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * A null surface keeps the previous one; the size then reaches the event handler, where it can
     * end a running resize task.
     */
    @Override
    public void onSurfaceChanged(@Nullable Surface newSurface, int width, int height) {
        LogUtils.d(getLogTag(),
                "surfaceChanged width="
                        + width
                        + " height="
                        + height
                        + " mStatus="
                        + status
                        + " displayOn="
                        + isDisplayEnabled());
        // 没有获取到 newSurface 优先使用之前的
        if (newSurface != null) {
            this.surface = newSurface;
        }
        // With an attached host that has no SizeControl the size change is dropped; with no host
        // at all it is still forwarded.
        if (mapSurfaceView != null && mapSurfaceView.getSizeControl() == null) {
            LogUtils.e(getLogTag(), "surfaceChanged ViewSizeControl is null error ");
            return;
        }

        eventControl.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onSurfaceSwitched(Surface oldSurface, Surface newSurface) {
        if (surfaceController != null) {
            surfaceController.onSurfaceSwitched(oldSurface, newSurface);
        }
    }

    /**
     * Only the first captured frame (number 0) makes the view visible and, if a valid surface and
     * controller exist, moves the display onto the view surface.
     */
    @Override
    public void onFrameCaptured(int frameNumber) {
        super.onFrameCaptured(frameNumber);
        if (frameNumber == 0) {
            if (mapSurfaceView != null) {
                mapSurfaceView.setVisibility(View.VISIBLE);
                if (surface != null && surfaceController != null && surface.isValid()) {
                    LogUtils.d(getLogTag(), "switch surface to surfaceView");
                    surfaceController.onSetSurfaceToDisplayDelay(0);
                }
            }
        }
    }

    /**
     * The order matters: the stored surface is cleared for SurfaceView hosts, the flag is set,
     * listeners hear onSurfaceDestroyed2, and only then, if the display is on and exists, output
     * moves to the off surface so rendering does not target a dead surface.
     */
    @Override
    public boolean onSurfaceDestroyed() {
        LogUtils.d(getLogTag(), "surfaceDestroyed  isDisplayIsOn :" + isDisplayEnabled());
        if (isSurfaceView) {
            surface = null;
        }

        surfaceDestroyed = true;
        notifySurfaceState(false);

        if (isDisplayEnabled()) {
            if (getVirtualDisplay() != null) {
                switchSurfaceWithOff(false);
            } else {
                LogUtils.e(getLogTag(), "surfaceDestroyed display is null");
            }
        }

        return false;
    }

    /**
     * Forwards the new display metrics to the controller when one exists.
     */
    @Override
    public void onDisplayResize(int newWidth, int newHeight, int newDensity) {
        MapLauncherCallback display = getWmsDisplay();
        if (display != null) {
            display.updateDisplaySize(newWidth, newHeight, newDensity);
        }
    }

    /**
     * A different surface object replaces the stored one, which is released; the same object
     * passed again is kept.
     */
    @Override
    public void onSurfaceCreated(Surface newSurface, int width, int height) {
        Surface backUpSurface = surface;
        if (backUpSurface != null && backUpSurface != newSurface) {
            backUpSurface.release();
            surface = null;
        }

        boolean isSurfaceSizeChanged = false;
        // The size check must use the old controller, since the next step replaces it; with no
        // earlier controller the change counts as false.
        if (surfaceController != null && surfaceController.hasSizeChanged(width, height)) {
            isSurfaceSizeChanged = true;
        }

        // A fresh controller bound to the new surface and current host; listeners are notified and
        // onMapReady is called only after it exists.
        surfaceController = new MapSurfaceController(this, newSurface, getSurfaceView2());
        surfaceDestroyed = false;

        notifySurfaceState(true);

        eventControl.onSurfaceSizeUpdated(width, height);
        if (surfaceController != null) {
            surfaceController.onMapReady();
        }

        LogUtils.d(
                getLogTag(),
                "surfaceCreated "
                        + width
                        + "/"
                        + height
                        + " mStatus="
                        + status
                        + " displayOn="
                        + isDisplayEnabled()
                        + " isResize="
                        + isSurfaceSizeChanged);
        this.surface = newSurface;

        // Hands the surface to the display only after switchToViewSurface has run once and the
        // display is on; a size change delays this by 200 ms, for example a surface recreated at a
        // new size, otherwise 0 ms.
        if (status >= 1) {
            if (isDisplayEnabled()) {
                surfaceController.onSetSurfaceToDisplayDelay(isSurfaceSizeChanged ? 200 : 0);
            }
        }
    }

    /**
     * Releases in order: base wrapper, event tasks (current, previous and queue cleared),
     * controller stop, the view surface, and finally the host reference.
     */
    @Override
    public void release() {
        super.release();
        getEventControl().close();
        if (surfaceController != null) {
            surfaceController.onMapStop();
            surfaceController = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        mapSurfaceView = null;
    }

    /**
     * Serializes display tasks on the main looper: curTask is the running task, beforeTask the one
     * started before it, and taskQueue the pending tasks in FIFO order.
     */
    public static class DisplayEventHandler extends Handler
            implements BaseDisplayWrapper.IDisplayEventControl {
        /**
         * Display whose log tag and view size the handler and its tasks use.
         */
        public final SurfaceViewMapDisplay owner;

        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask curTask;

        public DisplayEventTask beforeTask;

        public final ArrayList<DisplayEventTask> taskQueue = new ArrayList<>(3);

        public DisplayEventHandler(SurfaceViewMapDisplay owner) {
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        /**
         * Logs and appends through addTaskCommon, which starts the task at once when nothing is
         * running; always returns true.
         */
        @Override
        public boolean addTask(@NonNull DisplayEventTask task) {
            if (getLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("addStartActivityTask Cannot run on child thread");
            }
            LogUtils.d(owner.getLogTag(), "addStartActivityTask task:" + task.getName2());
            return addTaskCommon(task);
        }

        @Override
        public void removeTask(@NonNull DisplayEventTask task) {
            if (getLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("addResumeSwitchSurfaceTask Cannot run on child thread");
            }
            LogUtils.d(owner.getLogTag(), "addResumeSwitchSurfaceTask task:" + task.getName2());
            addTaskCommon(task);
        }

        /**
         * Drops every queued task whose name matches the new task's name before appending it.
         * Example: a SizeChangedTask is named by its target size, so a second request for 1280x720
         * replaces a still-queued one; the running curTask is not in the queue and is left alone.
         */
        @Override
        public boolean runTask(@NonNull DisplayEventTask newTask) {
            if (getLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("addResizeTask Cannot run on child thread");
            }
            LogUtils.d(owner.getLogTag(), "addResizeTask task:" + newTask.getName2());
            removeResizeSameTask(newTask.getName2());
            addTaskCommon(newTask);
            return true;
        }

        /**
         * Clears current, previous and queued tasks without running or completing them.
         */
        @Override
        public void close() {
            curTask = null;
            beforeTask = null;
            taskQueue.clear();
        }

        /**
         * Looks at the queue head without removing it and returns when the queue is empty;
         * otherwise performStartTask makes the head the current task. Tasks call this after
         * setting a COMPLETE status, which is what moves the queue forward.
         */
        @Override
        public void clearTasks() {
            if (getLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("startNextTask Cannot run on child thread");
            }
            DisplayEventTask newTask = pollTask(false);
            if (newTask == null) {
                return;
            }
            if (curTask != null) {
                isTaskComplete(curTask);
            }
            performStartTask();
        }

        /**
         * Same queuing as addTask, with the task type and current task in the log.
         */
        @Override
        public boolean enqueueTask(@NonNull DisplayEventTask task) {
            if (getLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("addResizeTask Cannot run on child thread");
            }
            LogUtils.d(
                    owner.getLogTag(),
                    "addTask task:"
                            + task.getName2()
                            + " type:"
                            + task.getTaskType()
                            + " mCurTask="
                            + curTask);
            addTaskCommon(task);
            return true;
        }

        /**
         * Only the source tag reaches the running resize task; handleResizeTaskEnd does not read
         * the size.
         */
        public void onSurfaceSizeChanged(int width, int height) {
            // 处理 resize
            handleResizeTaskEnd(new Point(width, height), "onSurfaceChanged");
        }

        /**
         * Deliberately empty: surface creation does not end or start any task here.
         */
        public void onSurfaceSizeUpdated(int width, int height) {

        }

        /**
         * Both events act only while a task is running and not yet complete; other event values
         * are ignored.
         */
        @Override
        public void postEvent(MapDisplayEvent event) {
            LogUtils.d(owner.getLogTag(), "onEvent event=" + event);
            switch (event) {
                case ON_SURFACE_VIEW_LAYOUT_CHANGED:
                    // 处理 resize
                    if (curTask != null && !isTaskComplete(curTask)) {
                        Point viewSize = owner.getSurfaceViewSize();
                        if (viewSize != null) {
                            handleResizeTaskEnd(viewSize, "onEvent");
                        }
                    }
                    break;
                case ON_RESUME_TO_VIEW_SURFACE:
                    // Runs the current task's run2 and starts the next task only if run2 did not
                    // already do so. Example: SwitchSurfaceTask.run2 calls clearTasks itself, so
                    // curTask changes and the second call is skipped; a SizeChangedTask that is
                    // not in START leaves curTask unchanged, so clearTasks starts the next task.
                    if (curTask != null && !isTaskComplete(curTask)) {
                        DisplayEventTask endedTask = curTask;
                        curTask.run2();
                        if (curTask == endedTask) {
                            clearTasks();
                        }
                    }
                    break;
            }
        }

        /**
         * Returns beforeTask, the task that ran before the current one; tasks call it from their
         * own onStart, when curTask is already themselves.
         */
        @Override
        @Nullable
        public DisplayEventTask getCurrentTask() {
            if (getLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("getBeforeTask Cannot run on child thread");
            }
            return beforeTask;
        }

        /**
         * Tasks post their delayed runnables on this handler, so they run on the main looper and
         * can be removed with removeCallbacks.
         */
        @NonNull
        @Override
        public Handler getHandler() {
            return DisplayEventHandler.this;
        }

        /**
         * Clears only the pending queue; the running task continues and still calls clearTasks
         * when it ends.
         */
        @Override
        public void finishCurrentTask() {
            taskQueue.clear();
        }

        /**
         * Appends the task, then starts the queue head right away if nothing is running or the
         * current task is complete; otherwise the task waits until the current task ends. A task
         * started here runs its onStart synchronously inside this call.
         */
        public final boolean addTaskCommon(@NonNull DisplayEventTask newTask) {
            taskQueue.add(newTask);
            if (curTask == null) {
                clearTasks();
                return true;
            }
            if (isTaskComplete(curTask)) {
                // For the tasks here getCreateTime returns the completion time, so this logs how
                // long the queue was idle after the last task ended.
                long timeConsum = SystemClock.uptimeMillis() - curTask.getCreateTime();
                LogUtils.d(owner.getLogTag(), "addTaskCommon interval time=" + timeConsum);
                clearTasks();
            }
            return true;
        }

        /**
         * With isPop true the head is removed and returned, otherwise it is only read; null when
         * the queue is empty.
         */
        @Nullable
        public DisplayEventTask pollTask(boolean isPop) {
            if (getLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("Cannot run on child thread");
            }

            if (taskQueue.isEmpty()) {
                return null;
            }
            return isPop ? taskQueue.remove(0) : taskQueue.get(0);
        }

        /**
         * Ends the current task only if it is a RESIZE_DISPLAY task still in progress, passing the
         * source tag to onMessage; the size argument is not read.
         */
        public final void handleResizeTaskEnd(@NonNull Point surfaceSize, String from) {
            LogUtils.d(owner.getLogTag(), "handlerResizeTaskEnd from=" + from);
            if (curTask == null
                    || curTask.getTaskType() != DisplayEventTaskType.RESIZE_DISPLAY
                    || isTaskComplete(curTask)) {
                return;
            }

            curTask.onMessage(from);
        }

        /**
         * Any of the three COMPLETE variants counts as finished; WAIT_START and START do not.
         */
        public final boolean isTaskComplete(@NonNull DisplayEventTask task) {
            return task.getStatus() == DisplayEventTaskStatus.COMPLETE
                    || task.getStatus() == DisplayEventTaskStatus.COMPLETE_SUCCESS
                    || task.getStatus() == DisplayEventTaskStatus.COMPLETE_FAILED;
        }

        // 开始下一个任务
        public final void performStartTask() {
            // The outgoing task is saved before polling so the new task's onStart can inspect it
            // through getCurrentTask.
            beforeTask = curTask;

            curTask = pollTask(true);
            if (curTask != null) {
                LogUtils.d(
                        owner.getLogTag(),
                        "performStartTask "
                                + curTask.getName2()
                                + " mBeforeTask="
                                + beforeTask);
                // onStart runs synchronously; a task that finishes inside it calls clearTasks
                // again, so several tasks can start and end in one call.
                curTask.onStart();
            }
        }

        // 移除队列中同名的 Resize 任务
        public final void removeResizeSameTask(@NonNull String equalsTaskName) {
            // removeIf returns whether anything was dropped, and that result is only logged.
            boolean ret =
                    taskQueue.removeIf(task -> isSameTask(equalsTaskName, task));
            LogUtils.d(owner.getLogTag(), "removeResizeSameTask taskId=" + equalsTaskName + " ret=" + ret);
        }

        public static boolean isSameTask(String taskName, DisplayEventTask task) {
            return taskName.equals(task.getName2());
        }

        /**
         * RESIZE_DISPLAY task: resizes view and virtual display to targetSize, then stays in START
         * until a surface change, a layout event, ON_RESUME_TO_VIEW_SURFACE or its posted
         * follow-up ends it; it ends as COMPLETE_SUCCESS only if the view size then equals
         * targetSize.
         */
        public static class SizeChangedTask
                implements DisplayEventTask, Runnable {
            public final String taskId;
            public final Point targetSize;
            /**
             * Read only by equals and hashCode.
             */
            public final Point pendingSize;
            /**
             * Zero until processEnd runs; returned as getCreateTime, which SwitchSurfaceTask
             * measures its wait from.
             */
            public long completeTime;
            public DisplayEventTaskStatus status;

            public final SurfaceViewMapDisplay owner;

            public SizeTimeOutTask timeOutTask;

            /**
             * When true, the resize is posted with a 1500 ms delay instead of running in onStart.
             */
            public boolean isNewPkg;

            public String mapPkgName;

            public boolean isNavStatus;

            public DisplayEventListener listener;

            /**
             * Writes targetSize into owner.currentSize on construction, so currentSize follows the
             * newest task created, even one that is still queued.
             */
            public SizeChangedTask(String taskId, Point targetSize, Point pendingSize, SurfaceViewMapDisplay owner, boolean isNewPkg, String mapPkgName, boolean isNavStatus) {
                this.targetSize = targetSize;
                this.pendingSize = pendingSize;
                this.taskId = taskId;
                this.owner = owner;
                this.isNewPkg = isNewPkg;
                status = DisplayEventTaskStatus.WAIT_START;
                this.mapPkgName = mapPkgName;
                this.isNavStatus = isNavStatus;
                owner.currentSize = targetSize;
            }

            @Override
            public DisplayEventTaskType getTaskType() {
                return DisplayEventTaskType.RESIZE_DISPLAY;
            }

            @NonNull
            @Override
            public String getName2() {
                // Naming by target size is what lets runTask drop a queued resize to the same
                // size.
                return targetSize.toString();
            }

            /**
             * Ends the task only while it is in START; in any other status it does nothing.
             */
            @Override
            public void run2() {
                if (status == DisplayEventTaskStatus.START) {
                    processEnd("default-end");
                }
            }

            public void setListener(DisplayEventListener listener) {
                this.listener = listener;
            }

            @Override
            public void onStart() {
                status = DisplayEventTaskStatus.START;

                IDisplayEventControl eventControl = owner.getEventControl();

                DisplayEventTaskType beforeTaskType = DisplayEventTaskType.NONE;
                // The earlier task is only logged here; it has no effect on the resize.
                DisplayEventTask beforeTask = eventControl.getCurrentTask();
                if (beforeTask != null) {
                    beforeTaskType = beforeTask.getTaskType();
                }
                LogUtils.d(getTag(),
                        "SizeChangedTask beforeTaskType:" + beforeTaskType + " mIsStartNewPkg=" + isNewPkg);

                if (listener != null) {
                    listener.onTaskStart(this);
                }

                if (isNewPkg) {
                    LogUtils.d(getTag(), "SizeChangedTask mIsStartNewPkg");
                    // Posts this task as a Runnable so run() calls performResize later; processEnd
                    // removes that callback, so a task ended before the delay passes never
                    // resizes.
                    eventControl.getHandler().postDelayed(this, 1500);
                } else {
                    performResize();
                }
            }

            /**
             * Entry point for size and layout events; ignored once the task has left START.
             */
            @Override
            public void onMessage(String from) {
                if (status == DisplayEventTaskStatus.START) {
                    processEnd(from);
                }
            }

            @Override
            public long getCreateTime() {
                return completeTime;
            }

            @Override
            public DisplayEventTaskStatus getStatus() {
                return status;
            }

            @NonNull
            public String getTag() {
                return owner.getLogTag();
            }

            @Override
            public void run() {
                performResize();
            }

            /**
             * A failed resize or a missing host ends the task at once. Otherwise an attached view
             * gets a SizeTimeOutTask posted with no delay, and a detached view has run2 posted on
             * the event handler, so the end comes on a later message unless a size event arrives
             * first.
             */
            public final void performResize() {
                String pkgName = MapConfigManager.getInstance().getCurrentMapPkg();
                LogUtils.d(getTag(),
                        "performResize pkgName=" + pkgName + " taskMapPkgName=" + mapPkgName + " isNavStatus=" + isNavStatus);
                try {
                    boolean checkSizeResult = owner.resizeSurfaceView(targetSize);
                    LogUtils.d(getTag(), taskId + " SizeChangedTask onStart resize "
                            + targetSize + " isSuccess:" + checkSizeResult);
                    if (!checkSizeResult) {
                        run2();
                    } else {
                        MapSurfaceHost mapSurfaceView = owner.getSurfaceView2();
                        if (mapSurfaceView == null) {
                            LogUtils.e(getTag(), "SizeChangedTask mapSurfaceView is null");
                            run2();
                        } else {
                            // A SizeTimeOutTask that runs after the task already ended does
                            // nothing, because onMessage only acts in START.
                            if (mapSurfaceView.getSufraceView().isAttachedToWindow()) {
                                LogUtils.d(getTag(), "SizeChangedTask add TimeOut");
                                timeOutTask = new SizeTimeOutTask();
                                mapSurfaceView.getSufraceView().post(timeOutTask);
                            } else {
                                IDisplayEventControl eventControl1 = owner.getEventControl();
                                eventControl1.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        run2();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogUtils.printException(getTag(), "performResize error", ex);
                }
            }

            /**
             * Drops any pending delayed resize and the stored timeout, notifies the listener while
             * status is still START, sets the final status and completion time, and then starts
             * the next queued task.
             */
            public final void processEnd(String from) {
                owner.getEventControl().getHandler().removeCallbacks(this);
                // remove timeOutTask
                if (timeOutTask != null) {
                    owner.getEventControl().getHandler().removeCallbacks(timeOutTask);
                    timeOutTask = null;
                }

                Point surfaceSize = owner.getSurfaceViewSize();
                LogUtils.d(getTag(), taskId + " SizeChangedTask processEnd from=" + from
                        + " taskId=" + getName2() + " current size " + surfaceSize);
                if (listener != null) {
                    listener.onTaskComplete(this);
                }

                // Example: target 1280x720 with the view at 1280x720 gives COMPLETE_SUCCESS; a
                // view still at 1920x720 gives COMPLETE, and either way the queue moves on.
                if (Objects.equals(surfaceSize, targetSize)) {
                    status = DisplayEventTaskStatus.COMPLETE_SUCCESS;
                } else {
                    status = DisplayEventTaskStatus.COMPLETE;
                }
                completeTime = SystemClock.uptimeMillis();
                owner.getEventControl().clearTasks();
            }

            /**
             * Inner class so it can call the outer task's onMessage and log tag.
             */
            public class SizeTimeOutTask implements Runnable {
                @Override
                public void run() {
                    LogUtils.e(getTag(), "SizeChangedTask end timeOut Error");
                    onMessage("TimeOut");
                }
            }

            /**
             * Equality uses only targetSize and pendingSize, so two tasks with different taskId
             * values but the same sizes are equal, which affects ArrayList contains and remove.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                SizeChangedTask that = (SizeChangedTask) o;
                return Objects.equals(this.targetSize, that.targetSize)
                        && Objects.equals(this.pendingSize, that.pendingSize);
            }

            @Override
            public int hashCode() {
                return Objects.hash(targetSize, pendingSize);
            }
        }

        /**
         * RESUME_TO_VIEW_SURFACE task: lays the view out at the display size and, when
         * isResumeToViewSurface is set, moves output back to the view surface after waiting on the
         * earlier task; otherwise it completes at once.
         */
        public static class SwitchSurfaceTask
                implements DisplayEventTask, Runnable {
            public final String fromTag;
            public final SurfaceViewMapDisplay owner;

            public final boolean isResumeToViewSurface;

            /**
             * Completion time set by run2 and returned by getCreateTime.
             */
            public long lastUptime;

            public DisplayEventTaskStatus status;

            // 等待 beforeTask 的延时
            public int delay;


            // isResumeToViewSurface 为 true 时等待后切换回 view Surface
            public SwitchSurfaceTask(
                    String fromTag,
                    boolean isResumeToViewSurface,
                    SurfaceViewMapDisplay owner,
                    int delay) {
                this.owner = owner;
                this.fromTag = fromTag;
                this.isResumeToViewSurface = isResumeToViewSurface;
                status = DisplayEventTaskStatus.WAIT_START;

                this.delay = delay;
            }

            @NonNull
            @Override
            public String getName2() {
                // Fixed name, so runTask with one of these drops any queued SwitchSurfaceTask.
                return "ResumeToViewSurface";
            }

            /**
             * Marks success and advances the queue no matter what the current status is.
             */
            @Override
            public void run2() {
                lastUptime = SystemClock.uptimeMillis();
                status = DisplayEventTaskStatus.COMPLETE_SUCCESS;
                owner.getEventControl().clearTasks();
            }

            @Override
            public DisplayEventTaskType getTaskType() {
                return DisplayEventTaskType.RESUME_TO_VIEW_SURFACE;
            }

            @Override
            public long getCreateTime() {
                return lastUptime;
            }

            @Override
            public DisplayEventTaskStatus getStatus() {
                return status;
            }

            @NonNull
            public String getTag() {
                return owner.getLogTag();
            }

            /**
             * Resumes the display on its current surface, then has the controller switch to the
             * view surface, then completes the task.
             */
            public final void resumeSurface() {
                // 切换回 view Surface
                // resume surface
                owner.resumeDisplay();
                owner.switchToViewSurface(fromTag);

                run2();
            }

            // 等待前一个相关任务完成后再切换
            public final void waitBeforeTask() {
                // If the earlier task was a map start, view control, card update or resize, the
                // wait is counted from its completion. Example: delay 500 and the earlier task
                // ended 200 ms ago gives haveWaitTime 200, so the display runs on the off surface
                // and this task is posted again in 300 ms, when run() switches. With any other
                // earlier task, or none, the full delay applies, and a delay of 0 or less switches
                // at once.
                IDisplayEventControl control = owner.getEventControl();
                DisplayEventTask beforeTask = control.getCurrentTask();
                long uptime = SystemClock.uptimeMillis();

                if (beforeTask != null) {
                    if (beforeTask.getTaskType() == DisplayEventTaskType.START_MAP_ACTIVITY
                            || beforeTask.getTaskType() == DisplayEventTaskType.SURFACE_VIEW_CONTROL
                            || beforeTask.getTaskType() == DisplayEventTaskType.UPDATE_HOME_ACTIVITY_CARD
                            || beforeTask.getTaskType() == DisplayEventTaskType.RESIZE_DISPLAY) {
                        // A completion time of 0 or less means the earlier task never recorded
                        // one; the check below then measures against the whole uptime.
                        if (beforeTask.getCreateTime() <= 0) {
                            LogUtils.e(
                                    getTag(),
                                    "error beforeTask completeTime "
                                            + beforeTask.getCreateTime());
                        }
                        long haveWaitTime = uptime - beforeTask.getCreateTime();
                        LogUtils.d(
                                getTag(),
                                "beforeTask completeTime "
                                        + haveWaitTime
                                        + " delay:"
                                        + delay
                                        + " displayOn="
                                        + owner.isDisplayEnabled()
                                        + " isOffSurface="
                                        + owner.isOnOffSurface());
                        if (haveWaitTime >= delay) {
                            resumeSurface();
                        } else {
                            if (uptime >= 0) {
                                owner.resumeWithOffDisplay();
                                control.getHandler().postDelayed(this, delay - haveWaitTime);
                            } else {
                                if (delay <= 0) {
                                    resumeSurface();
                                } else {
                                    owner.resumeWithOffDisplay();
                                    control.getHandler().postDelayed(this, delay);
                                }
                            }
                        }
                    } else {
                        if (delay <= 0) {
                            resumeSurface();
                        } else {
                            owner.resumeWithOffDisplay();
                            control.getHandler().postDelayed(this, delay);
                        }
                    }
                } else {
                    if (delay <= 0) {
                        resumeSurface();
                    } else {
                        owner.resumeWithOffDisplay();
                        control.getHandler().postDelayed(this, delay);
                    }
                }
            }

            /**
             * Lays the view out at the virtual display's current size and logs when the host's
             * fixed size disagrees, before deciding whether to wait or finish.
             */
            @Override
            public void onStart() {
                LogUtils.d(getTag(),
                        "SwitchDisplaySurfaceTask onStart isResumeToViewSurface=" + isResumeToViewSurface);

                CastController.flashFrameTemporary();

                MapSurfaceHost.SizeControl viewSizeControl = owner.getSizeControl2();
                // The target is the virtual display's size, not getSurfaceSize.
                Point toSize = new Point(owner.getWidth2(), owner.getHeight2());
                Point viewSize = owner.getSurfaceView2() != null ? owner.getSurfaceView2().getFixedSize() : null;
                if (!toSize.equals(viewSize)) {
                    LogUtils.e(getTag(), "request set ViewSize Error viewSize=" + viewSize + " mToSize=" + toSize);
                }
                if (viewSizeControl != null) {
                    LogUtils.d(getTag(), "request set ViewSize to " + toSize);
                    viewSizeControl.layoutSurface(toSize.x, toSize.y, 0);
                } else {
                    LogUtils.e(getTag(), "request set ViewSize to " + toSize + " error viewSizeControl is null");
                }
                status = DisplayEventTaskStatus.START;
                if (isResumeToViewSurface) {
                    waitBeforeTask();
                } else {
                    run2();
                }
            }

            /**
             * Delayed callback posted by waitBeforeTask; it performs the switch and completes the
             * task.
             */
            @Override
            public void run() {
                resumeSurface();
            }
        }

        /**
         * UPDATE_HOME_ACTIVITY_CARD task built on BaseMapTask; its onStart resets the view's mode,
         * optionally sends fast-navigation info, then calls run2 before returning.
         */
        public static class UpdateHomeCardTask extends BaseMapTask {

            public String navInfo;

            public final boolean isFastNav;

            public UpdateHomeCardTask(
                    SurfaceViewMapDisplay display,
                    String navInfo,
                    boolean isFastNav) {
                super(display);
                this.isFastNav = isFastNav;
                this.navInfo = navInfo;
            }

            @Override
            public DisplayEventTaskType getTaskType() {
                return DisplayEventTaskType.UPDATE_HOME_ACTIVITY_CARD;
            }

            @NonNull
            @Override
            public String getName2() {
                return "UpdateHomeCardTask";
            }

            @Override
            public void run2() {
                super.run2();
            }

            @Override
            public void onStart() {
                super.onStart();

                // The constructor takes a SurfaceViewMapDisplay, which is what this cast relies
                // on.
                SurfaceViewMapDisplay mapDisplay = (SurfaceViewMapDisplay) display;
                LogUtils.d(getTaskName(), "UpdateHomeCardTask onStart displayIsOffSurface=" + mapDisplay.isOnOffSurface());

                MapSurfaceHost.SizeControl viewSizeControl = mapDisplay.getSizeControl2();
                if (viewSizeControl != null) {
                    // Tells the host's SizeControl the mode changed to 0; skipped with a log when
                    // there is no SizeControl.
                    viewSizeControl.onModeChanged(0);
                } else {
                    LogUtils.e(getTaskName(), "onRequestUpdateCard viewSizeControl is null");
                }

                if (isFastNav && navInfo != null) {
                    LogUtils.d(display.getLogTag(), "send update fast nav card");
                    // Sent only for fast navigation with non-null info, posted on the LiveEventBus
                    // channel after 300 ms.
                    LiveEventBus.get("update_fast_map_nav_info", String.class).postDelay(navInfo, 300L);
                }

                run2();
            }
        }
    }

    /**
     * RESIZE_OFF_SURFACE_DISPLAY task: resizes the virtual display while it uses the off surface
     * and always completes as COMPLETE, never checking the resulting size.
     */
    public static class ResizeOffSurfaceTask
            implements IDisplayEventControl.DisplayEventTask {

        public final Point targetSize;
        /**
         * Stored but not read by this class.
         */
        public final Point size;
        public final String taskId;
        public long completeTime;

        public IDisplayEventControl.DisplayEventTaskStatus status;

        public final SurfaceViewMapDisplay owner;

        public IDisplayEventControl.DisplayEventListener listener;

        public boolean isNewPkg;

        public ResizeOffSurfaceTask(
                String taskId,
                Point targetSize,
                Point size,
                SurfaceViewMapDisplay owner,
                boolean isNewPkg) {
            this.targetSize = targetSize;
            this.size = size;
            this.taskId = taskId;
            this.owner = owner;
            this.isNewPkg = isNewPkg;
            status = IDisplayEventControl.DisplayEventTaskStatus.WAIT_START;
        }

        @Override
        public IDisplayEventControl.DisplayEventTaskType getTaskType() {
            return IDisplayEventControl.DisplayEventTaskType.RESIZE_OFF_SURFACE_DISPLAY;
        }

        @NonNull
        @Override
        public String getName2() {
            return "ResizeOffSurfaceDisplay";
        }

        /**
         * The listener is told before the status changes, then the completion time is recorded and
         * the next task starts.
         */
        @Override
        public void run2() {
            if (listener != null) {
                listener.onTaskComplete(this);
            }

            status = IDisplayEventControl.DisplayEventTaskStatus.COMPLETE;

            completeTime = SystemClock.uptimeMillis();
            owner.getEventControl().clearTasks();
        }

        public void setListener(IDisplayEventControl.DisplayEventListener listener) {
            this.listener = listener;
        }

        /**
         * Moves to START, notifies the listener, and finishes at once when the display already has
         * the target size.
         */
        @Override
        public void onStart() {
            status = IDisplayEventControl.DisplayEventTaskStatus.START;

            if (listener != null) {
                listener.onTaskStart(this);
            }

            int width = owner.getWidth2();
            int height = owner.getHeight2();
            // display 已经是目标大小，直接结束
            if (height == targetSize.y && width == targetSize.x) {
                LogUtils.e(getTag(), "mViewDisplay size changed");
                run2();
                return;
            }

            // After asking for the resize, the task waits a fixed 360 ms before completing. Since
            // RESIZE_OFF_SURFACE_DISPLAY is not among the types waitBeforeTask measures from, a
            // SwitchSurfaceTask that follows waits its full delay.
            owner.resizeDisplayWithOffSurface(targetSize.x, targetSize.y, true);
            owner.getEventControl()
                    .getHandler()
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The display context's configuration is logged only when the
                                    // context exists; the task completes either way.
                                    Context context = owner.getDisplayContext();
                                    if (context != null) {
                                        LogUtils.e(
                                                getTag(),
                                                " displayContext = " + context.getResources().getConfiguration());
                                    }
                                    run2();
                                }
                            },
                            360);
        }

        @Override
        public long getCreateTime() {
            return completeTime;
        }

        @Override
        public IDisplayEventControl.DisplayEventTaskStatus getStatus() {
            return status;
        }

        @NonNull
        public String getTag() {
            return owner.getLogTag();
        }
    }

    /**
     * Notified through notifySurfaceState: onSurfaceCreated after a new controller exists,
     * onSurfaceDestroyed2 before output moves to the off surface.
     */
    public interface SurfaceLifecycleListener {

        void onSurfaceDestroyed2();

        void onSurfaceCreated();
    }
}
