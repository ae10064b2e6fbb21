package com.xiaomi.voiceassistant;

/**
 * Whether the voice assistant may take voice input now (it is turned off while the audio is
 * paused for it and back on afterwards).
 */
public class VoiceStateManager {
    private static VoiceStateManager instance;

    private volatile boolean enabled = true;

    public static synchronized VoiceStateManager getInstance() {
        if (instance == null) {
            instance = new VoiceStateManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void release() {
        synchronized (VoiceStateManager.class) {
            instance = null;
        }
    }
}
