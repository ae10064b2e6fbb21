/*
 * Keeps an overlay view on one display in step with a Boolean record state. The constructor
 * resolves the display by id, and bindDisplay observes the bus key
 * "action_app_record_helper". A true value adds the view through showWindow, and a false value
 * posts closeRunnable, which runs removeWindows. recView is the shown flag that these methods
 * share.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.Observer;

import com.jalririx.common.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Shows a small "REC" window on the given display while the record state is on.
 */

public class RecordWindowHelper {
    private static final String TAG = "RecordWindowsHelper";

    public int windowWidth;
    public int windowHeight;
    public final Context appContext;
    /**
     * Bound to the main looper, so closeRunnable and the destroy teardown always run on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Display display;

    public WindowManager windowManager;

    public View recView;

    public RecordWindowHelper(Context context, int displayId) {
        appContext = context.getApplicationContext();
        Display display4 = getDisplay4(displayId);
        bindDisplay(display4);
    }

    public Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            removeWindows();
        }
    };
    /**
     * Any shown view is removed first, then the same recordObserver instance that bindDisplay
     * passed to observeForever is passed to removeObserver.
     */
    private void unregisterObserver() {
        removeWindows();
        LiveEventBus.get("action_app_record_helper", Boolean.class).removeObserver(recordObserver);
    }
    public Context displayContext;

    public final Observer<Boolean> recordObserver = (it) -> {
        onRecordStateChanged(it);
    };

    private void onRecordStateChanged(Boolean it) {
        if (it) {
            LogUtils.logDebug(TAG, "onReceive showWindows");
            if (display == null || !display.isValid()) {
                LogUtils.logDebug(TAG, "mDisplay is null or mDisplay isValid");
                return;
            }
            // A view is already up, so cancelling a close still queued from an earlier false keeps
            // it instead of adding a second one.
            if (recView != null) {
                handler.removeCallbacks(closeRunnable);
            } else {
                showWindow(display);
            }
        } else {
            LogUtils.logDebug(TAG, "onReceive closeWindows");
            // Removal is posted rather than done here, so a true that arrives before it runs can
            // still cancel it.
            handler.post(closeRunnable);
        }
    }

    public final void removeWindows() {
        handler.removeCallbacks(closeRunnable);
        // A null recView means nothing was added, so windowManager is only used after showWindow
        // has set it; clearing recView lets the next true show a new view.
        if (recView != null) {
            windowManager.removeView(recView);
            recView = null;
        }
        LogUtils.logDebug(TAG, "close REC");
    }

    public void destroy() {
        // Posted so that unregistering runs on the main thread, after any close already queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                unregisterObserver();
            }
        });

        LogUtils.logDebug(TAG, "destroy");
    }

    public final Display getDisplay4(int displayId) {
        DisplayManager displayManager = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(displayId);
    }

    public final void bindDisplay(Display display) {
        this.display = display;
        LiveEventBus.get("action_app_record_helper", Boolean.class).observeForever(recordObserver);
    }

    public void showWindow(Display display) {
        Context applicationContext = appContext.getApplicationContext();
        displayContext = applicationContext.createDisplayContext(display);
        LayoutInflater layoutInflater = LayoutInflater.from(appContext);
        recView = layoutInflater.inflate(R.layout.record_rec_window, null);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        LogUtils.logDebug(TAG, "View screen :" + ScreenUtil.getContextScreenType(appContext));
        // Orientation type 1 takes a tenth of the width, type 3 an eighteenth and any other type a
        // fifteenth, each capped at screenHeight * 1.7777778. Example: 1920x720 real pixels with
        // type 1 gives min(192, 1280) = 192, and the height below then becomes 108.
        if (ScreenUtil.getContextScreenType(appContext) == 1) {
            int w1 = screenWidth / 10;
            int maxWidth = (int) (screenHeight*1.7777778f);
            windowWidth = Math.min(w1, maxWidth);
        } else if(ScreenUtil.getContextScreenType(appContext) == 3){
            windowWidth = Math.min(screenWidth / 18, (int) (screenHeight*1.7777778f));
        } else {
            windowWidth = Math.min(screenWidth / 15, (int) (screenHeight*1.7777778f));
        }

        windowHeight = (int) (windowWidth / 1.7777778f);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(windowWidth, windowHeight,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            -3);

        // Replaces the type passed to the constructor, so the view is added as
        // TYPE_SYSTEM_OVERLAY.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 5;
        params.y = 5;

        // Taken from the display context so the view appears on the bound display, and kept for
        // removeWindows.
        windowManager = displayContext.getSystemService(WindowManager.class);
        windowManager.addView(recView, params);
        LogUtils.logDebug(TAG, "show REC");
    }
}
