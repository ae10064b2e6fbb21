/*
 * Holds the media controller that the card binds once its browser connects, and answers playback
 * questions against it. describe formats a playback state with its duration and media URL for log
 * lines.
 */
package app.template.playinfo;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.media.session.PlaybackUtils;

/**
 * PlaybackState跟随器
 */
public class PlaybackStateTracker {
    /**
     * Null until setController is called, so isPlaying reports false before binding.
     */
    public MediaControllerCompat controller;

    public String describe(PlaybackStateCompat state) {
        long duration = PlaybackUtils.getMediaDuration(state);
        return "playback state = " + state + ","
                + "duration = " + duration + ", mediaID = " + PlaybackUtils.getMediaUrl(state);
    }

    public MediaControllerCompat getController() {
        return controller;
    }

    public boolean isPlaying() {
        if (controller != null && controller.getPlaybackState() != null) {
            int state = controller.getPlaybackState().getState();
            // Buffering counts as playing, so a stalled stream still reads as active.
            return state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING;
        }
        return false;
    }

    public void setController(MediaControllerCompat controller) {
        this.controller = controller;
    }
}
