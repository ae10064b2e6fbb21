/*
 * Shows a full-screen blurred overlay on one chosen display while Boolean events on the
 * "action_app_loading_windows_helper" channel are true, and removes it one second after a false.
 * The constructor resolves the display and subscribes visibilityObserver. A true event either
 * builds the two overlay windows or cancels a pending close. A false event schedules hideRunnable
 * on the main handler. A non-null loadingLayout marks that the windows exist.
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

import app.wallpaper.CarWallpaperManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class LoadingWindowsHelper {
    private static final String TAG = "LoadingWindowsRefreshHelp";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Context appContext;
    public View coverView;
    public RelativeLayout loadingLayout;
    public WindowManager windowManager;
    public Display display;

    /**
     * This is one shared Runnable instance so that removeCallbacks cancels exactly the close that
     * postDelayed scheduled.
     */
    public Runnable hideRunnable = this::closeWindows;
    public final Observer<Boolean> visibilityObserver = this::onVisibilityChanged;

    // visible：是否显示
    private void onVisibilityChanged(Boolean visible) {
        if(visible) {
            LogUtils.debug(TAG, "onReceive showWindows ");
            // No overlay is built when the id did not resolve, since DisplayManager.getDisplay
            // returns null for an unknown id, or when the display is no longer valid.
            if (display == null || !display.isValid()) return;
            // 若窗口已经存在，取消延迟关闭
            if (loadingLayout != null) {
                // A true that arrives within the one-second delay keeps the existing windows. For
                // example, false at 0 s and then true at 0.5 s leaves the overlay up.
                mainHandler.removeCallbacks(hideRunnable);
            }else {
                showWindows(display);
            }
        }else{
            LogUtils.debug(TAG, "onReceive closeWindows ");
            mainHandler.postDelayed(hideRunnable, 1000);
        }
    }

    public final void closeWindows(){
        mainHandler.removeCallbacks(hideRunnable);
        if (loadingLayout != null) {
            // The guard on loadingLayout makes a second close do nothing.
            windowManager.removeView(loadingLayout);
            windowManager.removeView(coverView);
            loadingLayout = null;
        }
        LogUtils.debug(TAG, "close Windows");
    }

    private void observeVisibility() {
        closeWindows();
        LiveEventBus.get("action_app_loading_windows_helper",Boolean.class).removeObserver(visibilityObserver);
    }

    public void destroy() {
        // Posting makes the teardown and the observer removal run on the main looper, whichever
        // thread calls destroy.
        mainHandler.post(this::observeVisibility);
        LogUtils.debug(TAG, "destroy");
    }

    public final Display getDisplay(int displayId) {
        DisplayManager dm = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
        return dm.getDisplay(displayId);
    }

    public final void bindDisplay(Display display) {
        this.display = display;
        LiveEventBus.get("action_app_loading_windows_helper",Boolean.class).observeForever(visibilityObserver);
    }

    public final void showWindows(Display display) {
        LogUtils.debug(TAG, "Start create Windows" + " display:" + display);
        // The WindowManager is taken from a context bound to the target display, which places both
        // windows on that display.
        Context loadingContext = appContext.getApplicationContext().createDisplayContext(display);
        loadingLayout = new RelativeLayout(appContext);
        CarWallpaperManager.getInstance().glideLoadWallpaper(appContext,loadingLayout,false,true,false,25,-1);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;

        params.format = PixelFormat.TRANSLUCENT;
        params.type = 2039;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager = loadingContext.getSystemService(WindowManager.class);
        // The blur layout is added first and the cover view second with the same params, so the
        // tint sits above the blur.
        windowManager.addView(loadingLayout,params);

        coverView = new View(appContext);
        // The tint is read once, at creation. Mode 3 gives blur_cover and any other mode gives
        // blur_cover_light.
        if (DayNightHelper.getInstance().getEffectiveMode() == 3) {
            coverView.setBackgroundColor(appContext.getColor(R.color.blur_cover));
        }else{
            coverView.setBackgroundColor(appContext.getColor(R.color.blur_cover_light));
        }

        windowManager.addView(coverView,params);
        LogUtils.debug(TAG, "finish create Windows ");
    }

    public LoadingWindowsHelper(Context context, int targetDisplayId) {
        // appContext must be set before bindDisplay, because getDisplay uses it to reach the
        // DisplayManager.
        appContext = context.getApplicationContext();
        bindDisplay(getDisplay(targetDisplayId));
    }

}
