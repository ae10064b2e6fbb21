/*
 * Hosts the media session for audio playback as a browsable media service and relays player events
 * to session controllers. onCreate wires a PlaybackQueue, an AudioSession player and a
 * BasePlaybackManager together, and routes session transport callbacks through the manager on a
 * handler bound to the creating thread. The manager reports back through the Listener methods
 * here, which toggle the session's active flag, publish playback state and send item and playlist
 * finished events. A delayed self-stop is armed for 10 seconds when playback stops or a start
 * command arrives, and cancelled when playback starts; it shuts the service down once nothing is
 * playing.
 */
package com.xiaomi.voiceassistant.mediaplay.audio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.jalririx.common.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

import playstate.PlayStateHelper;

public class AudioPlayService extends MediaBrowserServiceCompat implements AudioPlayer2.Listener {
    private static final String TAG = "AudioPlayService";
    private BasePlaybackManager playbackProxy;
    private MediaSessionCompat mediaSession;

    /**
     * Created in onCreate on the thread that runs it; session callbacks and the manager's posted
     * play and stop requests run on its looper.
     */
    private Handler handler = null;
    /**
     * Carries the delayed self-stop; every send is preceded by removing pending messages, so at
     * most one stop is pending at a time.
     */
    private final ServiceHandler serviceHandler = new ServiceHandler(this);
    public static final String KEY_PLAYLIST_ID = "KEY_PLAYLIST_ID";
    public static final String KEY_PLAY_ITEM_POSITION = "key_play_item_position";
    public static final String PLAY_ITEM_FINISHED = "PLAY_ITEM_FINISHED";
    public static final String PLAY_LIST_FINISHED = "PLAY_LIST_FINISHED";

    /**
     * Holds the service only weakly so a pending delayed message does not keep a destroyed service
     * in memory.
     */
    private static final class ServiceHandler extends Handler {
        private final WeakReference<AudioPlayService> service;

        public ServiceHandler(AudioPlayService musicPlayService) {
            this.service = new WeakReference<>(musicPlayService);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final AudioPlayService mediaPlayerService = this.service.get();
            if (mediaPlayerService != null) {
                // If the manager has no player the message is dropped and the service keeps
                // running.
                if (mediaPlayerService.playbackProxy.getPlayback() != null) {
                    // isPlaying also counts a start still waiting for audio focus, so a pending
                    // start keeps the service alive too.
                    if (mediaPlayerService.playbackProxy.getPlayback().isPlaying()) {
                        Logger.logDebug(TAG, "Ignoring delayed stop since the media player is in use.");
                        return;
                    }
                    Logger.logDebug(TAG, "Stopping service with delay handler.");
                    mediaPlayerService.stopSelf();
                }
            }
        }
    }


    @Override
    public void onPlaybackActive() {
    }

    @Override
    public void onPlaybackPaused() {
    }

    @Override
    public void onPlaybackStopped() {
        // Marks the session inactive, then restarts the 10-second timer so the service stops
        // itself unless playback starts again first.
        mediaSession.setActive(false);
        serviceHandler.removeCallbacksAndMessages(null);
        serviceHandler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    public void onPlaybackStarted() {
        mediaSession.setActive(true);
        // Cancels any pending delayed stop so an active service is not shut down mid-playback.
        serviceHandler.removeCallbacksAndMessages(null);
        PlayStateHelper.notifyPlaying(this);
    }

    @Override
    public void onItemFinished(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PLAY_ITEM_POSITION, index);
        mediaSession.sendSessionEvent(PLAY_ITEM_FINISHED, bundle);
    }

    @Override
    public void onPlaylistFinished(String playlistId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLAYLIST_ID, playlistId);
        mediaSession.sendSessionEvent(PLAY_LIST_FINISHED, bundle);
    }

    @Override
    public void publishPlaybackState(PlaybackStateCompat playbackStateCompat) {
        mediaSession.setPlaybackState(playbackStateCompat);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug(TAG, "on Create");
        // Created before the queue and the manager because the queue listener and the manager both
        // use this session.
        mediaSession = new MediaSessionCompat(this, TAG);
        handler = new Handler();
        // Queue changes are mirrored onto the session's queue, its queue title (the playlist id)
        // and its metadata.
        PlaybackQueue playlistManager = new PlaybackQueue(new PlaybackQueue.PlaylistListener() {
            @Override
            public void onQueueUpdated(String playlistId, List<MediaSessionCompat.QueueItem> playlist) {
                mediaSession.setQueue(playlist);
                mediaSession.setQueueTitle(playlistId);
            }

            @Override
            public void onMetadataChanged(MediaMetadataCompat metadataCompat) {
                mediaSession.setMetadata(metadataCompat);
            }

            @Override
            public void onMetadataUnavailable() {
            }
        });
        AudioPlayer2 exoPlayerPlayback = new AudioSession(getApplicationContext(), playlistManager);
        setSessionToken(mediaSession.getSessionToken());
        playbackProxy = new BasePlaybackManager(getApplicationContext(), mediaSession, this,
                playlistManager, exoPlayerPlayback, handler);
        // Transport controls from the session go to the manager's callback and run on the
        // handler's thread.
        mediaSession.setCallback(playbackProxy.getSessionCallback(), handler);
        mediaSession.setFlags(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping through the manager deactivates the session and publishes the stopped state;
        // because that also arms the delayed stop, the callbacks are cleared afterwards and the
        // session is released last.
        playbackProxy.handleStopRequest(null);
        serviceHandler.removeCallbacksAndMessages(null);
        mediaSession.release();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        Logger.logDebug(TAG, "on Get Root");
        return new BrowserRoot(getPackageName(), null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, "on Start Command");
        // The intent is null when the system restarts a sticky service, so media button handling
        // is skipped in that case.
        if (intent != null) {
            Logger.logDebug(TAG, "intent = " + intent);
            MediaButtonReceiver.handleIntent(mediaSession, intent);
        }
        // Each start command re-arms the 10-second self-stop.
        serviceHandler.removeCallbacksAndMessages(null);
        serviceHandler.sendEmptyMessageDelayed(0, 10000);
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Asks the service to stop once the app's task is removed.
        stopSelf();
    }
}
