/*
 * Shows a ConnectionStatusView as a small overlay window at the top centre of the display with id
 * 0 and removes it 3 seconds later. All state is static and shared. show first calls removeWindow,
 * builds a display context, adds the view through that context's WindowManager and schedules
 * dismiss on the main-thread handler. dismiss detaches the window, releases and drops the view and
 * clears every pending message, so the next show creates a fresh view.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.view.ConnectionStatusView;

public class ConnectionStatusToast {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Runnable hideRunnable;
    public static Context displayContext = null;
    public static WindowManager windowManager = null;
    public static ConnectionStatusView statusView = null;

    public static void dismiss() {
        removeWindow();
        if (statusView != null) {
            statusView.release();
            statusView = null;
        }
        if (mainHandler != null) {
            // Clearing every message also drops a show that was reposted from a background thread
            // but has not run yet.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public static void removeWindow() {
        if (mainHandler != null && hideRunnable != null) {
            mainHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        if (windowManager != null && statusView != null && statusView.getParent() != null) {
            try {
                windowManager.removeView(statusView);
            } catch (Exception e) {
                LogUtils.errorWithThrowable("CastingActivity TAG", "Error removing toast window: ", e);
            }
        }
        windowManager = null;
        displayContext = null;
    }

    /**
     * Returns the display with id 0, which Android uses for the default display.
     */
    public static Display getSecondaryDisplay(Context context) {
        DisplayManager displayManager = context.getSystemService(DisplayManager.class);
        return displayManager.getDisplay(0);
    }

    public static boolean isShowing() {
        return statusView != null && statusView.isShowing();
    }

    public static void show() {
        removeWindow();

        Display display = getSecondaryDisplay(BaseApplication.getAppContext());
        // If no display is found, displayContext stays null after removeWindow; the try block
        // below then throws, the error is logged and nothing is shown.
        if (display != null) {
            // From API level R, a window context of the overlay type is created on the chosen
            // display; older versions use the application context.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                displayContext = BaseApplication.getAppContext()
                        .createDisplayContext(display)
                        .createWindowContext(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
            } else {
                displayContext = BaseApplication.getAppContext();
            }
        }

        // The display context is built on the calling thread before the repost; the reposted call
        // runs removeWindow and builds it again on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(ConnectionStatusToast::show);
            return;
        }

        try {
            // A view left from an earlier show that was not dismissed is reused and keeps the
            // context it was created with.
            if (statusView == null) {
                statusView = new ConnectionStatusView(displayContext);
            }
            windowManager = (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // The overlay takes no key focus, and touches outside it reach the windows behind.
            layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            if (statusView.getParent() != null) {
                windowManager.removeView(statusView);
            }
            windowManager.addView(statusView, layoutParams);
            hideRunnable = ConnectionStatusToast::dismiss;
            mainHandler.removeCallbacks(hideRunnable);
            mainHandler.postDelayed(hideRunnable, 3000L);
        } catch (Exception e) {
            LogUtils.errorWithThrowable("CastingActivity TAG ", "Error showing toast window: ", e);
        }
    }
}
