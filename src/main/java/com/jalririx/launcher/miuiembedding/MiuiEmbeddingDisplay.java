/*
 * Hosts a virtual display in an overlay window on a given physical display, and renders it into an
 * embedded surface view with a blurred app-icon placeholder until real frames arrive. Construction
 * picks display and surface sizes from the window size, either by matching a delay table when
 * embedding or one-to-one otherwise. It then inflates the root layout through a cached window
 * context and initializes the virtual display. Lifecycle transitions add, re-add or remove the
 * root view through the WindowManager and start or stop the display, while touch input is mapped
 * from window coordinates to display coordinates using the scale and offset fields set during
 * sizing. Frame callbacks and a handler-posted timeout task share the appLoadingTimeoutTask field
 * to decide when the surface is shown and the placeholder hidden.
 */
package com.jalririx.launcher.miuiembedding;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.animator.StartBigMapAnimator;
import appstate.CarDisplayManager;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.MapSurfaceHost;
import com.jalririx.launcher.map.view.SurfaceViewMapDisplay;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.view.blur.BlurView;
import com.jalririx.launcher.widget.HomeFloatingView;
import com.miui.carlink.castfwk.CastController;
import seldedor.CorrectionModel;
import navigation.NavigationStackListener;

public class MiuiEmbeddingDisplay extends SurfaceViewMapDisplay implements CarDisplayManager.DisplayWrapper {

    /**
     * Layout for the overlay window, filled in by addWindowView and updateWindowParams;
     * isTouchable reads its x and y as the window's screen position.
     */
    public final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    /**
     * Null until addWindowView runs; the resume and exit paths check it before touching the
     * window.
     */
    public WindowManager windowManager;

    public View rootView;

    public BlurView blurView;

    public View contentLayout;

    /**
     * Wrapper found in the inflated layout; the virtual display renders into its inner surface
     * view, and the wrapper and inner view visibilities are toggled separately while loading.
     */
    public EmbeddingView surfaceView;

    /**
     * Resolution of the virtual display: equal to windowSize in default mode, or the nearest delay
     * table row when embedding.
     */
    public Point displaySize;

    /**
     * Part of the window actually used for the picture; it keeps displaySize's aspect ratio and
     * fits within both windowSize and displaySize.
     */
    public Point surfaceSize;

    /**
     * Display pixels per surface pixel; makeCoordinateMapping multiplies touch offsets by it after
     * subtracting inputStartX or inputStartY.
     */
    public float scaleX;

    public float scaleY;

    /**
     * Visible map rectangle; its left and top shift the touch origin, so it must be set before
     * either size initializer runs, since both dereference it.
     */
    public Rect inputEventRect;

    /**
     * Window coordinate that maps to display x = 0: the horizontal letterbox margin plus
     * inputEventRect.left.
     */
    public int inputStartX = 0;

    public int inputStartY = 0;

    public Display display;

    /**
     * Chooses table-matched sizing or one-to-one sizing; changed through setEmbeddingEnabled.
     */
    public boolean isEmbedding;

    public boolean showFlag;

    public Point windowSize;

    public ImageView loadingIcon;

    /**
     * The single pending timeout task, or null; scheduleAppLoadingTimeout and
     * cancelAppLoadingTimeout keep at most one posted on the event handler.
     */
    public AppLoadingTimeoutTask appLoadingTimeoutTask;

    /**
     * Last intent passed to onStartDisplay; onStartTransition reads its component to pick the
     * placeholder icon.
     */
    public Intent intent;
    /**
     * Floating home button on the same display; it is replaced each time initFloatHomeView runs
     * and dropped when clicked.
     */
    public HomeFloatingView floatHomeView;
    /**
     * Cached by getWindowContext and reused for inflation and the WindowManager lookup.
     */
    public Context windowContext;

