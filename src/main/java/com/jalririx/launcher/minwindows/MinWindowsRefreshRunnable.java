/*
 * Runs a short burst of main-thread updates that write the current uptime into a TextView and into
 * a 1x1 overlay window on the control's display, every 20 ms for 1500 ms. startRefresh cancels any
 * pending tick and posts restart. restart resets the counter, optionally recreates the overlay and
 * schedules the first tick. run then reschedules itself until the time runs out or the TextView
 * leaves its window. All state is read and written on the main handler's thread.
 */
package com.jalririx.launcher.minwindows;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

public class MinWindowsRefreshRunnable implements Runnable {
    private static final int LAUNCH_MINWINDOWS_REFRESH_PERIOD_MS = 20;

    private static final int RENDER_DURATION_MS = 1500;

    private static final int TEXT_EXTRA_WIDTH = 1;

    private static final int TEXT_EXTRA_HEIGHT = 1;

    public final TextView textView;
    public final MinWindowsControl control;
    public final PhoneRefreshOverlay overlay;
    public int elapsedMillis = 0;
    public boolean detached;

    public MinWindowsRefreshRunnable(TextView textView, MinWindowsControl control) {
        this.textView = textView;
        this.control = control;
        this.overlay = new PhoneRefreshOverlay();
    }

    public void startRefresh(boolean openPhonelet) {
        // Removing pending callbacks first keeps a single tick chain running, even if startRefresh
        // is called in the middle of a burst.
        ThreadUtils.getMainHandler().removeCallbacks(this);
        ThreadUtils.getMainHandler().post(() -> restart(openPhonelet));
    }

    private void restart(boolean openPhonelet) {
        textView.setVisibility(View.VISIBLE);
        elapsedMillis = 0;
        detached = false;
        if (openPhonelet) {
            // The overlay is recreated only when openPhonelet is true; otherwise any existing
            // overlay keeps receiving updates.
            overlay.resetOverlay();
        }
        ThreadUtils.getMainHandler().removeCallbacks(this);
        scheduleNext();
    }

    public final void scheduleNext() {
        ThreadUtils.getMainHandler().postDelayed(this, LAUNCH_MINWINDOWS_REFRESH_PERIOD_MS);
    }

    @Override
    public void run() {
        // detached is set one tick earlier, so that tick still writes the text. The next tick
        // hides the overlay and ends the chain without hiding textView.
        if (detached) {
            overlay.hide();
            return;
        }

        if (!textView.isAttachedToWindow()) {
            detached = true;
        }

        elapsedMillis += LAUNCH_MINWINDOWS_REFRESH_PERIOD_MS;
        final String time = SystemClock.uptimeMillis() + "";
        textView.setText(time);
        overlay.updateText(time);

        // elapsedMillis grows by 20 per tick, so the burst stops on the 75th tick, when it reaches
        // 1500. It then resets the counter, hides textView and removes the overlay.
        if (elapsedMillis < RENDER_DURATION_MS) {
            scheduleNext();
            return;
        }
        elapsedMillis = 0;
        textView.setVisibility(View.GONE);
        overlay.hide();
    }

    // 1x1 的刷新窗口，内容与 textView 同步更新
    public class PhoneRefreshOverlay {
        public TextView textView;
        public WindowManager windowManager;

        public final void show() {
            // Adds a 1x1 window at x = half the control's layout width and y = 0, through a
            // TYPE_SYSTEM_OVERLAY window context on the control's display.
            Display display = control.getPhoneDisplay();
            Context context = control.getContext();
            Context windowContext = context.createWindowContext(display,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, null);
            this.textView = new TextView(windowContext);
            textView.setText("0");

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.width = TEXT_EXTRA_WIDTH;
            layoutParams.height = TEXT_EXTRA_HEIGHT;

            layoutParams.x = control.getMinWindowsSize().getWidth() / 2;
            layoutParams.y = 0;
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

            windowManager = windowContext.getSystemService(WindowManager.class);
            windowManager.addView(textView, layoutParams);
            LogUtils.d("MinWindowsRefreshHelper", "show refresh phone windows");
        }

        public void hide() {
            // The textView check means that hide calls after a removal do nothing.
            if (textView != null) {
                windowManager.removeView(textView);
                textView = null;
                LogUtils.d("MinWindowsRefreshHelper", "close refresh phone windows");
            }
        }

        public void updateText(String time) {
            if (textView != null) {
                textView.setText(time);
            }
        }

        public void resetOverlay() {
            if (textView != null && textView.getParent() != null) {
                windowManager.removeView(textView);
                textView = null;
            }
            show();
        }
    }
}
