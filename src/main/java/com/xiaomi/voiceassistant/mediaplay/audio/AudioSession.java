/*
 * Plays one audio stream at a time with ExoPlayer while managing audio focus and a Wi-Fi lock by
 * hand. Requests from playFromUri, playQueueItem or play record the URL, request transient focus
 * and reach prepareAndPlay, which rebuilds the player only for a new or forced source and then
 * calls configurePlayerState. configurePlayerState is the only place that starts playback: it
 * pauses without focus, lowers volume on a can-duck loss, and starts when the resumeOnFocusGain
 * flag is set. Player events are turned into session state codes for the registered
 * PlaybackListener, and stop releases the player and the lock.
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

import com.jalririx.common.utils.Logger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.xiaomi.ai.utils.DeviceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class AudioSession implements AudioPlayer2 {

    private static final String TAG = "ExoPlayerPlayback";

    // Internal audio focus states
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;

    private SimpleExoPlayer player;
    /**
     * Set once configurePlayerState has started playback; a transient focus loss schedules a
     * resume only if this is true.
     */
    private boolean playbackStarted = false;
    private int audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
    /**
     * Pending-start flag: set by each play request, consumed by configurePlayerState once focus
     * allows playback, cleared by pause, and counted as playing by isPlaying.
     */
    private boolean resumeOnFocusGain;
    private final AudioManager audioManager;
    private WifiManager.WifiLock wifiLock;
    private PlaybackListener playbackListener;
    private final PlayerEventListener playerEventListener = new PlayerEventListener();
    /**
     * The URL last handed to the player; a later request for the same URL skips re-preparing
     * unless a replay is forced.
     */
    private String currentUri;
    /**
     * Becomes true when the player is released, so getState with no player reports stopped instead
     * of none.
     */
    private boolean playerReleased = false;
    private final Context context;
    private PlaybackQueue playlistManager;
    /**
     * Playlist id of the last playFromUri request, compared by stopByUri.
     */
    private String playlistId;

    private class PlayerEventListener implements Player.Listener {
        @Override
        public void onIsLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters param) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Takes the message of the source, renderer or unexpected cause according to the error
            // type, falling back to the exception's own text.
            ExoPlaybackException playbackException = (ExoPlaybackException) error;
            String what;
            switch (playbackException.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    what = playbackException.getSourceException().getMessage();
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    what = playbackException.getRendererException().getMessage();
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    what = playbackException.getUnexpectedException().getMessage();
                    break;
                default:
                    what = "Unknown: " + playbackException;
                    break;
            }
            Logger.logError(TAG, "ExoPlayer error: what=" + what);
            if (playbackListener != null) {
                playbackListener.onError("ExoPlayer error " + what);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // For idle, buffering and ready the listener gets getState(), which recomputes a
            // session state code from the player instead of passing the raw value.
            switch (playbackState) {
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                case Player.STATE_READY:
                    if (playbackListener != null) {
                        playbackListener.onStateChanged(getState());
                        return;
                    }
                    return;
                // Ended is reported as completion, which the manager uses to advance the queue or
                // stop.
                case Player.STATE_ENDED:
                    if (playbackListener != null) {
                        playbackListener.onCompletion();
                        return;
                    }
                    return;
                default:
            }
        }
    }

    // Audio output becoming noisy, e.g. headphones unplugged
    private final IntentFilter becomingNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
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
    public void skipToQueueItem(MediaSessionCompat.QueueItem queueItem) {
        playQueueItem(queueItem, false);
    }

    @Override
    public void stopByUri(Uri uri, String queueId) {
        // Stops only when both the URL and the playlist id match the current ones; a request for
        // the playing URL under another playlist id does nothing.
        if (uri != null && TextUtils.equals(getCurrentUri(), uri.toString())
                && TextUtils.equals(playlistId, queueId)) {
            stop(true);
        }
    }

    /**
     * Builds the queue from the PLAY_LIST extra when it is non-empty, otherwise from one item
     * whose media id is the URL and whose queue id is the URL's hashCode, then plays the URL
     * itself.
     */
    @Override
    public void playFromUri(Uri uri, Bundle bundle) {
        boolean mediaHasChanged = true;
        // Set before requesting focus so configurePlayerState starts playback when focus is held.
        resumeOnFocusGain = true;
        tryToGetAudioFocus();

        final String sourceUrl = uri.toString();
        List<MediaSessionCompat.QueueItem> playLists = new ArrayList<>();
        List<MediaSessionCompat.QueueItem> playList = bundle != null ? bundle.getParcelableArrayList("PLAY_LIST") : null;
        if (playList != null && playList.size() > 0) {
            playLists.addAll(playList);
        } else {
            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
            MediaDescriptionCompat description = builder.setMediaId(sourceUrl).build();
            playLists.add(new MediaSessionCompat.QueueItem(description, sourceUrl.hashCode()));
        }
        playlistManager.setCurrentQueue(null, playLists, sourceUrl);
        // The player is rebuilt when FORCE_REPLAY is true or the URL differs from currentUri; the
        // same URL again without it keeps an existing player and its position.
        boolean playOnPrepare = bundle != null && bundle.getBoolean("FORCE_REPLAY");
        if (TextUtils.equals(sourceUrl, currentUri)) {
            mediaHasChanged = false;
        } else {
            currentUri = sourceUrl;
        }
        // Without a bundle or key the id falls back to default_playlist_id, the same default the
        // STOP_BY_URI custom action uses.
        this.playlistId = bundle != null ? bundle.getString(AudioPlayService.KEY_PLAYLIST_ID, "default_playlist_id") : "default_playlist_id";
        prepareAndPlay(uri.toString(), playOnPrepare || mediaHasChanged, bundle);
    }

    @Override
    public boolean isPlaying() {
        // True while a start is pending as well as while the player wants to play, so this can be
        // true before any sound comes out.
        return this.resumeOnFocusGain || (this.player != null && this.player.getPlayWhenReady());
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public int getState() {
        // With no player, a previous release reports stopped and a player that was never built
        // reports none.
        if (player == null) {
            return playerReleased ? PlaybackStateCompat.STATE_STOPPED : PlaybackStateCompat.STATE_NONE;
        }
        switch (player.getPlaybackState()) {
            // Idle and ended both map to paused; ready maps to playing or paused depending on
            // playWhenReady.
            case Player.STATE_IDLE:
                return PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_BUFFERING:
                return PlaybackStateCompat.STATE_BUFFERING;
            case Player.STATE_READY:
                return player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_ENDED:
                return PlaybackStateCompat.STATE_PAUSED;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    @Override
    public long getDuration() {
        // Returns -1 with no player; updatePlaybackState writes negative durations as 0.
        return player != null ? player.getDuration() : -1;
    }

    /**
     * Plays the item whose media id is the stream URL, re-preparing only when it differs from
     * currentUri, so skipping to the current item resumes it in place.
     */
    @Override
    public void playQueueItem(MediaSessionCompat.QueueItem queueItem, boolean playWhenReady) {
        resumeOnFocusGain = true;
        tryToGetAudioFocus();

        boolean mediaHasChanged = true;
        String sourceUrl = queueItem.getDescription().getMediaId();
        if (TextUtils.equals(sourceUrl, currentUri)) {
            mediaHasChanged = false;
        } else {
            currentUri = sourceUrl;
        }
        prepareAndPlay(queueItem.getDescription().getMediaId(), mediaHasChanged, null);
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * Applies the focus state: no focus pauses, a can-duck loss sets volume 0.2 and full focus
     * 1.0, and with either focus state a pending start sets playWhenReady and clears the flag.
     * Outside the no-focus case the player must be non-null.
     */
    protected void configurePlayerState() {
        Logger.logDebug(TAG, "configurePlayerState. mCurrentAudioFocusState=" + audioFocusState);
        if (audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
            pausePlayer();
        } else {
            if (audioFocusState == AUDIO_NO_FOCUS_CAN_DUCK) {
                player.setVolume(0.2f);
            } else {
                player.setVolume(1.0f);
            }
            if (resumeOnFocusGain) {
                player.setPlayWhenReady(true);
                playbackStarted = true;
                resumeOnFocusGain = false;
            }
        }
    }

    /**
     * Only a transient loss decides whether to resume later, and only when the player had been
     * started and wants to play; a permanent loss leaves the flag as it was. A later gain starts
     * playback through configurePlayerState if the flag is set.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Logger.logDebug(TAG, "onAudioFocusChange. focusChange=" + focusChange);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            audioFocusState = AUDIO_FOCUSED;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            audioFocusState = AUDIO_NO_FOCUS_CAN_DUCK;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
                            // If focus lost, mark that we will want to acquire it back in
                            // the future
                            resumeOnFocusGain = player != null && player.getPlayWhenReady() && playbackStarted;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
                            break;
                    }
                    // With no player a focus change only updates the state, which the next
                    // prepareAndPlay applies.
                    if (player != null) {
                        configurePlayerState();
                    }
                }
            };

    AudioSession(Context context, PlaybackQueue playlistManager) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // The Wi-Fi lock is created here but held only from prepareAndPlay until the next pause or
        // stop.
        wifiLock = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "miai_player_lock");
        this.playlistManager = playlistManager;
    }

    String getCurrentUri() {
        return this.currentUri;
    }

    void tryToGetAudioFocus() {
        Logger.logDebug(TAG, "tryToGetAudioFocus");
        // Requests transient focus on the music stream; a refusal leaves the state at no focus, so
        // configurePlayerState pauses instead of starting.
        int result = this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        this.audioFocusState = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? AUDIO_FOCUSED : AUDIO_NO_FOCUS_NO_DUCK;
    }

    void giveUpAudioFocus() {
        Logger.logDebug(TAG, "giveUpAudioFocus");
        // The state is reset only when the abandon request is granted.
        if (this.audioManager.abandonAudioFocus(this.audioFocusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            this.audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    @Override
    public void play() {
        // Replays the queue's current item; with no current item nothing happens.
        MediaSessionCompat.QueueItem currentMusic = playlistManager.getCurrentItem();
        if (currentMusic != null) {
            skipToQueueItem(currentMusic);
        }
    }

    @Override
    public void pause() {
        this.pausePlayer();
        // Cleared after pausing so a later focus gain does not restart playback.
        resumeOnFocusGain = false;
    }

    @Override
    public void seekTo(long position) {
        Logger.logDebug(TAG, "seekTo called with " + position);
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void stop(boolean notifyListeners) {
        // Drops focus, then releases the player and the Wi-Fi lock; the next play request builds a
        // new player.
        giveUpAudioFocus();
        releaseResources(true);
    }

    protected void releaseResources(boolean releasePlayer) {
        Logger.logDebug(TAG, "releaseResources. releasePlayer=" + releasePlayer);

        // The listener is detached and the field nulled so later calls see no player.
        if (releasePlayer && player != null) {
            player.release();
            player.removeListener(playerEventListener);
            player = null;
            playerReleased = true;
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Keeps the player and its position for a later resume but lets go of the Wi-Fi lock.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        releaseResources(false);
    }

    private void prepareAndPlay(final String source, boolean prepare, Bundle bundle) {
        // The player is built when a new source is forced or no player exists; otherwise the
        // current media keeps its position.
        if (prepare || player == null) {
            // Any current player is released first, and a new one with the event listener is set
            // up below.
            releaseResources(true);

            // Spaces are percent-encoded, so a URL ending in my song.mp3 becomes one ending in
            // my%20song.mp3.
            String uri = source != null ? source.replaceAll(" ", "%20") : null;
            if (player == null) {
                player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                        .setTrackSelector(new DefaultTrackSelector(context)).setLoadControl(new DefaultLoadControl()).build();
                player.addListener(playerEventListener);
            } else {
                player.stop();
                player.clearMediaItems();
            }
            Logger.logDebug(TAG, "ExoPlayer = " + player);
            Map<String, String> header = null;

            if (bundle != null) {
                // Optional HTTP request headers under KEY_HEADER are used only when the value is a
                // HashMap; anything else is ignored.
                Serializable bundleHeader = bundle.getSerializable("KEY_HEADER");
                if (bundleHeader != null) {
                    try {
                        if (bundleHeader instanceof HashMap) {
                            header = (Map<String, String>) bundleHeader;
                        }
                    } catch (Exception e) {
                        Logger.logError(TAG, "wrong header" + e);
                    }
                }
            }
            // Play as music with media usage
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build();
            // Passing false keeps ExoPlayer from handling audio focus itself, because this class
            // requests focus and reacts to it on its own.
            player.setAudioAttributes(audioAttributes, false);

            // Network reads use the device user agent and 8000 ms connect and read timeouts, and
            // follow redirects between HTTP and HTTPS.
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent(DeviceUtils.getUserAgent()).setConnectTimeoutMs(8 * 1000).setReadTimeoutMs(8 * 1000)
                    .setAllowCrossProtocolRedirects(true /* allowCrossProtocolRedirects */);
            if (header != null) {
                dataSourceFactory.setDefaultRequestProperties(header);
            }
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
            MediaSource mediaSource = factory.createMediaSource(MediaItem.fromUri(Uri.parse(uri)));
            player.setMediaSource(mediaSource);
            player.prepare();
        }
        // Taken on every play request, including one that reuses the prepared player, so streaming
        // keeps Wi-Fi; pause and stop release it.
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        // Whether playback actually starts is left to the focus state and the pending-start flag.
        configurePlayerState();
    }
}