    public MiuiEmbeddingDisplay(boolean isEmbedding, boolean showFlag, Point windowSize,
                                IDisplayStackManager.MyDisplayType type, Display display) {
        super(type);
        this.isEmbedding = isEmbedding;
        this.showFlag = showFlag;
        this.display = display;
        this.windowSize = windowSize;
        // Read first because both size initializers add its left and top to the input origin.
        inputEventRect = MapConfigManager.getInstance().getMapVisibleRect();
        if (isEmbedding) {
            initEmbeddingDisplaySize();
        } else {
            initDefaultDisplaySize();
        }
        // Inflating the root view also binds the surface view and attaches it to the base class,
        // so it runs before initDisplay.
        ensureRootView();
        initDisplay(BaseApplication.getAppContext());
        LogUtils.d("MiuiEmbeddingDisplay", "mInputEventRect=" + inputEventRect);
    }

    /**
     * Fallback run on the event handler when no usable frame arrived in time: it forces the
     * wrapper and inner surface visible and removes the placeholder, unless the window is detached
     * or the display is disabled.
     */
    public class AppLoadingTimeoutTask implements Runnable {

        @Override
        public void run() {
            if (rootView.getParent() == null) {
                return;
            }
            if (!isDisplayEnabled()) {
                return;
            }
            if (surfaceView != null && surfaceView.getVisibility() == View.GONE) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (surfaceView != null && surfaceView.getSurfaceView().getVisibility() == View.GONE) {
                CastController.flashFrameTemporary();
                surfaceView.getSurfaceView().setVisibility(View.VISIBLE);
                LogUtils.d("MiuiEmbeddingDisplay", "AppLoadingSurfaceTimeOut mSurfaceView VISIBLE");
            }
            hideForeBackground();
            LogUtils.d("MiuiEmbeddingDisplay", "AppLoadingSurfaceTimeOut success");
        }
    }

    @Override
    @NonNull
    public String getStackName() {
        return "MiuiEmbeddingDisplay";
    }

    @Override
    public int getWindowType() {
        // The same value is passed to createWindowContext in getWindowContext and set as
        // windowParams.type in addWindowView, so the three stay in step.
        return 2026;
    }

    @Override
    public NavigationStackListener getStateController(IDisplayStackManager.StateType type) {
        // Returns a new animator on every call, bound to the current windowManager, which is null
        // before addWindowView has run.
        return new StartBigMapAnimator(type, windowManager);
    }

    @Override
    public MotionEvent.PointerCoords makeCoordinateMapping(int pointId, int action, int metaState, int event, float x, float y) {
        MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
        // Shifts the window point to the picture's top-left corner, then scales it to display
        // pixels. With inputStartX 320 and scaleX 1.5, x = 420 becomes (420 - 320) * 1.5 = 150.
        // Points in the margin map to negative or oversized values, since nothing here clamps
        // them.
        pointerCoords.x = (x - inputStartX) * scaleX;
        pointerCoords.y = (y - inputStartY) * scaleY;
        pointerCoords.pressure = 1;
        LogUtils.d("MiuiEmbeddingDisplay", "makeCoordinateMapping " + x + "y:" + y + " mWindowParams.x:" + windowParams.x
                + " mInputStartX:" + inputStartX + " mInputStartY:" + inputStartY + " mScaleX:" + scaleX + " mScaleY:" + scaleY);
        return pointerCoords;
    }

    @Override
    public void attachSurfaceView(@NonNull MapSurfaceHost mapSurfaceView) {
        super.attachSurfaceView(mapSurfaceView);
        addCallback(new SurfaceLifecycleListener() {
            @Override
            public void onSurfaceCreated() {

            }


            @Override
            public void onSurfaceDestroyed2() {

            }
        });
    }

    @Override
    public void onFrameReady() {

    }

    @Override
    public Point getDisplaySize() {
        return displaySize;
    }

    @Override
    public Point getSurfaceSize() {
        return surfaceSize;
    }

    @Override
    public void initDisplay(Context context) {
        super.initDisplay(context);
        status = 1;
    }

    @Override
    public View getContentView() {
        if (rootView != null) {
            return rootView;
        }
        return null;
    }

