/*
 * Relays auto-play and auto-stop requests to one registered callback held by a lazily created,
 * process-wide instance. setCallback replaces any earlier callback, requestPlay and requestPause
 * forward to onAutoPlay and onAutoStop, and with no callback set a request is only logged and
 * dropped.
 */
package app.media6;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

public class MediaAutoPlayHelper {

    private static final String TAG = "MediaAutoPlayHelper";

    public static volatile MediaAutoPlayHelper instance = null;
    public AutoPlayCallback callback = null;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two racing threads from both creating an instance.
     */
    public static MediaAutoPlayHelper getInstance() {
        if (instance == null) {
            synchronized (MediaAutoPlayHelper.class) {
                if (instance == null) {
                    instance = new MediaAutoPlayHelper();
                }
            }
        }
        return instance;
    }

    public void clearCallback() {
        callback = null;
    }

    public void requestPlay() {
        if (callback == null) {
            LogUtils.d(TAG, "callback is empty");
            return;
        }
        callback.onAutoPlay();
    }

    public void requestPause() {
        if (callback == null) {
            LogUtils.d(TAG, "callback is empty");
            return;
        }
        callback.onAutoStop();
    }

    public void setCallback(@Nullable AutoPlayCallback cb) {
        callback = cb;
    }

}
