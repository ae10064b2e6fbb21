/*
 * Abstract playback card whose views come from a ViewFinder and whose MediaControllerCompat and
 * transport Handler come from a subclass. bindMetadata, updatePlaybackState and updateProgress
 * only redraw views from the data they receive. Clicks move to the main thread and are throttled.
 * They then post a transport command on the subclass handler, or call
 * controller.startMediaApp(null) when no controller exists. The progress bar counts whole seconds,
 * since its maximum and its progress are both milliseconds divided by 1000.
 */
package app.driving.card;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.widget.ImgLoadingView;

import animation.ClickThrottleUtil;

import app.callbacks.DorreMexModel;

import app.media7.MediaGeneralUtils;

/**
 * 抽象基类，负责通用的 UI 更新逻辑
 */
public abstract class DorreMexMusicCard implements View.OnClickListener {

    public final TextView titleView;
    public final ImageView coverView; // 抽取公共的封面 view
    public final ImgLoadingView loadingView;
    public final ImageView prevButton;
    public final ImageView playButton;
    public final ProgressBar progressBar;
    public final ViewFinder viewFinder;
    public final Context context;
    public final DorreMexModel controller;
    public final View root;

    public DorreMexMusicCard(View root, Context context, DorreMexModel controller, ViewFinder viewFinder) {
        this.root = root;
        this.context = context;
        this.controller = controller;
        this.viewFinder = viewFinder;

        titleView = viewFinder.findTitleView();
        coverView = viewFinder.findIconView();
        prevButton = viewFinder.findNextButton();
        playButton = viewFinder.findPlayButton();
        loadingView = viewFinder.findLoadingView();
        progressBar = viewFinder.findProgressBar();
        ThreadUtils.runOnMainThread(() -> bindClicks());
    }

    public final void bindClicks() {
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        root.setOnClickListener(this);
    }

