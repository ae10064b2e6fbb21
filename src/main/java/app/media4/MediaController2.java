/*
 * Wraps one media app's session controller and mirrors its state for the rest of the app. Binding
 * and unbinding run on the task executor, and the registered callback feeds metadata, playback
 * state, queue, artwork and lyric updates into cached fields, which are then forwarded to the
 * shared dispatcher under this package name. Transport commands run on the executor, while cached
 * state is applied on the main thread. There the handler drives a one-second position tick that
 * estimates playback position between state updates, and also a delayed listen-time save. A static
 * factory picks a subclass by package name, and subclasses change behaviour by overriding the
 * small hook methods.
 */
package app.media4;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.artwork.ArtworkLoader;
import app.artwork.ArtworkRequest;
import app.artwork.ArtworkResult;
import callback.AlbumArtCallback;
import app.callback.CompletionCallback;
import media.MediaItem;
import lyric.LyricLine;
import app.media3.MediaControllerMgr;
import app.media5.MediaCallbackHelper;
import app.media6.MediaKeyHelper;
import app.media7.LyricUtils;
import app.media7.MediaGeneralUtils;
import app.media7.MediaTaskExecutor;
import com.jeremyliao.liveeventbus.LiveEventBus;
import media.MediaServiceManager;

public class MediaController2 {
    private static final String TAG = "AppMediaController";

    /**
     * Volatile because bindController and releaseController write it on the executor while the
     * main thread reads it. Null means no session is bound, and transport commands then do
     * nothing.
     */
    public volatile MediaControllerCompat controller;

    /**
     * getPackageName caches this from the controller on first use, and each bind sets it again. A
     * few dispatch calls read the field directly, so they pass null until a bind completes.
     */
    public String packageName;

    /**
     * Mode orders used by scheduleModeSteps. The first array gives each mode's position in the
     * cycle, and the second gives the mode sent at each position. ORDER_COUNT, 3, is the cycle
     * length used for modulo arithmetic.
     */
    public static final int[] loopOrder = {0, 1, 2};
    public static final int[] sequentialOrder = {0, 1, 2};
    public static final int ORDER_COUNT = loopOrder.length;

    /**
     * rotateOrder maps a target mode directly to the value sent: 0 becomes 2, 1 becomes 0, and 2
     * becomes 1.
     */
    public static final int[] reverseOrder = {2, 1, 0};
    public static final int[] swapLastTwoOrder = {0, 2, 1};
    public static final int[] rotateOrder = {2, 0, 1};

    /**
     * Null until a queue arrives, and set back to null when a queue has more than 1000 items.
     * queueStatus is then -1003; otherwise it is 0.
     */
    public List<MediaSessionCompat.QueueItem> queue;
    public int queueStatus = 0;
    /**
     * Key of the last track seen, which updateCurrentMediaId compares to detect a new track.
     * Release sets it to an empty string so the next track counts as new.
     */
    public String lastMediaId;
    public MediaMetadataCompat metadata;
    public PlaybackStateCompat playbackState;
    /**
     * Artwork from the last loader result. thumbBitmap is recycled when a new result replaces it;
     * the other two are only replaced.
     */
    public Bitmap artBitmap, thumbBitmap, backgroundBitmap;
    /**
     * The list object is final and is refilled in place by updateLyrics, so callers of
     * getLyricLines keep seeing the current lines.
     */
    public final List<LyricLine> lyricLines;
    public Uri artUri;
    /**
     * While non-empty, getLyricsForTitle skips parsing. resetOnMetadataChange clears it when a new
     * track has no whole-lyrics text.
     */
    public String currentQuery;
    public Context appContext;
    public final ArtworkLoader artLoader;
    /**
     * Local position estimate in ms. Each applied state sets it to the reported position plus 230,
     * and each tick adds 1000. getPositionMs ignores it when it is zero or less.
     */
    public long positionMs;

    /**
     * Title fallback set by updateLyricTitles when a subclass enables it and no parsed lines
     * exist. All three fields are reset on each new track.
     */
    public String simpleTitle;
    public String lastLyric;
    public boolean lyricFallbackActive;

    /**
     * Wall-clock ms when the current listening session began. 0 means no session is being timed.
     * trackPlayTime sets it and saveListenTime consumes it.
     */
    public long playStartTime = 0;
    /**
     * Time of the last daily usage report, loaded lazily from shared preferences by trackDau. 0
     * means it has not been loaded yet.
     */
    public long trackStartTime = 0;

