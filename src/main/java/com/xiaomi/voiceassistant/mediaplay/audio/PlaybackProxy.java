/*
 * Connects a MediaSessionCompat to a Playback. Session commands arrive through SessionCallback and
 * become Playback calls. Playback events come back through the PlaybackListener methods and become
 * PlaybackStateCompat updates and ServiceCallback notifications. On completion it advances the
 * PlaybackQueue and posts the next play or a stop to the Handler.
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

import com.jalririx.common.utils.LogUtils;

public class PlaybackProxy implements Playback.PlaybackListener {
    private final static String TAG = "PlaybackProxy";

    public MediaSessionCompat mediaSession;

    public SessionCallback sessionCallback;
    public PlaybackQueue playlistManager;
    public Playback playback;
    public Handler handler;
    public Playback.ServiceCallback serviceCallback;
    public Context appContext;

    public PlaybackProxy(Context context, MediaSessionCompat mediaSessionCompat,
                  Playback.ServiceCallback serviceCallback,
                  PlaybackQueue playlistManager,
                  Playback playback,
                  Handler handler) {
        this.appContext = context.getApplicationContext();
        this.mediaSession = mediaSessionCompat;
        this.serviceCallback = serviceCallback;
        this.playlistManager = playlistManager;
        this.sessionCallback = new SessionCallback();
        this.playback = playback;
        // Registers this proxy as the playback's event listener. ExoPlayerPlayback keeps only the
        // most recently set listener.
        this.playback.setListener(this);
        this.handler = handler;
    }

    @Override
    public void onError(String error) {
        // A non-null message makes updatePlaybackState report STATE_ERROR instead of the player's
        // own state.
        updatePlaybackState(error);
    }

    @Override
    public void onCompletion() {

        // Reported before the queue advances, so the callback gets the index of the item that just
        // finished.
        serviceCallback.onItemFinished(playlistManager.getCurrentIndex());
        // Example: with 3 items at index 1, the queue moves to index 2 and a play is posted. At
        // index 2 the playlist ends and a stop is posted.
        if (playlistManager.getQueueSize() - 1 != playlistManager.getCurrentIndex()) {
            playlistManager.skipQueuePosition(1);
            // Posting makes the next item load on the handler's thread after this player callback
            // has returned, not inside it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handlePlayRequest();
                }
            });

        } else {
            // If this is the last item, just stop playback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleStopRequest(null);
                }
            });
            // Called right away, before the posted stop has run.
            serviceCallback.onPlaylistFinished(playback.getPlaylistId());
        }
    }

    @Override
    public void onStateChanged(int state) {
        updatePlaybackState(null);
    }

    public void updatePlaybackState(String error) {
        LogUtils.logDebug(TAG, "updatePlaybackState, playback state = " + this.playback.getState());

        // Position and duration are read only from a connected playback. Otherwise the position
        // stays unknown and the duration stays 0.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (playback != null && playback.isConnected()) {
            position = playback.getPosition();
        }

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        int state = playback.getState();

        // If there is an error message, send it to the playback state:
        if (error != null) {
            stateBuilder.setErrorMessage(error);
            // An error message overrides whatever state the playback reports.
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // A speed of 1.0 and the elapsed-realtime timestamp let session controllers extrapolate
        // the position between updates.
        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());

        String currentPlayListId = "";
        // Set the activeQueueItemId if the current index is valid.
        String uri = "";
        // The active queue id, media id and playlist id come from the queue's current item.
        // Without one, the media id is "" and no playlist id is added.
        MediaSessionCompat.QueueItem item = playlistManager.getCurrentItem();
        if (item != null) {
            stateBuilder.setActiveQueueItemId(item.getQueueId());
            MediaDescriptionCompat useMediaDescription = item.getDescription();
            uri = useMediaDescription.getMediaId();
            Bundle extras = useMediaDescription.getExtras();
            currentPlayListId = extras != null ? extras.getString("KEY_PLAYLIST_ID", "") : "";
        }

        Bundle mediaExtras = new Bundle();

        long duration = 0;
        if (playback != null && playback.isConnected()) {
            duration = playback.getDuration();
            // The duration is also stored in the queue, even when it is negative.
            playlistManager.setCurrentDuration(duration);
            Bundle extras = playback.getExtras();
            if (extras != null)
                mediaExtras.putBundle("inner", extras);

        }

        // A negative duration, such as -1 from a playback with no player, is written as 0.
        app.media.session.PlaybackUtils.putMediaInfo(mediaExtras, uri, duration >= 0 ? duration : 0);

        if (!TextUtils.isEmpty(currentPlayListId)) {
            mediaExtras.putString("KEY_PLAYLIST_ID", currentPlayListId);
        }
        stateBuilder.setExtras(mediaExtras);

        LogUtils.logDebug("PlaybackProxy", "status = " + state);
        serviceCallback.onPlaybackStateUpdated(stateBuilder.build());
        // Only playing and paused states trigger onPlaybackUpdated. Buffering, stopped or error
        // states produce the state update alone.
        if (state == PlaybackStateCompat.STATE_PLAYING ||
                state == PlaybackStateCompat.STATE_PAUSED) {
            serviceCallback.onPlaybackUpdated();
        }
    }

    /**
     * Example: an active playback advertises PAUSE plus the common actions, and an inactive one
     * advertises PLAY instead.
     */
    public long getAvailableActions() {
        long commonActions = PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
        return playback.isActive() ?
                (PlaybackStateCompat.ACTION_PAUSE | commonActions) :
                (PlaybackStateCompat.ACTION_PLAY | commonActions);
    }

    public void handlePauseRequest() {

        LogUtils.logDebug(TAG, "handlePauseRequest: mState=" + playback.getState());
        // The playback is paused either way, but the service hears about the pause only when
        // something was actually playing or pending.
        if (playback.isActive()) {
            playback.pause();
            serviceCallback.onPlaybackPaused();
        } else {
            playback.pause();
        }
    }

    public void handlePlayRequest() {

        LogUtils.logDebug(TAG, "handlePlayRequest: mState=" + playback.getState());
        MediaSessionCompat.QueueItem currentMedia = playlistManager.getCurrentItem();
        // Nothing happens, and the service is not told about a start, when the queue has no
        // current item.
        if (currentMedia != null) {
            serviceCallback.onPlaybackStarted();
            playback.playItem(currentMedia);
        }
    }

    public void handleStopRequest(String withError) {

        // Logs the current stack trace on every stop request.
        LogUtils.logErrorWithThrowable(TAG, "tag = ", new Throwable());
        LogUtils.logDebug("PlaybackProxy", "handleStopRequest: mState=" + playback.getState() + " error=" + withError);
        // Stopping releases the player first, so the state update below reads STATE_STOPPED from
        // ExoPlayerPlayback, or STATE_ERROR when an error is passed in.
        playback.stop(true);
        serviceCallback.onPlaybackStopped();
        updatePlaybackState(withError);

    }


    public MediaSessionCompat.Callback getSessionCallback() {
        return sessionCallback;
    }

    public Playback getPlayback() {
        return playback;
    }

    public class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            LogUtils.logDebug(TAG, "play");
            // Calls playback.play directly rather than handlePlayRequest, so onPlaybackStarted is
            // not sent for this path.
            playback.play();
            playstate.PlayStateHelper.notifyPlaying(appContext);
        }

        @Override
        public void onPause() {
            LogUtils.logDebug(TAG, "on pause");
            handlePauseRequest();
        }

        @Override
        public void onSeekTo(long pos) {
            LogUtils.logDebug(TAG, "onSeekTo: position=" + pos);
            playback.seekTo(pos);
        }

        @Override
        public void onCustomAction(final String action, final Bundle extras) {

            LogUtils.logDebug(TAG, "onCustomAction");
            // Only "STOP_BY_URI" is handled, and other custom actions are ignored. Without a
            // MEDIA_URI the playback stops unconditionally.
            if ("STOP_BY_URI".equals(action)) {
                Uri mediaUri = extras == null ? null : (Uri) extras.getParcelable("MEDIA_URI");

                if (mediaUri != null) {
                    // The default matches the id ExoPlayerPlayback assigns when playFromUri gets
                    // no playlist id, so such playback can still be stopped by URI.
                    String playlistId = extras.getString("KEY_PLAYLIST_ID", "default_playlist_id");
                    playback.stopByUri(mediaUri, playlistId);
                } else {
                    playback.stop(true);
                }
            }
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            LogUtils.logDebug(TAG, "onPlayFromUri");
            // The session is made active, and onPlaybackStarted is sent, even when the URI is null
            // and nothing is played.
            mediaSession.setActive(true);
            if (uri != null) {
                playback.playFromUri(uri, extras);
            }
            serviceCallback.onPlaybackStarted();
        }

        @Override
        public void onStop() {
            handleStopRequest(null);
        }

    }

}
