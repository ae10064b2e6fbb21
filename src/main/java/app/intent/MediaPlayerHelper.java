/*
 * Holds one process-wide media player slot and a numeric playback state that other code reads
 * through isActive. The completion listener, the error listener and mediaPlayerRelease each stop,
 * release and null the current player. They differ only in the state they leave: 5 after
 * completion, -1 after an error, 0 after an explicit release. Voice clip resource ids are kept as
 * static arrays grouped by voice.
 */
package app.intent;

import android.media.MediaPlayer;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.voiceservice.R;

import java.util.HashMap;

public final class MediaPlayerHelper {

    private static final String TAG = "MediaPlayerHelper";

    private MediaPlayer mediaPlayer;

    public boolean busy = false;

    private final HashMap<Integer, Integer> voiceResIdMap = new HashMap<>();

    private final HashMap<Integer, Integer> maleVoiceResIdMap = new HashMap<>();

    private final HashMap<Integer, Integer> cantoneseVoiceResIdMap = new HashMap<>();

    private final HashMap<Integer, Integer> childVoiceResIdMap = new HashMap<>();

    private static final int[] norteTraRes = {R.raw.voice_trigger00,
            R.raw.voice_trigger01, R.raw.voice_trigger02, R.raw.record_start, R.raw.record_over,
            R.raw.voice_trigger100, R.raw.voice_trigger101, R.raw.voice_trigger102};

    private static final int[] maleNorteTraRes = {
            R.raw.voice_trigger00_male, R.raw.voice_trigger01_male, R.raw.voice_trigger02_male,
            R.raw.record_start, R.raw.record_over, R.raw.voice_trigger03_male,
            R.raw.voice_trigger04_male, R.raw.voice_trigger05_male, R.raw.voice_trigger06_male,
            R.raw.voice_trigger07_male, R.raw.voice_trigger08_male};

    private static final int[] cantoneseNorteTraRes = {
            R.raw.voice_trigger100006_cantonese, R.raw.voice_trigger100004_cantonese, R.raw.voice_trigger100005_cantonese,
            R.raw.voice_trigger100002_cantonese};

    private static final int[] childNorteTraRes = {
            R.raw.voice_trigger_child01, R.raw.voice_trigger_child02, R.raw.voice_trigger_child03,
            R.raw.record_start, R.raw.record_over, R.raw.voice_trigger_child04,
            R.raw.voice_trigger_child05, R.raw.voice_trigger_child06};

    private final Object lock = new Object();

    // 播放状态：-1 出错，0 空闲，5 播放结束
    public int state = 0;
    /**
     * Finishing playback leaves state at 5, which isActive reports as inactive, and drops the
     * player so the next playback needs a new one.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtils.logError(TAG, "onCompletion");
            state = 5;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    };
    /**
     * Returning false tells MediaPlayer the error was not handled, so Android then also calls the
     * completion listener if one is set on that player, and state can end at 5 rather than -1.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.logError(TAG, "onError");
            state = -1;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            return false;
        }
    };

    public static MediaPlayerHelper getInstance() {
        return Holder.getInstance();
    }

    /**
     * Active means any state other than -1, 0, 4 and 5; every value this class itself assigns (-1,
     * 0, 5) reads as inactive.
     */
    public boolean isActive() {
        return state != -1 && state != 0
                && state != 4 && state != 5;
    }

    /**
     * The instance is built when Holder is first loaded, on the first getInstance call, and JVM
     * class initialization runs that creation once even across threads.
     */
    private static class Holder {
        private static final MediaPlayerHelper instance = new MediaPlayerHelper();

        public static MediaPlayerHelper getInstance() {
            return instance;
        }
    }

    /**
     * Unlike the listeners, this leaves state at 0 (idle); with no player present it only resets
     * the state.
     */
    public void mediaPlayerRelease() {
        LogUtils.logDebug(TAG, "mediaPlayerRelease");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = 0;
    }

    /**
     * Private so that getInstance is the only way to obtain the helper.
     */
    private MediaPlayerHelper() {
    }


}