    /**
     * Player mode from metadata, kept within 0..2.
     */
    public int playMode = 2;
    // 1: position tick, 2: refresh playback state, 3: save listen time after a pause
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Rescheduling comes first so the chain keeps running. scheduleTick posts the
                    // next tick only while a controller is bound and playing, and the position
                    // advances only while playing.
                    scheduleTick();
                    if (!isPlaying()) {
                        return;
                    }
                    advancePosition();
                    break;
                case 2:
                    if (isPlaying()) {
                        refreshPlaybackState();
                    }
                    break;
                case 3:
                    // Posted 1000 ms after a pause by trackPlayTime. Passing true subtracts that
                    // wait from the saved listen time.
                    saveListenTime(true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Registered with the handler in bindController, so every callback below runs on the main
     * thread. Each one updates cached state and forwards the event under this package name.
     */
    public final MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
        @Override
        public void onAudioInfoChanged(MediaControllerCompat.PlaybackInfo playbackInfo) {
            super.onAudioInfoChanged(playbackInfo);
            LogUtils.d(TAG, getPackageName() + " onAudioInfoChanged " + playbackInfo);
            MediaCallbackHelper.getInstance().dispatchSessionEvent(getPackageName(), playbackInfo);
        }

        @Override
        public void onExtrasChanged(@Nullable Bundle extras) {
            super.onExtrasChanged(extras);
            LogUtils.d(TAG, getPackageName() + " onExtrasChanged " + extras);
            MediaCallbackHelper.getInstance().dispatchMediaExtras(getPackageName(), extras);
        }

        @Override
        public void onMetadataChanged(@Nullable MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            applyMetadata(metadata, true);
        }

        @Override
        public void onPlaybackStateChanged(@Nullable PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            applyPlaybackState(state, true, false);
        }

        @Override
        public void onQueueChanged(@Nullable List<MediaSessionCompat.QueueItem> newQueue) {
            super.onQueueChanged(newQueue);
            if (newQueue != null) {
                // A queue above 1000 items is dropped rather than cached, and is flagged with
                // -1003. A null queue leaves the previous queue and status untouched, but the
                // current one is still dispatched.
                if (newQueue.size() > 1000) {
                    queue = null;
                    queueStatus = -1003;
                } else {
                    queue = newQueue;
                    queueStatus = 0;
                }
            }
            MediaCallbackHelper.getInstance().dispatchQueueChanged(getPackageName(), buildQueueItems(), 0, queueStatus);
        }

        @Override
        public void onQueueTitleChanged(@Nullable CharSequence title) {
            super.onQueueTitleChanged(title);
            LogUtils.d(TAG, getPackageName() + " onQueueTitleChanged " + title);
            MediaCallbackHelper.getInstance().dispatchTitleChanged(getPackageName(), title);
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            LogUtils.d(TAG, getPackageName() + " onSessionDestroyed ");
            // Drops pending ticks, refreshes, delayed saves and mode steps first, so none of them
            // runs against the cleared state.
            handler.removeCallbacksAndMessages(null);
            clearSession();
            // False because no delayed-save wait needs subtracting; the full time since the start
            // is saved.
            saveListenTime(false);
            MediaCallbackHelper.getInstance().dispatchSessionClosed(getPackageName());
        }

        @Override
        public void onSessionEvent(@NonNull String event, @Nullable Bundle extras) {
            super.onSessionEvent(event, extras);
            LogUtils.d(TAG, getPackageName() + " onSessionEvent " + event);
            switch (event) {
                // A root-refresh event wipes the cached state and asks the service manager to
                // pause this package's session. The event is still forwarded below like any other.
                case "ucar.media.event.REFRESH_ROOT":
                    clearSession();
                    MediaServiceManager.getInstance().pauseSession(getPackageName());
                    break;
                default:
                    break;
            }
            MediaCallbackHelper.getInstance().dispatchCustomEvent(getPackageName(), event, extras);
            // These dialog, toast and search events also go to a second dispatch channel.
            if ("ucar.media.event.SHOW_DIALOG".equals(event) || "ucar.media.event.DISMISS_DIALOG".equals(event) ||
                    "ucar.media.event.SHOW_TOAST".equals(event) || "ucar.media.event.SEARCH_RESULT".equals(event)) {
                MediaCallbackHelper.getInstance().dispatchMediaEvent(getPackageName(), event, extras);
            }
        }
    };

    /**
     * Keeps the application context rather than the passed one. Release sets it to null, after
     * which artwork loading and usage tracking return early.
     */
    public MediaController2(@NonNull Context context) {
        appContext = context.getApplicationContext();
        lyricLines = new ArrayList<>();
        artLoader = new ArtworkLoader(appContext);
    }

    /**
     * Chooses a subclass by exact package-name match, and any other package gets the base class.
     * Nothing is bound yet: commands do nothing until bindAndSync sets a controller.
     */
    public static MediaController2 createForPackage(@NonNull Context appContext, @NonNull String packageName) {
        switch (packageName) {
            case "com.tencent.qqmusic":
                return new DorviVoController(appContext);
            case "com.luna.music":
                return new LyricController(appContext);
            case "com.kugou.android.auto":
                return new PlayModeMetadataController(appContext);
            case "com.miui.player":
                return new LogoUriController(appContext);
            case "com.shinyv.cnr":
                return new DurationGuardController(appContext);
            case "com.tencent.qqmusiccar":
                return new SessionSwitchController(appContext);
            case "cmccwm.mobilemusic":
                return new AlbumMetadataController(appContext);
            case "com.kugou.android":
                return new AlwaysSeekableController(appContext);
            case "com.ximalaya.ting.android":
                return new HiCarLogoController(appContext);
            case "com.leting":
                return new PlayModeController(appContext);
            case "com.sohu.newsclient":
                return new DisabledLyricController(appContext);
            case "cn.kuwo.player":
                return new ShuffleController(appContext);
            case "com.baidu.netdisk":
                return new RepeatController(appContext);
            case "com.ifeng.fhdt":
                return new PlaybackSyncController(appContext);
            default:
                return new MediaController2(appContext);
        }
    }

    @Nullable
    public String getWholeLyrics(@NonNull MediaMetadataCompat metadata) {
        return metadata.getString("ucar.media.metadata.LYRICS_WHOLE");
    }

    @Nullable
    public List<LyricLine> getLyricsForTitle(String lyrics) {
        if (TextUtils.isEmpty(lyrics)) {
            return null;
        }
        if (!TextUtils.isEmpty(currentQuery)) {
            return null;
        }
        return LyricUtils.parseLrc(lyrics);
    }

    @Nullable
    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    @Nullable
    public List<LyricLine> getLyricsAt(int position) {
        // LyricUtils picks the window around position using the trial-adjusted playback position.
        return LyricUtils.getLyricWindow(position, getCurrentPositionWithTrial(), lyricLines);
    }

    @Nullable
    public List<LyricLine> getLyricsRemaining() {
        return LyricUtils.getMiniLyric(getCurrentPositionWithTrial(), lyricLines);
    }

    @Nullable
    public String getLyricText() {
        // Falls back in order: the parsed line at the trial-adjusted position, then the single
        // line the player puts in metadata, then, while fallback is active, the last title stored
        // by updateLyricTitles.
        String lyricText = !lyricLines.isEmpty() ? LyricUtils.getLineText(getCurrentPositionWithTrial(), lyricLines) : "";
        if (TextUtils.isEmpty(lyricText) && metadata != null) {
            lyricText = metadata.getString("ucar.media.metadata.LYRICS_LINE");
        }
        if (lyricFallbackActive && TextUtils.isEmpty(lyricText)) {
            lyricText = lastLyric;
        }
        return lyricText;
    }

    @Nullable
    public List<LyricLine> getLyricLines() {
        return lyricLines;
    }

