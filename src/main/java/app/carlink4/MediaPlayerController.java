/*
 * Preloads one notification sound into a single-stream SoundPool and plays it on request. init
 * must run first: it builds the pool once and starts an asynchronous load, and the load listener
 * then sets loaded and soundId. Until both are set, play only logs.
 */
package app.carlink4;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.jalririx.common.utils.Logger;
import com.miui.carlink.castfwk.R;

public class MediaPlayerController {

    /**
     * Static and shared by all callers; init keeps an existing pool instead of building a second
     * one.
     */
    public static SoundPool soundPool;
    public static int soundId = 0;
    public static boolean loaded = false;

    public static void init(Context context) {
        if (soundPool != null) return;

        Logger.logDebug("MediaPlayerController", "Initializing SoundPool (Pre-loading)...");

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();

        // 加载完成后记录音频ID
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                loaded = true;
                soundId = sampleId;
                Logger.logDebug("MediaPlayerController", "Sound loaded and READY. ID: " + soundId);
            } else {
                Logger.logError("MediaPlayerController", "Sound load failed. Status: " + status);
            }
        });

        // 提前去加载音频，这会执行异步操作
        soundPool.load(context, R.raw.notification, 1);
    }

    public static void play() {
        if (soundPool == null) {
            Logger.logError("MediaPlayerController", "SoundPool is null! You must call init() first.");
            return;
        }

        // A play requested before loading finishes is dropped, not queued.
        if (loaded && soundId != 0) {
            float volume = 0.13f;
            try {
                // Both channels play at 0.13 volume, with priority 1, no looping and the normal
                // 1.0 rate.
                int streamId = soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
                Logger.logDebug("MediaPlayerController", "Trigger play. StreamID: " + streamId);
            } catch (Exception e) {
                Logger.logError("MediaPlayerController", "Play exception: " + e.getMessage());
            }
        } else {
            Logger.logWarn("MediaPlayerController", "Sound not ready yet.");
        }
    }
}
