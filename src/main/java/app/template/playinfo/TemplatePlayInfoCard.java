/*
 * Card that follows playback in AudioPlayService and opens the play info's launcher when clicked.
 * The constructor connects a MediaBrowserCompat. On connection, a controller is built and
 * controllerCallback is registered, and each playback state then passes through updatePlayState,
 * which starts or stops a 500 ms progress poll. onAttached registers a float-state receiver and a
 * scroll listener. onDetached undoes this: it cancels the poll, unregisters the callback,
 * disconnects the browser and removes the receiver and listener.
 */
package app.template.playinfo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.voice.assistant.AppRegistry;
import card.BaseCard;
import card2.BaseCardFragment;
import card2.LargeCardFragment;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassistant.instruction.utils.CardParser;
import com.xiaomi.voiceassistant.mediaplay.NetWorkMedia;
import com.xiaomi.voiceassistant.mediaplay.audio.AudioPlayService;
import com.xiaomi.voiceassistant.widget.VoiceViewState;

import app.common.ThreadUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import app.media.session.PlaybackUtils;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 播放信息卡片
 */
public class TemplatePlayInfoCard extends BaseCard {

    public final MediaBrowserCompat browser;

    public final PlaybackStateTracker playStateTracker;

    public final PlayInfoModel playInfoModel;
    public FloatStateReceiver receiver;
    public RecyclerView.OnScrollListener scrollListener;

