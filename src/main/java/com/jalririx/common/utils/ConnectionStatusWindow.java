/*
 * Shows a ConnectionStatusView as a small non-focusable overlay at the top of the default display
 * and dismisses it after three seconds. All state is static, so only one window exists at a time.
 * show first tears down any previous window and builds a window context. It re-posts itself to the
 * main looper if called from another thread, then adds the view and schedules dismiss.
 * removeWindow detaches the view but keeps it for reuse, while dismiss also releases it and clears
 * every pending callback on the main handler.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.view.ConnectionStatusView;

public class ConnectionStatusWindow {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Runnable dismissTask;
    public static Context windowContext = null;
    public static WindowManager windowManager = null;
    public static ConnectionStatusView statusView = null;

    public static void removeWindow() {
        if (mainHandler != null && dismissTask != null) {
            mainHandler.removeCallbacks(dismissTask);
            dismissTask = null;
        }
        if (windowManager != null && statusView != null && statusView.getParent() != null) {
            try {
                windowManager.removeView(statusView);
            } catch (Exception e) {
                LogUtils.warningWithThrowable("CastingActivity TAG", "Error removing toast window: ", e);
            }
        }

        // Cleared even when removal failed, so the next show always builds a fresh context and
        // window manager.
        windowManager = null;
        windowContext = null;
    }

    public static Display getDefaultDisplay(Context context) {
        DisplayManager displayManager = context.getSystemService(DisplayManager.class);
        // Display id 0 is the default display.
        return displayManager.getDisplay(0);
    }

    public static void dismiss() {
        removeWindow();

        if (statusView != null) {
            statusView.release();
            statusView = null;
        }

        if (mainHandler != null) {
            // Removes all pending work on the shared handler, including show calls re-posted from
            // other threads.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public static boolean isStatusViewShowing() {
        return statusView != null && statusView.isShowing();
    }

    public static void show() {
        removeWindow();
        Display display = getDefaultDisplay(BaseApplication.getAppContext());
        if (display != null) {
            // On API 30 and above the context is a window context on the default display whose
            // type matches the window added below. If the display is null, windowContext stays
            // null and the try block below fails into its catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowContext = BaseApplication.getAppContext().createDisplayContext(display).createWindowContext(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
            } else {
                windowContext = BaseApplication.getAppContext();
            }
        }

        // The context is already built before this check, but the re-posted show calls
        // removeWindow and builds it again on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> {
                show();
            });
            return;
        }

        try {
            // The view survives removeWindow, so a show during the three-second display reuses it
            // with the context it was first built with.
            if (statusView == null) {
                statusView = new ConnectionStatusView(windowContext);
            }

            windowManager = (WindowManager)windowContext.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.format = -3;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // A view that is still attached is removed first, because adding an attached view
            // again would throw.
            if (statusView.getParent() != null) {
                windowManager.removeView(statusView);
            }
            windowManager.addView(statusView, layoutParams);
            // A new task is created each time; the earlier one was already cancelled by
            // removeWindow at the top of show.
            dismissTask = () -> dismiss();
            mainHandler.removeCallbacks(dismissTask);
            mainHandler.postDelayed(dismissTask, 3000L);
        } catch (Exception e) {
            LogUtils.warningWithThrowable("CastingActivity TAG ", "Error showing toast window: ", e);
        }
    }
}
