/*
 * Routes a media key through three handlers in priority order and stops at the first that takes
 * it: the Bluetooth channel check, the video-change focus handling, then one registered callback.
 * The first two paths return true without reaching the callback. The helper itself is a lazily
 * created, process-wide singleton built with double-checked locking.
 */
package app.media6;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

import accessibility2.FocusKeyUtils;
import app.gate.FeatureGate;
import app.video.ActiveStateHelper;

public final class MediaKeyHelper {

    private static final String TAG = "MediaKeyEventHelper";

    public static volatile MediaKeyHelper instance = null;
    public static volatile boolean enabled = false; // 默认开关，true表示enable
    public KeyEventCallback callback = null;

    public static MediaKeyHelper getInstance() {
        if (instance == null) {
            synchronized (MediaKeyHelper.class) {
                if (instance == null) {
                    instance = new MediaKeyHelper();
                }
            }
        }
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public boolean dispatchMediaKeyEvent(int flags, int keyCode) {
        // When the flags mark a media key and Bluetooth key events are on, the key is reported as
        // handled here, so neither later handler sees it.
        if (FeatureGate.getInstance().isMediaKey(flags) && ActiveStateHelper.isBtKeyEventEnabled()) {
            LogUtils.d(TAG, "[disposeMediaKeyEvent]: choose BT channel");
            return true;
        }

        if (FocusKeyUtils.handleVideoChanged(keyCode, flags)) {
            LogUtils.d(TAG, "[disposeMediaKeyEvent]: handleVideoChanged");
            return true;
        }

        // Reading the field once means a clearCallback on another thread between the null check
        // and the call cannot cause a null dereference.
        KeyEventCallback callback = this.callback;
        if (callback == null) {
            LogUtils.d(TAG, "[disposeMediaKeyEvent]: callback is empty");
            // false tells the caller that nothing handled the key.
            return false;
        }
        return callback.onMediaKey(flags, keyCode);
    }

    public void clearCallback() {
        callback = null;
    }

    public void setCallback(@Nullable KeyEventCallback cb) {
        callback = cb;
    }

}
