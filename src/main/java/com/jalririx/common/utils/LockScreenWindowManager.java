package com.jalririx.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.UiThread;

import app.carlink2.CarLinkProxy;
import app.carlink2.SizeListener;

import com.jalririx.common.R;

import java.lang.ref.WeakReference;

/**
 * Process-wide overlay shown on a chosen display and sized to the projection surface. All view and
 * layout work runs on the main looper, and while the overlay is shown a text view in it is
 * rewritten every TICK_INTERVAL_MS.
 */
public final class LockScreenWindowManager {
    private static final String TAG = "LockScreenWindowManager";
    public static volatile LockScreenWindowManager instance;
    /**
     * 30 ms between time updates, about 33 rewrites per second.
     */
    private static final long TICK_INTERVAL_MS = 30;
    /**
     * Weak reference to the application context
     */
    public final WeakReference<Context> contextRef;
    /**
     * Handler for posting tasks on main thread
     */
    public final Handler handler;
    /**
     * Window layout parameters
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Root view of the loading overlay
     */
    public View view;
    /**
     * Flag indicating whether the window is currently showing
     */
    public boolean showing = false;
    /**
     * Display the window is attached to
     */
    public Display display;
    /**
     * WindowManager used to add/remove views
     */
    public WindowManager windowManager;
    /**
     * TextView showing the current time
     */
    public TextView timeView;
    /**
     * Reschedules itself only while showing and timeView are both set, so hideLoading stops it by
     * clearing them as well as by removing the callback.
     */
    public final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            if (!showing || timeView == null) {
                return;
            }
            timeView.setText(String.valueOf(System.currentTimeMillis()));
            handler.postDelayed(this, TICK_INTERVAL_MS);
        }
    };
    public SizeListener surfaceCallback = new SizeListener() {

        @Override
        public void onSizeChanged(int width, int height) {
            // Size reports may arrive off the main thread; this hops to the handler because
            // layoutParams and the view are only touched there.
            handler.post(() -> applySurfaceSize(width, height));
        }

        private void applySurfaceSize(int width, int height) {
            Logger.logDebug(TAG, "onNotifySurfaceChange: " + width + "x" + height);
            if (layoutParams == null) {
                createLayoutParams();
            }
            // While hidden, the reported size is not stored; showWindow reads the current size
            // from CarLinkProxy again before adding the view.
            if (!showing || view == null || windowManager == null) {
                return;
            }
            // Skips updateViewLayout when the size is unchanged, e.g. a repeated 1920x720 report.
            if (layoutParams.width != width || layoutParams.height != height) {
                try {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    windowManager.updateViewLayout(view, layoutParams);
                    Logger.logDebug(TAG, "update window succeed: " + width + "x" + height);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "update Window to fail", e);
                }
            }
        }
    };



    public LockScreenWindowManager(Context context) {
        // Only the application context is kept, and weakly; initWindow returns early once it is
        // gone.
        contextRef = new WeakReference<>(context.getApplicationContext());
        handler = new Handler(Looper.getMainLooper());
        createLayoutParams();
        registerSurfaceCallback();
    }

    /**
     * Double-checked locking over the volatile field. The context is used only by the call that
     * creates the instance; later ones ignore it.
     */
    public static LockScreenWindowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LockScreenWindowManager.class) {
                if (instance == null) {
                    instance = new LockScreenWindowManager(context);

                }
            }
        }
        return instance;
    }

    private void runShowLoading(Display display) {
        showWindow(display);
    }

    public final void cleanup() {
        Logger.logDebug(TAG, "cleanup");
        hideLoading();
        // Nulling view and windowManager forces the next showWindow through initWindow.
        view = null;
        windowManager = null;
    }

    @UiThread
    public void hideLoading() {
        // Check if window is currently showing
        if (!showing || view == null || windowManager == null) {
            return;
        }
        // showing is cleared after removeView, and also when removeView throws, so a later
        // showWindow adds the view again.
        try {
            handler.removeCallbacks(timeTicker);
            windowManager.removeView(view);
            // Mark window as not showing
            showing = false;
            timeView = null;
            Logger.logDebug(TAG, "hideLoading");
        } catch (Exception e) {
            // Handle any exceptions during view removal
            showing = false;
            timeView = null;
            Logger.logError(TAG, "Failed to remove view: " + e.getMessage());
        }
    }

    public final void initWindow(Display display) {
        Logger.logDebug(TAG, "init window");
        Context context = contextRef.get();
        if (context == null || display == null) {
            return;
        }
        this.display = display;
        // From API 31 the WindowManager comes from a window context bound to the target display,
        // with the same type as layoutParams.type, so the view is added there. The fallback uses
        // the WindowManager of a display context bound to the target display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Context winCtx = context.createWindowContext(display, 2039, null);
            this.windowManager = winCtx.getSystemService(WindowManager.class);
        } else {
            this.windowManager = (WindowManager) context.createDisplayContext(display).getSystemService(Context.WINDOW_SERVICE);
        }
        // Inflated with no parent, so the root's XML layout params are dropped and only
        // layoutParams sizes the window.
        this.view = LayoutInflater.from(context).inflate(R.layout.lock_screen_window_layout, null);
    }

    public final void createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = 801;

        layoutParams.type = 2039;
        // Anchored top-left and set to WRAP_CONTENT until a surface size is known.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Registers the surface change callback to update window size
     */
    public final void registerSurfaceCallback() {
        // A failed registration is only logged; the overlay still shows but won't follow later
        // size changes.
        try {
            CarLinkProxy.getInstance().setListener(surfaceCallback);
            Logger.logDebug(TAG, "registerSurfaceCallback succeed");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "registerSurfaceCallback.error", e);
        }
    }

    public void release() {
        // Drops every pending post on this handler, including queued shows and the ticker, before
        // tearing the window down.
        handler.removeCallbacksAndMessages(null);
        cleanup();
        // Clearing the singleton makes the next getInstance build a fresh manager and register the
        // listener again.
        instance = null;
        try {
            CarLinkProxy.getInstance().clearListener();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "SurfaceChangeCallback", e);
        }
    }

    public void showLoading(Display display) {
        if (display == null) {
            Logger.logDebug(TAG, "display is null, skip showing loading");
            return;
        }
        // Shows synchronously on the main thread and posts from any other thread. A null display
        // was already rejected above.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showWindow(display);
        } else {
            handler.post(() -> runShowLoading(display));
        }
    }

    /**
     * Shows the loading overlay window
     */
    @UiThread
    public final void showWindow(Display display) {
        // Removing any current window first means each call adds the view again with a freshly
        // read size.
        hideLoading();
        try {
            // If display changed or view not initialized properly, reinitialize window
            if (this.display == null || !this.display.equals(display) || view == null) {
                cleanup();
                initWindow(display);
            }

            if (view == null || windowManager == null) {
                Logger.logDebug(TAG, "View or WindowManager is null, cannot show loading");
                return;
            }

            // Configure window size based on current surface dimensions
            updateSurfaceSize();
            timeView = (TextView) view.findViewById(R.id.lock_screen_highlight);
            if (timeView != null) {
                timeView.setText(String.valueOf(System.currentTimeMillis()));
                handler.postDelayed(timeTicker, TICK_INTERVAL_MS);
            }
            // Add the view to window manager if not already showing
            if (!showing) {
                try {
                    windowManager.addView(view, layoutParams);
                    showing = true;
                    Logger.logDebug(TAG, "showLoading");
                } catch (Exception e) {
                    Logger.logError(TAG, "Failed to add view: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            // Handle any other exceptions during window setup
            Logger.logError(TAG, "Error showing loading overlay: " + e.getMessage());
        }
    }

    /**
     * Updates the window layout size based on current surface dimensions
     */
    @UiThread
    public final void updateSurfaceSize() {
        if (layoutParams == null) {
            createLayoutParams();
        }

        int[] surfaceSize = CarLinkProxy.getInstance().getSize();
        // Needs at least two entries, width then height, and ignores any extra ones; a shorter
        // array falls back to WRAP_CONTENT.
        if (surfaceSize.length >= 2) {
            layoutParams.width = surfaceSize[0];
            layoutParams.height = surfaceSize[1];
            Logger.logDebug(TAG, "Updated surface size: " + layoutParams.width + "x" + layoutParams.height);
        } else {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Logger.logWarn(TAG, "Invalid surface size, using WRAP_CONTENT");
        }
    }
}
