/*
 * Runs a main-thread tick every 20 ms for 1.5 s, writing the current uptime into a card TextView
 * and mirroring it into a 1x1 overlay on the phone display. postShow is the entry point: it
 * cancels pending ticks and then, on the main handler, resets the counter and optionally rebuilds
 * the overlay. Each run reschedules itself until the time runs out or the view detaches, then
 * closes the overlay. The inner helper owns the overlay view and the WindowManager that added it,
 * and both are reset to null on removal.
 */
package com.jalririx.launcher.minwindows;

import static com.jalririx.launcher.minwindows.MinWindowsConstants.TASK_GAP;
import static com.jalririx.launcher.minwindows.MinWindowsConstants.TASK_TIME;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalririx.common.utils.LogUtil;
import com.jalririx.common.utils.ThreadUtils;

public class WindowRefreshTask implements Runnable {
    private static final String TAG = "MinWindowsRefreshHelper";

    public final TextView textView;
    /**
     * Milliseconds elapsed in the current run, advanced by TASK_GAP on each tick.
     */
    public int msInterval = 0;
    public boolean finished;

    public final MinWindowsControl control;
    public final RefreshHelper refreshHelper;

    public WindowRefreshTask(TextView iv, MinWindowsControl control) {
        textView = iv;
        this.control = control;
        this.refreshHelper = new RefreshHelper();
    }

    /**
     * Only a true flag recreates the overlay. Otherwise an existing overlay keeps receiving text,
     * and a missing one stays missing.
     */
    private void resetAndShow(boolean rshow) {
        textView.setVisibility(View.VISIBLE);
        msInterval = 0;
        finished = false;
        if (rshow) {
            refreshHelper.hide();
        }
        ThreadUtils.getMainHandler().removeCallbacks(this);
        scheduleTick();
    }

    public final void scheduleTick() {
        ThreadUtils.getMainHandler().postDelayed(this, TASK_GAP);
    }

    /**
     * Removing callbacks first prevents two tick chains from running at once when postShow is
     * called again mid-run.
     */
    public void postShow(boolean rshow) {
        ThreadUtils.getMainHandler().removeCallbacks(this);
        ThreadUtils.getMainHandler().post(() -> resetAndShow(rshow));
    }

    @Override
    public void run() {
        // A detached view sets finished but still gets this tick. The overlay closes on the
        // following run.
        if (finished) {
            refreshHelper.close();
            return;
        }
        if (!textView.isAttachedToWindow()) {
            finished = true;
        }
        msInterval += TASK_GAP;
        String text = SystemClock.uptimeMillis() + "";
        textView.setText(text);
        refreshHelper.setText2(text);
        // After 75 ticks the card text is hidden and the overlay is removed. No further tick is
        // scheduled.
        if (msInterval >= TASK_TIME) {
            msInterval = 0;
            textView.setVisibility(View.GONE);
            refreshHelper.close();
        } else {
            scheduleTick();
        }
    }

    /**
     * Only one overlay is held at a time. Both close and hide null the view after removal, so a
     * repeated close is harmless.
     */
    public class RefreshHelper {
        public TextView textView;
        public WindowManager windowManager;

        public RefreshHelper() {
        }

        public void close() {
            if (textView != null) {
                windowManager.removeView(textView);
                textView = null;
                LogUtil.debug(TAG, "close refresh phone windows");
            }
        }

        public void setText2(String text2) {
            if (textView != null) {
                textView.setText(text2);
            }
        }

        /**
         * Removes any attached overlay and always shows a new one, so this acts as a recreate.
         */
        public void hide() {
            if (textView != null && textView.getParent() != null) {
                windowManager.removeView(textView);
                textView = null;
            }
            show();
        }

        /**
         * Needs the control's phone display, window context and current window size to be
         * available. The 1x1 overlay is centred horizontally on the phone width at the top edge.
         */
        @SuppressLint("WrongConstant")
        public final void show() {
            Display display = control.getPhoneDisplay();
            Context context = control.getWindowContext();
            final Context wContext = context.createWindowContext(display,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, null);
            textView = new TextView(wContext);
            textView.setText("0");

            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            attributes.flags =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
            attributes.format = PixelFormat.TRANSLUCENT;
            attributes.width = 1;
            attributes.height = 1;
            attributes.x = (control.getMinWindowsSize().getPhoneWidth()) / 2;
            attributes.y = 0;
            attributes.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            windowManager = wContext.getSystemService(WindowManager.class);
            windowManager.addView(textView, attributes);
            LogUtil.debug(TAG, "show refresh phone windows");
        }
    }

}
