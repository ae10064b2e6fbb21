/*
 * A Runnable that re-posts itself on the main handler, writing the uptime into a TextView and into
 * a 1 x 1 overlay that RefreshHelper adds on the control's display. start cancels pending ticks
 * before posting a restart, and restartRefresh resets the counter and flag and may recreate the
 * overlay. Each chain ends after the view detaches or after 1500 ms, hiding the text and removing
 * the overlay.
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

/**
 * Updates a text view every 20 ms for 1.5 s so that the display keeps refreshing.
 */
public class MinWindowsRefreshTask implements Runnable {
    private final MinWindowsControl control;
    private final RefreshHelper refreshHelper;
    private final TextView textView;
    /**
     * Grows by 20 per tick, so the 75th tick after a restart reaches 1500 and ends the chain.
     */
    private int elapsedMillis = 0;
    private boolean stopped;

    public MinWindowsRefreshTask(TextView text, MinWindowsControl control) {
        this.textView = text;
        this.control = control;
        refreshHelper = new RefreshHelper();
    }

    private void restartRefresh(boolean up) {
        textView.setVisibility(View.VISIBLE);
        elapsedMillis = 0;
        stopped = false;
        // Only a true argument touches the overlay: hide removes an attached one and then always
        // shows a new one.
        if (up) refreshHelper.hide();
        ThreadUtils.getMainHandler().removeCallbacks(this);
        scheduleNextTick();
    }


    private void scheduleNextTick() {
        ThreadUtils.getMainHandler().postDelayed(this, 20);
    }

    /**
     * Restarts the refresh on the main thread.
     *
     * @param moveback whether to also (re)create the refresh window on the phone display
     */
    public void start(boolean moveback) {
        // Dropping queued ticks first stops the old chain before the restart runs; restartRefresh
        // drops them again so that only one tick chain runs.
        ThreadUtils.getMainHandler().removeCallbacks(this);
        ThreadUtils.getMainHandler().post(() -> restartRefresh(moveback));
    }


    @Override
    public void run() {
        if (stopped) {
            refreshHelper.remove();
            return;
        }
        // This tick still updates the text and schedules one more run, and that next run removes
        // the overlay.
        if (!textView.isAttachedToWindow()) {
            stopped = true;
        }
        elapsedMillis += 20;
        String str = SystemClock.uptimeMillis() + "";
        textView.setText(str);
        refreshHelper.updateText(str);
        if (elapsedMillis >= 1500) {
            elapsedMillis = 0;
            textView.setVisibility(View.GONE);
            refreshHelper.remove();
            return;
        }
        scheduleNextTick();
    }

    class RefreshHelper {
        TextView textView;
        WindowManager windowManager;

        public void remove() {
            // A second call finds textView null and does nothing.
            if (textView != null) {
                windowManager.removeView(this.textView);
                this.textView = null;
                LogUtils.debug("MinWindowsRefreshHelper", "close refresh phone windows");
            }
        }

        public void updateText(String newText) {
            if (textView != null) {
                textView.setText(newText);
            }
        }

        public void hide() {
            // Only a view that still has a parent is removed; show runs in every case and replaces
            // the reference.
            if (textView != null && textView.getParent() != null) {
                windowManager.removeView(textView);
                textView = null;
            }
            show();
        }

        private void show() {
            Display display = control.getPhoneDisplay();
            Context context = control.getContext();
            Context windowContext =
                    context.createWindowContext(
                            display, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, null);
            textView = new TextView(windowContext);
            textView.setText("0");
            WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
            attrs.flags =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
            attrs.format = PixelFormat.TRANSLUCENT;
            attrs.width = 1;
            attrs.height = 1;
            // A single-pixel system overlay at half the phone width on the top edge, added through
            // a window context for the control's display.
            attrs.x = control.getMinWindowsSize().getPhoneWidth() / 2;
            attrs.y = 0;
            attrs.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            windowManager = windowContext.getSystemService(WindowManager.class);
            windowManager.addView(textView, attrs);
            LogUtils.debug("MinWindowsRefreshHelper", "show refresh phone windows");
        }
    }

}
