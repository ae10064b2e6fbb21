/*
 * Shows toast-styled content in its own window near the bottom of the screen for a bounded time.
 * createToast borrows the view of a platform Toast built by Toast.makeText, either at once on the
 * main thread or through a post to the main thread, and clamps the duration. show posts showView
 * to the main thread, which adds the view to the WindowManager as non-focusable and non-touchable
 * and schedules removeWindows after the duration.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.voiceassist.baselibrary.R;

import app.common.ThreadUtil;

/**
 * toast类
 */

public final class CustomToast {
    public int duration;
    public View view;
    public final Context context;
    private int showToken;

    public static CustomToast createToast(@NonNull Context context, @Nullable final Looper looper, @NonNull final CharSequence str, int duration) {
        CustomToast result = new CustomToast(context, looper);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            result.view = Toast.makeText(context, str, duration).getView();
        } else {
            // Off the main thread the view is filled in later by the posted task, so it is still
            // null when createToast returns.
            ThreadUtil.postToMain(() -> {
                result.view = Toast.makeText(context, str, duration).getView();
            });
        }
        // Durations in milliseconds are kept only when strictly between 0 and 3000; anything else
        // becomes 2000. Example: 1500 stays 1500, while 5000 or 0 becomes 2000.
        if (duration > 0 && duration < 3000) {
            result.duration = duration;
        } else {
            result.duration = 2000;
        }
        return result;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return createToast(context, null, text, duration);
    }

    public CustomToast(@NonNull Context context, @Nullable Looper looper) {
        this.context = context;
    }

    public void addWindow(View view, ViewGroup.LayoutParams layoutParams) {
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, layoutParams);
    }

    public void showView(View view, int duration) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.setTitle("Toast");
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // The window sits at the bottom, centered horizontally and resolved for the current layout
        // direction; y lifts it above the bottom edge by a dimension resource.
        params.gravity = Gravity.getAbsoluteGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, view.getContext().getResources().getConfiguration().getLayoutDirection());
        params.y = (int) view.getContext().getResources().getDimension(R.dimen.float_toast_bottom);
        // A view still attached from an earlier show is removed first, so the same view can be
        // added again.
        if (view.getParent() != null) {
            removeWindows(view);
        }
        addWindow(view, params);
        // removeWindows checks for a parent, so if the view was already removed this scheduled
        // call does nothing. A later show supersedes this scheduled removal.
        final int token = ++showToken;
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (token == showToken) {
                    removeWindows(view);
                }
            }
        }, duration);
    }


    public void show() {
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                showView(view, duration);
            }
        });
    }

    /**
     * Does nothing for a null or detached view; removeViewImmediate detaches the view
     * synchronously.
     */
    public void removeWindows(View contentView) {
        if (contentView != null) {
            WindowManager windowManager = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (contentView.getParent() != null) {
                windowManager.removeViewImmediate(contentView);
            }
        }
    }
}