    @Override
    public int getDpi() {
        // Embedding mode renders at a fixed 400 dpi regardless of the car window density.
        if (isEmbedding) {
            return 400;
        }
        return MapConfigManager.getInstance().getCarWindowDensity();
    }

    @Override
    public int getDisplayFlags() {
        return super.getDisplayFlags() + 32768;
    }

    @Override
    @NonNull
    public String getDisplayName() {
        int version = Build.VERSION.SDK_INT;
        String displayName = "com.miui.carlink";
        // Up to API 34 the base name is always used; above it, the suffixed name is chosen only in
        // app fullscreen mode.
        if (version <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            displayName = "com.miui.carlink";
        } else {
            if (WorkModeHelper.isAppFullscreenMode()) {
                displayName = "com.miui.carlink_15";
            } else {
                displayName = "com.miui.carlink";
            }
        }
        return displayName;
    }

    /**
     * Picks the table row whose height (column 4) and width (column 5) are nearest to windowSize
     * by summed absolute difference, then fits a surface with that row's aspect ratio into the
     * window and centres it.
     */
    public final void initEmbeddingDisplaySize() {
        Context context = getWindowContext();
        // Without a window context nothing is computed and the size fields keep their earlier
        // values, which are null on first construction.
        if (context == null) {
            return;
        }
        int sWidth = windowSize.x;
        int sHeight = windowSize.y;
        // Rows whose total difference is 20000 or more are never chosen, and if every row is that
        // far off, row 0 is used. The strict comparison keeps the earlier row on ties.
        int diffValue = 20000;
        int closestIndex = 0;
        for (int i = 0; i < Constants.DelayTable.delayTable.length; i++) {
            int[] dargs = Constants.DelayTable.delayTable[i];
            if (Math.abs(dargs[4] - sHeight) + Math.abs(dargs[5] - sWidth) < diffValue) {
                diffValue = Math.abs(dargs[4] - sHeight) + Math.abs(dargs[5] - sWidth);
                closestIndex = i;
            }
        }
        // The display size comes from the table entry closest to the window size.
        displaySize = new Point(Constants.DelayTable.delayTable[closestIndex][5], Constants.DelayTable.delayTable[closestIndex][4]);
        // Each side is first capped to the smaller of table and window, then the side that breaks
        // the table aspect ratio is shrunk. For a 1920x720 window matched to a 1920x1080 row, the
        // ratio is 1.778 and 1920 / 1.778 = 1080 > 720, so width becomes 1280 and the surface is
        // 1280x720.
        int realWidth = Math.min(displaySize.x, sWidth);
        int realHeight = Math.min(displaySize.y, sHeight);
        float scaleValue = (float) displaySize.x / (float) displaySize.y;
        float realScaleHeight = (float) realWidth / scaleValue;
        if (realScaleHeight > (float) realHeight) {
            realWidth = (int) ((float) realHeight * scaleValue);
        } else if (realScaleHeight < (float) realHeight) {
            realHeight = (int) realScaleHeight;
        }
        surfaceSize = new Point(realWidth, realHeight);
        // In that example both scales are 1920 / 1280 = 1080 / 720 = 1.5.
        scaleX = (float) displaySize.x / (float) surfaceSize.x;
        scaleY = (float) displaySize.y / (float) surfaceSize.y;
        // Centres the surface in the window: in the example (1920 - 1280) / 2 = 320 pixels of
        // margin, plus the visible rect offset. Integer division drops an odd half pixel.
        inputStartX = ((windowSize.x - surfaceSize.x) / 2) + inputEventRect.left;
        inputStartY = ((windowSize.y - surfaceSize.y) / 2) + inputEventRect.top;
        LogUtils.d("MiuiEmbeddingDisplay", "initBeddingEDisplaySize mDisplaySize=" + displaySize
                + " mSurfaceSize=" + surfaceSize + " mWindowSize=" + windowSize
                + " mInputStartX=" + inputStartX + " mInputStartY=" + inputStartY);
    }

