/*
 * Shows a timer text on a given TextView and, when asked, in a 1 by 1 overlay window on the phone
 * display, refreshing both with the uptime clock every 20 ms for 1.5 s. start cancels any pending
 * tick and posts show to the main handler, so ticks and view changes run on the main thread. run
 * then reposts itself until the time is up or the finished flag stops it. PhoneWindowHelper owns
 * the overlay view and its WindowManager.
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

public class MinWindowsRefresher implements Runnable {

    public final PhoneWindowHelper refreshHelper;

    public final MinWindowsControl control;
    /**
     * Milliseconds counted in 20 ms steps since the last show; reset to 0 on show and on timeout.
     */
    public int elapsedMillis = 0;
    public final TextView textView;

    /**
     * Set when the text view is found detached; the next tick then only hides the phone overlay
     * and posts nothing more.
     */
    public boolean finished;

    public MinWindowsRefresher(TextView tv, MinWindowsControl control) {
        this.textView = tv;
        this.control = control;
        refreshHelper = new PhoneWindowHelper();
    }

    private void show(boolean usePhone) {
        textView.setVisibility(View.VISIBLE);
        elapsedMillis = 0;
        finished = false;
        if (usePhone) {
            refreshHelper.reset();
        }
        ThreadUtils.getMainHandler().removeCallbacks(this);
        scheduleNextTick();
    }

    public final void scheduleNextTick() {
        ThreadUtils.getMainHandler().postDelayed(this, 20L);
    }

    public void start(boolean usePhone) {
        // Removing pending callbacks first keeps a restart from running two tick chains at once.
        ThreadUtils.getMainHandler().removeCallbacks(this);
        ThreadUtils.getMainHandler().post(() -> show(usePhone));
    }

    // 每20ms刷新一次时间文本，持续1500ms后隐藏
    @Override
    public void run() {
        if (finished) {
            refreshHelper.hide();
            return;
        }

        // A detached view still gets this tick's update; finished only takes effect on the
        // following tick.
        if (!textView.isAttachedToWindow()) {
            finished = true;
        }
        elapsedMillis += 20;
        String time = "" + SystemClock.uptimeMillis();
        textView.setText(time);
        refreshHelper.updateText(time);
        // 75 ticks of 20 ms reach 1500, after which the text is hidden, the overlay removed and no
        // further tick is posted.
        if (elapsedMillis >= 1500) {
            elapsedMillis = 0;
            textView.setVisibility(View.GONE);
            refreshHelper.hide();
        } else {
            scheduleNextTick();
        }
    }

    public class PhoneWindowHelper {
        public TextView textView;
        public WindowManager windowManager;

        public void hide() {
            if (textView != null) {
                windowManager.removeView(textView);
                textView = null;
                LogUtils.logDebug("MinWindowsRefreshHelper", "close refresh phone windows");
            }
        }

        public void updateText(String text) {
            if (textView != null) {
                textView.setText(text);
            }
        }


        /**
         * Removes an existing overlay only when it still has a parent, then always adds a fresh
         * one.
         */
        public void reset() {
            if (this.textView != null) {
                if (this.textView.getParent() != null) {
                    this.windowManager.removeView(this.textView);
                    this.textView = null;
                }
            }

            show();
        }


        /**
         * Adds the overlay through a window context for the phone display, sized 1 by 1 at half
         * the current window width on the top edge. hide later removes it through the same
         * WindowManager.
         */
        public final void show() {
            Display phoneDisplay = MinWindowsRefresher.this.control.getPhoneDisplay();
            Context context = MinWindowsRefresher.this.control.getContext();
            Context phoneContext = context.createWindowContext(phoneDisplay, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, null);
            this.textView = new TextView(phoneContext);
            this.textView.setText("0");
            WindowManager.LayoutParams lays = new WindowManager.LayoutParams();
            lays.flags =
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            lays.format = PixelFormat.TRANSLUCENT;
            lays.width = 1;
            lays.height = 1;
            lays.x = (MinWindowsRefresher.this.control).getMinWindowsSize().getWidth()/2;
            lays.y = 0;
            lays.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            this.windowManager = phoneContext.getSystemService(WindowManager.class);
            this.windowManager.addView(this.textView, lays);
            LogUtils.logDebug("MinWindowsRefreshHelper", "show refresh phone windows");
        }
    }
}
