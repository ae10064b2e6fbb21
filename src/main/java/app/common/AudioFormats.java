package app.common;

import android.content.Context;
import android.media.AudioManager;

import app.voice.assistant.ContextRegistry;

/**
 * The audio streams the voice assistant plays on, and the state of the device's audio.
 */
public class AudioFormats {
    private static AudioManager audioManager;
    private static boolean backgroundSound;

    public static synchronized void init() {
        if (audioManager == null) {
            audioManager = (AudioManager) ContextRegistry.getInstance().getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private static AudioManager audio() {
        init();
        return audioManager;
    }

    /**
     * The head unit's own voice streams are not in use here, so the plain platform streams are.
     */
    public static boolean isCustomStreamEnabled() {
        return false;
    }

    public static int getDefaultStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    public static int getBleStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    /**
     * The stream the spoken replies play on.
     */
    public static int current() {
        return isCustomStreamEnabled() ? getDefaultStreamType() : AudioManager.STREAM_MUSIC;
    }

    public static int getAudioVolume() {
        return audio().getStreamVolume(current());
    }

    public static boolean isPlaying() {
        return audio().isMusicActive();
    }

    public static boolean hasBackgroundSound() {
        return isPlaying();
    }

    public static void setBackgroundSound(boolean hasBackgroundSound) {
        backgroundSound = hasBackgroundSound;
    }
}
