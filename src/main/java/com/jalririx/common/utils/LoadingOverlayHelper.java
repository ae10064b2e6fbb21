/*
 * Shows a full-screen loading overlay with an app's icon on a given Display, added through a
 * WindowManager from a window context, and removes it 1.5 seconds later. showLoading moves the
 * work to the main thread. showLoadingNow hides any current overlay, rebuilds the window context
 * and the inflated view when the display changed or the view was dropped, sets the icon, adds the
 * view and schedules the hide. hideLoading, cleanup and release tear down progressively more, and
 * release also drops the singleton.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import com.jalririx.common.R;

import java.lang.ref.WeakReference;

public final class LoadingOverlayHelper {
    private static final String TAG = "LoadingOverlayHelper";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile LoadingOverlayHelper instance;

    /**
     * Holds the application context weakly; initWindow and the icon lookup skip their work once it
     * is cleared.
     */
    public final WeakReference<Context> contextRef;
    public final Handler mainHandler;
    public WindowManager windowManager;
    public View loadingView;
    /**
     * Set after a successful addView and cleared by hideLoading; it stops the same view from being
     * added twice.
     */
    public boolean loadingShowing = false;
    public Display display;
    public LayoutParams layoutParams;

    public LoadingOverlayHelper(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.mainHandler = new Handler(Looper.getMainLooper());
        initLayoutParams();
    }

    public static LoadingOverlayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LoadingOverlayHelper.class) {
                // A null context on first use leaves instance null, and null is returned.
                if (instance == null && context != null) {
                    instance = new LoadingOverlayHelper(context);
                }
            }
        }
        return instance;
    }

    public final void cleanup() {
        LogUtils.d(TAG, "cleanup");
        hideLoading();
        loadingView = null;
        windowManager = null;
    }

    @UiThread
    public final void hideLoading() {
        // There is nothing to remove unless the overlay is showing and both the view and the
        // manager exist.
        if (!loadingShowing || loadingView == null || windowManager == null) return;
        try {
            windowManager.removeView(loadingView);
            loadingShowing = false;
            LogUtils.d(TAG, "hideLoading");
        } catch (Exception removeViewException) {
            LogUtils.e(TAG, "Failed to remove view: " + removeViewException.getMessage());
        } finally {
            // Clears the view even when removeView fails, so the next showLoadingNow re-inflates
            // it through initWindow.
            loadingView = null;
            loadingShowing = false;
        }
    }

    public final void initWindow(Display display) {
        LogUtils.d(TAG, "init window");
        Context context = contextRef.get();
        if (context == null || display == null) return;
        this.display = display;
        // window type 2039 matches the overlay layout params
        Context windowContext = context.createWindowContext(display, 2039, null);
        // This manager comes from a context bound to the given display, so addView places the
        // overlay on that display.
        windowManager = windowContext.getSystemService(WindowManager.class);
        loadingView = LayoutInflater.from(context).inflate(R.layout.start_app_loading_layout, null);
    }

    public final void initLayoutParams() {
        layoutParams = new LayoutParams();
        // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the windows behind it, and
        // FLAG_LAYOUT_NO_LIMITS lets it extend past the screen bounds.
        layoutParams.flags = LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.type = 2039;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
    }

    public void release() {
        // Cancels any pending auto-hide or queued show before cleanup; the next getInstance then
        // builds a new helper.
        mainHandler.removeCallbacksAndMessages(null);
        cleanup();
        instance = null;
    }

    /**
     * 显示加载指示器。
     *
     * @param packageName 应用包名
     */
    public void showLoading(String packageName, Display virDisplay) {
        if (packageName == null || virDisplay == null) {
            LogUtils.d(TAG, "Package name or display is null, skip showing loading");
            return;
        }
        // showLoadingNow is marked @UiThread, so calls from other threads are posted to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingNow(packageName, virDisplay);
        } else {
            mainHandler.post(() -> postShowLoading(packageName, virDisplay));
        }
    }

    private void postShowLoading(String packageName, Display virDisplay) {
        showLoadingNow(packageName, virDisplay);
    }

    @UiThread
    public final void showLoadingNow(String packageName, Display virDisplay) {
        // Removes any overlay that is showing. Because hideLoading then also nulls loadingView,
        // the check below rebuilds the window in that case.
        hideLoading();
        try {
            // Rebuilds when there is no display yet, the display differs, or the view was dropped.
            if (display == null
                    || !display.equals(virDisplay)
                    || loadingView == null) {
                cleanup();
                initWindow(virDisplay);
            }
            if (loadingView == null || windowManager == null) {
                LogUtils.d(TAG, "View or WindowManager is null, cannot show loading");
                return;
            }
            Context context = contextRef.get();
            if (context != null) {
                Drawable iconDrawable = TaskUtils.getAppIcon(context, packageName);
                ImageButton appImageButton = loadingView.findViewById(R.id.start_app_icon);
                if (appImageButton != null) {
                    appImageButton.setImageDrawable(iconDrawable);
                }
            }
            if (!loadingShowing) {
                try {
                    windowManager.addView(loadingView, layoutParams);
                    loadingShowing = true;
                    LogUtils.d(TAG, " showLoading");
                } catch (Exception addViewException) {
                    LogUtils.e(TAG, "Failed to add view: " + addViewException.getMessage());
                    return;
                }
            }
            // Clearing all callbacks first restarts the 1500 ms timer on repeated shows, so an
            // earlier timer cannot hide the newer overlay. It also drops any postShowLoading still
            // queued.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(this::hideLoading, 1500L);

        } catch (Exception showOverlayException) {
            LogUtils.e(TAG, "Error showing loading overlay: " + showOverlayException.getMessage());
        }
    }
}
