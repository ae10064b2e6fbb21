/*
 * Shows a TimeView clock as a non-touchable overlay window in the top-right corner of a chosen
 * display, and removes it again. Callers work through the shared instance. scheduleAddTimeView
 * posts the add to the main thread after 500 ms, and scheduleRelease posts the removal to the same
 * thread. The add step builds a context for the display, takes its WindowManager, creates the
 * view, and then sizes and places it by screen code. Both steps share windowManager and timeView,
 * and addGeneration lets a release cancel an add still waiting in the queue.
 */
package fullmap;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.launcher.map.full.TimeView;

import app.display2.TextSizeUtils;

public final class FullMapTimeViewManager {
    public WindowManager windowManager;
    public TimeView timeView;
    private static final String TAG = "FullMapTimeViewManager";
    public static volatile FullMapTimeViewManager instance;
    /** Bumped by scheduleRelease so that adds posted before it do not run. */
    private volatile int addGeneration;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock keeps two threads from both creating one.
     */
    public static FullMapTimeViewManager getInstance() {
        if (instance == null) {
            synchronized (FullMapTimeViewManager.class) {
                if (instance == null) {
                    instance = new FullMapTimeViewManager();
                }
            }
        }
        return instance;
    }

    private void release() {
        LogUtils.d(TAG, "release");
        // The window is removed only while the view is attached, so a view that was never added is
        // just dropped.
        if (windowManager != null && timeView != null) {
            if (timeView.getParent() != null) {
                windowManager.removeView(timeView);
            }
        }

        if (timeView != null) {
            timeView = null;
        }

        if (windowManager != null) {
            windowManager = null;
        }
    }

    private void addTimeView(int displayId) {
        // A clock that is already attached is kept; a view object without a parent is replaced by
        // a new one below.
        if (timeView != null && timeView.getParent() != null) {
            LogUtils.d(TAG, "TimeView already added, skipping...");
            return;
        }
        Context displayContext = getDisplayContext(displayId);
        // With no display for this id, nothing is added and both fields keep their old values.
        if (displayContext == null) {
            return;
        }
        // The WindowManager comes from the display context, so addView puts the window on that
        // display.
        windowManager = (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);
        timeView = new TimeView(displayContext);

        LogUtils.d(TAG, "Adding TimeView to WindowManager at TOP RIGHT");
        // createLayoutParams must run after timeView is assigned, because it sets the text size on
        // that view.
        windowManager.addView(timeView, createLayoutParams());
    }

    public final Context getDisplayContext(int displayId) {
        // On Android R and later a window context is built for the given display; on older
        // versions the application context is returned for any displayId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display5 = getDisplay5(displayId);
            if (display5 == null) {
                return null;
            }
            final Context context = BaseApplication.getAppContext().createDisplayContext(display5);
            // 窗口类型 2039，SDK 中无公开常量
            return context.createWindowContext(2039, null);
        } else {
            return BaseApplication.getAppContext();
        }
    }

    public Display getDisplay5(int displayId) {
        DisplayManager displayManager = (DisplayManager) BaseApplication.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(displayId);
    }

    public final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = 2039;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // 右上角
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        // With TOP | END gravity, x and y are offsets inward from the top-right corner. For
        // example, code 1 with a screen size of 1000 gives x = 120 and y = 30, truncated by the
        // int cast. Codes 4 and 7 share one setting, as do 5 and 6, and any other code takes the
        // default branch.
        int screenCode = ScreenUtil.getScreenCode(BaseApplication.getAppContext());
        switch (screenCode) {
            case 1:
                TextSizeUtils.setTextSizeForScreen(40, timeView);
                layoutParams.x = (int) (0.12F * TextSizeUtils.getScreenSize());
                layoutParams.y = (int) (0.03F * TextSizeUtils.getScreenSize());
                break;
            case 2:
                TextSizeUtils.setTextSizeForScreen(37, timeView);
                layoutParams.x = (int) (0.11F * TextSizeUtils.getScreenSize());
                layoutParams.y = (int) (0.022F * TextSizeUtils.getScreenSize());
                break;
            case 3:
                TextSizeUtils.setTextSizeByFactor(timeView, 35, 720.0);
                layoutParams.x = (int) (0.16F * TextSizeUtils.getScreenSize());
                layoutParams.y = (int) (0.038F * TextSizeUtils.getScreenSize());
                break;
            case 4:
            case 7:
                TextSizeUtils.setTextSizeForScreen(38, timeView);
                layoutParams.x = (int) (0.12F * TextSizeUtils.getScreenSize());
                layoutParams.y = (int) (0.028F * TextSizeUtils.getScreenSize());
                break;
            case 5:
            case 6:
                TextSizeUtils.setTextSizeForScreen(48, timeView);
                layoutParams.x = (int) (0.15F * TextSizeUtils.getScreenSize());
                layoutParams.y = (int) (0.035F * TextSizeUtils.getScreenSize());
                break;
            case 8:
                TextSizeUtils.setTextSizeForScreen(45, timeView);
                layoutParams.x = (int) (0.14F * TextSizeUtils.getScreenSize());
                layoutParams.y = (int) (0.03F * TextSizeUtils.getScreenSize());
                break;
            default:
                TextSizeUtils.setTextSizeForScreen(47, timeView);
                layoutParams.x = (int) (0.16F * TextSizeUtils.getScreenSize());
                layoutParams.y = (int) (0.035F * TextSizeUtils.getScreenSize());
                break;
        }
        return layoutParams;
    }

    /**
     * 在主线程移除时钟。
     */
    public synchronized void scheduleRelease() {
        // The counter is bumped before the early return, so pending adds are cancelled even when
        // no clock is shown.
        addGeneration++;
        if (timeView == null || windowManager == null) {
            return;
        }
        ThreadUtil.getMainHandler().post(() ->
                release());
    }


    /**
     * 延迟 500ms 在主线程把时钟添加到指定屏幕。
     */
    public synchronized void scheduleAddTimeView(int displayId) {
        // The generation is captured now and compared when the task runs. If scheduleRelease moved
        // it from 3 to 4 in between, the add is skipped.
        final int generation = addGeneration;
        ThreadUtil.getMainHandler().postDelayed(() -> {
            if (generation == addGeneration) {
                addTimeView(displayId);
            }
        }, 500);
    }
}
