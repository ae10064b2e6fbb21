package com.jalririx.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Keeps at most one toast from this class on screen by cancelling the previous one before each
 * show.
 */
public class ToastUtils {

    /**
     * Weak, so a finished toast is not kept alive just for the next cancel.
     */
    public static WeakReference<Toast> lastToast;

    // Toast显示的消息内容
    public static String lastMessage = null;
    // 上次显示Toast的时间戳
    public static long lastShowTime = 0;

    /**
     * Show a text notification for the given duration.
     *
     * @param context application Context
     * @param resId   The resource id of the string resource to use. Can be formatted text.
     */
    public static void showToastRes(Context context, int resId, int duration) {
        if (context == null) {
            Logger.logError("TAG", "context is null");
            return;
        }

        // getText keeps any styling in the string resource.
        showToast(context, context.getResources().getText(resId), duration);
    }

    /**
     * Show a text notification for the given duration.
     *
     * @param context  application Context
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message.
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        showToastWithGravity(context, text, duration, false);
    }

    /**
     * Show a text notification for the given duration.
     *
     * @param context  application Context
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message.
     */
    public static void showToastWithGravity(Context context, CharSequence text, int duration, boolean gravityCenter) {
        if (context == null) {
            return;
        }

        if (lastToast != null && lastToast.get() != null) {
            // Cancelling first means rapid calls replace the visible toast rather than queue
            // behind it.
            lastToast.get().cancel();
        }

        Toast toast = Toast.makeText(context, text, duration);

        if (gravityCenter) {
            // center in screen
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        toast.show();
        lastToast = new WeakReference<>(toast);
    }

    /**
     * 显示Toast，限制相同内容的Toast在一段时间内只能显示一次
     *
     * @param context 上下文
     * @param text    Toast显示的消息内容
     */
    public static synchronized void showToastOnce(Context context, String text, boolean gravityCenter) {
        if (context == null || context.getResources() == null) {
            return;
        }

        // The 5000 ms window is measured from the last toast actually shown, because skipped calls
        // don't move lastShowTime. E.g. shown at 10000 ms, the same text is dropped at 14999 ms
        // and shown again at 15000 ms.
        long currentTime = System.currentTimeMillis();
        // Determine if the same Toast was shown recently
        if (lastMessage != null && lastMessage.equals(text) && (currentTime - lastShowTime) < 5000) {
            // Same Toast shown within 5 seconds, skip display
            return;
        }
        // Record Toast display information
        lastMessage = text;
        // A null text never matches on the next call, since it leaves lastMessage null.
        lastShowTime = currentTime;

        showToast(context, text, Toast.LENGTH_SHORT);
    }
}
