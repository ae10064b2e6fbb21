/*
 * Shows a small recording indicator overlay on one display, driven by Boolean events on the
 * "action_app_record_helper" event-bus channel. The constructor resolves the display and starts
 * observing. A true event shows the window, or cancels a pending hide if it is already up; a false
 * event posts a hide to the main-thread handler. destroy posts a task to the same handler that
 * removes the window and stops observing, so it runs after any hide already queued.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jalririx.common.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class RecordWindowsHelper {
    public final Context appContext;
    public WindowManager windowManager;
    public View recordView;
    public Context displayContext;
    public ImageView recordIcon;
    public int windowHeight;
    public int screenWidth;
    /**
     * Hides and teardown are posted to this main-looper handler and run in posting order.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public Runnable hideRunnable =
            new Runnable() {
                public void run() {
                    removeWindow();
                }
            };
    public Display display;

    public RecordWindowsHelper(Context context, int displayId) {
        appContext = context.getApplicationContext();
        Display display = getDisplay(displayId);
        setDisplay(display);
    }

    /**
     * Removes any shown window, then unregisters recordStateObserver from the channel so later
     * events can't show it again.
     */
    private void registerObserver() {
        removeWindow();
        LiveEventBus.get("action_app_record_helper", Boolean.class)
                .removeObserver(recordStateObserver);
    }

    public final Observer<Boolean> recordStateObserver =
            new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // A true event while the window is up cancels a pending hide, so false quickly
                    // followed by true keeps it visible; with no window, one is created.
                    if (aBoolean) {
                        LogUtils.d("RecordWindowsHelper", "onReceive showWindows");
                        // Events are ignored while the display is missing or no longer valid.
                        if (display == null || display.isValid() == false) {
                            LogUtils.d(
                                    "RecordWindowsHelper",
                                    "mDisplay is null or mDisplay isValid");
                            return;
                        }
                        if (recordView != null) {
                            handler.removeCallbacks(hideRunnable);
                        } else {
                            showWindow(display);
                        }
                    } else {
                        LogUtils.d("RecordWindowsHelper", "onReceive closeWindows");
                        handler.post(hideRunnable);
                    }
                }
            };

    /**
     * Cancels pending hides first, then removes the view only if one is shown, so repeated calls
     * do nothing extra.
     */
    public final void removeWindow() {
        handler.removeCallbacks(hideRunnable);
        if (recordView != null) {
            windowManager.removeView(recordView);
            recordView = null;
        }
        LogUtils.d("RecordWindowsHelper", "close REC");
    }
    public void destroy() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                registerObserver();
            }
        });
        LogUtils.d("RecordWindowsHelper", "destroy");
    }
    public final Display getDisplay(int displayId) {
        DisplayManager displayManager = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(displayId);
    }

    public final void setDisplay(Display display) {
        this.display = display;
        LiveEventBus.get("action_app_record_helper", Boolean.class)
                .observeForever(recordStateObserver);
    }

    /**
     * Inflates the indicator layout and adds it as an overlay through the WindowManager of a
     * context created for the target display, so it appears on that display.
     */
    public void showWindow(Display display) {
        if(appContext == null) return;
        screenWidth = ScreenUtil.getScreenOffset();
        displayContext = appContext.getApplicationContext().createDisplayContext(display);
        recordView = LayoutInflater.from(appContext).inflate(R.layout.record_rec_window, null);
        recordIcon = recordView.findViewById(R.id.rec_img);
        TextView recTextView = (TextView) recordView.findViewById(R.id.rec_text);
        // Text size follows the screen width in pixels: a width of 1920 gives 24 px, and on screen
        // type 1 a width of 1440 gives 24 px. A non-positive result keeps the layout's size.
        float spTextSize = ScreenUtil.getScreenWidth() * 24/1920;
        if ((ScreenUtil.getContextScreenType(appContext) == 1)) {
            spTextSize = ScreenUtil.getScreenWidth() * 24/1440;
        }
        if (spTextSize > 0) {
            recTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, spTextSize);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        LogUtils.d("RecordWindowsHelper", "View screen :" + ScreenUtil.getContextScreenType(appContext));
        // The icon is sized from getScreenOffset: a value of 100 gives an icon 40 pixels wide and
        // 50 pixels high.
        windowHeight = screenWidth / 2;
        ViewGroup.LayoutParams layoutParams = recordIcon.getLayoutParams();
        layoutParams.width = (int) (screenWidth / 2.5f);
        layoutParams.height = windowHeight;
        recordIcon.setLayoutParams(layoutParams);
        WindowManager.LayoutParams mLayout_background =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
        // This type replaces the TYPE_APPLICATION_OVERLAY passed to the constructor.
        mLayout_background.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        // With END and TOP gravity, x and y count from the end and top edges, placing the window 5
        // pixels in from that corner.
        mLayout_background.gravity = Gravity.END | Gravity.TOP;
        mLayout_background.x = 5;
        mLayout_background.y = 5;
        windowManager =
                displayContext.getSystemService(WindowManager.class);
        windowManager.addView(recordView, mLayout_background);
        LogUtils.d("RecordWindowsHelper", "show REC width:" + screenWidth + "=height="  + windowHeight);
    }
}
