/*
 * Shows a loading indicator as its own system-error window on a chosen display, then removes
 * itself. init inflates the views first. It then adds this view to a window manager bound to that
 * display and schedules run() for 500 ms later. run() calls dismiss(), which cancels any pending
 * run and removes the window. It then tells the close listener.
 */
package com.jalririx.launcher.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.widget.ImgLoadingView;

public class AppSurfaceLoadingView extends LinearLayout implements Runnable {

    public ImgLoadingView loadingView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public int displayId;

    /**
     * displayId has to be set before init() runs, because init looks up the display by it.
     */
    public AppSurfaceLoadingView(Context context, int displayId) {
        super(context);
        this.displayId = displayId;
        init();
    }

    public final void init() {
        initViews();
        LogUtils.d("AppSurfaceLoadingView", "init: " + displayId);
        DisplayManager displayManager = getContext().getSystemService(DisplayManager.class);
        Display display = displayManager.getDisplay(displayId);
        // If the display is unknown, no window is added and no automatic dismiss is scheduled.
        // dismiss() still works because it checks windowManager for null.
        if (display == null) {
            return;
        }
        // A window context for that display makes the following addView put the window on
        // displayId rather than on the default display.
        Context windowContext = getContext()
                .createWindowContext(display, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, null);
        windowManager = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.START;
        windowManager.addView(this, layoutParams);
        // The delayed run() goes through this view's own message queue, so the window is dismissed
        // 500 ms after it was added.
        postDelayed(this, 500);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.appsurface_loading_layout, this, true);
        loadingView = findViewById(R.id.layout_loading);
        // The inner loading view also hides itself after its own 500 ms timeout, through the
        // listener below.
        loadingView.setDelayTimeOut(500);
        loadingView.setVisibilityAndAnim(View.VISIBLE);
        loadingView.setTimeoutListener(new ImgLoadingView.TimeoutListener() {
            @Override
            public void onTimeout() {
                loadingView.setVisibilityAndAnim(View.GONE);
            }
        });
    }

    public void dismiss() {
        LogUtils.d("AppSurfaceLoadingView", "onDestory");
        // Removing the pending callback first stops a manual dismiss from being followed by a
        // second one when the 500 ms runs out.
        removeCallbacks(this);
        if (windowManager != null) {
            windowManager.removeView(this);
        }
        // The listener is called even when no window was added.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public OnCloseListener closeListener;

    @Override // java.lang.Runnable
    public void run() {
        dismiss();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.closeListener = onCloseListener;
    }

    /**
     * These inflation constructors never set displayId, so it stays 0 and init targets display 0.
     */
    public AppSurfaceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppSurfaceLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
