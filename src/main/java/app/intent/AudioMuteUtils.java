/*
 * Mutes and unmutes an audio stream while recording, in appliedMute under muteLock, whether the
 * mute came from tryMute. tryUnMute therefore undoes only a mute that tryMute applied, and leaves
 * a stream that was already muted as it was.
 */
package app.intent;

import android.media.AudioManager;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ReflectUtils;

public class AudioMuteUtils {

    public static final Object muteLock = new Object();
    public static boolean appliedMute;

    public static boolean isStreamMuted(int stream, AudioManager audioManager) {
        // isStreamMute is called by reflection, and a null or non-Boolean result counts as not
        // muted. A stream volume of zero then also counts as muted.
        Object o = ReflectUtils.invokeInstanceWithArgs(audioManager, "isStreamMute", stream);
        boolean isSysMuted = false;
        if (o != null && o instanceof Boolean) {
            isSysMuted = (Boolean) o;
        }
        if (isSysMuted) {
            return true;
        } else {
            return audioManager.getStreamVolume(stream) == 0;
        }
    }

    public static void tryMute(int stream, AudioManager audioManager) {
        synchronized (muteLock) {
            // This code already applied a mute, so nothing is adjusted until tryUnMute runs.
            if (appliedMute) {
                return;
            }
            long start = System.currentTimeMillis();
            boolean isAlreadyMute = isStreamMuted(stream, audioManager);
            if (!isAlreadyMute) {
                audioManager.adjustStreamVolume(stream, AudioManager.ADJUST_MUTE, 0);
                appliedMute = true;
            } else {
                appliedMute = false;
            }

            LogUtils.d("AudioControlUtils", "tryMute take = " + (System.currentTimeMillis() - start) + "" +
                    "isAlreadyMute = " + isAlreadyMute);
        }
    }

    public static void tryUnMute(int stream, AudioManager audioManager) {
        synchronized (muteLock) {
            long start = System.currentTimeMillis();
            if (appliedMute) {
                audioManager.adjustStreamVolume(stream, AudioManager.ADJUST_UNMUTE, 0);
                appliedMute = false;
            }
            LogUtils.d("AudioControlUtils", "tryUnMute take = " + (System.currentTimeMillis() - start));
        }
    }

}
