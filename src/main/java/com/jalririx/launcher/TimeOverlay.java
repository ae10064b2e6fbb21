/*
 * Keeps a 1x1 system overlay on the activity's display whose text is rewritten with the current
 * time in milliseconds about every 900 ms. postUpdate() hands the work to the main-thread handler,
 * and startUpdating() creates the window on first use and arms the tick. run() refreshes the text
 * and reposts itself through pendingTick. dismiss() clears pendingTick and the view, which ends
 * the loop because run() reposts only while pendingTick is set.
 */
package com.jalririx.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public class TimeOverlay implements Runnable {
    private final Context appContext;
    /**
     * Bound to the main looper, so the window is created, updated and removed on the UI thread
     * whichever thread calls postUpdate().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Display display;
    private TextView timeText;
    private Runnable pendingTick;
    private WindowManager windowManager;

    public TimeOverlay(Activity activity) {
        this.appContext = activity.getApplicationContext();
        this.display = activity.getDisplay();
    }

    public void dismiss() {
        if (pendingTick != null) {
            handler.removeCallbacks(pendingTick);
            pendingTick = null;
        }

        if (timeText != null) {
            windowManager.removeView(timeText);
            timeText = null;
        }
    }

    private void startUpdating() {
        // When the window already exists, the queued tick is removed before reposting, so repeated
        // calls restart the 900 ms delay instead of stacking callbacks.
        if (timeText != null) {
            if (pendingTick != null) {
                handler.removeCallbacks(pendingTick);
            }
            pendingTick = this;
            handler.postDelayed(this, 900);
        } else {
            createTextWindow();
            pendingTick = this;
            handler.postDelayed(this, 900);
        }
    }

    public void postUpdate() {
        handler.post(() -> startUpdating());
    }

    private void createTextWindow() {
        // Without a display no window is created; startUpdating() still arms the tick, and run()
        // then only reposts because timeText stays null.
        if (display == null) {
            return;
        }
        Context context = appContext.createWindowContext(display, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, null);
        timeText = new TextView(appContext);
        timeText.setText("0");

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = 67109665;
        params.format = PixelFormat.TRANSLUCENT;
        // 1x1 window
        params.width = 1;
        params.height = 1;
        // Placed a third of the way across the screen width, at the top edge.
        params.x = appContext.getResources().getDisplayMetrics().widthPixels / 3;
        params.y = 0;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

        windowManager = context.getSystemService(WindowManager.class);
        windowManager.addView(timeText, params);
    }

    @Override
    public void run() {
        if (timeText != null) {
            timeText.setText("" + System.currentTimeMillis());
        }
        if (pendingTick != null) {
            handler.postDelayed(pendingTick, 900);
        }
    }
}
