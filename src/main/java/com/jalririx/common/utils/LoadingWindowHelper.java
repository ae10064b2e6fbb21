/*
 * Shows a full-screen blurred-wallpaper overlay with a tint layer on top on one display while an
 * event-bus flag signals loading. The constructor binds the display and registers an observer
 * forever on the action_app_loading_windows_helper channel. A true value builds the two windows,
 * or keeps existing ones by cancelling a pending hide. A false value schedules their removal one
 * second later through hideRunnable on the main-thread handler. destroy is the only path that
 * removes the observer.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.jalririx.common.R;

import com.jeremyliao.liveeventbus.LiveEventBus;
import app.wallpaper.CarWallpaperManager;

/**
 * Create a window to display a blur image on the given display.
 */
public class LoadingWindowHelper {
    private static final String TAG = "LoadingWindowsRefreshHelp";
    public final Context appContext;
    public WindowManager windowManager;
    public RelativeLayout loadingLayout;
    public View coverView;
    public Display display;
    /**
     * This handler uses the main looper, so the delayed hide and the release from destroy both run
     * on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // 创建Runnable对象
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // 在延迟后执行的操作，隐藏图层等
            removeWindows();
        }
    };


    public LoadingWindowHelper(Context context, int displayId) {
        this.appContext = context.getApplicationContext();
        // May be null for an unknown id; the value is kept and checked each time a show event
        // arrives.
        Display display = getDisplayById(displayId);
        bindDisplay(display);
    }

    public final Observer<Boolean> observer = value -> onWindowStateChanged(value);

    private void releaseObserver() {
        removeWindows();
        LiveEventBus.get("action_app_loading_windows_helper", Boolean.class).removeObserver(observer);
    }

    private void onWindowStateChanged(Boolean windowVisible) {
        // The posted Boolean is unboxed here, so the channel must not carry null.
        if (windowVisible) {
            LogUtil.debug(TAG, "onReceive showWindows ");
            if (this.display == null || !this.display.isValid()) {
                return;
            }
            // loadingLayout doubles as the shown flag. A show that arrives during the one-second
            // delay cancels the hide and keeps the existing windows instead of adding a second
            // pair.
            if (loadingLayout != null) {
                handler.removeCallbacks(hideRunnable);
            } else {
                createWindows(this.display);
            }
        } else {
            LogUtil.debug(TAG, "onReceive closeWindows ");
            // Several hide events may queue several posts; the first to run calls removeWindows,
            // which cancels every other pending one.
            handler.postDelayed(hideRunnable, 1 * 1000L);
        }
    }

    public final void removeWindows() {
        handler.removeCallbacks(hideRunnable);
        // Skipping when nothing is shown also avoids using windowManager before createWindows has
        // ever set it. coverView is not cleared but is replaced on the next create.
        if (loadingLayout != null) {
            windowManager.removeView(loadingLayout);
            windowManager.removeView(coverView);
            loadingLayout = null;
        }
        LogUtil.debug(TAG, "close Windows");
    }

    public void destroy() {
        // Posted so the windows are removed and the observer unregistered on the main thread,
        // after any work already queued there.
        handler.post(() -> releaseObserver());
        LogUtil.debug(TAG, "destroy");
    }

    public final Display getDisplayById(int displayId) {
        DisplayManager displayManager = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(displayId);
    }

    public final void bindDisplay(Display display) {
        this.display = display;
        LiveEventBus.get("action_app_loading_windows_helper", Boolean.class).observeForever(observer);
    }

    public final void createWindows(Display display) {
        LogUtil.debug(TAG, "Start create Windows display:" + display);
        // The display context supplies the WindowManager for the target display, while the views
        // themselves are created from the application context.
        Context windowContext = appContext.getApplicationContext().createDisplayContext(display);
        loadingLayout = new RelativeLayout(appContext);
        CarWallpaperManager.getInstance()
            .glideLoadWallpaper(appContext, loadingLayout, false, true, false, 25.0F, -1);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = 67109665;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = 2039;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager = windowContext.getSystemService(WindowManager.class);
        windowManager.addView(loadingLayout, layoutParams);
        coverView = new View(appContext);
        // 设置背景变暗
        int effectiveMode = DayNightHelper.getInstance().getEffectiveMode();
        // Mode 3 selects the blur_cover colour; every other mode uses blur_cover_light.
        if (effectiveMode == 3) {
            coverView.setBackgroundColor(appContext.getColor(R.color.blur_cover));

        } else {
            coverView.setBackgroundColor(appContext.getColor(R.color.blur_cover_light));
        }
        // Added after the wallpaper layout with the same parameters, making it the second
        // full-screen view that removeWindows must also remove.
        windowManager.addView(coverView, layoutParams);
        LogUtil.debug(TAG, "finish create Windows ");
    }
}
