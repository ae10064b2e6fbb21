/*
 * Defines the player contract that the playback manager drives, plus two callback interfaces:
 * PlaybackListener carries player completion, errors and state changes up to the manager, and
 * Listener carries session-level events from the manager to the hosting service.
 */
package com.xiaomi.voiceassistant.mediaplay.audio;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public interface AudioPlayer2 {
    long getCurrentPosition();

    Bundle getExtras();

    long getDuration();

    String getPlaylistId();

    int getResourceType();

    /**
     * The manager passes this value straight to PlaybackStateCompat.Builder.setState as the
     * session state.
     */
    int getState();

    boolean isConnected();

    boolean isPlaying();

    void pause();

    void play();

    void playFromUri(Uri uri, Bundle bundle);

    void playQueueItem(MediaSessionCompat.QueueItem queueItem, boolean playWhenReady);

    void seekTo(long position);

    void setPlaybackListener(PlaybackListener playbackListener);

    void skipToQueueItem(MediaSessionCompat.QueueItem queueItem);

    void stop(boolean notifyListeners);

    void stopByUri(Uri uri, String playlistId);

    public interface PlaybackListener {
        void onCompletion();

        void onError(String error);

        void onStateChanged(int state);
    }

    public interface Listener {
        void onItemFinished(int index);

        void onPlaybackActive();

        void onPlaybackPaused();

        void onPlaybackStarted();

        void onPlaybackStopped();

        void onPlaylistFinished(String playlistId);

        void publishPlaybackState(PlaybackStateCompat playbackStateCompat);
    }
}
