/*
 * Holds one process-wide overlay window record, created lazily from the first context passed to
 * getInstance. Its overlay view is torn down when close is called directly or when autoCloseTask
 * runs on the main-thread handler.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/** 全局提供单例安全图层，WindowManager window控制类 */
public final class SecurityLayerWindow {
    public final Context context;
    public View overlayView;
    public WindowManager windowManager;
    public int layoutMode;
    public boolean closed;
    public static SecurityLayerWindow instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable autoCloseTask = new Runnable() {
                @Override
                public void run() {
                    close();
                }
            };


    /**
     * Synchronized so that concurrent first calls cannot build two instances; the first call's
     * context is kept, and later contexts are ignored.
     */
    public static synchronized SecurityLayerWindow getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityLayerWindow(context);
        }
        return instance;
    }


    public SecurityLayerWindow(Context context) {
        this.context = context;
    }

    /**
     * Cancels any pending autoCloseTask first so that it cannot fire later. windowManager must be
     * set whenever overlayView is non-null, and repeated calls only re-log and keep closed true.
     */
    public void close() {
        handler.removeCallbacks(autoCloseTask);
        if (overlayView != null) {
            windowManager.removeView(this.overlayView);
            overlayView = null;
        }
        closed = true;

        LogUtils.d("SecurityLayerWindow", "close SecurityWindows");
    }


    public int getLayoutMode() {
        return layoutMode;
    }

    public Boolean isClosed() {
        return closed;
    }


}
