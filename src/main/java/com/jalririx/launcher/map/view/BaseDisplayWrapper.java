/*
 * Manages a virtual display whose output can move between a caller-supplied surface and an
 * off-screen ImageReader surface. The stack lifecycle callbacks drive the visibleState machine.
 * Each real state change first calls the matching onXxxTransition hook and then notifies the
 * registered DisplayStateListeners on the main thread. createDisplay has to run first: resizing,
 * surface switching and pauseDisplay/resumeDisplay return early or do nothing while virtualDisplay
 * is null. The inner ImageReaderHelper takes off-screen frames, optionally wraps them as hardware
 * bitmaps with three sampled colors, and caches the newest one for getLastBitmap/takeLastBitmap.
 */
package com.jalririx.launcher.map.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.LifecycleDisplayStack;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply getDpi, getContentView, getEventControl and getStackName. The lifecycle
 * methods are final, so subclasses react to state changes only through the onXxxTransition hooks
 * and the listeners list.
 */
public abstract class BaseDisplayWrapper extends LifecycleDisplayStack {
    /**
     * Shared by every instance and incremented once per constructor call, so the first instance
     * gets id 1, the second id 2, and so on.
     */
    public static final AtomicInteger instanceCounter = new AtomicInteger(0); // 线程安全的计数器

    public NavigationParams navigationParams;
    /**
     * Created by initOffSurface, replaced by resizeOffSurface when the size changes, and closed
     * and nulled in release.
     */
    public OffSurfaceProvider offSurfaceProvider;
    /**
     * Set true by the constructor, createDisplay and resumeDisplay, and false by pauseDisplay.
     * isDisplayVisible requires it to be true.
     */
    public boolean displayEnabled;
    public final int instanceId; // 每个实例的唯一标识
    public IDisplayStackManager.MyDisplayType displayType;

    /**
     * dispatchObserverWithShow calls these on the main thread, one method per new state.
     * DISPLAY_PREPARING has no matching callback.
     */
    public interface DisplayStateListener {
        void onDisplayVisible(BaseDisplayWrapper myDisplay);
        void onDisplayStop(BaseDisplayWrapper myDisplay);
        void onDisplayPause(BaseDisplayWrapper myDisplay);


        void onDisplayResume(BaseDisplayWrapper myDisplay, BaseDisplayWrapper resumeFrom);

        /**
         * 显示退出
         */
        void onDisplayExit(BaseDisplayWrapper myDisplay);
    }
    /**
     * 自定义显示屏幕可见状态枚举类
     */
    public enum DisplayVisibleState{
        /**
         * 正在初始化
         */
        DISPLAY_PREPARING,

        /**
         * 显示到前台
         */
        DISPLAY_VISIBLE,

        /**
         * 暂停
         */
        DISPLAY_PAUSE,

        /**
         * 停止
         */
        DISPLAY_STOP,


        /**
         * 恢复/重新显示到前台
         */
        DISPLAY_RESUME,

        /**
         * 显示退出
         */
        DISPLAY_EXIT
    }

    /**
     * 获取显示的 dpi
     * @return dpi
     */
    public abstract int getDpi();

    /**
     * 获取显示的内容视图
     */
    public abstract View getContentView();



    /**
     * Implementations must never return null; callers use the result without checking.
     */
    @NonNull
    public abstract IDisplayEventControl getEventControl();

    @CallSuper
    public void onDisplayPrepare() {
    }

    /**
     * 自定义可见状态转换监听器
     */
    public ArrayList<DisplayStateListener> listeners = new ArrayList<>();

    public void onStackPushed(DisplayStack old) {
    }

    public void onStackPopped(DisplayStack newStack) {
    }


    /**
     * The default returns null, so callers must handle null unless a subclass overrides it.
     */
    public ActivityManager.RunningTaskInfo getTopTaskInfo() {
        return null;
    }

    public void onTopTaskChanged(ActivityManager.RunningTaskInfo taskInfo) {

    }

    /**
     * Returns the cached width last written by createDisplay, resizeDisplayWithOffSurface or
     * resizeVirtualDisplay. It stays 0 until one of them runs.
     */
    public int getWidth2() {
        return width;
    }

    public int getHeight2() {
        return height;
    }

    /**
     * Only read through getMapController; nothing in this class assigns it.
     */
    public MapSurfaceController mapController;


    /**
     * 获取传递的参数
     * @return 传递的参数
     */
    @Override
    public NavigationParams getParams() {
        return navigationParams;
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return displayType;
    }

    /**
     * 当前显示的状态，默认未创建
     */
    public DisplayVisibleState visibleState = DisplayVisibleState.DISPLAY_EXIT;
    /**
     * Always the provider's surface at the time it was created. It is null when the provider was
     * built with a non-positive size, because then no ImageReader exists.
     */
    public Surface offSurface; // 离屏surface

    /**
     * 虚拟屏幕，离屏时其surface为offSurface
     */
    public VirtualDisplay virtualDisplay;

    /**
     * Each instance starts its own HandlerThread named "map-thread-surface" to back this handler.
     */
    public final Handler surfaceHandler;
    public int width;
    public int height;

