/*
 * Plays one audio URI at a time through an ExoPlayer instance behind the Playback interface, and
 * ties it to Android audio focus and a Wi-Fi lock. playFromUri, loadItem and playItem each set
 * playOnReady, request transient focus and then call preparePlayer. preparePlayer rebuilds the
 * player and media source only for a new URI, a forced replay or a missing player, and always
 * finishes in configurePlayerState. configurePlayerState turns audioFocusState into a volume and a
 * start or pause, and the focus-change listener calls it again whenever focus moves. Player events
 * go out through PlayerEventListener to the PlaybackListener given to setListener.
 */
package com.xiaomi.voiceassistant.mediaplay.audio;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExoPlayerPlayback implements Playback {

    // The volume we set the media player to when we lose audio focus,
    // but are allowed to reduce the volume instead of stopping playback.
    public final static float VOLUME_DUCK = 0.2f;
    // The volume we set the media player when we regain audio focus.
    public final static float VOLUME_NORMAL = 1.0f;

    private final static String TAG = "ExoPlayerPlayback";
    // we don't have audio focus, and can't duck (play at a low volume)
    private final static int AUDIO_NO_FOCUS_NO_DUCK = 0;
    // we don't have focus, but can play at a low volume ("ducking")
    private final static int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    // we have full audio focus
    private final static int AUDIO_FOCUSED = 2;
    /**
     * Holds the application context, not the caller's context, so a long-lived player does not
     * keep an Activity or Service alive.
     */
    public final Context context;
    public final AudioManager audioManager;
    /**
     * This one instance is added to each newly built player and removed on release, so the same
     * reference is used for both calls.
     */
    public final PlayerEventListener playerListener = new PlayerEventListener();
    /**
     * Acquired when a source is prepared or a prepared player is reused, and released by
     * releaseResources, which both pausing and stopping reach.
     */
    public final WifiManager.WifiLock wifiLock;
    public final IntentFilter becomingNoisyFilter =
            new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * The same instance is passed to requestAudioFocus and abandonAudioFocus, so giving up focus
     * unregisters this exact listener.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    LogUtils.logDebug(TAG, "onAudioFocusChange. focusChange=" + focusChange);

                    // Only these four codes change the state. Any other code, such as a plain
                    // transient gain, leaves audioFocusState as it is, but the player is still
                    // reconfigured below.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            audioFocusState = AUDIO_FOCUSED;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Audio focus was lost, but it's possible to duck (i.e.: play quietly)
                            audioFocusState = AUDIO_NO_FOCUS_CAN_DUCK;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Lost audio focus, but will gain it back (shortly), so note whether
                            // playback should resume
                            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
                            // Saves whether the player was set to play, so configurePlayerState
                            // restarts it when focus returns. A permanent loss does not set this
                            // flag, so after AUDIOFOCUS_LOSS playback resumes only if a start was
                            // already pending.
                            playOnReady = player != null && player.getPlayWhenReady();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // Lost focus for an unbounded amount of time: pause playback
                            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
                            break;
                    }
                    // configurePlayerState calls methods on player whenever it has focus or can
                    // duck. The no-focus branch goes through pausePlayer, which checks for null
                    // itself.
                    if (player != null) {
                        // Update the player state based on the change
                        configurePlayerState();
                    }

                }
            };
    /**
     * A pending request to start playback. playFromUri and loadItem set it, configurePlayerState
     * consumes it once focus allows playback, and pause clears it.
     */
    public boolean playOnReady;
    public PlaybackQueue playlistManager;
    /**
     * The media id last handed to preparePlayer. A request with a different id rebuilds the
     * source, and a request with the same id reuses the prepared player.
     */
    public String currentUri;
    public PlaybackListener listener;
    /**
     * Always one of the three AUDIO_ constants above. Only the AUDIO_NO_FOCUS_NO_DUCK value makes
     * configurePlayerState pause.
     */
    public int audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
    /**
     * Null before the first preparePlayer call and after any releaseResources(true) call.
     */
    public SimpleExoPlayer player;
    /**
     * Lets getState tell a player that was never created (STATE_NONE) from one that was released
     * (STATE_STOPPED). Nothing in this class sets it back to false.
     */
    public boolean wasReleased = false;


    /**
     * Set only by playFromUri, from the KEY_PLAYLIST_ID extra or "default_playlist_id". loadItem
     * leaves it unchanged.
     */
    public String playlistId;

    /**
     * The Wi-Fi lock is created here but not acquired until preparePlayer runs.
     */
    public ExoPlayerPlayback(Context context, PlaybackQueue playlistManager) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.wifiLock = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "miai_player_lock");
        this.playlistManager = playlistManager;

    }

    @Override
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public int getResourceType() {
        return ResourceType.AUDIO_RESOURCE.getId();
    }

    @Override
    public String getPlaylistId() {
        return playlistId;
    }

    @Override
    public void playItem(MediaSessionCompat.QueueItem queueItem) {
        loadItem(queueItem, false);
    }

    @Override
    public void stopByUri(Uri uri, String playlistId) {

        // Stops only when both the URI string and the playlist id match the current ones.
        // TextUtils.equals treats two nulls as equal, so a null id matches while no playlist id
        // has been set yet.
        if (uri != null && TextUtils.equals(this.getCurrentUri(), uri.toString())
                && TextUtils.equals(this.playlistId, playlistId)) {
            stop(true);
        }
    }

    /**
     * Play a piece of media from the given Uri. If the {@code extras} bundle contains a non-empty
     * playlist, then use that playlist. Otherwise create a new playlist with 'uri'
     * and use that as a playlist for playing it.
     *
     * @param uri Uri of media to play
     * @param extras Bundle containing the playlist of media
     */
    @Override
    public void playFromUri(Uri uri, Bundle extras) {
        // The flag is set before focus is requested, so configurePlayerState, reached through
        // preparePlayer, starts the player if focus is granted.
        playOnReady = true;
        tryToGetAudioFocus();
        String mediaId = uri.toString();

        List<MediaSessionCompat.QueueItem> playlist = new ArrayList<>();
        // A non-empty "PLAY_LIST" extra becomes the queue. If it is missing or empty, a one-item
        // queue is built from the URI alone.
        List<MediaSessionCompat.QueueItem> newPlayList = extras != null
                ? extras.getParcelableArrayList("PLAY_LIST")
                : null;

        if (newPlayList != null && newPlayList.size() > 0) {
            playlist.addAll(newPlayList);
        } else {

            // Create a new playlist with a single item and play this item.
            MediaDescriptionCompat metadata =
                    new MediaDescriptionCompat.Builder()
                            .setMediaId(mediaId)
                            .build();


            // The queue id is the media id string's hashCode, so the same URI always gets the same
            // id.
            playlist
                    .add(new MediaSessionCompat.QueueItem(metadata, mediaId.hashCode()));

        }
        // The whole queue is replaced on every call, with the requested URI as its current item.
        playlistManager.setCurrentQueue(null, playlist, mediaId);
        boolean doPlay = false;

        // Example: if the same URI is requested again without FORCE_REPLAY, both flags are false.
        // preparePlayer then keeps an existing player, and playback resumes from its position
        // instead of restarting.
        boolean isReplay = extras != null && extras.getBoolean("FORCE_REPLAY");
        boolean isNew = !TextUtils.equals(mediaId, currentUri);
        if (isNew) {
            currentUri = mediaId;
        }

        // Updated even when the URI is unchanged, so a replay can move the same media to another
        // playlist id.
        playlistId = extras != null
                ? extras.getString("KEY_PLAYLIST_ID", "default_playlist_id")
                : "default_playlist_id";

        if (isReplay || isNew) {
            doPlay = true;
        }

        preparePlayer(uri.toString(), doPlay, extras);

    }


    @Override
    public boolean isActive() {
        // True while a start is pending or the player is set to play. Example: after a transient
        // focus loss the player is paused but playOnReady is true, so the playback still counts as
        // active.
        if (!playOnReady && (player == null || !player.getPlayWhenReady())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Bundle getExtras() {
        // Always null, so PlaybackProxy never adds an "inner" bundle for this implementation.
        return null;
    }

    @Override
    @SuppressWarnings("ResourceType")
    public int getState() {
        if (player == null) {
            return this.wasReleased ? PlaybackStateCompat.STATE_STOPPED : PlaybackStateCompat.STATE_NONE;
        }

        // Maps ExoPlayer's four states to session states. Only READY with playWhenReady set
        // reports STATE_PLAYING.
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                return PlaybackStateCompat.STATE_BUFFERING;
            case Player.STATE_READY:
                return player.getPlayWhenReady() ?
                        PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            // A finished track reports paused rather than stopped. PlaybackProxy decides about the
            // next item in onCompletion.
            case Player.STATE_ENDED:
                // When we need to move to the next song in queue and there is none in it
                return PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_IDLE:
                return PlaybackStateCompat.STATE_PAUSED;
        }

        // Reached only for a state value outside the four cases above.
        return PlaybackStateCompat.STATE_NONE;
    }

    @Override
    public long getDuration() {
        // Returns -1 without a player. ExoPlayer itself reports C.TIME_UNSET while the duration is
        // unknown, and PlaybackProxy treats any negative value as 0.
        return player != null ? player.getDuration() : -1;
    }

    /**
     * Loads the given queue item and starts playback when audio focus allows it.
     * {@code playOnLoad} is not used.
     *
     * @param queueItem  queue item to load
     * @param playOnLoad play on load?
     */
    @Override
    public void loadItem(MediaSessionCompat.QueueItem queueItem, boolean playOnLoad) {
        // Same flow as playFromUri, but it leaves the queue and playlistId alone and has no forced
        // replay: the same media id resumes the prepared player.
        playOnReady = true;
        tryToGetAudioFocus();

        String mediaId = queueItem.getDescription().getMediaId();

        boolean isNew = !TextUtils.equals(mediaId, currentUri);
        if (isNew) {
            currentUri = mediaId;
        }
        // Passes no bundle, so items loaded this way are fetched without the extra request
        // headers.
        preparePlayer(queueItem.getDescription().getMediaId(), isNew, null);
    }

    @Override
    public boolean isConnected() {
        // Always true, so PlaybackProxy always reads position and duration from this object.
        return true;
    }

    @Override
    public long getPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * Precondition: player is non-null unless audioFocusState is AUDIO_NO_FOCUS_NO_DUCK. Both
     * callers meet it: preparePlayer has just made sure a player exists, and the focus listener
     * checks for null first.
     */
    public void configurePlayerState() {

        LogUtils.logDebug(TAG, "configurePlayerState. mCurrentAudioFocusState=" + audioFocusState);

        // pausePlayer also releases the Wi-Fi lock, while the prepared media stays loaded.
        if (audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
            // We have no audio focus and can't duck: pause playback.
            pausePlayer();
        } else { // we have audio focus:
            if (audioFocusState == AUDIO_NO_FOCUS_CAN_DUCK) {
                player.setVolume(VOLUME_DUCK); // we'll be relatively quiet
            } else {
                player.setVolume(VOLUME_NORMAL); // we can be loud
            }

            // The pending start is used once. Later focus changes only adjust the volume, unless a
            // transient loss sets the flag again.
            if (playOnReady) {
                player.setPlayWhenReady(true);
                playOnReady = false;
            }
        }
    }

    public String getCurrentUri() {
        return currentUri;
    }

    public void giveUpAudioFocus() {
        LogUtils.logDebug(TAG, "giveUpAudioFocus");


        // audioFocusState is reset only when abandoning focus succeeds. Otherwise the old value
        // stays.
        if (audioManager.abandonAudioFocus(audioFocusListener)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    /**
     * Keeps the player and its loaded source, so getState then reports STATE_PAUSED or, for an
     * idle player, the same value. Only the Wi-Fi lock is given up.
     */
    public final void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        releaseResources(false);
    }

    /**
     * initPlayer, or a missing player, triggers a full rebuild with a new player, source,
     * prepare() and Wi-Fi lock. Otherwise the existing player is kept and only the lock is
     * re-acquired. Both paths end in configurePlayerState.
     */
    public final void preparePlayer(String source, boolean initPlayer, Bundle bundle) {
        if (initPlayer || player == null) {
            // Releases and nulls any existing player, so the branch below builds a fresh instance
            // with a new listener registration.
            releaseResources(true);

            // Only spaces are escaped. Example: "a b.mp3" becomes "a%20b.mp3" before Uri.parse,
            // and other characters pass unchanged.
            source = source != null ? source.replaceAll(" ", "%20") : null; // Escape spaces for URLs


            if (player == null) {
                player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                        .setTrackSelector(new DefaultTrackSelector(context))
                        .setLoadControl(new DefaultLoadControl()).build();
                player.addListener(playerListener);
            } else {
                player.stop();
                player.clearMediaItems();
            }

            LogUtils.logDebug(TAG, "ExoPlayer = " + player);
            HashMap<String, String> headerMap = null;
            if (bundle != null) {
                // Only a HashMap stored under "KEY_HEADER" is used, as default request headers for
                // every HTTP request of this source. Any other serializable type is ignored.
                Serializable headerSeria = bundle.getSerializable("KEY_HEADER");
                if (headerSeria != null) {
                    try {
                        if (headerSeria instanceof HashMap) {
                            headerMap = (HashMap<String, String>) headerSeria;
                        }
                    } catch (Exception e) {
                        LogUtils.logError(TAG, "wrong header" + e);
                    }
                }
            }
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build();
            // Passing false keeps ExoPlayer from handling audio focus itself, which leaves focus
            // entirely to audioFocusListener and configurePlayerState.
            player.setAudioAttributes(audioAttributes, false);
            // Connecting and reading each time out after 8000 ms, and redirects that switch
            // between http and https are followed.
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(com.xiaomi.ai.utils.DeviceUtils.getUserAgent())
                    .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);
            if (headerMap != null) {
                dataSourceFactory.setDefaultRequestProperties(headerMap);
            }

            // Produces Extractor instances for parsing the media data.
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // A progressive source reads the URI as one media file through the extractors, not as
            // an adaptive streaming manifest.
            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);

            // This is the MediaSource representing the media to be played.
            ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(source)));
            // Prepare the player with the source.
            player.setMediaSource(mediaSource);
            // Preparing starts buffering, but sound begins only when configurePlayerState sets
            // playWhenReady.
            player.prepare();

            // releaseResources at the start of this branch released the lock if it was held, so
            // here it is taken again for the new source.
            wifiLock.acquire();

        } else if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        configurePlayerState();

    }

    @Override
    public void pause() {
        // playOnReady is cleared after pausing, so a later focus gain cannot start the player
        // again on its own.
        pausePlayer();
        playOnReady = false;
    }

    /**
     * Start/setup the player with the current queue item.
     */
    @Override
    public void play() {
        // Goes through playItem and loadItem. If the current item is the media already prepared,
        // the player resumes without reloading. An empty queue does nothing.
        MediaSessionCompat.QueueItem queueItem = playlistManager.getCurrentItem();
        if (queueItem != null) {
            playItem(queueItem);
        }

    }

    /**
     * Releases the player if requested and the wifi lock.
     */
    public void releaseResources(boolean releasePlayer) {

        LogUtils.logDebug(TAG, "releaseResources. releasePlayer=" + releasePlayer);
        // Stops and releases player (if requested and available).
        if (releasePlayer && player != null) {
            player.release();
            player.removeListener(playerListener);
            player = null;
            // From now on getState reports STATE_STOPPED until preparePlayer builds a new player.
            wasReleased = true;
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public void tryToGetAudioFocus() {

        LogUtils.logDebug(TAG, "tryToGetAudioFocus");


        // Asks for transient focus on the music stream. A refused request leaves
        // AUDIO_NO_FOCUS_NO_DUCK, so configurePlayerState pauses instead of starting, and
        // playOnReady waits for a later focus gain.
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = AUDIO_FOCUSED;
        } else {
            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    @Override
    public void seekTo(long position) {

        LogUtils.logDebug(TAG, "seekTo called with " + position);
        if (player != null) {

            // Does nothing while there is no player, so a seek before the first prepare or after
            // stop is dropped.
            player.seekTo(position);
        }
    }

    /**
     * Stop Player
     */
    @Override
    public void stop(boolean notifyListeners) {
        // Focus is given up first and then the player is released, so the next play request builds
        // a new player and reports STATE_STOPPED until then.
        giveUpAudioFocus();
        releaseResources(true);
    }

    /**
     * Only errors and playback-state changes are forwarded to the PlaybackListener. The other
     * callbacks are empty.
     */
    public final class PlayerEventListener implements Player.Listener {

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters error) {

        }

        @Override
        public void onPlayerError(PlaybackException playbackError) {
            // The error type chooses which underlying exception's message is reported.
            ExoPlaybackException error = (ExoPlaybackException) playbackError;
            String what;
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    what = error.getSourceException().getMessage();
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    what = error.getRendererException().getMessage();
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    what = error.getUnexpectedException().getMessage();
                    break;
                // Any other type, such as a remote error, is reported as "Unknown: " followed by
                // the exception's string form.
                default:
                    what = "Unknown: " + error;
            }

            LogUtils.logError(TAG, "ExoPlayer error: what=" + what);
            if (listener != null) {
                // PlaybackProxy turns this message into a STATE_ERROR playback state.
                listener.onError("ExoPlayer error " + what);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // IDLE, BUFFERING and READY are passed on as the state that getState maps them to.
            // ENDED is passed on as a completion instead, so the listener can move to the next
            // item.
            switch (playbackState) {
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                case Player.STATE_READY:
                    if (listener != null) {
                        listener.onStateChanged(getState());
                    }
                    break;
                case Player.STATE_ENDED:
                    if (listener != null) {
                        listener.onCompletion();
                    }
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onRepeatModeChanged(int shuffleModeEnabled) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }


        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }


        @Override
        public void onTracksChanged(Tracks tracks) {

        }
    }
}
