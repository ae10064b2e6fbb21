/*
 * Connects the media session to the player: session transport callbacks become calls on the
 * AudioPlayer2, and player completion, errors and state changes become published
 * PlaybackStateCompat updates and service Listener events. On each completion it moves through the
 * PlaybackQueue one item at a time, posting the next play or the final stop to the handler. Every
 * state change rebuilds the full playback state, including position, active queue item, media id,
 * duration and playlist id extras.
 */
package com.xiaomi.voiceassistant.mediaplay.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.jalririx.common.utils.Logger;

import app.media.session.PlaybackUtils;
import playstate.PlayStateHelper;

public class BasePlaybackManager implements AudioPlayer2.PlaybackListener {
    private static final String TAG = "PlaybackProxy";

    private BaseSessionCallback sessionCallback;
    private AudioPlayer2 playback;
    private PlaybackQueue playlistManager;
    private Handler handler;
    private MediaSessionCompat mediaSession;
    private Context context;
    private AudioPlayer2.Listener serviceCallback;

    public BasePlaybackManager(Context context, MediaSessionCompat mediaSessionCompat, AudioPlayer2.Listener listener,
                               PlaybackQueue playlistManager, AudioPlayer2 exoPlayerPlayback, Handler handler) {
        this.context = context.getApplicationContext();
        this.mediaSession = mediaSessionCompat;
        this.serviceCallback = listener;
        this.playlistManager = playlistManager;
        this.sessionCallback = new BaseSessionCallback();
        this.playback = exoPlayerPlayback;
        // Registers itself so the player's events arrive in onCompletion, onError and
        // onStateChanged.
        this.playback.setPlaybackListener(this);
        this.handler = handler;
    }

    @Override
    public void onError(String error) {
        // An error is published as a state carrying the message.
        updatePlaybackState(error);
    }

