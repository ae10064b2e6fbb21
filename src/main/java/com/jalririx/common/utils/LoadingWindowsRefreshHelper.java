/*
 * Shows a full-screen translucent layout with the wallpaper on one display, driven by the
 * "action_app_loading_windows_helper" broadcast. A true app_is_foreground extra creates the window
 * or cancels a pending hide, and a false one schedules hideRunnable one second later. A non-null
 * blurLayout marks the window as shown. The receiver and the handler both run on the main looper,
 * and destroy must be called to remove the window and unregister the receiver.
 */
package com.jalririx.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import com.jalririx.common.view.BlurRelativeLayout;

import app.wallpaper.CarWallpaperManager;

public class LoadingWindowsRefreshHelper {

    public final Context context;
    public WindowManager windowManager;
    public BlurRelativeLayout blurLayout;
    public BroadcastReceiver receiver;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable hideRunnable = () -> closeWindows();


    public LoadingWindowsRefreshHelper(Context context, int displayId) {
        this.context = context.getApplicationContext();
        final Display display = findDisplay(displayId);
        registerReceiver(display);
    }

    /**
     * Release is posted to the main handler, so it runs on the same thread as the receiver and
     * hideRunnable.
     */
    public void destroy() {
        handler.post(() -> releaseResources());
        LogUtils.logDebug("LoadingWindowsRefreshHelp", "destroy");
    }

    private void releaseResources() {
        closeWindows();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * hideRunnable is removed first so that a pending delayed close cannot run after this one;
     * with no window shown, the call only logs.
     */
    public final void closeWindows() {
        handler.removeCallbacks(hideRunnable);
        if (blurLayout != null) {
            windowManager.removeView(blurLayout);
            blurLayout = null;
        }
        LogUtils.logDebug("LoadingWindowsRefreshHelp", "close Windows");
    }

    public final Display findDisplay(final int displayId) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(displayId);
    }

    public final void registerReceiver(Display display) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getBoolean defaults to false, so extras without the flag count as background and
                // schedule a close.
                boolean isForeground = intent.getExtras().getBoolean("app_is_foreground");
                if (isForeground) {
                    LogUtils.logDebug("LoadingWindowsRefreshHelp", "onReceive showWindows ");
                    // The display was captured at construction; once it becomes invalid, show
                    // requests are ignored while hide requests still work.
                    if (display == null || !display.isValid()) {
                        return;
                    }
                    // Example: false at 0 ms schedules the close for 1000 ms, then true at 500 ms
                    // finds blurLayout set and cancels it, so the window stays.
                    if (blurLayout != null) {
                        handler.removeCallbacks(hideRunnable);
                    } else {
                        createWindows(display);
                    }

                } else {
                    LogUtils.logDebug("LoadingWindowsRefreshHelp", "onReceive closeWindows ");
                    handler.postDelayed(hideRunnable, 1000);
                }
            }
        };

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the system.
        context.registerReceiver(receiver, new IntentFilter("action_app_loading_windows_helper"), Context.RECEIVER_NOT_EXPORTED);
    }

    public final void createWindows(Display display) {
        LogUtils.logDebug("LoadingWindowsRefreshHelp", "Start create Windows display:" + display);
        // Only the WindowManager comes from the display context, which places the window on that
        // display; the layout itself is built with the application context.
        Context newContext = context.getApplicationContext().createDisplayContext(display);
        blurLayout = new BlurRelativeLayout(context);
        CarWallpaperManager.getInstance().glideLoadWallpaper(context, blurLayout, false, false,
                true, 0, -1);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager = newContext.getSystemService(WindowManager.class);
        windowManager.addView(blurLayout, params);
        LogUtils.logDebug("LoadingWindowsRefreshHelp", "finish create Windows ");
    }
}
