/*
 * On each string posted to the event-bus channel, shows a 1x1 overlay TextView on the chosen
 * display and updates it with the time every 30 ms. It removes the overlay after about 3000 ms,
 * and a new signal during that time restarts the count. The object is itself the tick Runnable,
 * and pendingTick refers to it while a cycle is running. All window work runs on the main-thread
 * handler. destroy removes the overlay and unsubscribes.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SurfaceWindowsRefreshHelper implements Runnable {

    public final Context context;

    public TextView indicatorView;

    public WindowManager windowManager;

    public Display display;
    public int elapsedMs;

    public Runnable pendingTick;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The signal's content is ignored; any post restarts the indicator.
     */
    public final Observer<String> refreshObserver = signal -> onRefreshSignal(signal);

    public SurfaceWindowsRefreshHelper(Context context, int displayId) {
        this.context = context.getApplicationContext();
        // observeForever keeps this subscribed without a lifecycle owner, until destroy removes
        // the observer.
        bindDisplay(getDisplayById(displayId));
    }

    private void unregisterAndClear() {
        removeIndicator();
        LiveEventBus.get("action_app_refresh_surface_windows_helper", String.class).removeObserver(refreshObserver);
        display = null;
    }

    private void onRefreshSignal(String signal) {
        restartIndicator();
    }

    public final void removeIndicator() {
        if (pendingTick != null) {
            handler.removeCallbacks(pendingTick);
            pendingTick = null;
        }
        if (indicatorView != null) {
            // windowManager is set only in showIndicator, together with indicatorView, so it is
            // non-null whenever indicatorView is.
            windowManager.removeView(indicatorView);
            indicatorView = null;
        }
    }

    public void destroy() {
        handler.post(() -> unregisterAndClear());
    }

    public final Display getDisplayById(int displayId) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(displayId);
    }

    public final void bindDisplay(Display display) {
        this.display = display;
        LiveEventBus.get("action_app_refresh_surface_windows_helper", String.class).observeForever(refreshObserver);
    }

    public final void restartTimer() {
        // display is null when DisplayManager finds no display with that id, or after destroy.
        if (display == null) {
            return;
        }

        // If an indicator is already showing, the pending tick is cancelled and the count reset to
        // 0, so the 3000 ms window starts again.
        if (indicatorView != null) {
            if (pendingTick != null) {
                handler.removeCallbacks(pendingTick);
            }
            pendingTick = this;
            elapsedMs = 0;
            handler.postDelayed(this, 30);
        } else {
            // elapsedMs is already 0 here, because every finished cycle resets it.
            showIndicator();
            pendingTick = this;
            handler.postDelayed(this, 30);
        }
    }

    public final void restartIndicator() {
        handler.post(() -> restartTimer());
    }

    public final void showIndicator() {
        Logger.logDebug("AppSurfaceWindowsRefreshHelper", "showWindows :3000");
        if (display == null) {
            return;
        }
        Context displayContext = context.createWindowContext(display, 2006, null);
        indicatorView = new TextView(context);
        indicatorView.setText("0");

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = 67109665;

        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.width = 1;
        layoutParams.height = 1;

        // This uses the application context's metrics: a width of 1920 gives x = 640.
        layoutParams.x = context.getResources().getDisplayMetrics().widthPixels / 3;
        layoutParams.y = 0;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

        windowManager = displayContext.getSystemService(WindowManager.class);
        windowManager.addView(indicatorView, layoutParams);
    }

    @Override
    public void run() {
        if (indicatorView != null) {
            indicatorView.setText(String.valueOf(System.currentTimeMillis()));
        }
        // Tick n runs about 30n ms after the start and sets elapsedMs to 30n. Ticks 1 to 100
        // repost themselves (30 to 3000). Tick 101, at 3030, removes the indicator.
        elapsedMs += 30;

        if (pendingTick != null && elapsedMs <= 3000) {
            handler.postDelayed(pendingTick, 30);
            return;
        }
        // removeIndicator also clears pendingTick, so the next restartTimer takes the
        // showIndicator branch.
        removeIndicator();
        elapsedMs = 0;
    }
}
