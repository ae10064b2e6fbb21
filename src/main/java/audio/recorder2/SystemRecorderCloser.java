/*
 * Stops the in-call recorder when a recording is active now or the auto-record setting is on, and
 * reports through a callback whether a close was requested. A shared cancelClose flag lets a
 * caller suppress that report.
 */
package audio.recorder2;

import android.content.Context;
import android.media.AudioManager;

import app.audio2.AudioRecordingUtils;
import com.jalririx.dialer.incallui.ActiveCallFragment;
import com.jalririx.common.utils.LogUtils;

public class SystemRecorderCloser {
    private static final String TAG = "SystemRecorderCloser";

    /**
     * While this is true, dispatchResult delivers nothing; closeRecorder resets it to false on
     * entry.
     */
    public static boolean cancelClose = false;

    /**
     * Both closing branches pass the current time in milliseconds as a string and report true. The
     * callback gets false only when there is no active recording and auto-record is off.
     */
    public static synchronized void closeRecorder(Context context, CloseCallback callback) {
        cancelClose = false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 立即查询状态
        boolean hasCallRecorderNow = AudioRecordingUtils.refreshRecordingState(context, audioManager);
        // 查询最新的设置状态
        boolean callRecorderSetting = AudioRecordingUtils.queryAutoRecordSetting2(context);
        LogUtils.debug(TAG, "SystemRecorderCloser closeRecorder hasCallRecorderNow:" + hasCallRecorderNow +
                " callRecorderSetting:" + callRecorderSetting);
        if (hasCallRecorderNow) {
            ActiveCallFragment.controlInCallRecorder(context, false, System.currentTimeMillis() + "");
            dispatchResult(callback, true);
            LogUtils.info(TAG, "SystemRecorderCloser closeRecorder hasCallRecorderNow");
        } else if (callRecorderSetting) {
            ActiveCallFragment.controlInCallRecorder(context, false, System.currentTimeMillis() + "");
            dispatchResult(callback, true);
            LogUtils.info(TAG, "SystemRecorderCloser closeRecorder callRecorderSetting");
        } else {
            LogUtils.info(TAG, "SystemRecorderCloser do not need");
            dispatchResult(callback, false);
        }
    }

    /**
     * This is public, so a result can also be sent from outside closeRecorder; a null callback is
     * ignored.
     */
    public static void dispatchResult(CloseCallback callback, boolean result) {
        if (cancelClose) {
            LogUtils.debug(TAG, "isCancelClose is true");
            return;
        }
        if (null != callback) {
            callback.onResult(result);
        }
    }

    public interface CloseCallback {
        void onResult(boolean close);
    }

}
