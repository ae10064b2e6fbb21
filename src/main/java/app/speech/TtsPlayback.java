/*
 * Plays a text as speech by splitting it into sentences, fetching audio for each sentence in turn
 * and feeding it into one ExoPlayer chain. startFromText fetches the first sentence, which
 * SentenceReadyTask plays through playUrl. Each later sentence goes through scheduleLoad, a
 * message on the work looper, loadNextSentence and ChainReadyTask, which appends it and calls
 * prepareSource. A finished sentence, or an ended player with sentences left, schedules the next
 * load, so fetching stays one step ahead. The work looper, the supplied handler and the player's
 * looper all share pendingSentences, mediaSource and addedTags, and replacing the chain or queue
 * makes older fetches stale.
 */
package app.speech;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Pair;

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
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.xiaomi.ai.utils.DeviceUtils;
import com.xiaomi.voiceassistant.mediaplay.audio.AudioSession;
import com.xiaomi.voiceassistant.mediaplay.audio.PlaybackQueue;
import com.xiaomi.voiceassistant.mediaplay.audio.ResourceType;

import app.common.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TtsPlayback extends AudioSession {
    static final String TAG = "TtsPlayback";

    /**
     * One listener instance is reused, and it is added only when a new player is built.
     */
    public final PlayerListener listener = new PlayerListener();

    /**
     * Sentences not yet appended to a chain, with the next one to fetch at the head. The next
     * index is allSentences.size() minus this size: 5 sentences with 3 pending gives index 2.
     */
    public Queue<String> pendingSentences = new ConcurrentLinkedQueue<>();
    /**
     * Every sentence of the current text in order; positions here are the sentence indices used as
     * media item tags and matched against time range positions in seekTo.
     */
    public List<String> allSentences = new ArrayList<>();
    /**
     * Used only for a text's first sentence; each later sentence gets a new TtsFetcher.
     */
    public TtsFetcher sentenceFetcher = new TtsFetcher();

    /**
     * Handles load messages on the work looper and holds the playback weakly, so a queued message
     * is dropped once the playback has been collected.
     */
    public static class PlaybackHandler extends android.os.Handler {
        public WeakReference<TtsPlayback> playbackRef;

        public PlaybackHandler(TtsPlayback playback, Looper looper) {
            super(looper);
            this.playbackRef = new WeakReference<>(playback);
        }

        @Override
        public void handleMessage(Message msg) {
            TtsPlayback playback = this.playbackRef.get();
            if (playback == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_NEXT_SENTENCE: {
                    // arg1 carries the force flag as 1 or 0 and arg2 the remaining retries, as
                    // packed by postLoadMessage.
                    boolean force = msg.arg1 > 0;
                    int retries = msg.arg2;
                    playback.loadNextSentence(force, retries);
                    break;
                }
            }
        }
    }

    /**
     * startFromText and loadNextSentence both run through this handler, so text starts and loads
     * are serialized on the work looper.
     */
    public PlaybackHandler messageHandler;

    /**
     * Supplied by the caller; fetch results and fetch errors are posted here.
     */
    public Handler handler;

    /**
     * prepareSource compares against this object to tell whether a fetch still belongs to the
     * chain being played; playUrl, prepareSource and seekTo replace it.
     */
    public ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();

    private static final int MSG_LOAD_NEXT_SENTENCE = 1;

    /**
     * Built from the full text and read by seekTo, where time range i belongs to sentence index i.
     */
    public SentenceSplitter timings;

    public TtsPlayback(Context context, PlaybackQueue queue, Handler handler) {
        super(context, queue);
        this.handler = handler;
        messageHandler = new PlaybackHandler(this, ThreadUtil.getWorkHandler().getLooper());
        active = true;
    }
    /**
     * Builds a new chain holding only this URL, tagged with its sentence index, when prepare is
     * set or no player exists; otherwise it only resumes.
     */
    public final void playUrl(final String url, final boolean prepare, final int tag) {
        if (prepare || player == null) {
            stopPlayer(true);
            
            String urlStr = url;
            if (urlStr != null) {
                urlStr = urlStr.replaceAll(" ", "%20");
            }
            if (player == null) {
                player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                        .setTrackSelector(new DefaultTrackSelector(context)).setLoadControl(new DefaultLoadControl()).build();
                player.addListener(listener);
                LogUtils.d(TAG, "addListener = " + listener);
            } else {
                player.stop();
                player.clearMediaItems();
            }
            LogUtils.d(TAG, "ExoPlayer = " + player);


            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build();

            player.setAudioAttributes(audioAttributes, false);

            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(DeviceUtils.getUserAgent());
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
            ProgressiveMediaSource source = factory.createMediaSource(new MediaItem.Builder().setUri(Uri.parse(urlStr)).setTag(tag).build());
            // The old chain is emptied and dropped, so any fetch still holding it fails
            // prepareSource's identity check.
            mediaSource.clear();
            mediaSource = new ConcatenatingMediaSource(source);
            // The tag set restarts with just this index, so a later chain fetch for the same
            // sentence is discarded as a duplicate.
            addedTags = new HashSet<>();
            addedTags.add(tag);
            player.prepare(mediaSource);
            semaphore.acquire();
        }
        resume();
    }

    public final class PlayerListener implements Player.Listener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.d(TAG, "onPlayerStateChanged playbackState = " + playbackState);
            switch (playbackState) {
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                case Player.STATE_READY:
                    if (callback != null) {
                        callback.onPlaybackStatusChanged(getState());
                    }
                    break;
                // Playback ran out of appended audio. ChainReadyTask polls each sentence as it
                // appends it, so a non-empty queue here means sentences are still unfetched.
                case Player.STATE_ENDED:
                    if (!pendingSentences.isEmpty() && messageHandler.hasMessages(MSG_LOAD_NEXT_SENTENCE)) {
                        // 加载中
                        callback.onPlaybackStatusChanged(getState());
                    } else if (!pendingSentences.isEmpty() && !messageHandler.hasMessages(MSG_LOAD_NEXT_SENTENCE)) {
                        // 还有句子但没有待处理的加载，重新调度加载
                        callback.onPlaybackStatusChanged(getState());
                        scheduleLoad(false);
                    } else {
                        // 所有句子播放结束
                        if (callback != null) {
                            callback.onCompletion();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            LogUtils.d(TAG, "onTimelineChanged reason = " + reason);
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            LogUtils.d(TAG, "onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogUtils.d(TAG, "onLoadingChanged");
        }

        @Override
        public void onPlayerError(PlaybackException playbackError) {
            // The error is mapped to the message of its source, renderer or unexpected cause, and
            // that text is forwarded to the callback.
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

                default:
                    what = "Unknown: " + error;
            }
            LogUtils.w(TAG, "ExoPlayer error: what=" + what);
            if (callback != null) {
                callback.onError("ExoPlayer error " + what);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            try {
                // The media item tag is the sentence index; it is read only for logging, and a
                // failure such as a missing item is caught.
                Integer tag = (Integer) player.getCurrentMediaItem().localConfiguration.tag;
                LogUtils.d(TAG, "sentence index = " + tag);
            } catch (Exception ex) {
                LogUtils.e(TAG, "error", ex);
            }
            LogUtils.d(TAG, "onPositionDiscontinuity reason = " + reason);
            // A period transition means one sentence finished and the next in the chain began, so
            // -1 is reported and the following sentence is loaded to stay one ahead.
            if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
                callback.onPlaybackStatusChanged(-1);

                LogUtils.d(TAG, "finish one");
                scheduleLoad(false);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }
    }

    /**
     * Runs on the player's application looper. It re-prepares only when forced or when the player has
     * stopped (IDLE or ENDED), and only if expectedSource is still the current chain. A source
     * from a chain already replaced by a seek or restart is dropped. Re-preparing starts a new
     * chain holding just this source, so playback resumes at it.
     */
    public final void prepareSource(final boolean forceLoad, final ConcatenatingMediaSource expectedSource, final MediaSource source) {
        if (player != null) {
            Looper looper = player.getApplicationLooper();
            if (looper != null) {
                Handler handler = new Handler(looper);
                final SimpleExoPlayer p = player;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int state = p.getPlaybackState();
                        if (forceLoad || state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
                            if (mediaSource == expectedSource) {
                                LogUtils.d(TAG, "prepare: player state = " + state);
                                mediaSource = new ConcatenatingMediaSource();
                                mediaSource.addMediaSource(source);
                                p.prepare(mediaSource);
                                // After re-preparing, the following sentence is loaded so the new
                                // chain keeps growing.
                                scheduleLoad(false);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sentence indices already appended to the current chain. prepareSource keeps this set, so
     * duplicates are still caught after a re-prepare; playUrl and seekTo reset it.
     */
    public Set<Integer> addedTags = new HashSet<>();

    /**
     * Reports a failed fetch to the callback only when the player has ended. While audio still
     * plays the error is not reported, and the listener's ENDED branch later schedules another
     * load if sentences remain.
     */
    public final void handleFetchError(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "handleFetchError mExoPlayer = " + player);
                if (player != null) {
                    LogUtils.d(TAG, "handleFetchError state = " + player.getPlaybackState());
                }
                if (player != null && player.getPlaybackState() == Player.STATE_ENDED) {
                    LogUtils.d(TAG, "mCallback.onError");
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Starting retry budget for scheduleLoad and startNew, and the base of ChainFetchCallback's
     * delay formula.
     */
    public static int defaultTag = 3;

    public final void scheduleLoad(boolean forceLoad) {
        postLoadMessage(forceLoad, defaultTag, 0);
    }

    /**
     * A forced load first removes queued loads so that only it runs. Unforced loads can pile up,
     * and addedTags then catches the duplicates.
     */
    public final void postLoadMessage(boolean forceLoad, int retries, int delayMillis) {
        if (forceLoad) {
            messageHandler.removeMessages(MSG_LOAD_NEXT_SENTENCE);
        }
        Message msg = Message.obtain(messageHandler, MSG_LOAD_NEXT_SENTENCE, forceLoad ? 1 : 0, retries);
        messageHandler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public int getResourceType() {
        return ResourceType.SCRIPT_RESOURCE.getId();
    }

    /**
     * Fetches audio for the head of the pending queue without removing it; ChainReadyTask removes
     * it after appending, so a failed fetch leaves it in place to retry.
     */
    public final void loadNextSentence(final boolean forceLoad, final int retries) {
        if (pendingSentences.isEmpty()) {
            return;
        }

        int size = pendingSentences.size();
        int index = allSentences.size() - size;
        String sentence = pendingSentences.peek();
        // Blank sentences are dropped and the index is recomputed: with 3 sentences and pending
        // holding a blank then B, the blank is polled and B gets index 3 - 1 = 2.
        while ((TextUtils.isEmpty(sentence) || TextUtils.isEmpty(sentence.trim())) && !pendingSentences.isEmpty()) {
            pendingSentences.poll();
            size = pendingSentences.size();
            index = allSentences.size() - size;
            sentence = pendingSentences.peek();
        }
        if (!TextUtils.isEmpty(sentence) && !TextUtils.isEmpty(sentence.trim())) {
            // The queue, chain and tag set are captured now, so the callback works on the chain
            // that was current when the fetch began, and a later seek or restart makes it stale.
            final Queue<String> pending = pendingSentences;
            final ConcatenatingMediaSource source = mediaSource;
            final Set<Integer> addedTags = this.addedTags;
            TtsFetcher fetcher = new TtsFetcher();
            fetcher.speak(sentence, new ChainFetchCallback(this, addedTags, index, pending, source, forceLoad, retries));


            LogUtils.d(TAG, "after load");
        }
    }

    public final void startNew(String text) {
        LogUtils.d(TAG, "startNew");
        postStart(text, defaultTag);
    }

    @Override
    public void playItem(MediaSessionCompat.QueueItem queueItem) {
        startItem(queueItem, false);
    }

    /**
     * startFromText runs on the work looper, the same thread as load messages, so it cannot
     * interleave with loadNextSentence.
     */
    public final void postStart(final String text, final int retries) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                startFromText(text, retries);
            }
        });
    }

    @Override
    public void playFromUri(Uri playFromUri, String mediaId) {

    }

    /**
     * Replaces the sentence lists and timings with those of text, then fetches the first non-blank
     * sentence, whose index equals the number of leading blanks skipped. That sentence leaves
     * pending only in SentenceReadyTask, after playUrl starts it; if splitting yields no
     * sentences, nothing is fetched.
     */
    public final void startFromText(final String text, final int retries) {
        allSentences = SentenceSplitter.splitSentences(text);
        pendingSentences = new ConcurrentLinkedQueue<>(allSentences);
        timings = new SentenceSplitter(text);

        if (pendingSentences.isEmpty()) {
            return;
        }
        int size = pendingSentences.size();
        int index = allSentences.size() - size;
        String sentence = pendingSentences.peek();
        while ((TextUtils.isEmpty(sentence) || TextUtils.isEmpty(sentence.trim())) && !pendingSentences.isEmpty()) {
            pendingSentences.poll();
            size = pendingSentences.size();
            index = allSentences.size() - size;
            sentence = pendingSentences.peek();
        }
        if (!TextUtils.isEmpty(sentence) && !TextUtils.isEmpty(sentence.trim())) {
            sentenceFetcher.speak(sentence, new SentenceFetchCallback(this, index, retries, text));
            LogUtils.d(TAG, "after load");
        }
    }

    @Override
    public void prepareFromUri(Uri uri, Bundle extras) {
        LogUtils.w(TAG, "this is not supported");
    }

    @Override
    public Bundle getExtras() {
        try {
            // Returns the current sentence index under the key tag, or null when there is no
            // player or no tag; a failure such as no current item is logged and also gives null.
            Object tag = player == null ? null : player.getCurrentMediaItem().localConfiguration.tag;
            if (tag != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("tag", (Integer) tag);
                return bundle;
            }
        } catch (Exception ex) {
            LogUtils.w(TAG, "error in getExtras");
        }
        return null;
    }

    /**
     * Restarts from scratch when the media id changed, force is set or no player exists; otherwise
     * it continues the current text according to the player state.
     */
    @Override
    public void startItem(MediaSessionCompat.QueueItem queueItem, boolean force) {
        started = true;
        reset();
        String newMediaId = queueItem.getDescription().getMediaId();
        // The last media id is updated only on a change; force counts as a change without updating
        // it.
        boolean mediaChanged = (!TextUtils.equals(newMediaId, lastMediaId));
        if (mediaChanged) {
            lastMediaId = newMediaId;
        }
        if (force) {
            mediaChanged = true;
        }
        String text = "";
        Bundle extras = queueItem.getDescription().getExtras();
        if (extras != null) {
            text = extras.getString("text", "");
        }
        if (extras != null) {
            playlistId = extras.getString("KEY_PLAYLIST_ID", "");
        } else {
            playlistId = "";
        }
        // With an empty or missing text, nothing is started or resumed.
        if (!TextUtils.isEmpty(text)) {
            if (mediaChanged || player == null) {
                stopPlayer(true);
                startNew(text);
            } else {
                int playbackState = player.getPlaybackState();
                switch (playbackState) {
                    case Player.STATE_READY:
                    case Player.STATE_BUFFERING:
                        resume();
                        break;
                    case Player.STATE_IDLE:
                    case Player.STATE_ENDED:
                        // Same item, stopped: the chain is emptied in place and a forced load
                        // fetches the next pending sentence. The chain object is kept, so
                        // prepareSource's identity check passes and it prepares at once.
                        mediaSource.clear();
                        scheduleLoad(true);
                        break;
                }
            }
        }
    }

    @Override
    public void play() {
        MediaSessionCompat.QueueItem queueItem = queueManager.getCurrentQueueItem();
        LogUtils.d(TAG, "item = " + queueItem);
        if (queueItem != null) {
            playItem(queueItem);
        }
    }

    /**
     * Maps pos to a sentence through the time ranges. If that sentence is the current media item
     * the player seeks inside it; otherwise playback restarts at that sentence.
     */
    @Override
    public void seekTo(long pos) {
        LogUtils.d(TAG, "seekTo called with " + pos);
        if (player != null) {
            try {
                boolean direct = false;
                Integer tag = (Integer) player.getCurrentMediaItem().localConfiguration.tag;
                if (tag == null) {
                    return;
                }
                LogUtils.d(TAG, "sentence index = " + tag);
                // pos is in milliseconds against the sentence time ranges. The offset into a
                // sentence is pos minus the range start, in milliseconds. For example, 1500 ms
                // into a range gives 1500.
                long bytesPerSecond = getBytesPerSecond();
                int index = -1;
                long offset = 0;
                List<Pair<Double, Double>> times = timings.getTimeRanges();
                for (int i = 0; i < times.size(); i++) {
                    Pair<Double, Double> pair = times.get(i);
                    LogUtils.d(TAG, "pair = " + pair.toString());
                    // The start bound is inclusive and the end bound exclusive, so a pos exactly
                    // on a range edge matches the sentence that starts there.
                    if (pair.first <= pos && pos < pair.second) {
                        index = i;
                        offset = (long) (pos - pair.first);
                        if (index == tag) {
                            direct = true;
                        }
                        break;
                    }
                }
                LogUtils.d(TAG, "target index = " + index);
                if (direct) {
                    player.seekTo(offset);
                } else {
                    // When no range matches, index stays -1 and playback restarts from the first
                    // sentence.
                    if (index <= 0) {
                        index = 0;
                    }
                    LogUtils.d(TAG, "start new target index = " + index);
                    // Pending is rebuilt from allSentences without its first index entries: target
                    // 2 of 5 leaves sentences 2 to 4.
                    ConcurrentLinkedQueue<String> list = new ConcurrentLinkedQueue<>(allSentences);
                    while (index > 0 && !list.isEmpty()) {
                        --index;
                        list.remove();
                    }
                    pendingSentences = list;
                    mediaSource.clear();
                    // A new chain and tag set make in-flight fetches stale, and the forced load
                    // makes prepareSource re-prepare even while the old chain is still playing.
                    mediaSource = new ConcatenatingMediaSource();
                    addedTags = new HashSet<>();
                    scheduleLoad(true);
                }
            } catch (Exception ex) {
                LogUtils.e(TAG, "error seekTo", ex);
            }
        }
    }

    @Override
    public void stop(boolean notifyListeners) {
        release();
        stopPlayer(true);
    }
}
