/*
 * Shows a 100x100 system overlay TextView with transparent text on a chosen display, then removes
 * it after about three seconds. While it is shown, the text is rewritten every 30 ms. Public entry
 * points post to a main-looper Handler, so start, run and dismiss execute on the main thread and
 * share windowManager, textView, pendingTask and elapsedTime without locking. start always
 * dismisses the previous overlay first. The helper is itself the Runnable that re-posts each tick.
 */
package animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import app.carlink.CarlinkServiceConnector;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

public final class MinWindowRefreshHelper implements Runnable {
    private static final String TAG = "AppMinWindowsRefreshHelper";
    /**
     * Tick period in milliseconds, used both for posting and for advancing elapsedTime.
     */
    private static final int DELAY = 30;
    public static MinWindowRefreshHelper instance;

    public WindowManager windowManager;
    public TextView textView;

    /**
     * Holds this helper while ticking and is cleared by dismiss. run checks it, so a tick that is
     * already running does not re-post after a dismiss.
     */
    public Runnable pendingTask;

    /**
     * Milliseconds counted by ticks since the last start, reset to zero by start.
     */
    public int elapsedTime;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The null check is repeated inside the lock, so two first callers share one instance.
     */
    public static MinWindowRefreshHelper getInstance() {
        if (instance == null) {
            synchronized (MinWindowRefreshHelper.class) {
                if (instance == null) {
                    instance = new MinWindowRefreshHelper();
                }
            }
        }
        return instance;
    }

    /**
     * call refresh with current display
     *
     * @param context     Context
     */
    public void showWithCurrentDisplay(Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The display is read on the main thread when the posted task runs, not when this
                // method is called.
                Display display = CarlinkServiceConnector.getInstance().getDisplay();
                start(context, display);
            }
        });
    }

    /**
     * call refresh min window
     *
     * @param context    Context
     * @param display    Display
     */
    @CallSuper
    public void showOnDisplay(Context context, Display display) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                start(context, display);
            }
        });
    }

    /**
     * Must run on the handler's thread, like the posted callers do, because it touches the same
     * fields as run and dismiss.
     */
    public final void start(Context context, Display display) {
        // Dismissing first removes any earlier view and pending tick, so at most one overlay and
        // one tick chain exist.
        dismiss();
        // show windows
        createWindows(context, display);
        pendingTask = this;
        elapsedTime = 0;
        handler.postDelayed(this, DELAY);
    }

    @CallSuper
    public void scheduleDismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public final void dismiss() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        // dismiss windows
        if (textView != null) {
            // Removes through the manager that added the view in the last createWindows call.
            windowManager.removeView(textView);
            textView = null;
        }
    }

    public final void createWindows(Context context, Display display) {
        // With a null context or display no view is created, but start still schedules ticks. They
        // run with no view until the time limit.
        if (context == null || display == null) {
            LogUtils.d(TAG, "showWindows: context or display is null");
            return;
        }
        Context windowContext = context.createWindowContext(display,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, null);

        // The view is built from the passed context but added through the display-bound window
        // context's WindowManager.
        textView = new TextView(context);
        textView.setText("0");
        textView.setTextColor(Color.TRANSPARENT);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = 67109681;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = 100;
        layoutParams.height = 100;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        windowManager = windowContext.getSystemService(WindowManager.class);
        windowManager.addView(textView, layoutParams);
    }

    @Override
    public void run() {
        if (textView != null) {
            // Setting the current time changes the text on every tick, although the text color is
            // transparent.
            textView.setText(String.valueOf(System.currentTimeMillis()));
        }
        elapsedTime += DELAY;
        // Tick k brings elapsedTime to 30*k. Ticks 1 to 100 (30 to 3000 ms) re-post, and tick 101
        // (3030 ms) schedules the dismiss, so the overlay stays about 3 seconds.
        if (elapsedTime <= 3000 && pendingTask != null) {
            handler.postDelayed(pendingTask, DELAY);
        } else {
            scheduleDismiss();
        }
    }
}