    /**
     * A PhoneViewFinder always gets the night icon set; otherwise the configuration's uiMode
     * decides, and a null context counts as day.
     */
    public boolean isNightMode() {

        if (viewFinder instanceof DockCallbacks.PhoneViewFinder) {

            return true;
        } else {
            if (context == null) {
                return false;
            }

            int nightModeFlags = context.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    public abstract Handler getHandler();

    /**
     * Used for every playback state except buffering and playing, and as the last step of
     * showDefault.
     */
    public final void showPlayButton() {

        playButton.setVisibility(View.VISIBLE);
        loadingView.setVisibilityAndAnim(View.INVISIBLE);
        playButton.setImageResource(isNightMode() ?
     R.drawable.ic_media_fragment_play : R.drawable.ic_media_fragment_play1);
    }

    public void showDefault() {

        titleView.setText(R.string.phone_driving_mode_default_music_title);
        coverView.setImageResource(R.drawable.ic_phone_driving_music_defualt_icon);
        playButton.setImageResource(isNightMode() ?
     R.drawable.ic_media_fragment_play : R.drawable.ic_media_fragment_play1);
        // The ViewFinder may supply no progress bar, so each use checks for null; this reset is
        // not animated.
        if (progressBar != null) {

            progressBar.setProgress(0, false);
        }
        showPlayButton();
    }

    public void bindMetadata(MediaMetadataCompat metadata) {

        titleView.setText(MediaGeneralUtils.getTitle(metadata));
        LogUtils.d("DorreMexCardMusic", "showMediaData " + titleView.getText());

        android.net.Uri uri = metadata.getDescription().getIconUri();
        // With an icon URI, Glide loads it and keeps the current cover as placeholder until the
        // new image arrives; without one, the display-icon bitmap is tried, then the description's
        // bitmap, and if both are null the cover is left unchanged.
        if (uri != null) {
            // 使用 Glide 加载
            RequestBuilder<Drawable> request = Glide.with(context)
                    .load(uri)
                    .placeholder(coverView.getDrawable());
            request.into(coverView);
        } else {
            Bitmap bitmap = metadata.getBitmap(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON);
            if (bitmap == null) {
                bitmap = metadata.getDescription().getIconBitmap();
            }
            if (bitmap != null) {
                coverView.setImageBitmap(bitmap);
            }
        }

        // Milliseconds become whole seconds for the bar maximum, e.g. 215900 ms gives 215; a
        // missing duration reads as 0.
        long durationMs = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        int duration = (int) (durationMs / 1000);
        if (progressBar != null) {
            progressBar.setMax(duration);
        }
    }

    public void updatePlaybackState(PlaybackStateCompat playbackStateCompat) {

        MediaControllerCompat mediaController = getMediaController();
        // Without a controller the card falls back to the default title, cover and play icon
        // whatever state was passed.
        if (mediaController == null) {

            showDefault();
            return;
        }

        int playbackState = playbackStateCompat.getState();
        switch (playbackState) {

            // Buffering hides the button and clears its image while the loading view animates in
            // its place.
            case PlaybackState.STATE_BUFFERING:
                playButton.setVisibility(View.INVISIBLE);
                playButton.setImageDrawable(null);
                loadingView.setVisibilityAndAnim(View.VISIBLE);
                break;
            case PlaybackState.STATE_PLAYING:

                playButton.setVisibility(View.VISIBLE);
                loadingView.setVisibilityAndAnim(View.INVISIBLE);
                playButton.setImageResource(isNightMode() ?
                        R.drawable.ic_media_fragment_pause : R.drawable.ic_media_fragment_pause1);
                break;
            default:
                showPlayButton();
                break;
        }
    }

    @Nullable
    public abstract MediaControllerCompat getMediaController();

    @Override
    public void onClick(View v) {

        // handleClick runs on the main thread, where the duplicate-click check and the view
        // comparisons happen.
        ThreadUtils.runOnMainThread(() -> handleClick(v));
    }

    private void handleClick(View v) {

        // Clicks that ClickThrottleUtil reports as duplicates are dropped before any command is
        // sent.
        if (ClickThrottleUtil.isDuplicateClick(v)) {
            return;
        }
        if (v == prevButton) {

            MediaControllerCompat mediaController = getMediaController();
            if (mediaController != null) {
                // The controller is captured now, and the command runs later on the subclass
                // handler.
                getHandler().post(() -> skipPrevious(mediaController));
            } else {
                controller.startMediaApp(null);
            }
            return;
        }
        if (v == playButton) {
            MediaControllerCompat mediaController = getMediaController();
            if (mediaController != null) {
                getHandler().post(() -> togglePlayPause(mediaController));
            } else {
                controller.startMediaApp(null);
            }
            return;
        }
        // A click on the card body always opens the media app, with or without a controller.
        if (v == root) {
            controller.startMediaApp(null);
        }
    }

    public static void skipPrevious(MediaControllerCompat mediaController) {

        mediaController.getTransportControls()
                .skipToNext();
    }

    public static void togglePlayPause(MediaControllerCompat mediaController) {
        PlaybackStateCompat playbackState = mediaController.getPlaybackState();

        // A null state counts as not playing, so the toggle sends play.
        if (playbackState != null && playbackState.getState() ==
                PlaybackStateCompat.STATE_PLAYING) {
            mediaController.getTransportControls()
                    .pause();
        } else {
            mediaController.getTransportControls()
                    .play();
        }
    }

    public void updateProgress(PlaybackStateCompat state) {

        if (progressBar == null) {
            return;
        }

        if (state == null) {

            progressBar.setProgress(0);
            return;
        }
        // Position in milliseconds becomes seconds to match the maximum set in bindMetadata, e.g.
        // 61500 gives 61.
        int position = (int) (state.getPosition() / 1000);
        progressBar.setProgress(position);
    }

    /**
     * Each method's generic return type is inferred from the field it is assigned to, so the cast
     * happens at that assignment without a compile-time check.
     */
    public interface ViewFinder {

        <T> T findTitleView();

        <T> T findIconView();

        <T> T findNextButton();

        <T> T findPlayButton();

        <T> T findLoadingView();

        <T> T findProgressBar();
    }
}
