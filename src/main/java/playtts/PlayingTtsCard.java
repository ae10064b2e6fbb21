/*
 * Shows a full-screen card that reads a list of texts aloud through a media session and highlights
 * the sentence being spoken. The constructor splits the first text into sentences. bindViewHolder
 * creates a MediaBrowserCompat for AudioPlayService, onAttached connects it, and on connection
 * attachSession wires a MediaControllerCompat while sendPlaylist hands every text to the service
 * in one custom action. While playing, a single-thread scheduler fires about once a second and
 * posts to the main handler, which reads the spoken sentence index from the playback state's
 * extras, colors that sentence, scrolls it into view and moves the seek bar. The card and its
 * ViewHolder share the controller, the latest playback state and metadata, and the scheduler,
 * which onDetached shuts down for good.
 */
package playtts;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ThreadUtil;
import media.music.AppContext;
import app.speech.SentenceSplitter;
import app.voice.assistant.AppRegistry;

import card.BaseCard;

import com.bumptech.glide.Glide;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.mediaplay.audio.ResourceType;
import com.xiaomi.voiceassistant.mediaplay.audio.AudioPlayService;
import com.xiaomi.voiceassistant.widget.CardCompatLayout;
import com.xiaomi.voiceassistant.widget.DrawableCallback;
import com.xiaomi.voiceassistant.widget.scrollview.ObservableScrollView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.media.session.PlaybackUtils;
import ui.scroll.ScrollListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class PlayingTtsCard extends BaseCard {
    /**
     * Built in the constructor from the first text item, or from an empty string when there is
     * none, so it is not null after construction; sentences, char ranges and time ranges all come
     * from it.
     */
    public SentenceSplitter ttsData;
    /**
     * Assigned only in onMetadataChanged; highlightLine and updateProgress do nothing while it is
     * null, even if attachSession already found metadata on the controller.
     */
    public MediaMetadataCompat metadata;
    /**
     * Latest state passed to applyPlaybackState; refreshHighlightFromBundle and updateProgress
     * read position, speed and playlist id from it.
     */
    public PlaybackStateCompat playbackState;
    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;
    /**
     * Current repeating refresh; startProgressTask cancels it before scheduling another, so at
     * most one runs per card.
     */
    public ScheduledFuture<?> progressTask;
    public ViewHolder holder;
    public Template.PlayTTSItem playItem;
    /**
     * Bound to the main looper so the refresh, which fires on the scheduler thread, touches views
     * only on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MediaControllerCompat getController() {
        return mediaController;
    }

    public final void setMediaController(MediaControllerCompat controller) {
        this.mediaController = controller;
    }

    public String albumId;
    /**
     * Starts at -1, which no valid sentence index equals.
     */
    public int highlightIndex = -1;
    // Re-reads the spoken sentence from the session and updates the highlight.
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (holder != null) {
                holder.refreshHighlightFromBundle();
            }
        }
    };

    /**
     * Hops from the scheduler thread to the main thread.
     */
    private void postRefresh() {
        handler.post(refreshRunnable);
    }

    /**
     * One worker thread for the periodic refresh; once onDetached shuts it down it is not
     * recreated, and startProgressTask then schedules nothing.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public boolean playlistMode;
    public String coverUrl;
    /**
     * Registered in attachSession and removed in onDetached; it pushes session changes into the
     * bound holder and ignores them while no holder is bound.
     */
    public final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat m) {
            if (m != null) {
                metadata = m;
                if (holder != null) {
                    holder.updateMediaDescription(m.getDescription());
                    holder.updateDuration(m);
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            LogUtils.d("PlayingTTSCard", "onPlayback state changed " + state.getState());
            if (holder != null) {
                holder.applyPlaybackState(state);
            }
        }
    };

    /**
     * The task waits 100 ms, then runs every 1000 ms; each run only posts refreshRunnable, so the
     * view work happens on the main thread.
     */
    public final void startProgressTask() {
        cancelProgressTask();
        // Scheduling on a shut-down executor throws RejectedExecutionException, so a detached card
        // just skips it.
        if (!scheduler.isShutdown()) {
            this.progressTask = scheduler.scheduleAtFixedRate(() -> postRefresh(), 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public final void cancelProgressTask() {
        if (this.progressTask != null) {
            // cancel(false) lets a run already in progress finish; the field stays set, and
            // cancelling a finished or cancelled future again has no effect.
            this.progressTask.cancel(false);
        }
    }

    public final void initTtsData(String ttsText) {
        this.ttsData = new SentenceSplitter(ttsText);
    }

    public final SentenceSplitter getTtsData() {
        return ttsData;
    }

    /**
     * Needs mediaController set, so onConnected calls it only after attachSession. Each text item
     * becomes one Bundle with its text, title, the album id as playlist id, the cover URL and,
     * when present, the shared summary as description; the list goes out under PLAY_LIST in a
     * single PLAY_BY_LIST custom action.
     */
    public final void sendPlaylist() {
        ArrayList<Bundle> bundles = new ArrayList<>();
        // Without texts there is nothing to queue, so no action is sent.
        if (!playItem.getTexts().isPresent()) {
            return;
        }
        for (Template.TTSTextItem ttsTextItem : playItem.getTexts().get()) {
            Bundle args = new Bundle();
            args.putInt("KEY_RESOURCE_TYPE", ResourceType.SCRIPT_RESOURCE.getId());
            args.putString("text", ttsTextItem.getText());
            args.putString("title", ttsTextItem.getTitle().getMainTitle());
            args.putString("KEY_PLAYLIST_ID", albumId);
            args.putString("album_cover_uri", coverUrl);

            if (playItem.getSummary().isPresent()) {
                String description = playItem.getSummary().get();
                args.putString("description", description);
                LogUtils.d("PlayingTTSCard", "desc = " + description);
            }
            bundles.add(args);
        }
        // A present but empty text list also sends no action.
        if (bundles.size() > 0) {
            Bundle arg = new Bundle();
            arg.putParcelableArrayList("PLAY_LIST", bundles);
            arg.putInt("KEY_RESOURCE_TYPE", ResourceType.SCRIPT_RESOURCE.getId());
            mediaController.getTransportControls().sendCustomAction("PLAY_BY_LIST", arg);
        }
    }

    /**
     * Runs once mediaBrowser.connect() from onAttached succeeds; the browser hands out its session
     * token only while connected.
     */
    public final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    LogUtils.d("PlayingTTSCard", "onConnected");
                    try {
                        // attachSession must come first because sendPlaylist sends through the
                        // controller it sets; if attachSession throws RemoteException the playlist
                        // is not sent.
                        attachSession(mediaBrowser.getSessionToken());
                        sendPlaylist();
                    } catch (RemoteException e) {
                        LogUtils.e("PlayingTTSCard", "could not connect media controller");
                    }
                }
            };

    public PlayingTtsCard(int layoutResId, Template.PlayTTSItem playItem, boolean playlistMode) {
        super(layoutResId);
        this.playItem = playItem;
        this.playlistMode = playlistMode;
        this.albumId = playItem.getAlbumId();
        // Takes the first source of the cover as coverUrl when there is one and leaves it null
        // otherwise; bindCard loads this URL with Glide.
        if (this.playItem.getCover().isPresent()) {
            Template.Image image = this.playItem.getCover().get();
            if (image.getSources().size() > 0) {
                coverUrl = this.playItem.getCover().get().getSources().get(0).getUrl();
            }
        }
        // Only the first text is split for highlighting, while sendPlaylist queues every text; an
        // absent or empty list gives an empty splitter.
        if (playItem.getTexts().isPresent() && playItem.getTexts().get().size() > 0) {
            Template.TTSTextItem ttsTextItem = playItem.getTexts().get().get(0);
            String ttsText = ttsTextItem.getText();
            initTtsData(ttsText);
        } else {
            initTtsData("");
        }
        setForceMode(ForceCardMode.FULLSCREEN);
    }

    @Override
    public void onAttached() {
        // Connects only if bindCard already created the browser; a card that had a controller at
        // bind time gets none.
        super.onAttached();
        if (mediaBrowser != null) {
            mediaBrowser.connect();
        }
    }

    @Override
    public void onDetached() {
        // Releases the browser connection and the callback, then shuts the scheduler; with a
        // scheduled executor's default policy, repeating tasks are cancelled on shutdown, which
        // ends the refresh.
        super.onDetached();
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        if (!scheduler.isShutdown()) {
            scheduler.shutdown();
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
        // The cast expects a holder made by inflateViewHolder; bindCard then creates the media
        // browser if needed, ready for onAttached.
        holder = (ViewHolder) viewHolder;
        holder.bindCard(this);
        ScrollListener scrollListener = new ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int scrollX, int scrollY,
                                        int oldScrollX, int oldScrollY) {
            }

            @Override
            public void stopNestedScroll() {
            }
        };
        requestScrollTouchView(holder.scrollView);
        holder.scrollView.setScrollViewListener(scrollListener);
        Template.PlayTTSItem item = playItem;
        // The summary is set only when present; otherwise the view keeps its existing text.
        if (item != null && item.getSummary().isPresent()) {
            holder.summaryText.setText(playItem.getSummary().get());
        }
        if (context instanceof DrawableCallback) {
            ((DrawableCallback) context).applyBackground(context.getDrawable(R.drawable.play_background));
        }
    }

    /**
     * Reuses a controller already on the card and builds one from the token only when there is
     * none. Either way it registers controllerCallback and then pushes the current state and
     * metadata into the holder, so the view does not wait for the next change.
     */
    public final void attachSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = getController();
        if (mediaController == null) {
            mediaController = new MediaControllerCompat(AppContext.getContext(), token);
        }
        setMediaController(mediaController);
        mediaController.registerCallback(controllerCallback);
        PlaybackStateCompat state = mediaController.getPlaybackState();
        MediaMetadataCompat metadata = mediaController.getMetadata();
        if (holder != null) {
            // This has an effect only when card.playbackState was set by an earlier
            // applyPlaybackState, because the method returns early while that field is null.
            holder.refreshHighlightFromBundle();
            holder.applyPlaybackState(state);
            if (metadata != null) {
                holder.updateMediaDescription(metadata.getDescription());
                holder.updateDuration(metadata);
            }
        }
        // applyPlaybackState above cancels the task for buffering, so this later start is what
        // keeps it running when the session is buffering at connect time.
        if (state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            startProgressTask();
        }
    }

    /** Inflates the card's layout (card_play_tts) and binds its views. */
    public static ViewHolder inflateViewHolder(Context context, android.view.ViewGroup parent) {
        View view = android.view.LayoutInflater.from(context).inflate(R.layout.card_play_tts, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the card's views and turns session data into UI: sentence highlight, seek bar, elapsed
     * and total time, and play button. bindCard must run before the other methods, since most of
     * them read card.
     */
    public static class ViewHolder extends BaseCardViewHolder {
        public ObservableScrollView scrollView;
        public ImageView coverImage;
        public TextView titleText;
        public TextView summaryText;
        public TextView elapsedText;
        public TextView durationText;
        public TextView lyricsText;
        public ImageView playButton;
        public SeekBar seekBar;
        public Drawable playIcon;
        public Drawable pauseIcon;
        public View iconContainer;
        public RelativeLayout backgroundLayout;
        public CardCompatLayout cardLayout;
        public PlayingTtsCard card;
        /**
         * Chooses between the dark and light highlight color in highlightLine; starts false.
         */
        public boolean darkMode;
        public ViewTreeObserver.OnPreDrawListener preDrawListener;

        // The session reports the index of the sentence being spoken in its extras.
        public final void refreshHighlightFromBundle() {
            if (card.playbackState == null) {
                return;
            }
            PlaybackStateCompat state = card.getController().getPlaybackState();
            Bundle bundle = state.getExtras();
            if (bundle == null) {
                return;
            }
            Bundle inner = bundle.getBundle("inner");
            if (inner == null) {
                return;
            }
            int tag = inner.getInt("tag", -1);
            String playlistId = PlaybackUtils.getPlaylistId(card.playbackState);
            // A negative tag, or an index from a playlist whose id differs from albumId, is
            // ignored, so another playlist on the same service does not move this card's
            // highlight.
            if (tag < 0 || !TextUtils.equals(playlistId, card.albumId)) {
                return;
            }
            ThreadUtil.postToMain(() -> applyHighlight(tag));
        }

        /**
         * Toggles from the session's state, not from the button icon: playing or buffering pauses
         * and stops the refresh, any other state plays and restarts it. Without a controller or a
         * state nothing happens.
         */
        private void onPlayClicked(View v) {
            if (card.getController() == null) {
                return;
            }
            PlaybackStateCompat stateCompat = card.getController().getPlaybackState();
            if (stateCompat != null) {
                MediaControllerCompat.TransportControls controls = card.getController().getTransportControls();
                int state = stateCompat.getState();
                if (state == PlaybackStateCompat.STATE_PLAYING
                        || state == PlaybackStateCompat.STATE_BUFFERING) {
                    controls.pause();
                    card.cancelProgressTask();
                } else {
                    controls.play();
                    card.startProgressTask();
                }
                LogUtils.d("PlayingTTSCard", "onClick with state " + stateCompat.getState());
            }
        }

        /**
         * Colors and scrolls first, then moves the seek bar; both steps return early while
         * card.metadata is null.
         */
        private void applyHighlight(int tag) {
            highlightLine(tag);
            updateProgress(tag);
        }

        /**
         * Places playback inside the sentence's slice of the seek bar, whose max updateDuration
         * sets to 1000: the start of the sentence's time range plus the played fraction of the
         * whole media times the range's width.
         */
        public final void updateProgress(int tag) {
            SentenceSplitter ttsData = this.card.getTtsData();
            if (card.metadata == null || ttsData == null) {
                return;
            }
            if (tag >= ttsData.getSentences().size()) {
                return;
            }
            long position = card.playbackState.getPosition();
            // The state's position is a snapshot, so while playing it is advanced by real time
            // since the snapshot times speed; position 3000 ms, last update 500 ms ago and speed
            // 1.0 give 3500.
            if (card.playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                long timeDiff = SystemClock.elapsedRealtime()
                        - card.playbackState.getLastPositionUpdateTime();
                position += (int) timeDiff
                        * card.playbackState.getPlaybackSpeed();
            }
            Pair<Double, Double> timepair = ttsData.getTimeRanges().get(tag);
            double start = timepair.first;
            long duration = PlaybackUtils.getMediaDuration(card.playbackState);
            // A zero or negative duration gives no usable fraction, so the bar and time are left
            // unchanged.
            if (duration <= 0) {
                LogUtils.e("PlayingTTSCard", "invalid duration");
                return;
            }
            // Example: time range 200 to 400, position 3000, duration 10000 give percent 0.3 and
            // progress 200 + 0.3 * 200 = 260.
            double percent = position / (double) duration;
            double progress = start + percent * (timepair.second - timepair.first);
            seekBar.setProgress((int) progress);
            showElapsed((int) progress);
        }

        /**
         * Returns to the start: bar and elapsed time at zero and the text without a highlight
         * span.
         */
        private void resetProgress() {
            this.seekBar.setProgress(0);
            this.showElapsed(0);
            this.lyricsText.setText(card.getTtsData().getText());
        }

        /**
         * The total time comes from the splitter's estimate in seconds, not from the metadata,
         * which only has to be non-null; the bar max of 1000 is the scale showElapsed and
         * updateProgress use.
         */
        public final void updateDuration(MediaMetadataCompat metadata) {
            if (metadata == null) {
                return;
            }
            LogUtils.d("PlayingTTSCard", "updateDuration called ");
            seekBar.setMax(1000);
            int duration = card.getTtsData().estimateDuration();
            durationText.setText(DateUtils.formatElapsedTime(duration));
        }

        public final void updateMediaDescription(MediaDescriptionCompat description) {
            if (description == null) {
                return;
            }
            LogUtils.d("PlayingTTSCard", "updateMediaDescription called ");
            titleText.setText(description.getTitle());
        }

        /**
         * Stores the state on the card first, because refreshHighlightFromBundle and
         * updateProgress read it from there, then sets the button and starts or stops the refresh.
         * A null state changes nothing.
         */
        public final void applyPlaybackState(PlaybackStateCompat state) {
            if (state == null) {
                return;
            }
            card.playbackState = state;
            switch (state.getState()) {
                // Stopped or never started: play icon, refresh off, and the bar and text reset.
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageDrawable(playIcon);
                    card.cancelProgressTask();
                    scheduleRefresh();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_ERROR:
                    iconContainer.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageDrawable(playIcon);
                    card.cancelProgressTask();
                    break;
                // Playing shows the pause icon and starts the refresh; startProgressTask cancels
                // any earlier task first.
                case PlaybackStateCompat.STATE_PLAYING:
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageDrawable(pauseIcon);
                    iconContainer.setVisibility(View.VISIBLE);
                    card.startProgressTask();
                    break;
                // Buffering only stops the refresh and keeps the current icons.
                case PlaybackStateCompat.STATE_BUFFERING:
                    card.cancelProgressTask();
                    break;
                default:
                    LogUtils.d("PlayingTTSCard", "Unhandled state ");
                    break;
            }
        }

        /**
         * Rebuilds the whole text with one color span over the sentence's char range from start up
         * to end, then scrolls toward that end. Out-of-range tags, null metadata and a tag equal
         * to card.highlightIndex leave the text as it is.
         */
        public final void highlightLine(int tag) {
            SentenceSplitter ttsData = this.card.getTtsData();
            if (card.metadata == null || ttsData == null) {
                return;
            }
            if (tag >= ttsData.getSentences().size() || tag < 0) {
                return;
            }
            if (this.card.highlightIndex == tag) {
                return;
            }
            SpannableString span = new SpannableString(ttsData.getText());
            ForegroundColorSpan colorSpan = this.darkMode ?
                    new ForegroundColorSpan(ContextCompat.getColor(AppContext.getContext(), R.color.tts_text_highlight_dark)) :
                    new ForegroundColorSpan(ContextCompat.getColor(AppContext.getContext(), R.color.tts_text_highlight));
            int start = ttsData.getCharRanges().get(tag).first;
            int end = ttsData.getCharRanges().get(tag).second;
            span.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            lyricsText.setText(span);
            String line = ttsData.getSentences().get(tag);
            // The sentence text only serves to skip empty sentences; the target line is found from
            // the end char index.
            scrollToLine(line, end);
        }

        /**
         * Finds the layout line holding endIndex and estimates its top as line index times line
         * height minus the current scroll. The visible band is the view height less the bottom
         * gradient; when the line is below that band or above the top, it scrolls so the line sits
         * at half the band's height.
         */
        public final void scrollToLine(String line, int endIndex) {
            if (TextUtils.isEmpty(line)) {
                return;
            }
            Layout layout = this.lyricsText.getLayout();
            int lineHeight = lyricsText.getLineHeight();
            Resources res = lyricsText.getResources();
            final int gradientPadding = res
                    .getDimensionPixelSize(R.dimen.v3_large_card_bottom_gradient_p1)
                    + res.getDimensionPixelSize(R.dimen.v3_large_card_bottom_gradient_p2);

            for (int i = 0; i < lyricsText.getLineCount(); i++) {
                int lstart = layout.getLineStart(i);
                int lend = layout.getLineEnd(i);
                int height = this.scrollView.getHeight();
                if (endIndex >= lstart && endIndex < lend) {
                    int scrollPos = i * lineHeight - this.scrollView.getScrollY();
                    if (scrollPos >= 0) {
                        if (scrollPos > height - gradientPadding) {
                            this.scrollView.smoothScrollBy(0,
                                    scrollPos - (height - gradientPadding) / 2);
                        }
                    } else {
                        // A line above the top, say at -120 in the same setup, scrolls by -120 -
                        // 400 = -520 and also lands at 400.
                        this.scrollView.smoothScrollBy(0,
                                scrollPos - (height - gradientPadding) / 2);
                    }
                    break;
                }
            }
        }

        /**
         * Converts a bar value on the 0-1000 scale to seconds of the estimated length, truncated;
         * an estimate of 120 s and progress 260 give 31.2, shown as 00:31.
         */
        public final void showElapsed(long progress) {
            int duration = (int) (card.getTtsData().estimateDuration() * progress / 1000.0);
            this.elapsedText.setText(DateUtils.formatElapsedTime(duration));
        }

        /**
         * Removing before adding keeps the listener from being registered twice when the holder is
         * bound again; invalidate then asks for a new draw.
         */
        public final void bindLayoutListener() {
            cardLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            cardLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            cardLayout.invalidate();
        }

        /**
         * Links the holder to the card and sets up its browser, controls, cover images and text. A
         * browser is created only while the card has no controller, so rebinding a connected card
         * keeps its controller; the browser connects later in onAttached.
         */
        public void bindCard(PlayingTtsCard playTtsCard) {
            this.card = playTtsCard;
            if (this.card.mediaController == null) {
                card.mediaBrowser = new MediaBrowserCompat(AppContext.getContext(),
                        new ComponentName(AppContext.getContext(), AudioPlayService.class),
                        card.connectionCallback, null);
            }

            playButton.setOnClickListener(view -> onPlayClicked(view));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags update the time label here; updateProgress and resetProgress
                    // call showElapsed themselves.
                    if (fromUser) {
                        showElapsed(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // The refresh is paused during a drag so it does not move the bar under the
                    // finger.
                    card.cancelProgressTask();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Sends the bar value on its 0-1000 scale unchanged as the seek position, then
                    // resumes the refresh.
                    card.getController().getTransportControls().seekTo(seekBar.getProgress());
                    card.startProgressTask();
                }
            });
            Context context = AppRegistry.getAppContext();
            // The cover URL is loaded twice: once into the cover view and once as a bitmap for the
            // background.
            Glide.with(AppRegistry.getAppContext())
                    .load(card.coverUrl).into(coverImage);
            Resources resources = context.getResources();
            Glide.with(context)
                    .asBitmap()
                    .load(card.coverUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resources, resource);
                            backgroundLayout.setBackground(drawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

            // Shows the full text without highlight until the first refresh picks a sentence.
            lyricsText.setText(card.getTtsData().getText());
            this.bindLayoutListener();
        }

        /**
         * Drops refresh passes still waiting on the handler, then posts the reset behind any other
         * queued work.
         */
        public final void scheduleRefresh() {
            card.handler.removeCallbacks(card.refreshRunnable);
            card.handler.post(() -> resetProgress());
        }

        /**
         * Looks up each view by id, so the inflated layout must contain all of them, and takes the
         * platform's stock play and pause icons.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.play_tts_scroll);
            coverImage = itemView.findViewById(R.id.play_tts_cover);
            titleText = itemView.findViewById(R.id.play_tts_title);
            summaryText = itemView.findViewById(R.id.play_tts_summary);
            elapsedText = itemView.findViewById(R.id.play_tts_elapsed);
            durationText = itemView.findViewById(R.id.play_tts_duration);
            lyricsText = itemView.findViewById(R.id.play_tts_lyrics);
            playButton = itemView.findViewById(R.id.play_tts_play);
            seekBar = itemView.findViewById(R.id.play_tts_seek);
            iconContainer = itemView.findViewById(R.id.play_tts_icons);
            backgroundLayout = itemView.findViewById(R.id.play_tts_background);
            cardLayout = itemView.findViewById(R.id.play_tts_card);
            playIcon = ContextCompat.getDrawable(itemView.getContext(), android.R.drawable.ic_media_play);
            pauseIcon = ContextCompat.getDrawable(itemView.getContext(), android.R.drawable.ic_media_pause);
            // A pre-draw listener that lets every frame draw; bindLayoutListener registers it.
            preDrawListener = () -> true;
        }
    }
}
