/*
 * Shows a ConnectionStatusView as an overlay window at the top centre of the display and removes
 * it automatically after three seconds. All state is static. show creates or reuses the view,
 * records the WindowManager and context, and schedules hide on a main-thread Handler.
 * dismissWindow detaches the view and forgets the window; hide also releases the view and drops
 * every pending message on that Handler. Calls made off the main thread are re-posted so window
 * operations happen on the main thread.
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

public class StatusToastWindow {

    /**
     * Holds the pending auto-hide task so dismissWindow can cancel it before a new show or hide.
     */
    public static Runnable hideRunnable;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Context context = null;
    public static WindowManager windowManager = null;
    public static ConnectionStatusView statusView = null;

    public static void hide() {
        dismissWindow();
        if (statusView != null) {
            statusView.release();
            statusView = null;
        }
        if (mainHandler != null) {
            // Clears every pending callback on the shared Handler, not only the auto-hide,
            // including a show re-posted from another thread.
            mainHandler.removeCallbacksAndMessages(null);  // 移除所有回呼與訊息
        }
    }

    public static void dismissWindow() {
        // 取消還在等待的 hide 任務（如果有）
        if (mainHandler != null && hideRunnable != null) {
            mainHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        if (windowManager != null) {
            // getParent() is non-null only while the view is attached, so removeView is skipped
            // for a view never added or already removed.
            if (statusView != null && statusView.getParent() != null) {
                try {
                    windowManager.removeView(statusView);
                } catch (Exception e) {
                    LogUtils.errorWithThrowable("CastingActivity TAG", "Error removing toast window: ", e);
                }
            }
        }
        // 清理狀態
        windowManager = null;
        context = null;
    }
    /**
     * Returns the display with id DEFAULT_DISPLAY; ctx is used only to obtain DisplayManager.
     */
    public static Display getExternalDisplay(Context ctx) {
        DisplayManager dm = ctx.getSystemService(DisplayManager.class);
        return dm.getDisplay(Display.DEFAULT_DISPLAY);
    }

    public static boolean isShowing() {
        return statusView != null && statusView.isShowing();
    }

    public static void show()
    {
        dismissWindow();  // 清除舊的 window 與狀態
        Display display = getExternalDisplay(BaseApplication.getAppContext());
        if (display != null) {
            // On R and above the overlay context is built for that display with
            // createWindowContext; earlier releases use the application context directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Context temp;
                // Android 11 以上建立 TYPE_APPLICATION_OVERLAY 類型的 window context
                temp = BaseApplication.getAppContext().createDisplayContext(display);
                context = temp.createWindowContext(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
            } else {
                context = BaseApplication.getAppContext();
            }
        }
        // 保證一定是在 UI thread 執行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(StatusToastWindow::show);
            return;
        }
        try {
            if (statusView == null) {
                statusView = new ConnectionStatusView(context);
            }

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            params.format = PixelFormat.TRANSLUCENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                         | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

            // 如果已經加過舊 View，就先移掉 (避免重覆)
            if (statusView.getParent() != null) {
                windowManager.removeView(statusView);
            }
            windowManager.addView(statusView, params);
            // 在 3 秒後自動 hide，並儲存 Runnable 以便後續移除
            hideRunnable = StatusToastWindow::hide;
            mainHandler.removeCallbacks(hideRunnable);  // 先清舊（防重）
            mainHandler.postDelayed(hideRunnable, 3000);

        } catch (Exception e) {
            LogUtils.errorWithThrowable("CastingActivity TAG ", "Error showing toast window: ", e);
        }
    }
}
