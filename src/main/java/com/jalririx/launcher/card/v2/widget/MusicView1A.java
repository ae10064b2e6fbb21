/*
 * Drives a compact music card: it binds its child views once in init, then updates them as the
 * base class delivers metadata, playback state, album art and progress from a media controller,
 * and it sends play, pause and skip requests for the controller's package when the buttons are
 * clicked. The defaultShown flag is set only through setLayoutDefault. It gates progress and
 * playback updates and turns button clicks into a stop of auto-play. Sizes are set twice:
 * initViews scales controls from the layout-param width, and updateLayout, posted 10 ms after each
 * non-zero size change, reworks margins and text from the measured width, rebuilding constraints
 * when the screen code is 6. Theme icons and colours follow the user mode and are reapplied on
 * style changes, window focus changes and each default-state switch.
 */
package com.jalririx.launcher.card.v2.widget;

import app.music.IconHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.LinearProgressView;
import com.jalririx.launcher.widget.ImgLoadingView;

import app.media3.MediaControllerMgr;

import app.media5.MediaAutoPlayHelper;

import app.media7.MediaGeneralUtils;

import car.ui.FocusDrawableUtil;

public class MusicView1A extends BaseMusicView {
    public RelativeLayout coverLayout;
    public RelativeLayout playLayout;
    public RelativeLayout nextLayout;
    public LinearLayout textContainer;
    public ImageView coverImage;
    public ImageView playButton;
    public ImageView nextButton;
    public LinearProgressView progressBar;
    public TextView titleView;
    public TextView subtitleView;
    public ImgLoadingView loadingView;
    public ImageView appLogoView;
    public View defaultLayout;
    /**
     * Whether the last playback state was playing; the theme methods read it to choose between the
     * pause and play icons when redrawing the button.
     */
    public boolean playing;
    /**
     * True while the placeholder layout is shown; while set, playback and progress updates are
     * ignored and clicks only stop auto-play.
     */
    public boolean defaultShown;
    public int cardWidth;
    /**
     * Reused by every updateLayout call; it is re-cloned from the root layout each time, so edits
     * from an earlier call do not carry over.
     */
    public ConstraintSet constraintSet = new ConstraintSet();

    public MusicView1A(Context context) {
        super(context);
    }

    public MusicView1A(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicView1A(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Invalidates both the root layout and this card so the constraints applied in updateLayout
     * are redrawn; it is posted 50 ms after applyTo.
     */
    private void refreshLayout(ConstraintLayout constraintLayout) {
        constraintLayout.invalidate();
        this.invalidate();
    }

    @Override
    public void init(Context context) {
        super.init(context);

        this.coverLayout = findViewById(R.id.layout_cover);
        this.playLayout = findViewById(R.id.music_card_play_linearlayout);
        this.nextLayout = findViewById(R.id.music_card_next_linearlayout);
        this.textContainer = findViewById(R.id.text_container);
        this.defaultLayout = findViewById(R.id.layout_default);
        this.coverImage = findViewById(R.id.music_card_img);
        this.playButton = findViewById(R.id.music_card_play);
        this.nextButton = findViewById(R.id.music_card_next);
        this.titleView = findViewById(R.id.music_card_title);
        this.subtitleView = findViewById(R.id.music_card_subtitle);
        this.loadingView = findViewById(R.id.img_loading);
        this.appLogoView = findViewById(R.id.img_app_logo);
        this.progressBar = findViewById(R.id.progressbar);

        this.playButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);

        bindFocusListeners();
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        updateTheme();
    }

    @Override
    public void onSubscribed() {
        super.onSubscribed();
        LogUtils.d("MusicView1A", "onClearMediaCoverData");
        if (coverImage != null) {
            titleView.setText(getResources().getString(R.string.no_music));
            coverImage.setImageResource(defaultIcon);
        }
    }

    @Override
    public BaseCardView.CardHeightWeight getCardWeight() {
        return BaseCardView.CardHeightWeight.WEIGHT_1A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_card_music_1a;
    }

    public long mDuration = 0;

    @Override
    public void onMetadataRefreshed(MediaMetadataCompat metadata) {
        if (getContext() == null) {
            return;
        }

        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed()) {
                LogUtils.e("MusicView1A", "error updateMetadata Activity is Destroyed");
                return;
            }
        }

