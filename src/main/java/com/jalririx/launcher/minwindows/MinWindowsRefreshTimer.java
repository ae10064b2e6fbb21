/*
 * Runs a short refresh loop on the main handler, writing the current uptime every 20 ms into a
 * TextView and into a 1x1 overlay window on the phone display. restart cancels any pending ticks
 * and posts a reset. The reset shows the TextView, optionally recreates the overlay through
 * RefreshWindowHelper and schedules the first tick. The loop ends after 75 ticks, or one tick
 * after the TextView leaves its window, and removes the overlay in both cases.
 */
package com.jalririx.launcher.minwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

public class MinWindowsRefreshTimer implements Runnable {
    public final TextView textView;
    public final MinWindowsControl control;
    public final RefreshWindowHelper refreshHelper;
    /**
     * Set when the TextView is found detached; the following tick removes the overlay and stops
     * instead of rescheduling.
     */
    public boolean detached;

    public MinWindowsRefreshTimer(TextView textView, MinWindowsControl control) {
        this.textView=textView;
        this.control=control;
        this.refreshHelper=new RefreshWindowHelper();
    }

    @Override
    public void run() {
        if(this.detached) {
            this.refreshHelper.removeRefreshView();
            return;
        }
        if(!this.textView.isAttachedToWindow()) this.detached=true;
        // elapsedMillis counts ticks at a nominal 20 ms each rather than measured time, so 1500 is
        // reached on the 75th tick.
        this.elapsedMillis+=20;
        final String text = ""+ SystemClock.uptimeMillis();
        this.textView.setText(text);
        this.refreshHelper.setRefreshText(text);
        if(this.elapsedMillis>=1500) {
            this.elapsedMillis=0;
            this.textView.setVisibility(View.GONE);
            this.refreshHelper.removeRefreshView();
            return;
        }
        scheduleNext();
    }

    public final void scheduleNext() {
        ThreadUtils.getMainHandler().postDelayed(this, 20L);
    }

    public void restart(boolean showRefreshHelper) {
        // Removing callbacks first keeps a second restart from running two loops at once; the
        // reset itself is posted so that it runs on the main handler's thread.
        ThreadUtils.getMainHandler().removeCallbacks(this);
        ThreadUtils.getMainHandler().post(()->this.resetAndStart(showRefreshHelper));
    }
    private void resetAndStart(boolean showRefreshHelper) {
        this.textView.setVisibility(View.VISIBLE);
        this.elapsedMillis=0;
        this.detached=false;
        // Despite its name, hideRefreshView removes any existing overlay and then always adds a
        // new one.
        if(showRefreshHelper)
            this.refreshHelper.hideRefreshView();//recreate RefreshView

        ThreadUtils.getMainHandler().removeCallbacks(this);
        scheduleNext();
    }

    public int elapsedMillis = 0;

    public class RefreshWindowHelper {
        public TextView view;
        public WindowManager windowManager;

        public void removeRefreshView() {
            // Does nothing when no overlay exists, so stopping more than once has no further
            // effect.
            if (view != null) {
                windowManager.removeView(view);
                view = null;
                LogUtils.logDebug("MinWindowsRefreshHelper", "close refresh phone windows");
            }
        }

        public void setRefreshText(String text) {
            if (view != null) {
                view.setText(text);
            }
        }

        public void hideRefreshView() {
            if (view != null && view.getParent() != null) {
                windowManager.removeView(view);
                view = null;
            }
            showRefreshView();
        }

        @SuppressLint("WrongConstant")
        public final void showRefreshView() {
            // Builds a fresh translucent TextView overlay, 1 px square, on the phone display at
            // half the control's surface width on the top row; windowManager is kept so
            // removeRefreshView can detach it later.
            Display phoneDisplay = MinWindowsRefreshTimer.this.control.getPhoneDisplay();
            Context context = MinWindowsRefreshTimer.this.control.getContext();
            Context windowContext=context.createWindowContext(phoneDisplay, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, null);
            view=new TextView(windowContext);
            view.setText("0");
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = 67109665;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.width = 1;
            layoutParams.height = 1;
            layoutParams.x = MinWindowsRefreshTimer.this.control.getMinWindowsSize().getWidth()/2;
            layoutParams.y = 0;
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            windowManager = windowContext.getSystemService(WindowManager.class);
            windowManager.addView(view, layoutParams);
            LogUtils.logDebug("MinWindowsRefreshHelper", "show refresh phone windows");
        }
    }

    public static MinWindowsControl getControl(MinWindowsRefreshTimer timer) {
        return timer.control;
    }
}
