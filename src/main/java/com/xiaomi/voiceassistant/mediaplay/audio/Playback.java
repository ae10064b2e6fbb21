/*
 * Defines the commands a player implementation accepts and the events it reports back.
 * PlaybackProxy drives a Playback through these methods, receives its events through
 * PlaybackListener, and reports to the hosting service through ServiceCallback.
 */
package com.xiaomi.voiceassistant.mediaplay.audio;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public interface Playback {

    void setListener(PlaybackListener callback);

    int getResourceType();

    String getPlaylistId();

    void playItem(MediaSessionCompat.QueueItem queueItem);

    void stopByUri(Uri uri, String playlistId);

    void playFromUri(Uri uri, Bundle extras);

    boolean isActive();

    Bundle getExtras();

    /**
     * ExoPlayerPlayback returns PlaybackStateCompat STATE_ values here, which PlaybackProxy puts
     * into the session state.
     */
    int getState();

    // Query the current position (in milliseconds)
    long getPosition();

    long getDuration();

    void pause();

    void play();

    void loadItem(MediaSessionCompat.QueueItem item, boolean autoPlay);

    boolean isConnected();

    void seekTo(long position);

    void stop(boolean notifyListeners);

    /**
     * Events a Playback sends to the single listener given to setListener.
     */
    interface PlaybackListener {

        void onError(String error);

        void onCompletion();

        void onStateChanged(int state);
    }

    /**
     * Notifications that PlaybackProxy sends to the service hosting the media session.
     */
    interface ServiceCallback {

        void onPlaybackStateUpdated(PlaybackStateCompat newState);

        void onPlaybackUpdated();

        void onItemFinished(int position);

        void onPlaylistFinished(String playlistId);

        void onPlaybackStopped();

        void onPlaybackPaused();

        void onPlaybackStarted();
    }

}