    /**
     * Groups the task and event types with the queue operations of a display's event controller.
     * This class only exposes an instance through getEventControl.
     */
    public interface IDisplayEventControl {
        enum DisplayEventTaskStatus {
            WAIT_START, START, COMPLETE, COMPLETE_SUCCESS, COMPLETE_FAILED, ;
        }

        enum DisplayEventTaskType {
            NONE,
            RESIZE_DISPLAY,
            START_MAP_ACTIVITY,
            RESUME_TO_VIEW_SURFACE,
            RESTART_MAP,
            RESET_MAP_DPI,
            SURFACE_VIEW_CONTROL,
            RESIZE_OFF_SURFACE_DISPLAY,
            START_MIUI_EMBEDDING_ACTIVITY,
            CLOSE_MIUI_EMBEDDING_WINDOW,
            AUTO_START_BIG_MAP,
            UPDATE_HOME_ACTIVITY_CARD,
            RESET_MAP_DPI_START_BIG_MAP,
            MAP_ON_DISPLAY_CHANGED,
            ;
        }

        enum MapDisplayEvent {
            ON_SURFACE_VIEW_LAYOUT_CHANGED,
            ON_SURFACE_CHANGED, ON_START_MAP_END,
            ON_RESUME_TO_VIEW_SURFACE,
        }

        interface DisplayEventListener {
            void onTaskStart(DisplayEventTask task);

            void onTaskComplete(DisplayEventTask task);
        }

        /**
         * onMessage has a default no-op body, so implementers override it only when they handle
         * messages.
         */
        interface DisplayEventTask {
            void run2();

            @NonNull
            String getName2();

            DisplayEventTaskType getTaskType();

            long getCreateTime();

            DisplayEventTaskStatus getStatus();

            void onStart();

            default void onMessage(String message) {

            }
        }

        void clearTasks();

        @Nullable DisplayEventTask getCurrentTask();

        void postEvent(MapDisplayEvent event);

        boolean enqueueTask(@NonNull DisplayEventTask task);

        void removeTask(@NonNull DisplayEventTask task);

        boolean addTask(@NonNull DisplayEventTask task);

        boolean runTask(@NonNull DisplayEventTask task);

        @NonNull Handler getHandler();

        void finishCurrentTask();

        void close();
    }

    /**
     * getStackName is abstract and is called here, before any subclass constructor body runs, so
     * overrides must not depend on subclass fields. instanceId comes from the shared counter, so
     * ids are unique within the process.
     */
    public BaseDisplayWrapper(IDisplayStackManager.MyDisplayType type) {
        displayType = type;
        HandlerThread handlerThread = new HandlerThread("map-thread-surface");
        handlerThread.start();
        surfaceHandler = new Handler(handlerThread.getLooper());
        displayEnabled = true;
        instanceId = instanceCounter.addAndGet(1); // 自增计数器
        LogUtils.debug(getStackName(), " mMyDisplayId=" + instanceId);
    }
    /**
     * 设置参数
     */
    public void setNavigationParams(NavigationParams params) {
        navigationParams = params;
        LogUtils.debug(getStackName(), "setNavigationParams " + this.navigationParams);
    }

    /**
     * Only VISIBLE or RESUME moves to PAUSE. From STOP, PAUSE or EXIT the state stays put and no
     * hook or listener fires, but the log line is still written.
     */
    @Override
    public final void onPause() {
        super.onPause();
        DisplayVisibleState oldState = visibleState;
        if (visibleState == DisplayVisibleState.DISPLAY_VISIBLE
                || visibleState == DisplayVisibleState.DISPLAY_RESUME) {
            visibleState = DisplayVisibleState.DISPLAY_PAUSE;
            onPauseTransition(oldState, visibleState);
            dispatchObserver(oldState, visibleState);
        }
        LogUtils.debug(getStackName(), "onPause oldState:" + oldState + " newState:" + visibleState);
    }

