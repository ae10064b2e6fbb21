/*
 * Holds one overlay view and its window manager in a singleton. dismiss posts their removal to the
 * main thread, and destroy drops pending tasks before posting that removal and clearing the
 * singleton.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/**
 * Toast window
 */
public final class ToastWindow {
    public static volatile ToastWindow instance;
    public final Context context;
    public final Handler handler;
    public final Runnable dismissTask = this::dismiss;
    public WindowManager windowManager;
    public View view;

    public ToastWindow(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static ToastWindow getInstance(Context context) {
        if (instance == null) {
            synchronized (ToastWindow.class) {
                // With a null context and no instance yet, nothing is created and null is
                // returned.
                if (instance == null && context != null) {
                    instance = new ToastWindow(context);
                }
            }
        }
        return instance;
    }

    private void removeView() {
        try {
            if (windowManager != null && view != null) {
                view.setVisibility(View.GONE);
                windowManager.removeView(view);
            }
        } catch (Exception e) {
            Logger.logError("ToastWindow", "dismiss error: " + e.getMessage());
        } finally {
            // finally clears both fields even when removeView throws, so a failed removal is not
            // tried again.
            view = null;
            windowManager = null;
        }
    }

    public void dismiss() {
        Logger.logDebug("ToastWindow", "ToastWindow dismiss");
        handler.post(() -> removeView());
    }

    public void destroy() {
        // Pending tasks are dropped first, so the removal posted by dismiss still runs.
        handler.removeCallbacksAndMessages(null);
        dismiss();
        // The singleton is cleared at once, while the posted removal runs later on the main
        // thread.
        instance = null;
    }


}