        if (metadata != null && mediaController != null) {
            // The standard duration key is in milliseconds and reads 0 when absent;
            // setCurrentProgress divides by this value and shows 0 for anything not above zero.
            mDuration = metadata.getLong("android.media.metadata.DURATION");
            String title = mediaController.getDisplayTitle();

            this.currentSongId = title;
            if (!TextUtils.isEmpty(title) && currentSongId.equals(title)) {
                setLayoutDefault(false);
                if (subtitleView != null) {
                    subtitleView.setText(MediaGeneralUtils.getArtist(metadata));
                }
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        } else {
            setLayoutDefault(true);
        }
    }

    public String currentSongId = "";
    @Override
    public void onPlaybackStateChanged(@Nullable PlaybackStateCompat state) {
        if (defaultShown) {
            return;
        }
        if (state == null || mediaController == null) {
            return;
        }

        updatePlaybackState(state);

        //投射类型不为 1 时不更新下一曲按钮
        if (1 != CarThirdAppsManager.getNormalInstance().getCastType(mediaController.getPackageName())) {
            return;
        }
        long actions = state.getActions();
        // Enabled icons differ by theme; the disabled icon is the same for both themes.
        if (mediaController.hasFlag(actions, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) {
            setButtonEnabled(nextButton, true, isDarkMode() ? R.drawable.ic_media_play_next : R.drawable.ic_media_play_next1);
        } else {
            setButtonEnabled(nextButton, false, R.drawable.ic_media_play_next_disable);
        }
    }

    @Override
    public void initViews() {
        int width = this.getLayoutParams().width;
        if (width <= 0) {
            return;
        }
        cardWidth = width;
        int iconSize = width * 104 / 678;
        if (ScreenUtil.getScreenCode(this.getContext()) == 6) {
            iconSize = width * 128 / 678;
        }
        setSquareSize(this.playButton, iconSize);
        setSquareSize(this.loadingView, iconSize);
        setSquareSize(this.nextButton, iconSize);

        int coverSize = width * 128 / 678;
        setViewSize(this.findViewById(R.id.layout_cover), coverSize, coverSize);

        updateTextSize(width);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (mediaController == null) {
            return;
        }
        String packageName = mediaController.getPackageName();
        if (packageName == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.music_card_play) {
            LogUtils.d("MusicView1A", "card play click: package name = " + packageName + ", show default =  " + defaultShown);
            if (defaultShown) {
                MediaAutoPlayHelper.getInstance().stopAutoPlay("");
                return;
            }

            // With no playback state the click plays; only STATE_PLAYING pauses, and every other
            // state, such as paused, buffering or error, plays.
            PlaybackStateCompat playbackState = mediaController.getPlaybackState();
            if (playbackState == null) {
                LogUtils.d("MusicView1A", "card play click: playbackState is empty");
                MediaControllerMgr.getInstance().playMedia(packageName);
                return;
            }

            int state = playbackState.getState();
            if (PlaybackStateCompat.STATE_PLAYING == state) {
                MediaControllerMgr.getInstance().pauseMedia(packageName);
                LogUtils.d("MusicView1A", "card play click: pause media");
            } else {
                MediaControllerMgr.getInstance().playMedia(packageName);
                LogUtils.d("MusicView1A", "card play click: play media");
            }
        } else if (id == R.id.music_card_next) {
            LogUtils.d("MusicView1A", "card next click: package name = " + packageName + ", show default =  " + defaultShown);
            if (defaultShown) {
                MediaAutoPlayHelper.getInstance().stopAutoPlay("");
                return;
            }
            MediaControllerMgr.getInstance().skipToNext(packageName);

            LogUtils.d("MusicView1A", "card next click: skip to next");
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d("MusicView1A", "onSizeChanged w=" + w + ",h=" + h);
        if (w > 0 && h > 0) {
            postDelayed(this::relayout, 10);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateTheme();
    }

    @Override
    public void onAlbumArtChanged(Uri albumArt, Bitmap albumArtCache, Bitmap placeHolderBitmap) {
        if (albumArt != null) {
            Glide.with(this)
                    .load(albumArt).placeholder(coverImage.getDrawable())
                    .error(defaultIcon)
                    .into(coverImage);
        } else if (albumArtCache != null) {
            setImageViewBitmap(albumArtCache, coverImage);
        } else {
            // Looks the title up again in case init has not yet bound it.
            if (titleView == null) {
                titleView = findViewById(R.id.music_card_title);
            }
            if (titleView != null) {
                titleView.setText(getResources().getString(R.string.no_play_music));
            }
            coverImage.setImageResource(defaultIcon);
        }
    }

    @Override
    public void setCurrentProgress(long mPosition) {
        if (defaultShown) {
            return;
        }

        if (progressBar != null && mediaController != null) {
            if (mDuration <= 0) {
                progressBar.setProgress(0.0f);
                return;
            }

            // Float arithmetic keeps position times 100 from overflowing and keeps the fraction
            // until the int cast truncates it.
            int progress = (int) ((mPosition * 100.0f) / mDuration);
            progress = Math.max(0, Math.min(progress, 100));
            progressBar.setProgress(progress);
            progressBar.invalidate();
        }
    }


    @Override
    public void setLayoutDefault(boolean isDefault) {
        defaultShown = isDefault;
        if (isDefault) {
            if (defaultLayout != null) {
                defaultLayout.setVisibility(VISIBLE);
            }
            if (appLogoView != null) {
                appLogoView.setVisibility(View.GONE);
            }
            if (playButton != null) {
                playButton.setVisibility(VISIBLE);
            }
            if (subtitleView != null) {
                subtitleView.setText("");
            }
            if (coverImage != null) {
                coverImage.setImageResource(defaultIcon);
            }

            if (progressBar != null) {
                progressBar.setProgress(0.0f);
            }

            playing = false;
        } else {
            if (defaultLayout != null) {
                defaultLayout.setVisibility(View.GONE);
            }
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
        }

        refreshCard();
    }

    private void relayout() {
        updateLayout();
    }

    /**
     * 更新布局
     */
    public final void updateLayout() {
        // Needs every view it edits and a measured size; it runs from the posted relayout, so
        // before the first measure it has no effect.
        if (coverLayout == null || coverImage == null || nextLayout == null || titleView == null || subtitleView == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        int widthPx = getWidth();

        // Screen code 6 rebuilds constraints: a cover at 23% of the width pinned 20 px from the
        // top left, text below it at 1.5 times the cover width, and 35 px play and next buttons
        // vertically centred on the right. Width 400 gives a 92 px cover and a 138 px text column.
        if (ScreenUtil.getScreenCode(getContext())==6) {
            if (titleView != null) {
                titleView.setSingleLine(true);
                titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                titleView.setMaxLines(1);
                titleView.setGravity(Gravity.START);
            }

            if (subtitleView != null) {
                subtitleView.setSingleLine(true);
                subtitleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                subtitleView.setMaxLines(1);
                subtitleView.setGravity(Gravity.START);
            }

            // 立即刷新布局
            ConstraintLayout constraintLayout = findViewById(R.id.root_music_layout);
            if(null == constraintLayout){
                return;
            }
            // Cloning first keeps the constraints of all other children; clear then drops the old
            // constraints of only the view being moved.
            constraintSet.clone(constraintLayout);
            constraintSet.clear(coverLayout.getId());
            int coverSize = (int) (widthPx * 0.23f);
            constraintSet.constrainWidth(coverLayout.getId(), coverSize);
            constraintSet.constrainHeight(coverLayout.getId(), coverSize);
            constraintSet.connect(coverLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 20);
            constraintSet.connect(coverLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 20);


            // The image view's params are cast to the RelativeLayout type, so it must sit inside
            // the RelativeLayout cover holder.
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            if (imgLayoutParams != null) {
                imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                coverImage.setLayoutParams(imgLayoutParams);
            }


            constraintSet.clear(textContainer.getId());
            int textWidth = (int) (coverSize * 1.5f);
            constraintSet.constrainWidth(textContainer.getId(), textWidth);
            constraintSet.constrainHeight(textContainer.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
            constraintSet.connect(textContainer.getId(), ConstraintSet.TOP, coverLayout.getId(), ConstraintSet.BOTTOM , 5);
            constraintSet.connect(textContainer.getId(), ConstraintSet.START, coverLayout.getId(), ConstraintSet.START, 5);

            if (titleView != null) {
                titleView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                // These are raw pixels, not sp.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
            }
            if (subtitleView != null) {
                subtitleView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
            }
            textContainer.setOrientation(LinearLayout.VERTICAL);
            textContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            textContainer.setPadding(0, 5, 0, 5);

            if(playLayout != null){
                constraintSet.clear(playLayout.getId());
                constraintSet.constrainWidth(playLayout.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
                constraintSet.constrainHeight(playLayout.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Play is chained to the start of next with a 10 px gap, so the pair moves
                // together when next is placed at the right edge.
                constraintSet.connect(playLayout.getId(), ConstraintSet.END, nextLayout.getId(), ConstraintSet.START, 10);
                constraintSet.connect(playLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                constraintSet.connect(playLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                setSquareSize(playButton, 35);
            }
            if(nextLayout != null){
                constraintSet.clear(nextLayout.getId());
                constraintSet.constrainWidth(nextLayout.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
                constraintSet.constrainHeight(nextLayout.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
                constraintSet.connect(nextLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 20);
                constraintSet.connect(nextLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                constraintSet.connect(nextLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                setSquareSize(nextButton, 35);
            }
            constraintSet.applyTo(constraintLayout);

            // 延迟强制刷新
            postDelayed(() -> refreshLayout(constraintLayout), 50);
        } else {
            // Other screens keep the XML constraints and scale sizes: coversize holds the title
            // size at 1.2% of the width clamped to 16 to 22 sp, and textsize the subtitle at 1%
            // clamped to 12 to 18 sp. Width 1500 gives 18 and 15; width 1000 gives 16 and 12.
            float coversize = Math.max(16f, Math.min(22f, widthPx * 0.012f));
            float textsize = Math.max(12f, Math.min(18f, widthPx * 0.01f));

            titleView.setTextSize(coversize);
            subtitleView.setTextSize(textsize);

            // Width 1500 gives 60 px side margins, a 225 px cover and a 450 px text column.
            int horizontalMargin = (int)(widthPx * 0.04f);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverLayout.getLayoutParams();

            if (layoutParams != null) {
                layoutParams.setMarginStart(horizontalMargin);
                coverLayout.setLayoutParams(layoutParams);
            }

            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            int coverSize = (int)(widthPx * 0.15f);
            if (imgLayoutParams != null) {
                imgLayoutParams.width = coverSize;
                imgLayoutParams.height = coverSize;
                coverImage.setLayoutParams(imgLayoutParams);
            }


            int centerWidth = (int)(widthPx * 0.3f);
            ConstraintLayout.LayoutParams centerParams = (ConstraintLayout.LayoutParams) textContainer.getLayoutParams();
            if (centerParams != null) {
                centerParams.width = centerWidth;
                centerParams.setMarginStart(10);
                textContainer.setLayoutParams(centerParams);
            }
            ConstraintLayout.LayoutParams nextParams = (ConstraintLayout.LayoutParams) nextLayout.getLayoutParams();
            if (nextParams != null) {
                nextParams.setMarginEnd(horizontalMargin);
                nextLayout.setLayoutParams(nextParams);
            }
            // 0.3% of the width as left margin on the next button, so width 1500 gives 4 px after
            // truncation.
            int nextMargin = (int)(widthPx * 0.003f);
            ViewGroup.MarginLayoutParams nextButtonParams = (ViewGroup.MarginLayoutParams) nextButton.getLayoutParams();
            nextButtonParams.leftMargin = nextMargin;
            nextButton.setLayoutParams(nextButtonParams);
        }
    }

    /**
     * 设置控件尺寸为指定大小
     *
     * @param view 目标View
     * @param widthPx 目标宽度（px）
     * @param heightPx 目标高度（px）
     */
    public final void setViewSize(View view, int widthPx, int heightPx) {
        if (view == null) {
            return;
        }

        // 更新LayoutParams
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置View为正方形尺寸
     * @param view 目标View
     * @param sizePx 边长（px）
     */
    public final void setSquareSize(ImageView view, int sizePx) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = sizePx;
        layoutParams.height = sizePx;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 根据宽度更新文本字体大小
     */
    public final void updateTextSize(int widthPx) {
        int baseTextSize = widthPx * ScreenUtil.getScalePercent() / 100;
        if(titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * 40 / 678);
        }
        if(subtitleView != null) {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * 36 / 678);
        }
    }

    public final void bindFocusListeners() {
        // On every focus change, gained or lost, each button animates itself, swaps its tint and
        // focused background and passes itself to UcarFocusManager.setOnCenterKetEvent.
        playButton.setOnFocusChangeListener((v, hasFocus) -> onPlayFocusChanged(v, hasFocus));
        nextButton.setOnFocusChangeListener((v, hasFocus) -> onNextFocusChanged(v, hasFocus));
    }

    private void onPlayFocusChanged(View v, boolean hasFocus) {
        FocusAnimatorHelper.animateFocus(v, hasFocus);

        FocusDrawableUtil.applyTintAndBackground(playButton, R.color.white,
                FocusDrawableUtil.getFocusedBgSolidId(), hasFocus);

        UcarFocusManager.setOnCenterKetEvent(playButton);
    }

    private void onNextFocusChanged(View v, boolean hasFocus) {
        FocusAnimatorHelper.animateFocus(v, hasFocus);

        FocusDrawableUtil.applyTintAndBackground(nextButton, R.color.white,
                FocusDrawableUtil.getFocusedBgSolidId(), hasFocus);

        UcarFocusManager.setOnCenterKetEvent(nextButton);
    }

    public final void setButtonEnabled(ImageView view, boolean enabled, int resid) {
        IconHelper.setIcon(view, enabled, resid);
    }

    public final void setImageTint(ImageView view, int resid) {
        if (view == null) {
            return;
        }
        view.setImageResource(resid);
    }

    public final void setImageViewBitmap(Bitmap bitmap, ImageView imageView) {
        // A recycled bitmap would throw when drawn, so it is skipped and the previous image stays.
        if (bitmap != null && imageView != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        } else {
            LogUtils.d("MusicView1A", "setImageViewBitmap return");
        }
    }

    public final Boolean isDarkMode() {
        // Dark only when the user mode equals 3; the boxed Boolean is unboxed where callers test
        // it.
        return (3 == DayNightHelper.getInstance().getUserMode());
    }

    public final void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }

        // Playing shows the pause icon; buffering hides the button behind the loading view and
        // leaves playing unchanged; every other state, listed or not, clears playing and shows the
        // play icon.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING: {
                playing = true;
                playButton.setVisibility(VISIBLE);
                loadingView.setVisibilityAndAnim(View.INVISIBLE);
                setImageTint(playButton, isDarkMode() ? R.drawable.ic_media_fragment_pause : R.drawable.ic_media_fragment_pause1);
                break;
            }
            case PlaybackStateCompat.STATE_BUFFERING: {
                playButton.setVisibility(View.INVISIBLE);
                loadingView.setVisibilityAndAnim(View.VISIBLE);
                break;
            }
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
            default: {
                playing = false;
                playButton.setVisibility(VISIBLE);
                loadingView.setVisibilityAndAnim(View.INVISIBLE);
                setImageTint(playButton, isDarkMode() ? R.drawable.ic_media_fragment_play : R.drawable.ic_media_fragment_play1);
            }
        }
    }

    /**
     * Picks the play or pause icon from playing, then sets light text colours. Next is set enabled
     * here whatever the last playback state said, until onPlaybackStateChanged changes it.
     */
    public final void applyLightTheme() {
        if (getContext() == null) {
            return;
        }

        if (nextButton != null) {
            nextButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_media_play_next1));
        }
        if (playButton != null) {
            if (playing) {
                playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_media_fragment_pause1));
            } else {
                playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_media_fragment_play1));
            }
        }
        setButtonEnabled(nextButton, true, R.drawable.ic_media_play_next1);
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_color));
        }
        if (subtitleView != null) {
            subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_66000000));
        }
    }

    /**
     * Same steps as the light theme with dark icons and colours; next is again set enabled
     * unconditionally.
     */
    public final void applyDarkTheme() {
        if (getContext() == null) {
            return;
        }

        if (playButton != null) {
            if (playing) {
                playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_media_fragment_pause));
            } else {
                playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_media_fragment_play));
            }
        }
        setButtonEnabled(nextButton, true, R.drawable.ic_media_play_next);

        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_night_color));
        }

        if (subtitleView != null) {
            subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.media_transparent_0_2));
        }
    }

    /**
     * Runs from applyCardStyle, onWindowFocusChanged and refreshCard, so the icons and colours
     * follow the user mode each time.
     */
    public final void updateTheme() {
        if (isDarkMode()) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
        this.invalidate();
    }

    /**
     * The theme is applied before reportPlayback, and only when a controller exists is it asked to
     * report.
     */
    public void refreshCard() {
        updateTheme();
        if (mediaController != null) {
            mediaController.reportPlayback();
        }
    }
}
