package com.jalririx.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A one-pixel overlay on the cast display that changes every second, so the display keeps sending
 * frames to the car while nothing else moves on it.
 */
public class RefreshWindow {
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private View view;
    private boolean odd;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                odd = !odd;
                view.setBackgroundColor(odd ? Color.argb(1, 0, 0, 0) : Color.argb(2, 0, 0, 0));
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public RefreshWindow(Context context, int displayId) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayId < 0 ? null : displayManager.getDisplay(displayId);
        if (display == null) {
            LogUtils.d("RefreshWindow", "no display " + displayId);
            return;
        }
        Context displayContext = context.createDisplayContext(display);
        handler.post(() -> {
            windowManager = (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);
            view = new View(displayContext);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(view, params);
            handler.post(tick);
        });
    }

    public void destroy() {
        handler.post(() -> {
            handler.removeCallbacks(tick);
            if (view != null) {
                windowManager.removeView(view);
                view = null;
            }
        });
    }
}
