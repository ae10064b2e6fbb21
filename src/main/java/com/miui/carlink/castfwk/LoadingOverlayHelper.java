/*
 * Shows a white indeterminate spinner in a full-screen overlay window on the cast display, then
 * hides it after a fixed 1.5 seconds. The constructor posts initWindow to the main looper, and
 * initWindow adds the window once. showLoading posts to the same queue, so it runs after
 * initialization when it is called after construction. A java.util.Timer thread counts the timeout
 * and posts the hide back to the main thread, because the views are touched only there.
 */
package com.miui.carlink.castfwk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalririx.common.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingOverlayHelper {
    private static final String TAG = "LoadingOverlayHelper";
    /**
     * Delay in milliseconds before the overlay is hidden again after each showLoading.
     */
    private static final long CW_SCREEN_LOADING_TIMEOUT = 1500L;
    public final Context appContext;
    public FrameLayout overlayView;
    public LinearLayout.LayoutParams overlayViewParams;
    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static LoadingOverlayHelper instance;
    public Timer timer = new Timer();
    private int showGeneration;

    /**
     * Lazily creates the shared instance. Only the context from the first call is used, and later
     * arguments are ignored.
     */
    public static LoadingOverlayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LoadingOverlayHelper.class) {
                if (instance == null) {
                    instance = new LoadingOverlayHelper(context);
                }
            }
        }
        return instance;
    }

    public LoadingOverlayHelper(Context context) {
        // The application context is kept so that the long-lived singleton does not hold an
        // activity-scoped context.
        this.appContext = context.getApplicationContext();
        // Window and view creation is deferred to the main thread. The window fields stay null
        // until this runnable has run.
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        initWindow();
                    }
                });
    }

    public final void initWindow() {
        LogUtils.info(TAG, "===init");
        Display display = CastController.getDisplay();
        // A window context bound to the cast display and the overlay type makes the WindowManager
        // below place windows on that display rather than the default one.
        Context windowContext =
                appContext.createWindowContext(
                        display, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
        this.windowManager = windowContext.getSystemService(WindowManager.class);
        this.windowParams = new WindowManager.LayoutParams();
        this.windowParams.flags =
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        this.windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        overlayView = new FrameLayout(windowContext);
        overlayViewParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ProgressBar progressBar = new ProgressBar(windowContext);
        // 设置颜色为白色
        progressBar
                .getIndeterminateDrawable()
                .setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int minDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The spinner edge is one sixteenth of the shorter side. For example, 1920 by 720 gives
        // 720 / 16 = 45 pixels.
        int progressBarSize = minDimension / 16;
        FrameLayout.LayoutParams progressBarParams =
                new FrameLayout.LayoutParams(progressBarSize, progressBarSize);
        progressBarParams.gravity = Gravity.CENTER;
        overlayView.addView(progressBar, progressBarParams);
        // The overlay is attached only here, and showLoading only changes its visibility and
        // layout. Adding the same view a second time would throw, so initWindow must run once.
        this.windowManager.addView(overlayView, windowParams);
    }

    public void showLoading() {
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Clears every pending message on the main handler, including a hide
                        // already posted by an earlier timer task, so that a fresh show is not cut
                        // short by it.
                        mainHandler.removeCallbacksAndMessages(null);
                        final int generation = ++showGeneration;
                        LogUtils.info(TAG, "begin showLoading-visible");
                        overlayView.setVisibility(View.VISIBLE);
                        overlayView.setLayoutParams(overlayViewParams);
                        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        style.WindowStyleHelper.getInstance()
                                .applyWindowStyle(appContext, overlayView, false, false, false, 0.0f);
                        // Pushes the match-parent size and the style changes to the already
                        // attached window.
                        windowManager.updateViewLayout(overlayView, windowParams);
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The timer fires on its own thread, so the hide is posted
                                        // to the main thread. It goes to the front of the queue so
                                        // it runs ahead of other pending work.
                                        mainHandler.postAtFrontOfQueue(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (generation != showGeneration) {
                                                            return;
                                                        }
                                                        overlayView.setVisibility(View.GONE);
                                                        LogUtils.info(TAG, "showLoading-gone");
                                                    }
                                                });
                                    }
                                },
                                CW_SCREEN_LOADING_TIMEOUT);
                    }
                });
    }
}