    public TemplatePlayInfoCard(int playerType, Template.PlayInfo info) {
        super(playerType, "TemplatePlayInfoCard");
        playInfoModel = new PlayInfoModel(info);
        playStateTracker = new PlaybackStateTracker();
        // The current state is pushed right after binding so that polling starts if audio is
        // already playing. Any exception, including the RemoteException from bindMediaController,
        // is logged and not rethrown.
        MediaBrowserCompat.ConnectionCallback callback = new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                try {
                    LogUtils.info("TemplatePlayInfoCard", TemplatePlayInfoCard.this.toString() + " on Connected");
                    bindMediaController();
                    if (playStateTracker.getController() != null) {
                        updatePlayState(playStateTracker.getController().getPlaybackState());
                    }
                } catch (Exception e) {
                    LogUtils.error("TemplatePlayInfoCard", TemplatePlayInfoCard.this.toString() + " could not connect media controller", e);
                }
            }
        };
        browser = new MediaBrowserCompat(AppRegistry.getAppContext(),
            new ComponentName(AppRegistry.getAppContext(), AudioPlayService.class),
            callback,
            null);
        // Connecting is asynchronous, and the controller stays null until onConnected runs, which
        // is why callers null-check getController().
        browser.connect();
    }

    private void disposeTimer() {
        // The reference is cleared only when the subscription is still live.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public final void onItemChanged(int position) {
    }

    public final void onPlaybackProgress(PlaybackStateCompat compat) {
    }

    /**
     * Called on the main thread through the post in updatePlayState.
     */
    private void dispatchPlaybackState(PlaybackStateCompat state) {
        onPlaybackProgress(state);
    }

    /**
     * Starts true and is recomputed by FloatStateReceiver each time the float view becomes
     * visible.
     */
    public boolean autoResume = true;

    private void disconnectBrowser() {
        if (browser != null) {
            browser.disconnect();
        }
    }

    public class FloatStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to state 3.
            int state = intent.getIntExtra("float_new_state", 3);
            VoiceViewState newState = new VoiceViewState(state);
            // Hiding the float view pauses playback whenever a controller is bound.
            if (newState.isGone() && playStateTracker.getController() != null) {
                playStateTracker.getController().getTransportControls().pause();
            }
            // Example: the view becomes visible while the listen type matches the play info's task
            // name, so autoResume becomes true; a later hide pauses playback and clears it back to
            // false.
            if (!newState.isGone()) {
                autoResume = isCurrentAudioPlaying();
            }
            if (!autoResume) return;
            if (newState.isGone() && playStateTracker.getController() != null) {
                autoResume = false;
            }
        }

    }

    /**
     * Registered in bindMediaController and unregistered in onDetached.
     */
    public final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            LogUtils.info("TemplatePlayInfoCard", toString() + " -> onPlaybackStateChanged : " + playStateTracker.describe(state));
            updatePlayState(state);
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            super.onSessionEvent(event, extras);
            // The event name is compared case-insensitively, and a missing position key reads as
            // 0. Example: with 3 items, a finished position of 0 and playback still active,
            // onItemChanged(1) is called.
            if ("PLAY_ITEM_FINISHED".equalsIgnoreCase(event)) {
                int playItemPosition = extras.getInt("key_play_item_position");
                LogUtils.debug("TemplatePlayInfoCard", "onSessionEvent:" + playItemPosition);
                if (playInfoModel.getPlayInfo() != null && playItemPosition < playInfoModel.getPlayInfo().getItems().size() &&
                    playInfoModel.hasMultipleItems() && playStateTracker.isPlaying()) {
                    playItemPosition = playItemPosition + 1;
                    onItemChanged(playItemPosition);
                }
            }
        }
    };

    /**
     * Assigned in onSubscribe and cleared by disposeTimer.
     */
    public Disposable disposable;

    /**
     * Polls every 500 ms on the main scheduler; any existing timer is disposed first, before the
     * new subscription starts.
     */
    public final void startProgressPolling() {
        if (disposable != null) {
            // This disposes synchronously on the caller's thread, whereas cancelTimer defers
            // disposal to the work handler.
            disposeTimer();
        }
        Observable.interval(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long count) {
                        LogUtils.info("TemplatePlayInfoCard", "onNext count = " + count + ", " + TemplatePlayInfoCard.this.toString());
                        if (playStateTracker.getController() != null) {
                            final PlaybackStateCompat state = playStateTracker.getController().getPlaybackState();
                            if (state != null) {
                                // A tick for some other media ID is ignored without stopping the
                                // timer.
                                if (!isMediaUrlMatch(state)) {
                                    return;
                                }
                                onPlaybackProgress(state);
                                long duration = PlaybackUtils.getMediaDuration(state);
                                // States at or below STATE_PAUSED (none, stopped and paused) stop
                                // polling, as does reaching the duration. Example: a position of
                                // 180000 ms with a duration of 180000 cancels. If the duration
                                // reads as 0, any position cancels on the first tick.
                                if ((state.getPosition() >= duration || state.getState() <= PlaybackStateCompat.STATE_PAUSED)) {
                                    cancelTimer();
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("TemplatePlayInfoCard", "onComplete ");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.debug("TemplatePlayInfoCard", "onError " + throwable.toString());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.debug("TemplatePlayInfoCard", "onSubscribe ");
                        disposable = d;
                    }
                });
    }

    @Override
    public void onAttached() {
        super.onAttached();
        LogUtils.warn("TemplatePlayInfoCard", " onCardAttached " + toString());
        // On reattach, the current state is applied again so that a poll stopped by onDetached can
        // restart.
        if (playStateTracker.getController() != null) {
            updatePlayState(playStateTracker.getController().getPlaybackState());

        }
        // Registered only once, as not exported. onDetached nulls the receiver, so the next attach
        // registers a fresh one.
        if (receiver == null) {
            receiver = new FloatStateReceiver();
            IntentFilter intentFilter = new IntentFilter("action_float_state_change");
            getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int scrollY = recyclerView.computeVerticalScrollOffset();
                    // The first argument pair and the second both receive dx and the list's total
                    // vertical offset, not dy.
                    TemplatePlayInfoCard.this.scrollBy(dx, scrollY, dx, scrollY);
                }
            };
        }
        BaseCardFragment fragment = getCardData();
        // The scroll listener is added only when the card is hosted by a LargeCardFragment.
        if (fragment instanceof LargeCardFragment) {
            ((LargeCardFragment) fragment).getRecyclerView().addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onCardClicked(View view) {
        super.onCardClicked(view);
        playInfoModel.launch();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        LogUtils.warn("TemplatePlayInfoCard", " onCardDetached " + toString());
        // The poll is stopped first so that no tick runs against a controller that is being
        // released.
        cancelTimer();
        if (playStateTracker.getController() != null) {
            playStateTracker.getController().unregisterCallback(controllerCallback);
        }

        final Looper looper = AppRegistry.getAppCallback().getLooper();
        if (looper != null) {
            // The disconnect is posted to the app callback's looper. If that looper is null, the
            // browser is left connected.
            new Handler(looper).post(() -> disconnectBrowser());
        }
        if (receiver != null) {
            // Nulling the receiver keeps a second detach from unregistering it twice.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        BaseCardFragment fragment = getCardData();
        if (fragment instanceof LargeCardFragment) {
            ((LargeCardFragment) fragment).getRecyclerView().removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }

    public final void cancelTimer() {
        // Disposal is posted to the work handler, so the timer may still exist when this returns.
        ThreadUtil.getWorkHandler().post(() -> disposeTimer());
    }

    /**
     * PLAYING starts polling, and any state at or below PAUSED cancels it. Other states, such as
     * buffering, leave the timer as it is. The state, null included, is still dispatched on the
     * main thread.
     */
    public final void updatePlayState(PlaybackStateCompat state) {
        if (state != null) {
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                startProgressPolling();
            } else if (state.getState() <= PlaybackStateCompat.STATE_PAUSED) {
                cancelTimer();
            }
        }
        ThreadUtil.postToMain(() -> dispatchPlaybackState(state));
    }

    /**
     * 绑定播放控制回调
     *
     * @throws RemoteException
     */
    public final void bindMediaController() throws RemoteException {
        browser.getSessionToken();
        // Needs a connected browser for its session token, which is why it is called from
        // onConnected.
        playStateTracker.setController(new MediaControllerCompat(AppRegistry.getAppContext(), browser.getSessionToken()));
        playStateTracker.getController().registerCallback(controllerCallback);
    }

    public void updatePlayInfo(String cpName, List<AudioPlayer.AudioItemV1> audioItemList) {
        // A null list leaves the media unchanged, but the source name is still set.
        if (audioItemList != null) {
            playInfoModel.addMedia(NetWorkMedia.createFromAudioItemVList(audioItemList, null));
        }
        playInfoModel.setSource(cpName);
    }

    public final boolean isCurrentAudioPlaying() {
        String currentListensType = AppRegistry.getVoiceUi().getListenType();
        final String appName = CardParser.getTaskName(playInfoModel.getPlayInfo());
        // A null or empty task name gives false; otherwise it is a case-insensitive match against
        // the voice UI's listen type.
        return (!TextUtils.isEmpty(appName) && appName != null && appName.equalsIgnoreCase(currentListensType));
    }

    public final boolean isMediaUrlMatch(PlaybackStateCompat state) {
        final String mediaId = PlaybackUtils.getMediaUrl(state);
        if (mediaId == null) {
            return false;
        }
        // Only the first media item is compared. With no media, the URL is "", so any non-null
        // mediaId fails to match.
        final NetWorkMedia media = playInfoModel.getMedia(0);
        String url = media != null ? media.getPlayUrl() : "";
        return mediaId.equals(url);
    }
}
