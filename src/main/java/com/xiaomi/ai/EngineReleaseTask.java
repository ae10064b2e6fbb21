/*
 * Runnable whose run passes null to CarAiEngine.addAudioListener. The playback callback given to
 * the constructor is not kept.
 */
package com.xiaomi.ai;

import audio.playback.PlaybackCallback;

public final class EngineReleaseTask
        implements Runnable {
    public EngineReleaseTask(PlaybackCallback playbackCallback) {
    }

    @Override
    public final void run() {
        CarAiEngine.addAudioListener(null);
    }
}
