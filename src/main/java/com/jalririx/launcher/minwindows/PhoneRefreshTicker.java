/*
 * Writes the current uptime every 20 ms on the main handler into a TextView, and optionally into a
 * one-pixel overlay on the control's display, for a short burst. start cancels any pending tick
 * and posts restart, so only one tick chain runs at a time. restart resets the counter, reopens
 * the overlay when fallback is set and schedules the first tick. After 1500 ms, or 75 ticks, run
 * hides the view and overlay and stops rescheduling.
 */
package com.jalririx.launcher.minwindows;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;

public class PhoneRefreshTicker implements Runnable {
    private final TextView timeView;
    OverlayRefreshHelper overlayHelper;
    /**
     * Set once timeView leaves its window; the tick after that only removes the overlay and ends
     * the chain.
     */
    private boolean stopped;

    /**
     * Owns the overlay view and the WindowManager that added it. overlayView is null whenever no
     * overlay is shown, which turns hide and text updates into no-ops.
     */
    public class OverlayRefreshHelper {
        private TextView overlayView;
        WindowManager windowManager;

        public OverlayRefreshHelper() {
        }

        public void hideOverlay() {
            if (overlayView != null) {
                windowManager.removeView(overlayView);
                overlayView = null;
                LogUtils.debug("MinWindowsRefreshHelper", "close refresh phone windows");
            }
        }

        public void setOverlayText(String text) {
            if (overlayView != null) {
                overlayView.setText(text);
            }
        }

        /**
         * Removes an overlay that is still attached before adding a new one, so repeated restarts
         * never leave two overlays on the display.
         */
        public void restartOverlay() {
            if (overlayView != null && overlayView.getParent() != null) {
                windowManager.removeView(overlayView);
                overlayView = null;
            }
            showOverlay();
        }

        public final void showOverlay() {
            Display screen = control.getPhoneDisplay();
            Context baseContext = control.getContext();
            Context phoneDisplayContext = baseContext.createWindowContext(screen,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, null);
            overlayView = new TextView(phoneDisplayContext);

            overlayView.setText("0");
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            params.format = PixelFormat.TRANSLUCENT;
            // A 1x1 window placed at half the phone width on the top edge, whose text changes on
            // every tick.
            params.width = 1;
            params.height = 1;
            params.x = control.getMinWindowsSize().getPhoneWidth() / 2;
            params.y = 0;
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

            // The WindowManager comes from the same display context, so hideOverlay removes the
            // view from the display it was added to.
            windowManager = phoneDisplayContext.getSystemService(WindowManager.class);
            windowManager.addView(overlayView, params);

            LogUtils.debug("MinWindowsRefreshHelper", "show refresh phone windows");
        }
    }

    private int elapsedMillis = 0;

    private final MinWindowsControl control;

    public PhoneRefreshTicker(TextView timeView, MinWindowsControl control) {
        this.timeView = timeView;
        this.control = control;
        overlayHelper = new OverlayRefreshHelper();
    }

    private void restart(boolean fallback) {
        timeView.setVisibility(View.VISIBLE);
        elapsedMillis = 0;
        stopped = false;

        if (fallback) {
            overlayHelper.restartOverlay();
        }
        ThreadUtils.getMainHandler().removeCallbacks(this);
        scheduleNextTick();
    }

    public final void scheduleNextTick() {
        ThreadUtils.getMainHandler().postDelayed(this, 20L);
    }

    public void start(boolean fallback) {
        ThreadUtils.getMainHandler().removeCallbacks(this);
        ThreadUtils.getMainHandler().post(() -> restart(fallback));
    }

    @Override
    public void run() {
        if (stopped) {
            overlayHelper.hideOverlay();
            return;
        }
        // The current tick still updates the text and reschedules; the stop takes effect on the
        // next run.
        if (!timeView.isAttachedToWindow()) {
            stopped = true;
        }
        elapsedMillis += 20;

        String elapsed = "" + SystemClock.uptimeMillis();
        timeView.setText(elapsed);
        overlayHelper.setOverlayText(elapsed);
        if (elapsedMillis >= 1500) {
            elapsedMillis = 0;
            timeView.setVisibility(View.GONE);
            overlayHelper.hideOverlay();
        } else {
            scheduleNextTick();
        }
    }
}