    @NonNull
    public String getDisplayTitle() {
        if (!TextUtils.isEmpty(simpleTitle)) {
            return simpleTitle;
        } else {
            return MediaGeneralUtils.getTitle(metadata);
        }
    }

    /**
     * Adds the trial start offset when the state's extras mark a trial with a non-zero start. For
     * example, position 15000 with begin 60000 gives 75000. With no state, no extras or a zero
     * start, the position is unchanged.
     */
    public long getCurrentPositionWithTrial() {
        long err = getPositionMs();
        if (playbackState == null) {
            return err;
        }
        Bundle extras = playbackState.getExtras();
        if (extras == null) {
            return err;
        }
        boolean isTrial = extras.getBoolean("ucar.media.bundle.IS_TRIAL");
        long trialBegin = extras.getLong("ucar.media.bundle.TRIAL_BEGIN");
        return (isTrial && trialBegin != 0) ? err + trialBegin : err;
    }

    /**
     * Matches by media id only, and an empty id never matches. When no metadata is cached,
     * getMetadata starts an async fetch, but this call still returns false.
     */
    public boolean isCurrentSong(@Nullable MediaItem song) {
        if (song == null) {
            return false;
        }
        MediaMetadataCompat metadata = getMetadata();
        if (metadata == null) {
            return false;
        }
        String title = metadata.getDescription().getMediaId();
        return !TextUtils.isEmpty(title) && title.equals(song.getMediaId());
    }

    public List<MediaItem> getQueue() {
        return getQueueItems(0);
    }

    /**
     * The argument is not used; every call converts the whole cached queue.
     */
    public List<MediaItem> getQueueItems(int item) {
        return buildQueueItems();
    }

    public List<MediaItem> buildQueueItems() {
        // Returns the conversion of the cached queue, which is null after an oversized queue was
        // dropped.
        return MediaItem.fromQueueItems(queue);
    }

    public void removeFromQueue(@Nullable MediaDescriptionCompat description) {
        // Copied to a local so the task uses this controller even if the field is cleared before
        // the task runs.
        MediaControllerCompat current = controller;
        if (current == null || description == null) {
            return;
        }
        MediaTaskExecutor.execute(() -> current.removeQueueItem(description));
    }

    /**
     * Called for each applied state. It restarts the one-second tick and resets the estimate to
     * the reported position plus 230 ms, so 42000 becomes 42230.
     */
    public void tickPlayback() {
        if (playbackState == null) {
            return;
        }
        scheduleTick();
        positionMs = playbackState.getPosition() + 230L;
        trackDau();
        MediaCallbackHelper.getInstance().dispatchMediaReady(getPackageName());
        MediaCallbackHelper.getInstance().dispatchMediaUpdate(getPackageName(), positionMs, metadata);
    }

    /**
     * Called when updateCurrentMediaId sees a new track. Lyrics are cleared only if the new
     * metadata carries none. Art is cleared only for subclasses that load art from metadata, and
     * only when the track has neither a URI nor a bitmap. The title fallback is always reset.
     */
    public void resetOnMetadataChange(@NonNull MediaMetadataCompat metadata) {
        String lyrics = getWholeLyrics(metadata);
        if (TextUtils.isEmpty(lyrics)) {
            currentQuery = null;
            lyricLines.clear();
        }
        if (shouldLoadArtFromMetadata()) {
            Uri albumArtUri = getAlbumArtUri(metadata);
            Bitmap artBitmap = MediaGeneralUtils.getAlbumArt(metadata);
            if (albumArtUri == null && artBitmap == null) {
                clearArt();
            }
        }
        lastLyric = null;
        simpleTitle = null;
        lyricFallbackActive = false;
    }

    public void reportPlayback() {
        // Re-sends the cached artwork without reloading it.
        MediaCallbackHelper.getInstance().dispatchArtwork(getPackageName(), artUri, artBitmap, thumbBitmap);
    }

    @Nullable
    public Uri getAlbumArtUri(@NonNull MediaMetadataCompat metadata) {
        return MediaGeneralUtils.getAlbumArtUri(metadata);
    }

    public boolean shouldLoadArtFromMetadata() {
        // Hook for subclasses. When true, a new track without art clears the previous artwork.
        return false;
    }

    public boolean isControllerNull() {
        return controller == null;
    }

    @Nullable
    public Bitmap getArtBitmap() {
        return artBitmap;
    }