    /**
     * One-to-one mapping: display, surface and window share one size, and touches are only shifted
     * by the visible rect origin.
     */
    public final void initDefaultDisplaySize() {
        surfaceSize = new Point(windowSize.x, windowSize.y);
        displaySize = new Point(windowSize.x, windowSize.y);
        scaleX = 1;
        scaleY = 1;
        inputStartX = inputEventRect.left;
        inputStartY = inputEventRect.top;
        LogUtils.d("MiuiEmbeddingDisplay", "initDefaultDisplaySize mDisplaySize=" + displaySize
                + " mSurfaceSize=" + surfaceSize
                + " mInputStartX=" + inputStartX + " mInputStartY=" + inputStartY);
    }

    /**
     * Remembers the intent for the icon placeholder and clears any pending timeout. It then
     * creates the virtual display if none exists, or resumes it if it exists but is disabled; an
     * enabled display is left alone.
     */
    public void onStartDisplay(Intent intent) {
        this.intent = intent;
        cancelAppLoadingTimeout();
        if (getVirtualDisplay() == null) {
            LogUtils.d("MiuiEmbeddingDisplay", "onStart initDisplay");
            initDisplay(BaseApplication.getAppContext());
        } else if (!isDisplayEnabled()) {
            LogUtils.d("MiuiEmbeddingDisplay", "onStart resumeDisplay");
            resumeDisplay();
        }
    }

    @Override
    public void onStartTransition(BaseDisplayWrapper.DisplayVisibleState oldState, BaseDisplayWrapper.DisplayVisibleState newState) {
        super.onStart();
        cancelAppLoadingTimeout();
        // Hides the inner surface so the blurred icon placeholder shows until onFrameCaptured or
        // the timeout reveals it.
        if (surfaceView != null) {
            surfaceView.getSurfaceView().setVisibility(View.GONE);
        }
        // Any attached root view is removed first, because WindowManager rejects adding a view
        // that is already attached, and addWindowView then adds it again with fresh params.
        if (rootView.getParent() != null) {
            windowManager.removeView(rootView);
        }
        // If addWindowView finds no window context it returns without adding, but the icon and
        // resume steps still run.
        addWindowView();
        if (intent != null && intent.getComponent() != null) {
            showAppIcon(intent.getComponent().getPackageName());
        }
        resumeDisplay();
    }

    @Override
    public DisplayStack.StackType getStackType() {
        return DisplayStack.StackType.FLOAT_WINDOW;
    }

    public void onStartComplete(Intent intent) {
        LogUtils.d("MiuiEmbeddingDisplay", "onStartComplete intent=" + intent + " viewIsAdded=" + (rootView != null && rootView.getParent() != null));
        // Schedules the floating home button after one second and a 4000 ms loading timeout;
        // onFrameCaptured cancels the timeout early once it sees a real frame.
        scheduleFloatHomeView();
        scheduleAppLoadingTimeout(4000);
    }

    public final void scheduleFloatHomeView() {
        // Posted on the main handler with no reference kept, so nothing in this class removes it
        // once posted.
        ThreadUtils.getMainHandler().postDelayed(() -> initFloatHomeView(),
                1000L);
    }

    @Override
    public void onResumeTransition(BaseDisplayWrapper.DisplayVisibleState oldState, BaseDisplayWrapper.DisplayVisibleState newState) {
        super.onResume();
        if (windowManager != null) {
            // Coming back from the stopped state, the root view is removed and re-added so the
            // window is recreated; from other states it is only added when detached.
            if (oldState == BaseDisplayWrapper.DisplayVisibleState.DISPLAY_STOP && rootView.getParent() != null) {
                windowManager.removeView(rootView);
            }
            if (rootView.getParent() == null) {
                windowManager.addView(rootView, windowParams);
            }
            // Reached only when windowManager exists, that is after addWindowView has run at least
            // once.
            resumeToViewSurface("onResume");
        }
    }