    @Override
    @CallSuper
    public final void onResume() {
        super.onResume();
        // Only STOP or PAUSE becomes RESUME. A display still in its initial EXIT state cannot
        // resume; it has to pass through onStart first.
        DisplayVisibleState oldState = visibleState;
        // 由停止或暂停状态转到resume
        if (visibleState == DisplayVisibleState.DISPLAY_STOP
                || visibleState == DisplayVisibleState.DISPLAY_PAUSE) {
            visibleState = DisplayVisibleState.DISPLAY_RESUME;
            onResumeTransition(oldState, visibleState);
            dispatchObserver(oldState, visibleState);
        }
        LogUtils.debug(getStackName(), "onResume oldState:" + oldState + " newState:" + visibleState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        DisplayVisibleState oldState = visibleState;
        // Every state except VISIBLE, including RESUME and EXIT, becomes VISIBLE. So onStart after
        // onResume fires onDisplayVisible again, while a second onStart in a row fires nothing.
        if (visibleState != DisplayVisibleState.DISPLAY_VISIBLE) {
            visibleState = DisplayVisibleState.DISPLAY_VISIBLE;
            onStartTransition(oldState, visibleState);
            dispatchObserver(oldState, visibleState);
        }
        LogUtils.debug(getStackName(), "onStart oldState:" + oldState + " newState:" + visibleState);
    }

    @Override
    @CallSuper
    public final void onStop() {
        super.onStop();
        DisplayVisibleState oldState = visibleState;
        // VISIBLE, RESUME and PAUSE all move to STOP. Unlike the other transitions, this one
        // writes no log line.
        if (visibleState == DisplayVisibleState.DISPLAY_VISIBLE
                || visibleState == DisplayVisibleState.DISPLAY_RESUME
                || visibleState == DisplayVisibleState.DISPLAY_PAUSE) {
            visibleState = DisplayVisibleState.DISPLAY_STOP;
            onStopTransition(oldState, visibleState);
            dispatchObserver(oldState, visibleState);
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        DisplayVisibleState oldState = visibleState;
        // Any state other than EXIT becomes EXIT, so repeated onFinish calls fire onDisplayExit
        // only once until another onStart.
        if (visibleState != DisplayVisibleState.DISPLAY_EXIT) {
            visibleState = DisplayVisibleState.DISPLAY_EXIT;
            onExitTransition(oldState, visibleState);
            dispatchObserver(oldState, visibleState);
        }
    }

    public void onExitTransition(
            BaseDisplayWrapper.DisplayVisibleState oldState,
            BaseDisplayWrapper.DisplayVisibleState newState) {
    }

    public void onStopTransition(
            BaseDisplayWrapper.DisplayVisibleState oldState,
            BaseDisplayWrapper.DisplayVisibleState newState) {
    }

    public void onStartTransition(
            BaseDisplayWrapper.DisplayVisibleState oldState,
            BaseDisplayWrapper.DisplayVisibleState newState) {
    }

    public void onPauseTransition(
            BaseDisplayWrapper.DisplayVisibleState oldState,
            BaseDisplayWrapper.DisplayVisibleState newState) {
    }

    public void onResumeTransition(
            BaseDisplayWrapper.DisplayVisibleState oldState,
            BaseDisplayWrapper.DisplayVisibleState newState) {
    }

    /**
     * 指派状态变更观察者
     */
    public void dispatchObserver(DisplayVisibleState oldState, DisplayVisibleState newState) {
        // Passes null for resumeFrom, so lifecycle-driven onDisplayResume callbacks always receive
        // null as their second argument.
        dispatchObserverWithShow(oldState, newState, null);
    }

    /**
     * 指派状态变更观察者 onDisplayResume是 resumeFrom 传递需要使用的参数
     */
    @MainThread
    public void dispatchObserverWithShow(
            DisplayVisibleState oldState,
            DisplayVisibleState newState,
            BaseDisplayWrapper resumeFrom) {
        // The lifecycle methods reach this through dispatchObserver, so they too throw unless
        // called on the main thread.
        if (Looper.getMainLooper().isCurrentThread()) {
            // ArrayList.forEach throws ConcurrentModificationException if a callback adds or
            // removes listeners during the loop.
            listeners.forEach(listener -> {
                if (listener != null) {
                    // DISPLAY_PREPARING has no case, so a transition to it notifies no listener.
                    switch (newState) {
                        case DISPLAY_VISIBLE:
                            listener.onDisplayVisible(BaseDisplayWrapper.this);
                            break;
                        case DISPLAY_PAUSE:
                            listener.onDisplayPause(BaseDisplayWrapper.this);
                            break;
                        case DISPLAY_STOP:
                            listener.onDisplayStop(BaseDisplayWrapper.this);
                            break;
                        case DISPLAY_RESUME:
                            listener.onDisplayResume(BaseDisplayWrapper.this, resumeFrom);
                            break;
                        case DISPLAY_EXIT:
                            listener.onDisplayExit(BaseDisplayWrapper.this);
                            break;
                    }
                }
            });
        } else {
            throw new RuntimeException("dispatchObserverWithShow Cannot run on child thread");
        }
    }

    /**
     * 在主线程执行 创建离屏surface
     */
    @MainThread
    public final void initOffSurface(int width, int height) {
        // An ImageReaderHelper with a non-positive width or height creates no reader, so
        // getSurface returns null and offSurface becomes null.
        offSurfaceProvider = new ImageReaderHelper(width, height);
        offSurface = offSurfaceProvider.getSurface();
        LogUtils.warn(
                getStackName(),
                "initOffSurface width=" + width + " height=" + height);
    }

    /**
     * onDisplayResize runs before the platform resize, so a subclass hook still sees the old
     * display size in effect. Without a virtual display, neither happens.
     */
    public final void performResize(int width, int height, int dpi) {
        LogUtils.debug(
                getStackName(), "performResize width=" + width + " height=" + height + " dpi=" + dpi);
        if (virtualDisplay != null) {
            onDisplayResize(width, height, dpi);
            virtualDisplay.resize(width, height, dpi);
        }
    }

    public void onDisplayResize(int width, int height, int dpi) {
    }

    /**
     * 在主线程执行 尺寸变化时销毁并重新创建离屏surface
     */
    @MainThread
    public final void resizeOffSurface(int width, int height) {
        // 进行验证
        if (offSurfaceProvider != null) {
            // 检查 Surface
            if (width == offSurfaceProvider.getWidth()
                    && height == offSurfaceProvider.getHeight()) {
                // 相同，不刷新
                return;
            } else {
                // 不相同，销毁老的,替换新的
                offSurfaceProvider.close();
                // Reached only when the requested size differs. For example, an existing 1280x720
                // provider asked for 1920x720 is closed here, while a repeat request for 1280x720
                // returned above with the same Surface object.
                offSurfaceProvider = null;
            }
        }
        // Runs both after the old provider is closed and when none existed. It produces a new
        // Surface object, so anything still holding the old offSurface reference must switch to
        // the new one.
        initOffSurface(width, height);
    }

    @CallSuper
    public void release() {
        LogUtils.debug(getStackName(), "display release");
        // The virtual display is released first and the provider closed after it; closing the
        // provider also recycles its cached frame.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (offSurfaceProvider != null) {
            offSurfaceProvider.close();
            offSurface = null;
            offSurfaceProvider = null;
        }
    }

    /**
     * 是否可见，当前有内容/当前为高亮展示
     */
    public boolean isDisplayVisible() {
        // Example: with a display created and enabled but the state at PAUSE, this returns false.
        // It returns true only for VISIBLE or RESUME.
        return isDisplayEnabled()
                && getVirtualDisplay() != null
                &&
                (getVisibleState() == DisplayVisibleState.DISPLAY_VISIBLE
                        || getVisibleState() == DisplayVisibleState.DISPLAY_RESUME);
    }

    public DisplayVisibleState getVisibleState() {
        return visibleState;
    }

    /**
     * 调整虚拟显示及离屏surface的大小，isReadImage为true时切到离屏surface
     */
    public void resizeDisplayWithOffSurface(int width, int height, boolean isReadImage) {
        if (virtualDisplay == null) {
            LogUtils.warn(
                    getStackName(),
                    "error resizeDisplayWithOffSurface mDisplay is null");
            return;
        }
        // The dpi is read fresh on every call instead of cached, so a changed getDpi result takes
        // effect on the next resize.
        int dpi = getDpi();
        LogUtils.debug(
                getStackName(),
                "resizeDisplayWithOffSurface width=" + width + " height=" + height + " dpi=" + dpi);
        // May replace offSurface. The local copy is therefore taken after this call, so the
        // display gets the new surface, not the closed one.
        resizeOffSurface(width, height);
        Surface surface = offSurface;
        // For example, a width of 0 closes any old provider and creates one without a reader,
        // leaving offSurface null, so the method stops here and the cached size is left unchanged.
        if (surface == null) {
            LogUtils.warn(
                    getStackName(),
                    "resizeDisplayWithOffSurface error mOffSurface is null");
            return;
        }

        if (virtualDisplay == null) {
            LogUtils.warn(getStackName(), "mDisplay error mOffSurface is null");
            return;
        }
        // The cached size is updated only once both surface and display are known to exist.
        this.width = width;
        this.height = height;
        // When false, the display keeps whatever surface it has, but the off surface is still
        // resized. The flag is not forwarded to the provider's read-image flag, which a newly
        // created helper starts as true.
        if (isReadImage) {
            virtualDisplay.setSurface(surface);
        }
        performResize(width, height, dpi);
    }

    @MainThread
    public VirtualDisplay getVirtualDisplay() {
        return virtualDisplay;
    }

    @Nullable
    public Context getDisplayContext() {
        // Builds a new display-bound Context from the application context on every call, and
        // returns null when there is no display yet.
        if (virtualDisplay != null && virtualDisplay.getDisplay() != null) {
            return BaseApplication.getAppContext().createDisplayContext(virtualDisplay.getDisplay());
        }
        return null;
    }

    public Surface getOffSurface(int width, int height) {
        // The size arguments are used only when no off surface exists. An existing surface is
        // returned as is, even when its size differs from the request.
        if (offSurface == null) {
            initOffSurface(width, height);
        }
        return offSurface;
    }

    public @Nullable BitmapFrame getLastBitmap() {
        // The provider throws off the main thread. The returned frame stays cached and is recycled
        // when the next frame is stored or the provider closes.
        return offSurfaceProvider.getLastBitmap();
    }


    public @Nullable BitmapFrame takeLastBitmap() {
        // Hands the frame over to the caller, who must recycle it. The provider keeps no reference
        // afterwards.
        return offSurfaceProvider.takeLastBitmap();
    }

    public MapSurfaceController getMapController() {
        return mapController;
    }

    /**
     * Whether the virtual display renders to the off-screen surface now.
     */
    public boolean isShowingOffSurface() {
        // Compares by reference, and requires both objects to exist, so two nulls do not count as
        // showing the off surface.
        return virtualDisplay != null && offSurface != null && virtualDisplay.getSurface() == offSurface;
    }

    /**
     * display是否处于开启状态
     */
    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    /**
     * 切换到不读图的离屏surface并暂停显示
     */
    public void stopDisplay() {
        // Reading is switched off before the surface switch, so frames from the off surface only
        // trigger onFrameReady. Without an off surface the switch is skipped with a warning, but
        // the display is still paused.
        switchSurfaceWithOff(false);
        pauseDisplay();
    }

    public void pauseDisplay() {
        if (virtualDisplay == null) {
            return;
        }
        // Cleared before any platform call, so isDisplayVisible turns false even if the power
        // request fails.
        displayEnabled = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On SDK levels above VANILLA_ICE_CREAM, this asks for display power with argument 1
            // for this stack's display id. The result is only logged, and the surface is detached
            // either way.
            boolean ret =
                    MiuiCarReflector.getInstance(BaseApplication.getAppContext())
                            .requestDisplayPower(getStackId(), 1);
            LogUtils.debug(getStackName(), "pauseDisplay requestDisplayPower ret=" + ret);
            virtualDisplay.setSurface(null);
        } else {
            // On older levels the display state is turned off through FrameRateLimiter when
            // supported. Otherwise the surface is set to null, so the display renders nowhere.
            if (FrameRateLimiter.getInstance(BaseApplication.getAppContext())
                    .isSetDisplayStateSupported()) {
                LogUtils.debug(getStackName(), "setDisplayState off");
                FrameRateLimiter.getInstance(BaseApplication.getAppContext())
                        .setDisplayState(virtualDisplay, false);
            } else {
                if (virtualDisplay != null) {
                    LogUtils.debug(getStackName(), "setDisplayState off by null surface");
                    virtualDisplay.setSurface(null);
                }
            }
        }
    }