    @Nullable
    public String getAlbumTitle() {
        if (metadata == null) {
            return null;
        }
        String albumTitle = metadata.getDescription().getMediaId();
        if (TextUtils.isEmpty(albumTitle)) {
            return MediaGeneralUtils.getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_ALBUM) +
                    MediaGeneralUtils.getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_ARTIST) +
                    metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        } else {
            return albumTitle;
        }
    }

    @Nullable
    public Uri getArtUri() {
        return artUri;
    }

    @Nullable
    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    @WorkerThread
    public boolean isPlaybackActive() {
        if (controller == null) {
            return false;
        }
        if (playbackState != null) {
            return MediaGeneralUtils.isPlaybackActive(playbackState);
        } else {
            return MediaGeneralUtils.isControllerPlaying(controller);
        }
    }

    public boolean isPlaying() {
        return playbackState != null && PlaybackStateCompat.STATE_PLAYING == playbackState.getState();
    }

    /**
     * Drops the cached metadata and state. clearArt then cancels any pending art load, dispatches
     * a completion event and drops the cached bitmaps.
     */
    public final void clearSession() {
        metadata = null;
        playbackState = null;
        clearArt();
    }

    public void scheduleTick() {
        // Removing the old tick first keeps at most one tick pending, so repeated calls do not
        // make the position estimate run faster.
        handler.removeMessages(1);
        if (controller != null && isPlaying()) {
            handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    public void advancePosition() {
        // Each tick adds exactly 1000 ms, whatever playback speed the state reports.
        positionMs += 1000L;
        trackDau();
        MediaCallbackHelper.getInstance().dispatchMediaReady(getPackageName());
        MediaCallbackHelper.getInstance().dispatchMediaUpdate(packageName, positionMs, metadata);
    }

    public void trackDau() {
        // Reports the app at most once per calendar day. The last report time is cached in
        // trackStartTime and persisted per package. A report is sent only when that time falls on
        // a different day than now, and it is skipped unless playing.
        ThreadUtils.postToMainThread(() -> {
            if (!isPlaying()) {
                return;
            }
            if (appContext == null) {
                LogUtils.warn(TAG, "trackMediaAppDAU: mAppContext is null, skip tracking");
                return;
            }
            String trackMediaTag = "media_dau_time:" + getPackageName();
            // Loaded once; after that, the cached value, updated on each report, is used.
            if (0L == trackStartTime) {
                trackStartTime = SharedPreferenceUtils.getLong2(appContext, trackMediaTag, 0);
            }
            long curTime = System.currentTimeMillis();
            if (MediaGeneralUtils.isSameDay(trackStartTime, curTime)) {
                return;
            }
            trackStartTime = curTime;
            Map<String, String> infoMap = new HashMap<>();
            String appName = TaskUtils.getAppLabel(appContext, getPackageName());
            appName = TextUtils.isEmpty(appName)? "" : appName;
            infoMap.put("media_app_dau", appName + "(" + getPackageName() + ")");
            MediaGeneralUtils.reportFeature(infoMap);
            SharedPreferenceUtils.putLong2(appContext, trackMediaTag, curTime);
        });
    }

    public boolean hasMetadataKey(@NonNull String key) {
        return metadata != null && metadata.containsKey(key);
    }

    public boolean isNewMedia(String id) {
        // An empty or missing last id counts as new, so the first track after start or release
        // always resets per-track state.
        return TextUtils.isEmpty(lastMediaId) || !lastMediaId.equals(id);
    }

    public boolean shouldPublishMetadata() {
        // Hook. When false, applyMetadata skips its final metadata dispatch.
        return true;
    }

    /**
     * Starts a load only when the art changed: either a URI different from the last one, or, with
     * no URI, an embedded bitmap that is not recycled. A repeated URI returns before loading. With
     * neither a URI nor a bitmap, the request goes out carrying only the previous bitmap.
     */
    public final void loadArtwork() {
        if (metadata == null || appContext == null) {
            return;
        }
        ArtworkRequest request = new ArtworkRequest();
        request.setPreviousBitmap(artBitmap);
        request.setCallback(new ArtworkLoader.Callback() {
            @Override
            public void onResult(ArtworkResult result) {
                // When the result has a URI, only the URI and thumbnail are dispatched; otherwise
                // the bitmap is sent too. The old thumbnail is recycled only after the new one has
                // been dispatched.
                if (result == null) {
                    return;
                }
                artUri = result.getUri();
                artBitmap = result.getBitmap();
                backgroundBitmap = result.getBackgroundBitmap();
                if (result.getUri() != null) {
                    MediaCallbackHelper.getInstance().dispatchArtwork(getPackageName(), artUri, null, result.getThumbBitmap());
                } else {
                    MediaCallbackHelper.getInstance().dispatchArtwork(getPackageName(), artUri, artBitmap, result.getThumbBitmap());
                }
                if (thumbBitmap != null) {
                    thumbBitmap.recycle();
                }
                thumbBitmap = result.getThumbBitmap();
            }
        });
        Uri artUri = getAlbumArtUri(metadata);
        if (artUri != null) {
            // this.artUri is set before the load finishes, so a second call with the same URI
            // returns early even while the first load is still pending.
            if (this.artUri == null || !this.artUri.equals(artUri)) {
                this.artUri = artUri;
                request.setUri(artUri);
                request.setProcessEnabled(!shouldSkipArtUri());
            } else {
                return;
            }
        } else {
            Bitmap artBitmap = MediaGeneralUtils.getAlbumArt(metadata);
            if (artBitmap != null && !artBitmap.isRecycled()) {
                // Subclasses that skip URIs also forget the last one, so any later URI counts as
                // new.
                if (shouldSkipArtUri()) {
                    this.artUri = null;
                }
                request.setBitmap(artBitmap);
                request.setProcessEnabled(true);
            }
        }
        artLoader.load(request);
    }

    public boolean shouldSkipArtUri() {
        return false;
    }

    public final void clearArt() {
        // Bitmaps are only dropped here, not recycled.
        artLoader.cancel();
        MediaCallbackHelper.getInstance().dispatchMediaCompleted(getPackageName());
        artUri = null;
        if (artBitmap != null && !artBitmap.isRecycled()) {
            artBitmap = null;
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap = null;
        }
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap = null;
        }
    }

    @UiThread
    public void onControllerChanged(MediaControllerCompat candidate, PlaybackStateCompat nearbyState) {
        // When the hook returns true, the bind goes through the executor, where deferBind may
        // reject the candidate. Otherwise the candidate is bound at once.
        if (requiresMainThread()) {
            MediaTaskExecutor.execute(() -> deferBind(candidate, nearbyState));
        } else {
            bindAndSync(candidate, nearbyState);
        }
    }

    public boolean requiresMainThread() {
        return false;
    }

    @WorkerThread
    public final void deferBind(MediaControllerCompat candidate, PlaybackStateCompat nearbyState) {
        if (controller == null) {
            ThreadUtils.postToMainThread(() -> bindAndSync(candidate, nearbyState));
            return;
        }

        if (candidate == null) {
            return;
        }

        if (isPlaybackActive() && !MediaGeneralUtils.isControllerPlaying(candidate)) {
            return;
        }

        ThreadUtils.postToMainThread(() -> bindAndSync(candidate, nearbyState));
    }

    @UiThread
    public void bindAndSync(@Nullable MediaControllerCompat activeController, @Nullable PlaybackStateCompat nearbyState) {
        if (activeController == null) {
            return;
        }
        bindController(activeController, () -> {
            packageName = activeController.getPackageName();
            getMetadata();
            if (nearbyState != null) {
                applyPlaybackState(nearbyState,false, true);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshPlaybackState();
                    }
                }, 200L);
            }
            scheduleTick();
        });
    }

    @UiThread
    public void onControllerCandidates(@Nullable List<MediaControllerCompat> candidates) {
        if (candidates == null || candidates.isEmpty()) {
            return;
        }
        if (candidates.size() == 1 || !requiresMainThread()) {
            bindAndSync(candidates.get(candidates.size() - 1), null);
        } else {
            MediaTaskExecutor.execute(() -> selectAndBind(candidates));
        }
    }

    @WorkerThread
    public void selectAndBind(List<MediaControllerCompat> candidates) {
        MediaControllerCompat chosenController = null;
        for (MediaControllerCompat candidate : candidates) {
            if (MediaGeneralUtils.isControllerPlaying(candidate)) {
                chosenController = candidate;
            }
        }

        if (chosenController == null) {
            chosenController = candidates.get(candidates.size() - 1);
        }

        // Copied to an effectively final local so the lambda can capture it.
        MediaControllerCompat finalChosenController = chosenController;

        ThreadUtils.postToMainThread(() -> bindAndSync(finalChosenController, null));
    }

    /**
     * Returns 0 with no state. A local estimate of zero or less falls back to the position in the
     * cached state.
     */
    public long getPositionMs() {
        if (playbackState == null) {
            return 0L;
        }
        long progress = positionMs;
        if (progress <= 0) {
            progress = playbackState.getPosition();
        }
        return progress;
    }

    @Nullable
    public PlaybackStateCompat getPlaybackState() {
        if (playbackState == null) {
            refreshPlaybackState();
        }
        return playbackState;
    }

    public int getQueueStatus() {
        return queueStatus;
    }

    /**
     * Reads the state on the executor and applies it on the main thread. The update that follows
     * carries the raw state position, not the local estimate. A null state from the controller is
     * ignored.
     */
    public void refreshPlaybackState() {
        MediaTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    PlaybackStateCompat runningState = controller.getPlaybackState();
                    if (runningState != null) {
                        ThreadUtils.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                applyPlaybackState(runningState, false,true);
                                MediaCallbackHelper.getInstance().dispatchMediaUpdate(getPackageName(), runningState.getPosition(), metadata);
                            }
                        });
                    }
                }
            }
        });
    }

    @Nullable
    public MediaMetadataCompat getMetadata() {
        if (metadata == null) {
            refreshMetadata(true);
        }
        return metadata;
    }

    public void refreshMetadata(boolean isInitPlayback) {
        // MetadataRefreshTask reads on the executor and then posts a MetadataUpdateTask to the
        // main thread.
        MediaTaskExecutor.execute(new MetadataRefreshTask(this, isInitPlayback));
    }

    /**
     * Runs on the executor. It unregisters the callback from the old controller, swaps the field,
     * and registers the callback on the handler so events arrive on the main thread. It then runs
     * the completion on the main thread. The parameter shadows the callback field, so the field is
     * reached through MediaController2.this.
     */
    public final void bindController(MediaControllerCompat newController, CompletionCallback callback) {
        MediaTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    controller.unregisterCallback(MediaController2.this.callback);
                }
                synchronized (MediaController2.class) {
                    controller = null;
                    controller = newController;
                }
                // Callers pass a non-null controller; bindAndSync checks for null before calling.
                controller.registerCallback(MediaController2.this.callback, handler);
                ThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Cached once non-empty. Otherwise it takes the controller's name, and returns null when
     * neither exists, so dispatches made before a bind carry null.
     */
    public String getPackageName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        if (controller != null) {
            packageName = controller.getPackageName();
            return packageName;
        }
        return null;
    }

    /**
     * With no controller bound, nothing is cached, but change events are still dispatched. On the
     * first metadata after a state already exists, the cached state is sent again so listeners
     * have both. The change event carries the argument, possibly null, while the final dispatch
     * carries the cached value.
     */
    public final void applyMetadata(@Nullable MediaMetadataCompat metadata, boolean checkPlayback) {
        boolean syncPlayback = false;
        if (controller != null) {
            if (metadata != null) {
                if (this.metadata == null && playbackState != null) {
                    syncPlayback = true;
                }
                this.metadata = metadata;
                // getLong returns 0 for a missing key, so metadata without a mode sets mode 0.
                // Only values outside 0..2 fall back to 2.
                playMode = (int)metadata.getLong("ucar.media.metadata.PLAY_MODE");
                if (playMode < 0 || playMode > 2) {
                    playMode = 2;
                }
                updateLyrics();
                if (updateCurrentMediaId(metadata)) {
                    String mediaTitle = MediaGeneralUtils.getTitle(metadata);
                    LogUtils.d(TAG, getPackageName() + ", current media id: " + lastMediaId +
                            ", current media title: " + mediaTitle);
                    resetOnMetadataChange(this.metadata);
                    MediaCallbackHelper.getInstance().dispatchQueueTitle(getPackageName(), lastMediaId);
                }
                loadArtwork();
            }
            if (checkPlayback) {
                MediaCallbackHelper.getInstance().dispatchMediaReady(getPackageName());
            }
        }
        MediaCallbackHelper.getInstance().dispatchMetadataChanged(getPackageName(), metadata);
        if (syncPlayback) {
            MediaCallbackHelper.getInstance().dispatchPlaybackState(getPackageName(), playbackState);
        }
        if (shouldPublishMetadata()) {
            MediaCallbackHelper.getInstance().dispatchMetadata(packageName, this.metadata);
        }
    }

    /**
     * Logs only when the state value changes. A null state skips the caching and tracking, but is
     * still dispatched, and tracking then uses the previous cached state.
     */
    public void applyPlaybackState(@Nullable PlaybackStateCompat state, boolean checkPlayback, boolean isRefresh) {
        if (state != null) {
            if (playbackState == null || state.getState() != playbackState.getState()) {
                StringBuilder stateLogBuilder = new StringBuilder();
                stateLogBuilder.append(packageName).append(" setMediaPlaybackState: state = ").append(state.getState())
                        .append("，").append(" position = ").append(state.getPosition());
                // Media keys are enabled only while the new state is playing.
                MediaKeyHelper.setEnabled(state.getState() == PlaybackStateCompat.STATE_PLAYING);
                Bundle playbackExtras = state.getExtras();
                boolean isPlayWithTrial = false;
                long beginTime = 0L;
                if (playbackExtras != null) {
                    isPlayWithTrial = playbackExtras.getBoolean("ucar.media.bundle.IS_TRIAL");
                    beginTime = playbackExtras.getLong("ucar.media.bundle.TRIAL_BEGIN");
                    if (isPlayWithTrial && beginTime != 0) {
                        stateLogBuilder.append("，isTrial = ").append(isPlayWithTrial)
                                .append("，beginTime = ").append(beginTime);
                    }
                }
                LogUtils.d(TAG, stateLogBuilder.toString());
            }
            // Both trackers compare the new state with the old cached one, so they must run before
            // the assignment.
            trackPlayTime(state);
            trackPlayStart(state);
            playbackState = state;
            // tickPlayback reads the newly cached state, so it must follow the assignment.
            tickPlayback();
        }
        if (checkPlayback) {
            MediaCallbackHelper.getInstance().dispatchMediaReady(getPackageName());
        }
        MediaCallbackHelper.getInstance().dispatchPlaybackState(getPackageName(), state);
        updateMediaTracking(getPackageName(), playbackState);
        if (state != null && PlaybackStateCompat.STATE_PLAYING == state.getState()) {
            // Every playing state posts the package name on the icon channel, not only a change
            // into playing.
            LiveEventBus.get("action_media_icon", String.class).post(getPackageName());
        }
    }

    @NonNull
    public final StringBuilder buildStateLog(@NonNull PlaybackStateCompat state) {
        StringBuilder stateLogBuilder = new StringBuilder();
        stateLogBuilder.append(packageName).append(" setMediaPlaybackState: state = ").append(state.getState())
                .append("，").append(" position = ").append(state.getPosition());
        MediaKeyHelper.setEnabled(state.getState() == PlaybackStateCompat.STATE_PLAYING);
        Bundle playbackExtras = state.getExtras();
        boolean isPlayWithTrial = false;
        long beginTime = 0L;
        if (playbackExtras != null) {
            isPlayWithTrial = playbackExtras.getBoolean("ucar.media.bundle.IS_TRIAL");
            beginTime = playbackExtras.getLong("ucar.media.bundle.TRIAL_BEGIN");
            if (isPlayWithTrial && beginTime != 0) {
                stateLogBuilder.append("，isTrial = ").append(isPlayWithTrial)
                        .append("，beginTime = ").append(beginTime);
            }
        }
        return stateLogBuilder;
    }

    public boolean updateCurrentMediaId(@NonNull MediaMetadataCompat metadata) {
        // Reads the key from the cached metadata, not from the argument; applyMetadata caches the
        // argument first, so both agree. Returns true and records the key only when it differs
        // from the last one.
        String albumTitle = getAlbumTitle();
        if (TextUtils.isEmpty(albumTitle)) {
            return false;
        }
        if (isNewMedia(albumTitle)) {
            lastMediaId = albumTitle;
            return true;
        }
        return false;
    }

    public boolean isLyricsUnavailable() {
        // Any status other than 1, 2 or 3 counts as unavailable, including 0 for a missing key. No
        // metadata counts as available.
        if (metadata == null) {
            return false;
        }
        int lyricsStatus = (int) metadata.getLong("ucar.media.metadata.LYRICS_STATUS");
        return lyricsStatus != 1 && lyricsStatus != 2
                && lyricsStatus != 3;
    }

    public boolean needsLyricFallback() {
        return false;
    }

    public final void updateLyrics() {
        // Parsed lines replace the list only when non-empty, so unparsable lyrics leave the
        // previous lines in place unless resetOnMetadataChange cleared them. The title fallback
        // runs only when a subclass enables it and no lines exist.
        if (metadata == null) {
            return;
        }
        String lyrics = getWholeLyrics(metadata);
        List<LyricLine> newLyrics = getLyricsForTitle(lyrics);
        if (newLyrics != null && !newLyrics.isEmpty()) {
            lyricLines.clear();
            lyricLines.addAll(newLyrics);
        }
        if (needsLyricFallback() && lyricLines.isEmpty()) {
            updateLyricTitles(metadata);
        }
    }

    public void updateLyricTitles(@NonNull MediaMetadataCompat metadata) {
        // The short title is the artist text before the first hyphen, so "Band-Live" gives "Band".
        // With no hyphen, a leading hyphen or a null artist, the track title is used instead.
        simpleTitle = MediaGeneralUtils.getArtist(metadata);
        if (!TextUtils.isEmpty(simpleTitle)) {
            int simIndex = simpleTitle.indexOf("-");
            if (simIndex > 0) {
                simpleTitle = simpleTitle.substring(0, simIndex);
            } else {
                simpleTitle = null;
            }
        }
        if (simpleTitle == null) {
            simpleTitle = MediaGeneralUtils.getTitle(metadata);
        }
        // The first title sets fallback off, and the same title while off keeps it off. A
        // different title, or any title while already on, turns it on.
        String newLyric = MediaGeneralUtils.getTitle(metadata);
        if (!TextUtils.isEmpty(newLyric)) {
            if (TextUtils.isEmpty(lastLyric)) {
                lastLyric = newLyric;
                lyricFallbackActive = false;
            } else if (!lyricFallbackActive && lastLyric.equals(newLyric)) {
                lastLyric = newLyric;
                lyricFallbackActive = false;
            } else {
                lastLyric = newLyric;
                lyricFallbackActive = true;
            }
        }
    }

    public final void updateMediaTracking(String pkgName, PlaybackStateCompat playbackState) {
        // Acts only with both state and metadata cached. A playing state makes this package
        // current in the manager; any other state lets the manager pick from what is playing.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (playbackState != null && metadata != null) {
            if (PlaybackStateCompat.STATE_PLAYING != playbackState.getState()) {
                MediaControllerMgr.getInstance().updateCurrentFromPlaying();
            } else {
                MediaControllerMgr.getInstance().setCurrentPackage(getPackageName());
            }
        }
    }

    public boolean isMediaDescription(@Nullable Object media) {
        if (media == null) {
            return false;
        }
        return media instanceof MediaDescriptionCompat;
    }

    public final void trackPlayStart(@NonNull PlaybackStateCompat newPlaybackState) {
        // Asks the manager to pause other apps when this package starts playing: on the first
        // state if it is playing, or on a change into playing. Repeated playing states do nothing.
        if (playbackState == null) {
            if (PlaybackStateCompat.STATE_PLAYING == newPlaybackState.getState()) {
                MediaControllerMgr.getInstance().pauseOtherApps(getPackageName());
            }
        } else if (PlaybackStateCompat.STATE_PLAYING == newPlaybackState.getState() && newPlaybackState.getState() != playbackState.getState()) {
            MediaControllerMgr.getInstance().pauseOtherApps(getPackageName());
        }
    }

    public final void trackPlayTime(@NonNull PlaybackStateCompat newPlaybackState) {
        // Starts timing on the first playing state. While timing, every state cancels a pending
        // save, and a change into paused schedules a save 1000 ms later. A resume within that
        // second therefore keeps the same session.
        if (playStartTime == 0 && PlaybackStateCompat.STATE_PLAYING == newPlaybackState.getState()) {
            playStartTime = System.currentTimeMillis();
        } else if (playStartTime != 0) {
            handler.removeMessages(3);
            if (playbackState != null && playbackState.getState() != newPlaybackState.getState() &&
                    PlaybackStateCompat.STATE_PAUSED == newPlaybackState.getState()) {
                handler.sendEmptyMessageDelayed(3, 1000);
            }
        }
    }

    public final void saveListenTime(boolean minus) {
        // For the delayed save, the 1000 ms wait is subtracted: started at 10000 and saved at
        // 71000 gives 71000 - 1000 - 10000 = 60000 ms. Clearing the start lets the next playing
        // state begin a new session.
        if (playStartTime == 0) {
            return;
        }
        long listenTime;
        if (minus) {
            listenTime = System.currentTimeMillis() - 1000 - playStartTime;
        } else {
            listenTime = System.currentTimeMillis() - playStartTime;
        }
        playStartTime = 0;
        MediaControllerMgr.getInstance().addPlayTime(getPackageName(), listenTime);
    }

    public void release(boolean isPause) {
        // Unbinds first, optionally pausing the player. Then, on the main thread, it stops art
        // loading, saves listen time, drops the context and clears all handler messages. The empty
        // last id makes the next track count as new.
        releaseController(isPause, new CompletionCallback() {
            @Override
            public void onComplete() {
                artLoader.cancel();
                saveListenTime(false);
                appContext = null;
                lastMediaId = "";
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public final void releaseController(boolean isPause, CompletionCallback callback) {
        // A failed pause is logged and does not stop the unbind. The completion always runs on the
        // main thread, even when nothing was bound.
        MediaTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    if (isPause) {
                        MediaControllerCompat.TransportControls controls = controller.getTransportControls();
                        if (controls != null) {
                            try {
                                controls.pause();
                                LogUtils.d(TAG, "releaseMediaController pause media");
                            } catch (Exception e) {
                                LogUtils.error(TAG, "Failed to pause media, " + e);
                            }
                        }
                    }

                    controller.unregisterCallback(MediaController2.this.callback);
                    synchronized (MediaController2.class) {
                        controller = null;
                    }
                }

                ThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            }
        });
    }

    public void playSong(@Nullable List<MediaItem> songs, @Nullable MediaItem song) {
        // The list is not used; only the chosen song is played, by its media id and extras.
        if (song == null) {
            return;
        }
        playFromMediaId(song.getMediaId(), song.getExtras());
    }

    public void playFromMediaId(String id, Bundle extras) {
        MediaTaskExecutor.execute(new Runnable() {
            private void play(String id, Bundle extras) {
                getTransportControlsSafe().playFromMediaId(id, extras);
            }

            @Override
            public void run() {
                LogUtils.d(TAG, " playFromMediaId: pkg = " + getPackageName() + ", mediaId = " + id);
                runSafely(() -> play(id, extras));
            }
        });
    }

    public void fillPlaybackInfo(@NonNull AlbumArtCallback callbackDelegate) {
        // Pushes the whole cached snapshot to one delegate synchronously. Queue start and status
        // are always sent as 0 here.
        callbackDelegate.onMetadataChanged(getPackageName(), metadata);
        callbackDelegate.onPlaybackStateChanged(getPackageName(), playbackState);
        callbackDelegate.onPlayListChanged(getPackageName(), buildQueueItems(), 0, 0);
        callbackDelegate.onAlbumArtChanged(artUri, artBitmap, thumbBitmap);
        callbackDelegate.onPositionChanged(getPositionMs());
        callbackDelegate.onMetadataUpdated(metadata);
    }

    public void setPlayMode(int playMode) {
        // Matches the cached package name exactly, so before a bind every request takes the
        // generic path. That path sends the requested mode as-is, without clamping or updating the
        // cached mode.
        if ("com.tencent.qqmusic".equals(packageName)) {
            setPlayModeQq(playMode);
        } else if ("com.kugou.android".equals(packageName)) {
            setPlayModeKugou(playMode);
        } else if ("com.netease.cloudmusic".equals(packageName)) {
            setPlayModeNetease(playMode);
        } else {
            sendPlayModeCommand(playMode);
        }
    }


    public void setPlayModeQq(int playMode) {
        // The cached mode is updated right after the steps are scheduled, so a repeat request for
        // the same mode returns early.
        int clamped = clampPlayMode(playMode);
        if (this.playMode == clamped) {
            return;
        }
        scheduleModeSteps(this.playMode, clamped, reverseOrder, swapLastTwoOrder);
        this.playMode = clamped;
    }

    public void setPlayModeNetease(int playMode) {
        // Both orders are the identity, so cycle positions and commands equal the mode numbers.
        int clamped = clampPlayMode(playMode);
        if (this.playMode == clamped) {
            return;
        }
        scheduleModeSteps(this.playMode, clamped, loopOrder, sequentialOrder);
        this.playMode = clamped;
    }

    /**
     * This player takes the target directly after mapping through rotateOrder, for example mode 0
     * is sent as 2. Pending mode commands are cancelled so only the last request is sent.
     */
    public void setPlayModeKugou(int playMode) {
        int clamped = clampPlayMode(playMode);
        if (this.playMode == clamped) {
            return;
        }
        int target = rotateOrder[clamped];
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
            handler.postAtTime(() -> dispatchPlayMode(target), this, SystemClock.uptimeMillis() + 200L);
        }
        this.playMode = clamped;
    }

    // Players that only cycle through their modes get one mode command per step, 200 ms apart.
    public final void scheduleModeSteps(int currentMode, int target, int[] currentOrder, int[] targetOrder) {
        int currentIndex = indexOf(currentMode, currentOrder);
        int goalIndex = indexOf(target, currentOrder);
        // Forward distance around the cycle; adding ORDER_COUNT keeps it non-negative. For
        // example, from index 2 to index 0 gives (0 - 2 + 3) % 3 = 1 step.
        int diffCount = (goalIndex - currentIndex + ORDER_COUNT) % ORDER_COUNT;
        if (handler != null) {
            // Clears only earlier mode steps; ticks and delayed listen-time saves stay pending.
            handler.removeCallbacksAndMessages(this);
        }
        for (int i = 0; i < diffCount; i++) {
            if (handler == null) {
                break;
            }
            int step = i;
            // Step i fires at i × 200 ms, so the first step goes out at once. Each step uses this
            // object as its token, which is what removeCallbacksAndMessages(this) cancels.
            handler.postAtTime(() -> stepPlayMode(currentOrder, step, targetOrder), this,
                    SystemClock.uptimeMillis() + 200L * step);
        }
    }

    private void stepPlayMode(int[] order, int step, int[] nextOrder) {
        // Reads the cached mode when the step runs, not when it was scheduled. It sends the entry
        // that lies step positions ahead in the command order.
        int nextIndex = (indexOf(playMode, order) + step) % ORDER_COUNT;
        sendPlayModeCommand(nextOrder[nextIndex]);
    }

    public final int indexOf(int value, int[] order) {
        // Returns 0 when the value is not found, treating an unknown mode as the first position.
        for (int i = 0; i < order.length; i++) {
            if (order[i] == value) {
                return i;
            }
        }
        return 0;
    }

    public final int clampPlayMode(int mode) {
        // Out-of-range modes become 2, the same default applyMetadata uses.
        return (mode < 0 || mode > 2) ? 2 : mode;
    }

    private void dispatchPlayMode(int mode) {
        sendPlayModeCommand(mode);
    }

    public void sendPlayModeCommand(int playMode) {
        // Sends the mode as a decimal string under a custom bundle key, so 1 becomes "1".
        LogUtils.d(TAG, "[sendUpdatePlayMode] nowPlayMode:" + playMode);
        Bundle bundle = new Bundle();
        bundle.putString("ucar.media.bundle.PLAY_MODE", String.valueOf(playMode));
        sendCustomAction("ucar.media.action.PLAY_MODE", bundle);
    }

    public boolean hasFlag(long key, long flag) {
        // True only when every bit of flag is set in key; a zero flag is always true.
        return (key & flag) == flag;
    }

    public void pausePlayback() {
        // Transport commands like this one run on the executor through runSafely, which does
        // nothing when no controller is bound.
        MediaTaskExecutor.execute(new Runnable() {
            private void pause() {
                getTransportControlsSafe().pause();
            }

            @Override
            public void run() {
                runSafely(() -> pause());
            }
        });
    }

    public void stopMedia() {
        MediaTaskExecutor.execute(new Runnable() {
            private void stop() {
                getTransportControlsSafe().play();
            }

            @Override
            public void run() {
                runSafely(() -> stop());
            }
        });
    }

    public void stopPlayback() {
        MediaTaskExecutor.execute(new Runnable() {
            private void stop() {
                getTransportControlsSafe().stop();
            }

            @Override
            public void run() {
                runSafely(() -> stop());
            }
        });
    }

    public void skipToNext() {
        MediaTaskExecutor.execute(new Runnable() {
            private void skip() {
                getTransportControlsSafe().skipToNext();
            }

            @Override
            public void run() {
                runSafely(() -> skip());
            }
        });
    }

    public void skipToPrevious() {
        MediaTaskExecutor.execute(new Runnable() {
            private void skip() {
                getTransportControlsSafe().skipToPrevious();
            }

            @Override
            public void run() {
                runSafely(() -> skip());
            }
        });
    }

    public void seekTo(long pos) {
        MediaTaskExecutor.execute(new Runnable() {
            private void seek(long pos) {
                getTransportControlsSafe().seekTo(pos);
            }

            @Override
            public void run() {
                runSafely(() -> seek(pos));
            }
        });
    }

    public void playFromSearch(String query, Bundle extras) {
        MediaTaskExecutor.execute(new Runnable() {
            private void search(String query, Bundle extras) {
                getTransportControlsSafe().playFromSearch(query, extras);
            }

            @Override
            public void run() {
                runSafely(() -> search(query, extras));
            }
        });
    }

    public void sendCustomAction(String action, Bundle extra) {
        MediaTaskExecutor.execute(new Runnable() {
            private void send(String action, Bundle extra) {
                getTransportControlsSafe().sendCustomAction(action, extra);
            }

            @Override
            public void run() {
                runSafely(() -> send(action, extra));
            }
        });
    }

    public void collectMedia(String packageName) {
        // The argument is not used. The action goes to the bound controller with no extras.
        sendCustomAction("ucar.media.action.COLLECT", null);
    }

    public final void runSafely(Runnable runnable) {
        // An IllegalStateException is treated as a dead session, and the package is stopped and
        // removed from the manager. Any other exception is only logged.
        if (getTransportControlsSafe() == null) {
            return;
        }
        try {
            runnable.run();
        } catch (IllegalStateException e) {
            LogUtils.error(TAG, "MediaSession callback thread is dead, reinitializing...");
            stopTrackingPackage();
        } catch (Exception e) {
            LogUtils.error(TAG,"Transport control failed: " + e);
        }
    }

    @Nullable
    public final MediaControllerCompat.TransportControls getTransportControlsSafe() {
        if (controller == null) {
            return null;
        }
        try {
            controller.isCaptioningEnabled();
        }catch (Exception e) {
            LogUtils.error(TAG, " isCaptioningEnabled exception." + e);
        }
        return controller.getTransportControls();
    }

    public final void stopTrackingPackage() {
        // Does nothing when no package name is known.
        String pkg = getPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        MediaControllerMgr.getInstance().stopAndRemove(pkg);
    }
}