    @Override
    public void onStopTransition(BaseDisplayWrapper.DisplayVisibleState oldState, BaseDisplayWrapper.DisplayVisibleState newState) {
        // The timeout is cleared before stopping so no pending task runs after the stop.
        cancelAppLoadingTimeout();
        super.onStop();
        stopDisplay();
    }

    @Override
    public void onExitTransition(BaseDisplayWrapper.DisplayVisibleState oldState, BaseDisplayWrapper.DisplayVisibleState newState) {
        super.onFinish();
        cancelAppLoadingTimeout();
        stopDisplay();
        // Exit detaches the window here, while onStopTransition leaves the root view in place.
        if (rootView != null && rootView.getParent() != null
                && windowManager != null) {
            windowManager.removeView(rootView);
        }
    }

    @Override
    public void onStackPushed(DisplayStack ds) {
        // In the exit state the window removal is posted to the event handler so it runs after the
        // current work on that handler; attachment is checked again when it runs.
        if (getVisibleState() == BaseDisplayWrapper.DisplayVisibleState.DISPLAY_EXIT) {
            getEventControl().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (windowManager != null
                            && rootView.getParent() != null) {
                        LogUtils.d("MiuiEmbeddingDisplay", "onAnimaEnd removeView");
                        windowManager.removeView(rootView);
                    }
                }
            });
        }
    }

    @Override
    public void onFrameCaptured(int index) {
        LogUtils.d("MiuiEmbeddingDisplay",
                "onFrameAvailable index=" + index);
        if (surfaceView == null) {
            return;
        }
        // Continues when the display is enabled, the root view is attached and the inner surface
        // is still hidden, or when the wrapper itself is hidden; in any other case the frame is
        // ignored.
        if (!(isDisplayEnabled() && rootView.getParent() != null
                && surfaceView.getSurfaceView().getVisibility() == View.GONE)
                && surfaceView.getVisibility() != View.GONE) {
            return;
        }
        BaseDisplayWrapper.BitmapFrame frameInfo = getLastBitmap();
        // An empty colour list counts as a frame with no data: the surface stays hidden, a frame
        // flash is requested and the timeout restarts at 2500 ms. A null frame or a null list
        // skips this check, and the surface is shown.
        if (frameInfo != null && frameInfo.colors != null && frameInfo.colors.isEmpty()) {
            CastController.flashFrameTemporary();
            LogUtils.e("MiuiEmbeddingDisplay",
                    "onFrameAvailable mColor isBlack no data index =" + index);
            scheduleAppLoadingTimeout(2500);
            return;
        }
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.getSurfaceView().setVisibility(View.VISIBLE);
        cancelAppLoadingTimeout();
        LogUtils.d("MiuiEmbeddingDisplay", "onFrameAvailable mSurfaceView VISIBLE");
        // The placeholder is removed 300 ms after the surface becomes visible.
        getEventControl().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideForeBackground();
            }
        }, 300L);
    }
    @Override
    public boolean isScreenOff() {
        // 虚拟屏当前显示状态
        return isDisplayVisible() && rootView != null && rootView.getParent() != null;
    }

    /**
     * Requires bindViews to have run, since blurView and loadingIcon are used without null checks.
     */
    public final void hideForeBackground() {
        blurView.setBlurEnabled(false);
        blurView.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        LogUtils.d("MiuiEmbeddingDisplay", "hideForeBackground");
    }

    public final void showAppIcon(String packageName) {
        LogUtils.d("MiuiEmbeddingDisplay", "showAppIcon " + packageName);
        // Returns early if the views were never bound or the package has no local icon; in both
        // cases the placeholder keeps its previous state.
        if (blurView == null) {
            return;
        }
        if (!AppIconUtils.hasIcon(packageName)) {
            LogUtils.e("MiuiEmbeddingDisplay", "showAppIcon not icon packageName=" + packageName);
            return;
        }
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(AppIconUtils.getLocalAppIconResId(packageName));
        blurView.setVisibility(View.VISIBLE);
        blurView.setBlurEnabled(true);
        // The blur samples the root view hierarchy, and refreshBlur then redraws it behind the
        // icon.
        blurView.setBlurRoot((ViewGroup) rootView);
        blurView.refreshBlur();
    }

    public final void cancelAppLoadingTimeout() {
        if (appLoadingTimeoutTask != null) {
            // Must use the same handler that scheduleAppLoadingTimeout posted to, or the removal
            // would miss the task.
            getEventControl().getHandler().removeCallbacks(appLoadingTimeoutTask);
            appLoadingTimeoutTask = null;
        }
    }

    public void setEmbeddingEnabled(boolean enabled) {
        LogUtils.d("MiuiEmbeddingDisplay", "resetIsEmbeddingEnable mIsEmbedding=" + enabled);
        this.isEmbedding = enabled;
        // Switching mode recomputes the whole geometry and resizes the virtual display and window
        // at once.
        refreshDisplaySize();
    }

    @Override
    public boolean isTouchable(int pointId, float x, float y) {
        // Touch is accepted inside the window rectangle, edges included, shifted by the correction
        // model's start and top margins, which are zero without a model. For example, a window at
        // x 100 with width 800 and start margin 20 accepts x from 120 to 920.
        CorrectionModel correctionModelHelper
                = MapConfigManager.getInstance().getCorrectionModelHelper();
        int offsetX = 0;
        int offsetY = 0;
        if (correctionModelHelper != null) {
            offsetY = correctionModelHelper.getMarginTop();
            offsetX = correctionModelHelper.getMarginStart();
        }
        int x1 = offsetX;
        int y1 = offsetY;
        boolean touchable = false;
        if (y >= windowParams.y + y1
                && y <= windowParams.y + windowSize.y + y1
                && x >= windowParams.x + x1
                && x <= windowParams.x + windowSize.x + x1) {
            touchable = true;
        }
        return touchable;
    }

    public void setWindowSize(Point windowSize) {
        this.windowSize = windowSize;
        refreshDisplaySize();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Every key event passed in is consumed and posts one back navigation, whatever its key
        // code or action.
        getEventControl().getHandler().post(new Runnable() {
            @Override
            public void run() {
                NavigationRouting.getInstance().goBack();
            }
        });
        return true;
    }

    public final void refreshDisplaySize() {
        // Order matters: the visible rect is read again before sizing, sizing runs before
        // resizeDisplay so the virtual display gets the new displaySize, and window params are
        // updated only once a root view exists.
        inputEventRect = MapConfigManager.getInstance().getMapVisibleRect();
        if (isEmbedding) {
            initEmbeddingDisplaySize();
        } else {
            initDefaultDisplaySize();
        }
        resizeDisplay();
        if (rootView != null) {
            updateWindowParams();
            rootView.setLayoutParams(windowParams);
        }
        setNavigationParams(null);
    }

    /**
     * Builds the overlay layout from scratch each time: translucent, not touch modal, sized to
     * windowSize and placed at the embed map offset with top-left gravity.
     */
    public final void addWindowView() {
        Context context = getWindowContext();
        if (context == null) {
            LogUtils.e("MiuiEmbeddingDisplay", "error parentWindowContext is null");
            return;
        }
        CastController.flashFrameTemporary();
        ensureRootView();
        windowParams.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        windowParams.format = PixelFormat.TRANSLUCENT;
        Point defaultViewSize = windowSize;
        Point defaultViewPosition = MapConfigManager.getInstance().getEmbedMapOffset();
        windowParams.width = defaultViewSize.x;
        windowParams.height = defaultViewSize.y;
        windowParams.x = defaultViewPosition.x;
        windowParams.y = defaultViewPosition.y;
        windowParams.gravity = Gravity.START | Gravity.TOP;
        windowParams.type = 2026;
        // The manager comes from the window context, so the view is added to that context's
        // display.
        windowManager = context.getSystemService(WindowManager.class);
        windowManager.addView(rootView, windowParams);
        LogUtils.d("MiuiEmbeddingDisplay", "show MiuiEmbeddingDisplay" + " windows size:" + defaultViewSize);
    }

    /**
     * Created lazily on first use and then reused; createWindowContext needs API 30 or later.
     */
    public final Context getWindowContext() {
        if (windowContext == null) {
            windowContext = BaseApplication.getAppContext().createWindowContext(display,
                    2026, null);
        }
        return windowContext;
    }

    /**
     * Refreshes only size and position; flags, format, gravity and type keep the values set by
     * addWindowView.
     */
    public final void updateWindowParams() {
        Point defaultViewPosition = MapConfigManager.getInstance().getEmbedMapOffset();
        windowParams.width = windowSize.x;
        windowParams.height = windowSize.y;
        windowParams.x = defaultViewPosition.x;
        windowParams.y = defaultViewPosition.y;
    }

    public final void initBlurView() {
        blurView.setBlurEnabled(true);
        blurView.setBlurRoot((ViewGroup) rootView);
        // The overlay colour depends on the user's day-night mode.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            blurView.setOverlayColor(BaseApplication.getAppContext().getColor(R.color.color_33000000));
        } else {
            blurView.setOverlayColor(BaseApplication.getAppContext().getColor(R.color.home_item_background));
        }
    }

    public final void scheduleAppLoadingTimeout(int timeout) {
        LogUtils.d("MiuiEmbeddingDisplay", "addAppLoadingTimeOut");
        // Any earlier task is cancelled first, so only the latest timeout is pending, and it
        // counts from this call.
        cancelAppLoadingTimeout();
        appLoadingTimeoutTask = new AppLoadingTimeoutTask();
        getEventControl().getHandler().postDelayed(appLoadingTimeoutTask, timeout);
    }

    /**
     * Inflates at most once and later calls return at once; with no window context the view stays
     * null and the next call tries again.
     */
    public final void ensureRootView() {
        if (rootView != null) {
            return;
        }
        Context context = getWindowContext();
        if (context == null) {
            return;
        }
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.miui_embedding_window_layout, null);
        bindViews();
    }

    /**
     * The layout must contain all four ids, and the surface is attached to the base class only
     * after the blur is set up.
     */
    public final void bindViews() {
        surfaceView = rootView.findViewById(R.id.cv_surface);
        blurView = rootView.findViewById(R.id.bv_blur_view);
        contentLayout = rootView.findViewById(R.id.cl_content);
        loadingIcon = rootView.findViewById(R.id.iv_loading_icon);
        initBlurView();
        attachSurfaceView(surfaceView.getSurfaceView());
    }

    public boolean isEmbeddingEnabled() {
        return isEmbedding;
    }

    @Override
    public CarDisplayManager.DisplayWrapper getTransition() {
        return this;
    }

    private void initFloatHomeView() {
        // Any existing button is dismissed before a new one is considered, so at most one is
        // shown; a new one is created on this display only in full embedding mode.
        if (floatHomeView != null) {
            floatHomeView.dismiss();
            floatHomeView = null;
            LogUtils.d("MiuiEmbeddingDisplay", "[initFloatHomeView]: dismiss");
        }
        if (MapConfigManager.getInstance().isEmbeddingFull()) {
            floatHomeView = HomeFloatingView.show(display.getDisplayId());
            if (floatHomeView != null) {
                LogUtils.d("MiuiEmbeddingDisplay", "[initFloatHomeView]: attachToDisplay");
                UCarFragmentManager.refresh(3);
                floatHomeView.setOnClickListener(this::onFloatHomeClick);
            }
        } else {
            LogUtils.i("MiuiEmbeddingDisplay", "[initFloatHomeView]: isEmbeddingFull is false");
        }
    }

    private void onFloatHomeClick(View view) {
        // A click removes the button before going home, so it is not left on screen.
        UCarFragmentManager.refresh(3);
        if (floatHomeView != null) {
            floatHomeView.dismiss();
            floatHomeView = null;
        }
        UCarActivityManager.backHome();
    }
}
