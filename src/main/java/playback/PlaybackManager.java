package playback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.speech.TtsPlayback;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.mediaplay.audio.AudioPlayer2;
import com.xiaomi.voiceassistant.mediaplay.audio.AudioSession;
import com.xiaomi.voiceassistant.mediaplay.audio.BasePlaybackManager;
import com.xiaomi.voiceassistant.mediaplay.audio.PlaybackQueue;
import com.xiaomi.voiceassistant.mediaplay.audio.ResourceType;

import mediautil.PlaybackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback management: playing the queue, stopping and skipping between items
 */
public class PlaybackManager extends BasePlaybackManager {
    
    public PlaybackManager(Context context, MediaSessionCompat session, AudioPlayer2.Listener listener,
                           PlaybackQueue queue, AudioPlayer2 playback, Handler handler) {
        super(context, session, listener, queue, playback, handler);
        callback = new MediaSessionCallback();
    }

    /**
     * Handles play request, plays the current item of the queue
     */
    public void handlePlayRequest(boolean fromPlayCmd) {
        LogUtils.d("PlaybackManager", "handlePlayRequest: mState=" + player.getState());
        final MediaSessionCompat.QueueItem currentMusic = queue.getCurrentItem();
        if (null != currentMusic) {
            listener.onPlaybackStart();
            player.play(currentMusic, fromPlayCmd);
        }
    }

