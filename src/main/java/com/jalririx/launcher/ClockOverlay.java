/*
 * Shows a one-by-one-pixel system overlay TextView on the activity's display and rewrites its text
 * with the current epoch milliseconds about every 900 ms. startTicking creates the window on first
 * use and schedules this object's run, which reschedules itself while tickTask is set.
 * removeOverlay clears tickTask and detaches the view, which ends the loop.
 */
package com.jalririx.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Simple overlay clock
 */
public class ClockOverlay implements Runnable {
    /**
     * Bound to the main looper, so every tick and view change runs on the UI thread whatever
     * thread calls postStartTicking.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WindowManager windowManager;
    /**
     * Non-null means the loop is live, and run reposts only while it is set.
     */
    public Runnable tickTask;
    public TextView clockView;
    public final Display display;
    public final Context appContext;

    public ClockOverlay(Activity activity) {
        appContext = activity.getApplicationContext();
        display = activity.getDisplay();
    }

    public void removeOverlay() {
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
            tickTask = null;
        }
        if (clockView != null) {
            // windowManager is assigned just before clockView is added, so it is set here.
            windowManager.removeView(clockView);
            clockView = null;
        }
    }

    public final void startTicking() {
        if (clockView != null) {
            // Cancelling the pending tick first keeps a repeated call from running two loops.
            if (tickTask != null) {
                handler.removeCallbacks(tickTask);
            }
            tickTask = this;
            handler.postDelayed(this, 900L);
            return;
        }
        // With a null display clockView stays null, yet ticking still starts and run only
        // reschedules.
        createOverlayView();
        tickTask = this;
        handler.postDelayed(this, 900L);
    }

    public void postStartTicking() {
        handler.post(this::startTicking);
    }

    public final void createOverlayView() {
        if (display == null) {
            return;
        }
        Context cx = appContext.createWindowContext(display, 2006, null);
        clockView = new TextView(appContext);
        clockView.setText("0");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags =
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = 1;
        params.height = 1;
        // Offset of a third of the screen width, so 1080 px wide gives x = 360.
        params.x = appContext.getResources().getDisplayMetrics().widthPixels / 3;
        params.y = 0;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        windowManager = cx.getSystemService(WindowManager.class);
        windowManager.addView(clockView, params);
    }

    @Override
    public void run() {
        if (clockView != null) {
            clockView.setText(System.currentTimeMillis() + "");
        }
        if (tickTask != null) {
            // Posting tickTask rather than this lets removeOverlay stop the chain by nulling it.
            handler.postDelayed(tickTask, 900L);
        }
    }
}
