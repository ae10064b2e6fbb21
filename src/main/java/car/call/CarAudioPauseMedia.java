package car.call;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Waits for media playback to stop, then calls the callback once. It gives up after one second.
 */
public class CarAudioPauseMedia {


    public interface PauseCallback {
        void onPauseComplete();
    }
    private PauseCallback callback;
    private final Context context;
    private final AudioManager audioManager;
    private AudioManager.AudioPlaybackCallback playbackCallback;
    private Handler handler;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.d("CarAudioPauseMedia", "pause media timeout");
            onPauseTimeout();
        }
    };

    public CarAudioPauseMedia(@NonNull Context context, PauseCallback callback) {
        this.callback = callback;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void onPauseTimeout() {
        release();
    }

    /**
     * Returns true when no music is active, or when no listed player reports the started state. A
     * player whose state cannot be read is skipped.
     */
    private boolean canPauseMedia(List<AudioPlaybackConfiguration> configs) {
        boolean result = true;
        if (!audioManager.isMusicActive()) {
            return true;
        }
        if (configs != null && !configs.isEmpty()) {
            for (int i = configs.size() - 1; i >= 0; i--) {
                AudioPlaybackConfiguration config = configs.get(i);
                if (config == null) {
                    continue;
                }
                try {
                    Class keyClass = config.getClass();
                    // Reads the player state through reflection; any failure is logged and that
                    // config does not block the pause.
                    Method getValue = keyClass.getDeclaredMethod("getPlayerState");
                    getValue.setAccessible(true);
                    int playState = (int) getValue.invoke(config);
                    // 2 = PLAYER_STATE_STARTED
                    if (playState == 2) {
                        result = false;
                        break;
                    }
                } catch (Exception e) {
                    LogUtils.w("CarAudioPauseMedia", "error " + e.getMessage());
                }
            }
        }
        return result;
    }

    private void ensurePlaybackCallback() {
        if (playbackCallback == null) {
            playbackCallback = new AudioManager.AudioPlaybackCallback() {
                @Override
                public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
                    if (canPauseMedia(configs)) {
                        LogUtils.d("CarAudioPauseMedia", "pause media end");
                        onPauseTimeout();
                    }
                }
            };
        }
    }

    /**
     * A null handler completes at once. Otherwise it watches playback changes on the handler and
     * arms a one second timeout, then finishes early if nothing is playing.
     */
    public void pauseMedia(Handler handler) {
        if (handler == null) {
            LogUtils.w("CarAudioPauseMedia", "handler is empty");
            release();
            return;
        }
        this.handler = handler;
        ensurePlaybackCallback();
        audioManager.registerAudioPlaybackCallback(playbackCallback, handler);
        // Removing first keeps only one timeout pending when pauseMedia is called more than once.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 1000);

        if (!AppUtils.pauseAllMediaPlay(this.context)) {
            LogUtils.d("CarAudioPauseMedia", "no media is playing");
            release();
        }
    }

    /**
     * Safe to call more than once: the callback is cleared after its first call, so
     * onPauseComplete fires only once.
     */
    private void release() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (callback != null) {
            callback.onPauseComplete();
            callback = null;
        }
        if (playbackCallback != null) {
            audioManager.unregisterAudioPlaybackCallback(playbackCallback);
            playbackCallback = null;
        }
    }


}