    /**
     * With 3 items, finishing index 1 skips to index 2 and plays it, while finishing index 2 stops
     * and reports the playlist finished. The play or stop is posted so it runs after this player
     * callback returns; the playlist-finished event goes out before that stop runs.
     */
    @Override
    public void onCompletion() {
        serviceCallback.onItemFinished(playlistManager.getCurrentIndex());
        if (playlistManager.getQueueSize() - 1 != playlistManager.getCurrentIndex()) {
            playlistManager.skipQueuePosition(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handlePlayRequest();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleStopRequest(null);
                }
            });
            serviceCallback.onPlaylistFinished(playback.getPlaylistId());
        }
    }

    @Override
    public void onStateChanged(int playbackState) {
        updatePlaybackState(null);
    }

    public long getAvailableActions() {
        // Returns one of two fixed action bitmasks, chosen by whether the player counts as
        // playing.
        return playback.isPlaying() ? 3634L : 3636L;
    }

    public BaseSessionCallback getSessionCallback() {
        return this.sessionCallback;
    }

    public AudioPlayer2 getPlayback() {
        return playback;
    }

    void handlePlayRequest() {
        Logger.logDebug(TAG, "handlePlayRequest: mState=" + playback.getState());
        MediaSessionCompat.QueueItem currentMusic = playlistManager.getCurrentItem();
        // Nothing happens without a current queue item; otherwise the service is told first, which
        // activates the session and cancels any pending self-stop, before the item plays.
        if (currentMusic != null) {
            serviceCallback.onPlaybackStarted();
            playback.skipToQueueItem(currentMusic);
        }
    }

    void handlePauseRequest() {
        Logger.logDebug(TAG, "handlePauseRequest: mState=" + playback.getState());
        // pause is always forwarded; only a player that was playing triggers onPlaybackPaused.
        if (playback.isPlaying()) {
            playback.pause();
            serviceCallback.onPlaybackPaused();
        } else {
            playback.pause();
        }
    }

    /**
     * Stops the player, lets the service deactivate the session and arm its delayed self-stop,
     * then publishes the resulting state; a non-null err is published as an error state with that
     * message.
     */
    void handleStopRequest(String err) {
        Logger.logErrorWithThrowable(TAG, "tag = ", new Throwable());
        Logger.logDebug(TAG, "handleStopRequest: mState=" + playback.getState() + " error=" + err);
        playback.stop(true);
        serviceCallback.onPlaybackStopped();
        updatePlaybackState(err);
    }

    void updatePlaybackState(String str) {
        Logger.logDebug(TAG, "updatePlaybackState, playback state = " + playback.getState());
        // Position stays unknown unless the player reports itself connected.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (playback != null && playback.isConnected()) {
            position = playback.getCurrentPosition();
        }
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(getAvailableActions());
        int state = playback.getState();
        // An error message replaces the player's state with a fixed state code.
        if (str != null) {
            stateBuilder.setErrorMessage(str);
            state = 7;
        }
        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());
        String mediaId = "";
        String play_list_id = "";
        // The active queue item supplies the queue id, the media id and, from its description
        // extras, the playlist id; without an active item these stay empty.
        MediaSessionCompat.QueueItem currentMusic = playlistManager.getCurrentItem();
        if (currentMusic != null) {
            stateBuilder.setActiveQueueItemId(currentMusic.getQueueId());
            MediaDescriptionCompat media = currentMusic.getDescription();
            mediaId = currentMusic.getDescription().getMediaId();
            Bundle mediaExtras = media.getExtras();
            play_list_id = mediaExtras != null ? mediaExtras.getString(AudioPlayService.KEY_PLAYLIST_ID, "") : "";
        }

        long duration = 0;
        Bundle bundle = new Bundle();
        if (playback != null && playback.isConnected()) {
            duration = playback.getDuration();
            // The raw duration is also stored on the queue.
            playlistManager.setCurrentDuration(duration);

            Bundle innerBundle = playback.getExtras();
            if (innerBundle != null) {
                bundle.putBundle("inner", innerBundle);
            }
        }
        // Negative durations are written as 0, for example the -1 reported when there is no
        // player.
        PlaybackUtils.putMediaInfo(bundle, mediaId, duration >= 0 ? duration : 0);
        // The playlist id extra is added only when non-empty.
        if (!TextUtils.isEmpty(play_list_id)) {
            bundle.putString(AudioPlayService.KEY_PLAYLIST_ID, play_list_id);
        }
        stateBuilder.setExtras(bundle);
        Logger.logDebug(TAG, "status = " + state);
        serviceCallback.publishPlaybackState(stateBuilder.build());

        // Playing and paused both report the session as active; other states do not.
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_PAUSED:
                serviceCallback.onPlaybackActive();
            default:
                break;
        }
    }

    /**
     * Handles transport controls from the session, run on the handler's thread.
     */
    class BaseSessionCallback extends MediaSessionCompat.Callback {
        BaseSessionCallback() {
        }

        @Override
        public void onPlay() {
            Logger.logDebug(TAG, "play");
            playback.play();
            PlayStateHelper.notifyPlaying(context);
        }

        @Override
        public void onPause() {
            Logger.logDebug(TAG, "on pause");
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            handleStopRequest(null);
        }

        @Override
        public void onSeekTo(long pos) {
            Logger.logDebug(TAG, "onSeekTo: position=" + pos);
            playback.seekTo(pos);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            Logger.logDebug(TAG, "onCustomAction");
            // STOP_BY_URI with a MEDIA_URI stops only a matching stream, and without one it stops
            // unconditionally; other actions are ignored.
            if ("STOP_BY_URI".equals(action)) {
                Uri uri = extras == null ? null : (Uri) extras.getParcelable("MEDIA_URI");
                if (uri != null) {
                    String queueId = extras.getString(AudioPlayService.KEY_PLAYLIST_ID, "default_playlist_id");
                    playback.stopByUri(uri, queueId);
                    return;
                }
                playback.stop(true);
            }
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            Logger.logDebug(TAG, "onPlayFromUri");
            // The session is activated and the service notified even when uri is null.
            mediaSession.setActive(true);
            if (uri != null) {
                playback.playFromUri(uri, extras);
            }
            serviceCallback.onPlaybackStarted();
        }
    }
}
