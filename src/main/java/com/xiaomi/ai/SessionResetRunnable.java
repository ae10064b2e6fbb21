/*
 * Wraps AiEngineManager.resetSession(null) in a Runnable so a session reset can be queued or run
 * later.
 */
package com.xiaomi.ai;

import audio.playback.PlaybackItem;

public final class SessionResetRunnable implements Runnable {

    public SessionResetRunnable(PlaybackItem playbackItem) {
    }

    @Override
    public final void run() {
        AiEngineManager.resetSession(null);
    }
}
