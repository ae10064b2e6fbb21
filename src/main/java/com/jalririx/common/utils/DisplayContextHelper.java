/*
 * Builds a Context bound to a given display: from Android R onward it is a window context of the
 * requested type, and before that a plain display context. Null is returned only when the
 * application context is missing. A missing display service, an unknown display id or any
 * exception falls back to the application context, so a null check cannot tell a fallback from
 * success.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import com.jalririx.common.BaseApplication;

/**
 * 统一获取 Display Context，SDK 30+ 使用 WindowContext
 */
public class DisplayContextHelper {



    /**
     * 创建 Display Context
     *
     * @param displayId 目标 Display ID
     * @param windowType 窗口类型（SDK 30+ 使用）
     * @return 创建好的 Display Context
     */
    public static Context createDisplayContext(int displayId, int windowType) {
        Context baseContext = BaseApplication.getAppContext();
        if (baseContext == null) {
            return null;
        }
        try {
            DisplayManager displayManager = (DisplayManager) baseContext.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager == null) {
                return baseContext;
            }
            Display display = displayManager.getDisplay(displayId);

            if (display == null) {
                LogUtils.w("DisplayContextHelper", "Display not found for id=" + displayId);
                return baseContext;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // SDK 30+ 使用 WindowContext
                Context displayContext = baseContext.createDisplayContext(display);
                // Creating the window context from the display context binds it to that display;
                // the null options bundle passes no extra window options.
                return displayContext.createWindowContext(windowType, null);
            } else {
                // SDK 29 及以下使用普通 DisplayContext
                return baseContext.createDisplayContext(display);
            }
        } catch (Exception e) {
            LogUtils.e("DisplayContextHelper", "Failed to create display context", e);
            return baseContext;
        }
    }
}