    public void resumeDisplay(Surface surface) {
        if (virtualDisplay == null) {
            return;
        }
        displayEnabled = true;
        // Mirrors pauseDisplay with argument 2. On newer versions the surface is reattached
        // regardless of the result.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            boolean ret =
                    MiuiCarReflector.getInstance(BaseApplication.getAppContext())
                            .requestDisplayPower(getStackId(), 2);
            LogUtils.debug(getStackName(), "resumeDisplay requestDisplayPower ret=" + ret);
            virtualDisplay.setSurface(surface);
        } else {
            // On this older path, when setDisplayState is supported, the surface argument is not
            // applied. The display keeps whatever surface it already had.
            if (FrameRateLimiter.getInstance(BaseApplication.getAppContext())
                    .isSetDisplayStateSupported()) {
                LogUtils.debug(getStackName(), "setDisplayState on");
                FrameRateLimiter.getInstance(BaseApplication.getAppContext())
                        .setDisplayState(virtualDisplay, true);
            } else {
                if (virtualDisplay != null) {
                    LogUtils.debug(getStackName(), "setDisplayState on by surface");
                    virtualDisplay.setSurface(surface);
                }
            }
        }
    }

    /**
     * 创建虚拟显示时使用的标志
     */
    public int getDisplayFlags() {
        // The base flag value depends on whether the SDK level is above TIRAMISU.
        // VIRTUAL_DISPLAY_FLAG_SECURE is always OR'd in on both branches.
        int dflags =
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) ? 72971 : 1291;
        return dflags | DisplayManager.VIRTUAL_DISPLAY_FLAG_SECURE;
    }

    public @NonNull String getDisplayName() {
        return "com.xiaomi.ucar.minimap";
    }

    public VirtualDisplay createDisplay(Context ctx, Surface surface, int width, int height) {
        try {
            int dpi = getDpi();
            String displayName = getDisplayName();
            LogUtils.debug(
                    getStackName(),
                    "createDisplay width="
                            + width
                            + " height="
                            + height
                            + " dpi="
                            + dpi
                            + " displayName="
                            + displayName);
            // The size is cached before creation, so it is updated even when createVirtualDisplay
            // throws.
            this.width = width;
            this.height = height;
            int flags = getDisplayFlags();
            // Created with no callback and no handler. The display's id then becomes this stack's
            // id through getStackId.
            virtualDisplay = ((DisplayManager) ctx.getSystemService(Context.DISPLAY_SERVICE))
                    .createVirtualDisplay(
                            displayName,
                            width,
                            height,
                            dpi,
                            surface,
                            flags,
                            null,null);

            // Runs only after creation succeeds. If this call throws, virtualDisplay is already
            // assigned but displayEnabled is not set true by this method.
            MiuiCarReflector.getInstance(ctx).enableImsForDisplayId(virtualDisplay.getDisplay().getDisplayId(), true);
            displayEnabled = true;
        } catch (Exception e) {
            // Exceptions are logged and swallowed. The method then returns whatever virtualDisplay
            // held before, which may be null.
            LogUtils.error(getStackName(), "createDisplay error ", e);
        }
        return virtualDisplay;
    }

    @Override
    public int getStackId() {
        // Returns -1 while no display exists. pauseDisplay and resumeDisplay pass this id to the
        // power request.
        if (virtualDisplay != null && virtualDisplay.getDisplay() != null) {
            return virtualDisplay.getDisplay().getDisplayId();
        }
        return -1;
    }

    /**
     * 调整虚拟显示的大小，存在离屏surface时一并调整
     */
    public boolean resizeVirtualDisplay(int width, int height) {
        if (virtualDisplay != null) {
            this.width = width;
            this.height = height;
            // 如果存在离屏显示，调整,没有就不需要了
            if (offSurface != null) {
                resizeOffSurface(width, height);
            }
            int dpi = getDpi();
            // Also runs onDisplayResize before the platform resize. The method returns true
            // whenever a display exists, regardless of what the resize did.
            performResize(width, height, dpi);
            LogUtils.debug(
                    getStackName(),
                    "resizeVirtualDisplay width=" + width + " height=" + height + " dpi=" + dpi);
            return true;
        }
        LogUtils.warn(getStackName(), "resizeVirtualDisplay error mDisplay is null");
        return false;
    }

    public boolean resizeToCachedSize() {
        // Re-applies the last cached size. Before createDisplay or any resize, width and height
        // are 0, so it returns false without touching anything.
        if (width > 0 && height > 0) {
            return resizeVirtualDisplay(width, height);
        }
        return false;
    }

    /**
     * 在主线程切换surface
     *
     * @param newSurface 切换的新 surface，null为不可见
     */
    @MainThread
    public void switchSurface(Surface newSurface) {
        try {
            // A non-null but invalid surface is rejected. null is still allowed and blanks the
            // display.
            if (newSurface != null && !newSurface.isValid()) {
                LogUtils.warn(getStackName(), "switchSurface newSurface is not valid");
                return;
            }
            // Switching to the surface already attached is a no-op, so onSurfaceSwitched fires
            // only on a real change and receives the previous surface.
            if (virtualDisplay != null && virtualDisplay.getSurface() != newSurface) {
                Surface oldSurface = this.virtualDisplay.getSurface();
                virtualDisplay.setSurface(newSurface);
                onSurfaceSwitched(oldSurface, newSurface);
                LogUtils.debug(
                        getStackName(),
                        "switchSurface toNewSurface="
                                + newSurface
                                + " isOffSurface="
                                + (newSurface == offSurface));

            }
        } catch (Exception e) {
            LogUtils.error(getStackName(), "switchSurface error", e);
        }
    }

    public void onSurfaceSwitched(Surface oldSurface, Surface newSurface){}

    /**
     * 在主线程切换到离屏surface
     */
    @MainThread
    public void switchSurfaceWithOff(boolean isReadImage) {
        // offSurface is non-null only while a provider exists, so the provider call below has an
        // object to act on.
        if (offSurface == null) {
            LogUtils.warn(getStackName(), "error mOffSurface is null");
            return;
        }

        // The flag is set before the switch, so frames arriving from the off surface right after
        // it are handled under the new setting.
        offSurfaceProvider.setReadImage(isReadImage);
        switchSurface(offSurface);
    }

    /**
     * 在主线程切换到离屏surface，并记录调用来源
     *
     * @param isReadImage 是否读取离屏surface的画面
     * @param from 调用来源
     */
    @MainThread
    public void switchSurfaceWithOffFrom(boolean isReadImage, String from) {
        if (offSurface == null) {
            LogUtils.warn(getStackName(), "error mOffSurface is null");
            return;
        }
        LogUtils.debug(getStackName(), "switchSurfaceWithOff2 isReadImage=" + isReadImage + " from=" + from);
        // Behaves like switchSurfaceWithOff; the only addition is the log line with the caller's
        // tag.
        offSurfaceProvider.setReadImage(isReadImage);
        switchSurface(offSurface);
    }

    /**
     * 在主线程强制切换到离屏surface，并重置帧序号
     */
    @MainThread
    public void forceSwitchSurfaceWithOff(boolean isReadImage) {
        if (offSurface == null) {
            LogUtils.warn(getStackName(), "error mOffSurface is null");
            return;
        }
        LogUtils.debug(getStackName(), "foreSwitchSurfaceWithOff isReadImage=" + isReadImage);
        // Unlike switchSurfaceWithOff, this bypasses switchSurface: it skips the validity check,
        // skips onSurfaceSwitched, and calls setSurface even when the surface is already attached.
        offSurfaceProvider.setReadImage(isReadImage);
        // Reset to 0, so the next stored frame gets index 0 and onFrameCaptured receives 0.
        offSurfaceProvider.resetFrameIndex();
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(offSurface);
        }
    }

    public boolean isOnOffSurface() {
        // Unlike isShowingOffSurface, this returns true when the display has no surface and
        // offSurface is also null, because null equals null.
        return virtualDisplay != null && virtualDisplay.getSurface() == offSurface;
    }

    /**
     * Called on the main thread when a frame arrives while image reading is off.
     */
    public void onFrameReady() {

    }

    /**
     * Called on the main thread after a frame is cached, with the index stored in that frame.
     */
    public void onFrameCaptured(int frameId) {

    }

    @Override
    public @NonNull abstract String getStackName();

    public String getLogTag() {
        return getStackName();
    }

    public static class BitmapFrame {
        public Bitmap bitmap;
        public int frameIndex;
        public  static class ColorSample{
            public int color1;
            public int color2;
            public int color3;

            public ColorSample(int color1, int color2, int color3) {
                this.color1 = color1;
                this.color2 = color2;
                this.color3 = color3;
            }
            /**
             * extractColors returns this all-zero sample on every failure, but a frame whose three
             * sampled pixels are fully transparent black also counts as empty.
             */
            public boolean isEmpty(){
                return color1==0 && color2==0 && color3==0;
            }
            @Override
            public String toString() {
                return "MyColor{" +
                        "color1=" + color1 +
                        ", color2=" + color2 +
                        ", color3=" + color3 +
                        '}';
            }

        }
        public ColorSample colors;
        public BitmapFrame(Bitmap bitmap, int frameId, ColorSample colors) {
            this.bitmap = bitmap;
            this.frameIndex = frameId;
            this.colors = colors;
        }

        public void recycle(){
            // A second call does nothing. frameIndex is reset only when a live bitmap was actually
            // recycled.
            if(bitmap!=null && !bitmap.isRecycled()){
                bitmap.recycle();
                bitmap = null;
                frameIndex = 0;
            }
        }
    }
    public interface OffSurfaceProvider{
        void close();
        void resetFrameIndex();
        void setReadImage(boolean isReadImage);
        int getWidth();
        int getHeight();
        Surface getSurface();

        BitmapFrame getLastBitmap();
        BitmapFrame takeLastBitmap();
    }
    /**
     * An inner, non-static class, so it can call the outer getStackName, onFrameCaptured and
     * onFrameReady.
     */
    public class ImageReaderHelper implements  ImageReader.OnImageAvailableListener,OffSurfaceProvider {
        /**
         * Increments after each stored frame and returns to 0 through resetFrameIndex.
         */
        public int frameIndex;
        public final int width;
        public final int height;
        public boolean useRgbaFormat;
        public ImageReader imageReader;
        public Surface surface;

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        // 最新帧缓存（仅在主线程访问）
        public BitmapFrame lastBitmap;
        // 是否读图标志，以及用于回调主线程的 Handler
        public final AtomicBoolean isReadImage = new AtomicBoolean(true); // 默认读图
        /**
         * Bound to the main looper. It serves both as the ImageReader listener handler and as the
         * target for posted deliveries, so all frame handling runs on the main thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        public ImageReaderHelper(int width, int height) {
            this.width = width;
            this.height = height;
            // Compares Build.DEVICE to a fixed name. The result only decides which
            // ImageReader.newInstance overload createImageReader uses.
            useRgbaFormat = Build.DEVICE.equals("dijun");
            // With a zero or negative dimension no reader is created, so surface stays null.
            if (width > 0 && height > 0) {
                createImageReader();
            }
        }

        @Override
        public void resetFrameIndex(){
            this.frameIndex = 0;
        }
        @Override
        public BitmapFrame getLastBitmap() {
            if(Looper.getMainLooper().isCurrentThread()){
                // The frame is still owned here and may be recycled by the next storeFrame, so
                // callers must not keep it across frames.
                return lastBitmap;
            }else {
                throw new RuntimeException("getLastBitmap must run Main thread");
            }
        }

        /**
         * 取走当前缓存的图片，要在主线程调用，用完再recycle
         */
        @Override
        public @Nullable BitmapFrame takeLastBitmap() {
            if(Looper.getMainLooper().isCurrentThread()){
                BitmapFrame result  = lastBitmap;
                // Clearing the field means a later storeFrame or close will not recycle the frame;
                // the caller now owns it.
                lastBitmap = null;
                return result;
            }else {
                throw new RuntimeException("usedLastBitmap must run Main thread");
            }
        }

        @Override
        public void close() {
            LogUtils.debug(getStackName(), "ImageReaderHelper close");
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            if (lastBitmap != null) {
                lastBitmap.recycle();
                lastBitmap = null;
            }
        }

        @Override
        public void setReadImage(boolean readImage) {
            isReadImage.set(readImage);
        }

        public final int readPixel(int x, int y, int width, ByteBuffer buffer) {
            int pixelStride = 4; // RGBA = 4 bytes
            // Example: x=640, y=72 and 1280 row pixels give 72*1280*4 + 640*4 = 371200.
            int offset = y * width * pixelStride + x * pixelStride;
            // Out-of-range reads return 0 instead of throwing, which feeds the empty ColorSample
            // case.
            if (offset + pixelStride > buffer.limit()) {
                LogUtils.warn(getStackName(), "Buffer too small for pixel at (" + x + ", " + y + ")");
                return 0;
            }
            // Moves the shared buffer's position. Each call seeks absolutely, so the order of the
            // three samples does not matter.
            buffer.position(offset);
            byte r = buffer.get();
            byte g = buffer.get();
            byte b = buffer.get();
            byte a = buffer.get();
            // Bytes are read in R, G, B, A memory order and repacked into an ARGB color int.
            return Color.argb(a & 0xFF, r & 0xFF, g & 0xFF, b & 0xFF);
        }

        public final BitmapFrame.ColorSample extractColors(Image image) {
            if (image == null) {
                LogUtils.warn(getStackName(), "Image is null");
                return new BitmapFrame.ColorSample(0, 0, 0);
            }
            try {
                int imageFormat = image.getFormat();
                // Any format other than RGBA_8888 yields the all-zero sample, because readPixel
                // assumes 4 bytes per pixel.
                if (imageFormat != PixelFormat.RGBA_8888) {
                    LogUtils.warn(getStackName(), "Unsupported image format: " + imageFormat);
                    return new BitmapFrame.ColorSample(0, 0, 0);
                }
                int w = image.getWidth();
                int h = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                if (planes == null || planes.length == 0 || planes[0].getBuffer() == null) {
                    LogUtils.warn(getStackName(), "Invalid plane data");
                    return new BitmapFrame.ColorSample(0, 0, 0);
                }

                // 获取 RGBA 像素数据
                ByteBuffer buffer = planes[0].getBuffer();
                // 假设 RGBA_8888，4 字节每像素（R, G, B, A）
                int rowPixels = planes[0].getRowStride() / planes[0].getPixelStride();
                // rowPixels counts row padding, e.g. a rowStride of 5376 and pixelStride of 4 give
                // 1344. For a 1280x720 image the samples are (640,72), (426,360) and (640,648).
                int r1 = readPixel(w / 2, h / 10, rowPixels, buffer);
                int r2 = readPixel(w / 3, h / 2, rowPixels, buffer);
                int r3 = readPixel(w / 2, h - h / 10, rowPixels, buffer);
                return new BitmapFrame.ColorSample(r1, r2, r3);
            } catch (Exception e) {
                LogUtils.error(getStackName(), "Error accessing pixel data: " + e.getMessage(), e);
                return new BitmapFrame.ColorSample(0, 0, 0);
            }
        }

        public final void createImageReader() {
            // Both branches use RGBA_8888 and a maxImages of 1. The device-specific branch also
            // requests CPU-read and GPU usage flags for the buffers.
            if (useRgbaFormat) {
                imageReader =
                        ImageReader.newInstance(
                                width,
                                height,
                                PixelFormat.RGBA_8888,
                                1,
                                HardwareBuffer.USAGE_CPU_READ_OFTEN
                                        | HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE
                                        | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
            } else {
                imageReader = ImageReader.newInstance(
                                width,
                                height,
                                PixelFormat.RGBA_8888,
                                1);
            }
            surface = imageReader.getSurface();
            // The listener runs on the main-looper handler, so onImageAvailable executes on the
            // main thread.
            imageReader.setOnImageAvailableListener(this, handler);
        }

        public void storeFrame(Bitmap bitmap,BitmapFrame.ColorSample colors) {
            // 暂存旧帧，存入新帧后释放
            BitmapFrame oldBitmap = lastBitmap;
            // 存储新帧
            lastBitmap = new BitmapFrame(bitmap,frameIndex,colors);

            if(oldBitmap != null) {
                oldBitmap.recycle(); // 释放旧 bitmap 内存
            }
            // The frame keeps the current index and the counter moves on after it. After a reset,
            // the first frame gets 0 and the counter becomes 1.
            onFrameCaptured(frameIndex);
            frameIndex++;
        }

        /**
         * Invoked from a posted Runnable, so storing happens on a later main-loop turn than the
         * image callback.
         */
        private void deliverFrame(Bitmap bitmap,BitmapFrame.ColorSample colors){
            // 在主线程保存新帧
            storeFrame(bitmap,colors);
        }

        public void notifyFrameReady(){
            onFrameReady();
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            try {
                LogUtils.debug(getStackName(), "onImageAvailable ==== mIsReadImage=" + isReadImage.get());
                if (isReadImage.get()) {
                    // acquireLatestImage discards older queued images, so only the newest frame is
                    // handled.
                    image = reader.acquireLatestImage();

                    if (image == null) {
                        LogUtils.debug(getStackName(), "onImageAvailable ==== image=null");
                        return;
                    }
                    // 获取像素颜色
                    BitmapFrame.ColorSample colors = extractColors(image);
                    // The colors are sampled above while the image is still open, because plane
                    // buffers are only usable until the image is closed.
                    HardwareBuffer buffer = image.getHardwareBuffer();
                    // If there is no hardware buffer, the acquired image is closed and this
                    // returns.
                    if (buffer == null) {
                        image.close();
                        return;
                    }
                    // The bitmap is wrapped before the buffer and image are closed. Setting image
                    // to null below keeps the catch block from closing it a second time.
                    Bitmap bitmap = Bitmap.wrapHardwareBuffer(buffer, null);
                    buffer.close();
                    image.close();
                    image = null;
                    // The lambda captures the bitmap and colors so storeFrame can cache them on
                    // the main thread.
                    handler.post(() -> deliverFrame(bitmap,colors));
                } else {
                    image = reader.acquireLatestImage();
                    if (image == null) {
                        LogUtils.debug(getStackName(), "onImageAvailable ==== image=null");
                        return;
                    }
                    // Only the frame's arrival matters here. The buffer and image are closed right
                    // away when a buffer is present.
                    HardwareBuffer buffer = image.getHardwareBuffer();
                    if (buffer != null) {
                        buffer.close();
                        image.close();
                        image = null;
                    }
                    // 不读图时只通知有新帧
                    handler.post(this::notifyFrameReady);
                }
            } catch (Exception e) {
                LogUtils.error(getStackName(), "onImageAvailable error ", e);
                // If an exception escapes while an image is still held, it is closed here, and any
                // error from that close is ignored.
                if (image != null)
                    try {
                        image.close();
                    } catch (Exception ignored) {
                    }
            }
        }
    }
}