    /**
     * Reports a playback error through the playback state
     *
     * @param error error message
     */
    @Override
    public void reportError(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlaybackManager.this.updatePlaybackState(error);
            }
        });

    }

    /**
     * Current item finished: go to the next one, or stop at the end of the queue
     */
    @Override
    public void onQueueEnd() {
        // The current item is the last one when its index equals size minus one; an empty queue
        // never matches unless the index is -1.
        if (queue.getSize() - 1 == queue.getCurrentIndex()) {
            // last one, stop and notify the listener
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleStopRequest(null);

                }
            });
            // Runs right away, before the posted stop request has been handled on the handler
            // thread.
            listener.onQueueCompleted(player.getPlaybackInfo());
        } else {
            // go to next one
            queue.skipQueuePosition(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playCurrentItem();
                    queue.updateMetadata(-1);

                }
            });

        }
    }

    @Override
    public void onRefreshState(final int status) {
        handler.post(() -> PlaybackManager.this.updatePlaybackState(null));
    }

    /**
     * Update playback state
     *
     * @param error message
     */
    @Override
    public void updatePlaybackState(String error) {
        // Stays unknown when the player is not connected.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        // Reads player state before the null check below, so a null player fails here first.
        LogUtils.d("PlaybackManager", "updatePlaybackState, playback state = " + player.getState());
        if (player != null && player.isConnected()) {
            position = player.getCurrentStreamPosition();
        }
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .b(getAvailableActions());

        // An error message below overrides this with STATE_ERROR.
        int state = player.getState();

        // If there is an error message, send it to the playback state:
        if (error != null) {
            stateBuilder.d(error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        stateBuilder.f(state, position, 1.0f, SystemClock.elapsedRealtime());
        final MediaSessionCompat.QueueItem queueItem = queue.getCurrentItem();
        String subtitle = "";
        String playlistId = "";
        // Set the active queue item id if there is a current item.
        if (queueItem != null) {
            stateBuilder.c(queueItem.e());
            MediaDescriptionCompat description = queueItem.d();
            subtitle = description.h();

            Bundle extras = description.d();
            if (extras != null) {
                playlistId = extras.getString("KEY_PLAYLIST_ID", "");
            }
        }
        Bundle bundle = new Bundle();
        long duration = 0L;
        if (player != null && player.isConnected()) {
            duration = player.getDuration();
            Bundle playerExtras = player.getExtras();
            if (null != playerExtras) {
                bundle.putBundle("inner", playerExtras);
            }
        }
        // Negative durations are reported as zero.
        PlaybackUtils.putPlaybackInfo(bundle, subtitle, duration < 0L ? 0L : duration);
        if (!TextUtils.isEmpty(playlistId)) {
            bundle.putString("KEY_PLAYLIST_ID", playlistId);
        }
        stateBuilder.e(bundle);
        LogUtils.d("PlaybackManager", "status = " + state);
        listener.onPlaybackStateUpdated(stateBuilder.a());
        // Only playing and paused states ask for a notification; stopped, error and other states
        // do not.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            listener.onNotificationRequired();
        }
    }


    public class MediaSessionCallback extends BasePlaybackManager.BaseSessionCallback {

        @Override
        public void l(Uri uri, Bundle bundle) {
            LogUtils.d("PlaybackManager", "onPlayFromUri");
            // Defaults to audio when the bundle is null or has no resource type.
            int resType = ResourceType.AUDIO_RESOURCE.getId();
            if (bundle != null) {
                resType = bundle.getInt("KEY_RESOURCE_TYPE", resType);
            }
            LogUtils.d("PlaybackManager", "resourceTypeInt = " + resType);
            // The old player is stopped before it is replaced, so two players never play at once.
            PlaybackManager.this.player.stop(true);
            if (resType == ResourceType.SCRIPT_RESOURCE.getId()) {
                // Script resources are spoken through TtsPlayback, everything else goes to
                // AudioSession.
                player = new TtsPlayback(context, queue, handler);
            } else {
                player = new AudioSession(context, queue);
            }
            // Each new player must be wired back to this manager, or its events would be lost.
            player.setCallback(PlaybackManager.this);
            session.g(true);
            if (uri != null) {
                player.playFromUri(uri, bundle);
            }
            // Reported even when uri is null and nothing was started.
            listener.onPlaybackStart();
        }

        @Override
        public void e(String action, Bundle extras) {
            LogUtils.d("PlaybackManager", "onCustomAction");
            if ("STOP_BY_URI".equals(action)) {
                // Without a uri in the extras the whole player is stopped instead of a single
                // item.
                Uri itemUri = extras == null ? null : (Uri) extras.getParcelable("MEDIA_URI");
                if (itemUri != null) {
                    String playlistId = extras.getString("KEY_PLAYLIST_ID", "default_playlist_id");
                    player.stopByUri(itemUri, playlistId);
                } else {
                    player.stop(true);
                }
            } else if ("PLAY_BY_LIST".equals(action)) {
                playPlaylist(extras);
            }
        }

        /**
         * Replaces the queue with the given playlist and starts playing it
         *
         * @param extras contains playlist information
         */
        public final void playPlaylist(Bundle extras) {
            // A null extras bundle fails here; a missing list is only logged.
            ArrayList<Bundle> playlist = extras.getParcelableArrayList("PLAY_LIST");
            if (playlist == null) {
                LogUtils.w("PlaybackManager", "empty play list");
                return;
            }
            int resourceTypeInt = ResourceType.UNKNOWN_RESOURCE.getId();
            resourceTypeInt = extras.getInt("KEY_RESOURCE_TYPE", resourceTypeInt);
            LogUtils.d("PlaybackManager", "resourceTypeInt = " + resourceTypeInt);
            // A playlist without a known resource type is ignored and the current queue stays as
            // it is.
            if (ResourceType.UNKNOWN_RESOURCE.getId() == resourceTypeInt) {
                return;
            }

            // The player is only replaced when the resource type changes, so the same type keeps
            // its instance.
            if (resourceTypeInt != player.getResourceType()) {
                player.stop(true);
                // Switch players according to the resource type
                if (resourceTypeInt == ResourceType.SCRIPT_RESOURCE.getId()) {
                    player = new TtsPlayback(context, queue, handler);
                } else {
                    player = new AudioSession(context, queue);
                }
                player.setCallback(PlaybackManager.this);
            }

            List<MediaSessionCompat.QueueItem> queueItems = new ArrayList<>();
            for (Bundle songInfo : playlist) {
                String playlistId = songInfo.getString("KEY_PLAYLIST_ID", "");
                final String albumCoverUri = songInfo.getString("album_cover_uri", "");
                LogUtils.d("PlaybackManager", "album cover uri = " + albumCoverUri);
                String text = songInfo.getString("text", "");
                final String title = songInfo.getString("title", "");
                String description = songInfo.getString("description", "");
                // The media id is the playlist id joined with the title, so two items with the
                // same playlist and title share an id and a queue id.
                String mediaId = playlistId + title;
                Bundle bundle = new Bundle();
                bundle.putString("text", text);
                bundle.putString("KEY_PLAYLIST_ID", playlistId);
                // Build the description of the queue item.
                MediaDescriptionCompat mediaDescription = new MediaDescriptionCompat.Builder()
                        .f(mediaId)
                        .e(Uri.parse(albumCoverUri))
                        .i(title)
                        .b(description)
                        .c(bundle)
                        .a();
                MediaSessionCompat.QueueItem queueItem =
                        new MediaSessionCompat.QueueItem(mediaDescription, mediaId.hashCode());
                queueItems.add(queueItem);
            }
            // An empty list leaves the queue and current playback untouched.
            if (!queueItems.isEmpty()) {
                queue.setQueue(null, queueItems);
                PlaybackManager.this.playCurrentItem();
                queue.updateMetadata(-1);
            }
        }

        @Override
        public void y() {
            LogUtils.d("PlaybackManager", "skipToNext");
            // At either end of the queue the skip fails and playback stops with an error message.
            if (queue.skipQueuePosition(+1)) {
                handlePlayRequest(true);
            } else {
                handleStopRequest("Cannot skip");
            }
            queue.updateMetadata(-1);
        }

        @Override
        public void z() {
            if (queue.skipQueuePosition(-1)) {
                handlePlayRequest(true);
            } else {
                handleStopRequest("Cannot skip");
            }
            queue.updateMetadata(-1);
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = keyEvent.getKeyCode();

                // Only key-down events are passed on; key-up and events without a key return
                // false.
                boolean handled = super.onMediaButtonEvent(mediaButtonEvent);
                LogUtils.d("PlaybackManager", "keyEvent keyCode = " + keyCode);
                LogUtils.d("PlaybackManager", "keyEvent handled = " + handled);
                // A play key that the base callback did not handle falls back to i().
                if (!handled) {
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                        i();
                    }
                }
                return handled;
            }
            return false;
        }
    }

}
