/*
 * Drives a launcher card that mirrors one media session: cover art, title and artist, a seek bar
 * with times, lyrics, and prev/play/next, play-mode and favorite buttons. On attach,
 * attachAndRefresh registers lyricCallback, wires the click listeners, drops into placeholder
 * mode, sizes children from the card's layout width, then binds the MediaController2 for the
 * current package. Binding registers mediaCallback, whose methods push metadata, playback state,
 * position, artwork and lyric changes into the views. The showDefault flag is shared by nearly
 * every method: while it is true, several update paths return early and transport clicks start
 * auto-play instead of controlling a session. Behaviour for DockerMusicView, MusicControlView and
 * ModerateCardMusicView is chosen with instanceof checks, and detach or destroy unregisters the
 * callbacks.
 */
package com.jalririx.launcher.card;

import app.music.IconHelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.media.MediaOperationHelper;
import app.media.BitmapTintUtils;

import app.media7.MediaGeneralUtils;

import lyric.LyricLine;
import error.ConnectionError;

import com.bumptech.glide.Glide;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.media.lyric.MinLrcView;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.view.CarWithCard;
import com.jalririx.launcher.widget.ImgLoadingView;

import callback.AlbumArtCallback;
import callback.MediaPackageListener;

import java.util.ArrayList;
import java.util.List;

import ui.widget.HintDialog;

import animation.RecentAppHelper;
import animation.AppListUtil;

import app.carlink.CarlinkServiceConnector;

import app.media4.MediaController2;

import app.media5.MediaCallbackHelper;
import app.media5.MediaAutoPlayHelper;

import app.media3.MediaControllerMgr;

import skin.SkinGeneralUtil;

/**
 * Subclasses change the card through no-op hooks (getLayoutId, onBeforeInflate, initChildViews,
 * onPreAttach, setNoLyricViewVisible) and through the instanceof branches spread through this
 * class.
 */
public class CardMusicView extends CarWithCard {
    private static final String TAG = "CardMusicView";
    public ImageView appLogo;
    public ImageView coverImage;
    /**
     * Fallback cover, used as the Glide error image and whenever the card resets to placeholder or
     * clears its artwork.
     */
    public final int defaultCoverRes = R.drawable.dock_music_default;
    public ImageView favoriteButton;
    /**
     * Raw COLLECT_STATE string from the last metadata handled by setFavoriteBg; "1" selects the
     * liked icon, and the value is passed back unchanged on a favorite click. It may become null
     * when the metadata string is absent.
     */
    public String collectState = "";
    /**
     * Cleared by updateMetadata when the controller reports no COLLECT_STATE key, so favorite
     * clicks are ignored for that source.
     */
    public boolean favoriteEnabled = true;
    public ImageView modeButton;
    /**
     * Cleared by updateMetadata when the controller reports no PLAY_MODE key, so mode clicks are
     * ignored for that source.
     */
    public boolean modeEnabled = true;
    public ImageView noMediaImage;
    public ImgLoadingView loadingView;
    public ImageView playBgImage;
    public SeekBar progressBar;
    public TextView realTimeText;
    public TextView totalTimeText;
    public TextView noMediaText;
    public ImageView nextButton;
    public ImageView playButton;
    /**
     * Set only by updatePlayButtonState and placeholder entry; the theme methods read it to choose
     * the pause or play icon. Buffering leaves it unchanged.
     */
    public boolean playing;
    public ImageView prevButton;
    public TextView titleText;
    public TextView subtitleText;
    public boolean showAppLogo = true;
    /**
     * Placeholder flag. It starts false, so the setLayoutDefault(true) in attachAndRefresh always
     * runs the full placeholder pass on the first attach.
     */
    public boolean showDefault;
    public View.OnLongClickListener dragLongClickListener = null;
    public View layoutDefaultView;
    public MinLrcView lrcView;
    public LinearLayout operationLayout;
    /**
     * Last PLAY_MODE value read from metadata. The mode click sends this current value to the
     * controller rather than computing a next mode here.
     */
    public int playMode = 0;
    /**
     * True from the start to the end of a user drag on the seek bar, so position callbacks in
     * setCurrentProgress do not move the thumb under the finger.
     */
    public boolean progressLocked = false;
    /**
     * Last positive layout width seen by resizeForLayoutWidth, reused when the theme methods
     * re-size the progress bar; it stays 0 until that method finds an explicit width.
     */
    public int cardWidth;
    public View leftTouchView;
    public View rightTouchView;
    public MediaController2 mediaController;
    public Context cardContext;
    public int lrcTextSize;
    /**
     * Holds either the timed lyric list taken from the controller or the rolling buffer of single
     * lines that setLrcLyricText builds.
     */
    public List<LyricLine> lrcLines;
    /**
     * Cap of the rolling lyric buffer; updateLyrics uses the timed lyric list only while this
     * equals 3.
     */
    public int lrcMaxCount = 3;
    /**
     * Metadata last seen by updatePlayModeIcon, replayed by updateLayoutByState after a theme
     * switch resets the mode icon.
     */
    public MediaMetadataCompat metadata = null;

    public CardMusicView(Context context) {
        this(context, null);
    }

    public CardMusicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The context is stored before initContentView because inflation
     * and later package lookups use cardContext.
     */
    public CardMusicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cardContext = context;
        initContentView();
    }

    /**
     * 设置默认字体大小
     */
    private void setDefaultTextSizes() {
        // The one-argument setTextSize is in sp, so these fixed sizes replace the pixel sizes
        // resizeTexts set. onAttachedToWindow posts this only for ModerateCardMusicView when the
        // screen code is 6, so it runs after attachAndRefresh has resized.
        titleText.setTextSize(14);
        subtitleText.setTextSize(13);
        realTimeText.setTextSize(13);
        totalTimeText.setTextSize(13);
    }

    /**
     * 初始化控件
     */
    private void initContentView() {
        // Runs before getLayoutId is asked for the layout. Both are virtual calls made from the
        // constructor, so a subclass override runs before that subclass's own field initializers.
        onBeforeInflate();
        // Inflating with this as root adds the layout's children directly to the card. Any of the
        // lookups below returns null if the layout lacks that id, which is why later code
        // null-checks most fields.
        LayoutInflater.from(cardContext).inflate(getLayoutId(), this);
        coverImage = findViewById(R.id.music_card_img);
        titleText = findViewById(R.id.music_card_title);
        subtitleText = findViewById(R.id.music_card_subtitle);
        noMediaImage = findViewById(R.id.iv_nomedia);
        prevButton = findViewById(R.id.music_card_prev);
        playButton = findViewById(R.id.music_card_play);
        nextButton = findViewById(R.id.music_card_next);
        modeButton = findViewById(R.id.music_card_mode);
        favoriteButton = findViewById(R.id.music_card_favorite);
        loadingView = findViewById(R.id.img_loading);
        appLogo = findViewById(R.id.img_app_logo);
        layoutDefaultView = findViewById(R.id.layout_default);
        lrcView = findViewById(R.id.lv_lyric);
        progressBar = findViewById(R.id.progressbar);
        realTimeText = findViewById(R.id.real_time);
        totalTimeText = findViewById(R.id.total_time);
        noMediaText = findViewById(R.id.tv_nomedia);
        playBgImage = findViewById(R.id.iv_play_bg);
        operationLayout = findViewById(R.id.ll_music_card_operation);
        leftTouchView = findViewById(R.id.left_view);
        rightTouchView = findViewById(R.id.right_view);
        initChildViews();
    }

    /** Looks up the views only a subclass layout has; runs right after the common views are found. */
    public void initChildViews() {
    }

    /** Takes the group the card's blur background samples and applies the day/night background over it. */
    public void bindParentGroup(ViewGroup parentGroup, boolean isSimpleLayout) {
        contentView = parentGroup;
        setDayAndNight(parentGroup);
    }

    /**
     * Overridden to inflate a different layout. It is read during construction, so an override
     * must not depend on subclass fields that have initializers.
     */
    public int getLayoutId() {
        return R.layout.layout_music_card;
    }

    public void onBeforeInflate() {
    }

    /**
     * Called from attachAndRefresh on every attach; each setter replaces the earlier listener
     * instead of stacking a second one. MusicControlView gets no whole-card click.
     */
    public final void setupClickListeners() {
        if (!(this instanceof MusicControlView)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMusicSource();
                }
            });
        }
        // The long press is consumed only when a drag listener is set; that listener's own return
        // value is ignored.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dragLongClickListener != null) {
                    dragLongClickListener.onLongClick(v);
                    return true;
                }
                return false;
            }
        });
        if (modeButton != null) {
            modeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while the source lacks the play-mode key or no controller is bound.
                    if (modeEnabled && mediaController != null) {
                        mediaController.setPlayMode(playMode);
                    }
                }
            });
        }

        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favoriteEnabled && mediaController != null) {
                        mediaController.collectMedia(collectState);
                    }
                }
            });
        }

        if (prevButton != null) {
            prevButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaController == null) {
                        LogUtils.d(TAG, "card previous click: MediaController is empty");
                        return;
                    }
                    String packageName = mediaController.getPackageName();
                    LogUtils.d(TAG, "card previous click: package name = " + packageName + ", " +
                            "show default =  " + showDefault);
                    // In placeholder mode, prev, play and next all ask MediaAutoPlayHelper to
                    // start auto-play with an empty argument instead of acting on the session.
                    if (showDefault) {
                        MediaAutoPlayHelper.getInstance().startAutoPlay("");
                        return;
                    }
                    // Previous goes straight to the controller, while play, pause, next and seek
                    // go through MediaControllerMgr by package name. The lyric buffer is cleared
                    // so lines from the old track do not linger.
                    mediaController.skipToPrevious();
                    clearLyrics();
                    LogUtils.d(TAG, "card previous click: skip to previous");
                }
            });
        }

        if (playButton != null) {
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaController == null) {
                        LogUtils.d(TAG, "card play click: MediaController is empty");
                        return;
                    }
                    String packageName = mediaController.getPackageName();
                    LogUtils.d(TAG, "card play click: package name = " + packageName + ", " +
                            "show default =  " + showDefault);
                    if (showDefault) {
                        MediaAutoPlayHelper.getInstance().startAutoPlay("");
                        return;
                    }
                    PlaybackStateCompat playbackStateCompat = mediaController.getPlaybackState();
                    // With no playback state the click is treated as play.
                    if (playbackStateCompat == null) {
                        LogUtils.d(TAG, "card play click: playbackState is empty");
                        MediaControllerMgr.getInstance().playMedia(packageName);
                        return;
                    }
                    // Only STATE_PLAYING leads to pause; paused, stopped, buffering and every
                    // other state lead to play.
                    if (PlaybackStateCompat.STATE_PLAYING == playbackStateCompat.getState()) {
                        MediaControllerMgr.getInstance().pauseMedia(packageName);
                        LogUtils.d(TAG, "card play click: pause media");
                    } else {
                        MediaControllerMgr.getInstance().playMedia(packageName);
                        LogUtils.d(TAG, "card play click: play media");
                    }
                }
            });
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaController == null) {
                        LogUtils.d(TAG, "card next click: MediaController is empty");
                        return;
                    }
                    String packageName = mediaController.getPackageName();
                    LogUtils.d(TAG, "card next click: package name = " + packageName + ", show default =  " + showDefault);
                    if (showDefault) {
                        MediaAutoPlayHelper.getInstance().startAutoPlay("");
                        return;
                    }
                    MediaControllerMgr.getInstance().skipToNext(packageName);
                    clearLyrics();
                    LogUtils.d(TAG, "card next click: skip to next");
                }
            });
        }

        if (progressBar != null) {
            // The touch listener returns false, so the SeekBar still handles each event after the
            // parent has been told not to intercept.
            progressBar.setOnTouchListener((view, event) -> disallowParentIntercept(view, event));
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires for programmatic changes from setCurrentProgress too; progress is in
                    // whole seconds, which is what formatTime receives here.
                    if (realTimeText != null) {
                        realTimeText.setText(IconHelper.formatTime(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    progressLocked = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mediaController == null) {
                        LogUtils.d(TAG, "onStopTrackingTouch: mediaController is empty ");
                        return;
                    }
                    // Progress is in seconds and the seek takes milliseconds: a thumb at 95 seeks
                    // to 95000. The 1000L literal makes the product a long.
                    MediaControllerMgr.getInstance().seekTo(mediaController.getPackageName(),
                            seekBar.getProgress() * 1000L);
                    progressLocked = false;
                }
            });
        }
    }

    /**
     * 触摸进度条时不让父布局拦截触摸事件
     */
    private static boolean disallowParentIntercept(View view, MotionEvent event) {
        // Called on every touch event of the bar, so an ancestor that scrolls cannot take over a
        // horizontal drag midway.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Order matters: placeholder mode is set before the controller is bound, so if no controller
     * exists the card is already in a consistent empty state, and refreshMediaController leaves
     * placeholder mode only through updateMetadata.
     */
    public void attachAndRefresh() {
        onPreAttach();
        MediaCallbackHelper.getInstance().addMediaNotifyCallback(lyricCallback);
        setupClickListeners();
        setLayoutDefault(true);
        resizeForLayoutWidth();
        refreshMediaController(MediaControllerMgr.getInstance().getCurrentPackage());
    }

    public void onPreAttach() {
    }

    /**
     * True when the user mode equals 3 or the media-card background preference is on. Callers then
     * pick the drawables without the 1 suffix, the same ones applyNightTheme uses.
     */
    public Boolean isDayMode() {
        return DayNightHelper.getInstance().getUserMode() == 3
                || SharedPreferenceUtils.isMediaCardBg(getContext());
    }

    /**
     * 更新Docker应用日夜模式的按钮
     */
    public final void updateDockerButtons() {
        // Docker icons follow getEffectiveMode rather than getUserMode. nextButton is used without
        // a null check here.
        if (playing) {
            setImageResourceSafe(playButton,
                    DayNightHelper.getInstance().getEffectiveMode() == 3 ? R.drawable.ic_media_fragment_pause :
                            R.drawable.ic_media_fragment_pause1);
        } else {
            setImageResourceSafe(playButton,
                    DayNightHelper.getInstance().getEffectiveMode() == 3 ? R.drawable.ic_media_fragment_play :
                            R.drawable.ic_media_fragment_play1);

        }
        nextButton.setImageDrawable(DayNightHelper.getInstance().getEffectiveMode() == 3
                ? ContextCompat.getDrawable(getContext(), R.drawable.ic_media_play_next)
                : ContextCompat.getDrawable(getContext(), R.drawable.ic_media_play_next1));
    }

    /**
     * 更新MusicControl应用的按钮
     */
    public final void updateControlButtons() {
        // MusicControlView always uses the 1-suffixed icons, whatever the mode.
        if (playing) {
            setImageResourceSafe(playButton, R.drawable.ic_media_fragment_pause1);

        } else {
            setImageResourceSafe(playButton, R.drawable.ic_media_fragment_play1);
        }
        nextButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.ic_media_play_next1));
    }

    /**
     * Casts to LinearLayout.LayoutParams, so it works only for views whose parent is a
     * LinearLayout; any other parent throws ClassCastException. It is used for the mode and
     * favorite buttons.
     */
    public void setImageSize(ImageView imageView, int size) {
        if (imageView == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Casts to ConstraintLayout.LayoutParams, so the view's parent must be a ConstraintLayout.
     */
    public void setViewSize(View imageView, int width, int height) {
        if (imageView == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the base ViewGroup.LayoutParams, so it works under any parent.
     */
    public void setViewSquareSize(ImageView imageView, int size) {
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams;
        layoutParams = imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes are ratios of a 678-pixel reference card, with integer division truncating. At width
     * 678 the bar is 582 wide and 24 high with 8 px padding; at 339 it is 291 by 12 with padding
     * 4. ModerateCardMusicView uses a 40/678 height (40 at width 678) and a thumb of that same
     * size.
     */
    public void resizeProgressBar(int width) {
        if (progressBar == null) {
            return;
        }
        int progressBarHeight = width * 24 / 678;
        if (this instanceof ModerateCardMusicView) {
            progressBarHeight = width * 40 / 678;
            int progressBarHeightOut = (int) (progressBarHeight * 1.0F);
            resizeThumb(progressBarHeightOut);
        }
        // With a zero thumb offset the thumb is not allowed to extend past the track ends, so its
        // size is taken from the padded height set below.
        progressBar.setThumbOffset(0);
        int progressBarWidth = width * 582 / 678;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.width = progressBarWidth;
        layoutParams.height = progressBarHeight;
        // A third of the height goes to top and bottom padding each, so the visible track is about
        // the middle third.
        int progressBarPadding = progressBarHeight / 3;
        progressBar.setLayoutParams(layoutParams);
        progressBar.setPadding(0, progressBarPadding, 0, progressBarPadding);
    }

    /**
     * The width is first scaled by the screen percentage, then each size is a ratio of 678. With
     * width 400 at 100 percent, the title is 23 px (16000/678), the subtitle 21, the times 14 and
     * the lyrics 33.
     */
    public void resizeTexts(int width) {
        int baseWidth = width * ScreenUtil.getScalePercent() / 100;
        if (titleText != null) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseWidth * 40 / 678);
        }
        if (subtitleText != null) {
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseWidth * 36 / 678);
        }
        int progressTextSize = baseWidth * 24 / 678;
        if (realTimeText != null) {
            realTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (progressTextSize));
        }
        if (totalTimeText != null) {
            totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (progressTextSize));
        }
        if (noMediaText != null) {
            noMediaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseWidth * 36 / 678);
        }
        if (lrcView != null) {
            lrcTextSize = baseWidth * 56 / 678;
            // Above a base width of 500 the lyric ratio drops from 56 to 45: a base of 678 gives
            // 45 px instead of 56.
            if (baseWidth > 500) {
                lrcTextSize = baseWidth * 45 / 678;
            }
            lrcView.setLrcTextSize(lrcTextSize);
        }
    }

    /**
     * Builds an oval thumb of the given diameter. In placeholder mode its colour follows only the
     * user mode; otherwise it follows isDayMode, which also honours the background preference.
     */
    public void resizeThumb(int scaleWidth) {
        if (scaleWidth <= 0) {
            LogUtils.d(TAG, "[reSizeThumb] scaleWidth must be > 0");
            return;
        }
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        thumb.setIntrinsicWidth(scaleWidth);
        thumb.setIntrinsicHeight(scaleWidth);
        if (showDefault) {
            thumb.getPaint().setColor(DayNightHelper.getInstance().getUserMode()
                    == 3 ?
                    getResources().getColor(R.color.media_seekbar_btn_background) : getResources().getColor(R.color.media_play_icon_night_background));
        } else {
            thumb.getPaint().setColor(isDayMode().booleanValue() ?
                    getResources().getColor(R.color.media_seekbar_btn_background) : getResources().getColor(R.color.media_play_icon_night_background));
        }
        progressBar.setThumb(thumb);
    }

    /**
     * Docker and MusicControl cards keep their layout sizes. Only an explicit positive width in
     * the layout params drives sizing; MATCH_PARENT or WRAP_CONTENT (negative) and 0 leave every
     * size as inflated.
     */
    public void resizeForLayoutWidth() {
        if ((this instanceof DockerMusicView) || (this instanceof MusicControlView)) {
            return;
        }
        int layoutWidth = getLayoutParams().width;

        if (layoutWidth <= 0) {
            return;
        }
        cardWidth = layoutWidth;
        // At width 678 the small buttons are 80 and the large ones 104; with screen code 6 they
        // become 100 and 128. At width 339 they are 40 and 52.
        int layoutWidthNor = layoutWidth * 80 / 678;
        int layoutWidthBig = layoutWidth * 104 / 678;

        int displayType = ScreenUtil.getScreenCode(getContext());
        if (displayType == 6) {
            layoutWidthNor = layoutWidth * 100 / 678;
            layoutWidthBig = layoutWidth * 128 / 678;
        }
        setViewSquareSize(prevButton, layoutWidthBig);
        setViewSquareSize(playButton, layoutWidthBig);
        setViewSquareSize(loadingView, layoutWidthBig);
        setViewSquareSize(nextButton, layoutWidthBig);
        setImageSize(modeButton, layoutWidthNor);
        setImageSize(favoriteButton, layoutWidthNor);
        // The cover box is square at 128/678 of the card, so 128 at width 678.
        int coverMaxWidth = layoutWidth * 128 / 678;
        setViewSize(findViewById(R.id.layout_cover), coverMaxWidth, coverMaxWidth);
        resizeProgressBar(cardWidth);
        resizeTexts(layoutWidth);
    }

    /**
     * Runs from setVisibility before the visibility actually changes. On becoming shown it
     * re-reads metadata and state from the controller, so the card matches the session even if
     * callbacks changed it while hidden.
     */
    public void onShownChanged(boolean shown) {
        if (this.mediaController != null && shown) {
            updateMetadata(this.mediaController.getMetadata());
            setMediaPlaybackState(this.mediaController.getPlaybackState());
        }
    }

    /**
     * An empty or uninstalled package returns early and keeps whatever controller was bound
     * before.
     */
    public final void refreshMediaController(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        boolean installed = TaskUtils.isAppInstalled(this.cardContext, packageName);
        if (!installed) {
            LogUtils.d(TAG, "refreshMediaController: " + packageName + " is not" + " installed");
            return;
        }
        // A media app that MediaOperationHelper keeps running is started before its controller is fetched.
        launchPackageIfNeeded(packageName);
        MediaController2 mediaController = MediaControllerMgr.getInstance().getController(packageName);
        // With no controller for this package the card goes to placeholder mode and unregisters
        // its callback from the old controller before dropping the reference.
        if (mediaController == null) {
            setLayoutDefault(true);
            releaseMediaController(false);
            return;
        }
        // The callback is moved from the old package to the new one, so the card never listens to
        // two sessions at once.
        if (this.mediaController != null) {
            MediaCallbackHelper.getInstance().removeMediaSdkCallback(this.mediaController.getPackageName(), this.mediaCallback);
        }
        this.mediaController = mediaController;
        MediaCallbackHelper.getInstance().addMediaSdkCallback(this.mediaController.getPackageName(), this.mediaCallback);
        // Order matters: the logo needs this.mediaController, updateMetadata decides whether the
        // card leaves placeholder mode, and setMediaPlaybackState ignores state while showDefault
        // is true, so metadata must come first.
        loadAppLogo();
        updateMetadata(this.mediaController.getMetadata());
        setMediaPlaybackState(this.mediaController.getPlaybackState());
    }

    /**
     * Unlike updateLayoutByState, the theme here follows the user mode alone, without the
     * background preference. The mode icon is then reset to the playback icon, whatever the
     * current play mode is.
     */
    public void updateThemeIcons() {
        if (this instanceof DockerMusicView) {
            updateDockerButtons();
            return;
        }
        if (this instanceof MusicControlView) {
            updateControlButtons();
            return;
        }
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
        if (modeButton != null) {
            if (DayNightHelper.getInstance().getUserMode() == 3) {
                modeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_media_play_playback));
            } else {
                modeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_media_play_playback1));
            }
        }
        if (lrcView != null) {
            lrcView.refreshView();
        }
    }

    /**
     * Skipped in placeholder mode and when there is no metadata or controller. When
     * isLyricsUnavailable returns true, the controller's timed lines are used if lrcMaxCount is 3
     * and the list is non-empty; otherwise its current text line goes into the rolling buffer.
     * When it returns false, the lyrics are cleared.
     */
    public final void updateLyrics(MediaMetadataCompat metadata, long currentPosition) {
        if (lrcView == null || showDefault) {
            return;
        }
        if (metadata == null) {
            return;
        }
        if (this.mediaController == null) {
            return;
        }
        boolean containKey = this.mediaController.isLyricsUnavailable();
        if (containKey) {
            List<LyricLine> lyrics = this.mediaController.getLyricLines();
            if (3 == lrcMaxCount && lyrics != null && !lyrics.isEmpty()) {
                lrcLines = lyrics;
                lrcView.setLrcData(lyrics);
                lrcView.setCurrentLryByTime(currentPosition);
            } else {
                String lyricText = this.mediaController.getLyricText();
                if (!TextUtils.isEmpty(lyricText)) {
                    setLrcLyricText(lyricText);
                } else {
                    clearLyrics();
                }
            }
        } else {
            clearLyrics();
        }
        // Visibility depends on what lrcView holds after the update. The no-lyric view is shown
        // only when the loading spinner is not visible, so it does not appear while buffering.
        if (lrcView.getLrcData() != null && !lrcView.getLrcData().isEmpty()) {
            lrcView.setVisibility(View.VISIBLE);
            setNoLyricViewVisible(false);
        } else {
            lrcView.setVisibility(View.GONE);
            if ((loadingView != null) && (loadingView.getVisibility() != View.VISIBLE)) {
                setNoLyricViewVisible(true);
            }
        }
    }

    /**
     * Hook for subclasses that have a no-lyric view; nothing happens here.
     */
    public void setNoLyricViewVisible(boolean visible) {
    }

    public View getLeftTouchView() {
        if (leftTouchView != null) {
            return leftTouchView;
        }
        return null;
    }

    public View getRightTouchView() {
        if (rightTouchView != null) {
            return rightTouchView;
        }
        return null;
    }

    /**
     * Returns the previous button, the same view as getmPreLayout.
     */
    public View getView() {
        return prevButton;
    }

    public ImageView getmPreLayout() {
        return prevButton;
    }

    public ImageView getmPlayLayout() {
        return playButton;
    }

    public ImageView getmNextLayout() {
        return nextButton;
    }

    public ImageView getmModeLayout() {
        return modeButton;
    }

    public ImageView getmFavoriteLayout() {
        return favoriteButton;
    }

    /**
     * Ignores empty text and text containing either of the two literal loading messages. It strips
     * newlines and skips a line equal to the last one held, then appends with a wall-clock
     * timestamp and highlights the newest. With a cap of 3 holding A, B, C, adding D gives B, C, D
     * with position 2.
     */
    private void setLrcLyricText(String lyricText) {
        if (lrcView != null) {
            if (TextUtils.isEmpty(lyricText) || lyricText.contains("加载歌词中") || lyricText.contains(
                    "正在搜索歌词")) {
                return;
            }
            lyricText = lyricText.replace("\n", "");
            if (lrcLines == null) {
                lrcLines = new ArrayList<>(lrcMaxCount);
            }
            if (lrcLines.size() > 0) {
                LyricLine lastLine = lrcLines.get(lrcLines.size() - 1);
                if (lastLine != null && lastLine.getText() != null && lastLine.getText().equals(lyricText)) {
                    return;
                }
            }
            // Only one line is dropped per call, so the cap is kept only if the list was already
            // within it.
            if (lrcLines.size() >= lrcMaxCount) {
                lrcLines.remove(0);
            }
            lrcLines.add(new LyricLine(System.currentTimeMillis(), lyricText));
            lrcView.setLrcData(lrcLines);
            lrcView.setCurrentPosition(lrcLines.size() - 1);
        }
    }

    public void setDragOnLongClickListener(OnLongClickListener listener) {
        dragLongClickListener = listener;
    }

    /**
     * Showing any view also forces operationLayout visible. Hiding a view collapses the row only
     * once both the mode and favorite buttons are GONE.
     */
    public void setViewShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        if (shown && operationLayout != null && operationLayout.getVisibility() != View.VISIBLE) {
            operationLayout.setVisibility(View.VISIBLE);
        }
        if (!shown) {
            hideEmptyOperationLayout();
        }
    }

    public final void hideEmptyOperationLayout() {
        if (modeButton != null && favoriteButton != null && operationLayout != null
                && modeButton.getVisibility() == GONE && favoriteButton.getVisibility() == GONE) {
            operationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the newest maxCount lines in a fresh list: five lines with a cap of 3 keep the last
     * three. If copying throws, the error is logged and the list becomes empty. Any cap other than
     * 3 also turns off the timed lyric path in updateLyrics.
     */
    public void setLrcMaxCount(int maxCount) {
        lrcMaxCount = maxCount;
        if (this.lrcLines != null) {
            List<LyricLine> newLrcLines = new ArrayList<>(lrcMaxCount);
            try {
                if (lrcLines.size() > maxCount) {
                    newLrcLines.addAll(lrcLines.subList(lrcLines.size() - maxCount, lrcLines.size()));
                } else {
                    newLrcLines.addAll(lrcLines);
                }
            } catch (Exception e) {
                LogUtils.i(TAG, "setLrcMaxCount error " + e.getMessage());
            }

            lrcLines = newLrcLines;

        }
    }

    /**
     * One final instance, so the same object is passed to addMediaSdkCallback and
     * removeMediaSdkCallback and removal finds it.
     */
    public final AlbumArtCallback mediaCallback = new MediaAlbumCallback();

    /**
     * Registered with the notify callbacks in attachAndRefresh; whenever a package reports it has
     * started, the card rebinds to that package.
     */
    public final MediaPackageListener lyricCallback = new MediaPackageListener() {
        @Override
        public void onMediaStarted(String packageName) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            refreshMediaController(packageName);
        }
    };

    /**
     * Receives session events for the bound package and forwards each one to the card's update
     * methods.
     */
    private class MediaAlbumCallback implements AlbumArtCallback {
        @Override
        public void onMetadataChanged(@NonNull String packageName, @Nullable MediaMetadataCompat metaData) {
            // Null metadata is ignored here, whereas updateMetadata(null) would switch to
            // placeholder mode.
            if (metaData == null) {
                return;
            }
            updateMetadata(metaData);
        }

        @Override
        public void onMetadataUpdated(@Nullable MediaMetadataCompat metaData) {
            // The position is read from the controller at callback time and used to place the
            // timed lyric highlight.
            if (mediaController == null) {
                return;
            }
            long currentPosition = mediaController.getPositionMs();
            updateLyrics(metaData, currentPosition);
        }

        @Override
        public void onLyricReset(@Nullable String mediaPkg) {
            clearLyrics();
        }

        @Override
        public void onAlbumArtChanged(Uri albumArtUri, Bitmap bitmap, Bitmap playBgBitmap) {
            // A URI is preferred and loaded by Glide, which keeps the current cover as placeholder
            // and shows the default cover on failure. A bitmap is used next; with neither, the
            // default cover is set and Docker and MusicControl cards also show their no-music
            // title.
            if (albumArtUri != null) {
                Glide.with(CardMusicView.this)
                        .load(albumArtUri)
                        .placeholder(coverImage.getDrawable())
                        .error(defaultCoverRes)
                        .into(coverImage);
            } else if (bitmap != null) {
                setBitmapIfValid(bitmap, coverImage);
            } else {
                if (titleText == null) {
                    titleText = findViewById(R.id.music_card_title);
                }
                if (titleText != null) {
                    if (CardMusicView.this instanceof DockerMusicView) {
                        titleText.setText(getResources().getString(R.string.no_music));
                    } else if (CardMusicView.this instanceof MusicControlView) {
                        titleText.setText(getResources().getString(R.string.no_play_music));
                    }
                }
                coverImage.setImageResource(defaultCoverRes);
            }
            // Runs in every branch; a null or recycled background bitmap leaves the previous
            // background in place.
            setBitmapIfValid(playBgBitmap, playBgImage);
        }

        @Override
        public void onClearMediaCoverData() {
            LogUtils.d(TAG, "onClearMediaCoverData");
            if (coverImage != null) {
                if (CardMusicView.this instanceof DockerMusicView) {
                    titleText.setText(getResources().getString(R.string.no_music));
                } else if (CardMusicView.this instanceof MusicControlView) {
                    titleText.setText(getResources().getString(R.string.no_play_music));
                }
                coverImage.setImageResource(defaultCoverRes);
            }
            if (playBgImage != null) {
                playBgImage.setImageResource(0);
            }
        }

        @Override
        public void onPlaybackStateChanged(@NonNull String packageName, @Nullable PlaybackStateCompat playState) {
            // Playback updates are dropped while in placeholder mode; updateMetadata must leave it
            // first.
            if (showDefault) {
                return;
            }
            if (playState == null) {
                return;
            }
            setMediaPlaybackState(playState);
        }

        @Override
        public void onPositionChanged(long progress) {
            setCurrentProgress(progress);
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionError connectionError) {
            // Only disconnections switch the card to placeholder; other connection errors leave it
            // as is.
            if (connectionError.isDisconnected()) {
                setLayoutDefault(true);
            }
        }

        @Override
        public void onDisconnected() {
            setLayoutDefault(true);
        }

        @Override
        public void onSessionDestroyed(@NonNull String packageName) {
            // Events for any package other than the bound one are ignored.
            if (mediaController == null) {
                return;
            }
            String currentPackage = mediaController.getPackageName();
            if (TextUtils.isEmpty(currentPackage) || !currentPackage.equals(packageName)) {
                return;
            }

            setLayoutDefault(true);
            int castType = CarThirdAppsManager.getInstance().getCastType(currentPackage);

            // For cast type 1 the controller and its callback stay bound in placeholder mode; for
            // other types the controller is released, including its proxy, and the card's
            // reference is dropped.
            if (castType != 1) {
                releaseMediaController(true);
                setLayoutDefault(true);
            }
        }
    }

    /**
     * The play button follows every state. The prev and next enablement from the action bits is
     * applied only when the package's cast type is 1.
     */
    private void setMediaPlaybackState(PlaybackStateCompat state) {
        if (showDefault) {
            return;
        }
        if (state != null && mediaController != null) {
            updatePlayButtonState(state);
            int castType = CarThirdAppsManager.getInstance().getCastType(mediaController.getPackageName());
            if (1 != castType) {
                return;
            }
            long actions = state.getActions();
            boolean hasNext = mediaController.hasFlag(actions,
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
            // For Docker cards an available next action only makes the button clickable without
            // changing its icon; the other cards get an enabled icon matching isDayMode.
            if (hasNext) {
                if (this instanceof DockerMusicView) {
                    setClickableSafe(nextButton, true);
                } else if (this instanceof MusicControlView) {
                    setConditionalIcon(nextButton, true, R.drawable.ic_media_play_next1);
                } else {
                    setConditionalIcon(nextButton, true, isDayMode().booleanValue() ? R.drawable
                                    .ic_media_play_next :
                            R.drawable.ic_media_play_next1);
                }

            } else {
                // Without the action the button gets the disabled icon; setConditionalIcon does
                // nothing for MusicControlView.
                setConditionalIcon(nextButton, false, R.drawable.ic_media_play_next_disable);
            }

            boolean hasPrev = mediaController.hasFlag(actions,
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
            if (hasPrev) {
                setConditionalIcon(prevButton, true, isDayMode().booleanValue() ? R.drawable
                                .ic_media_play_prev :
                        R.drawable.ic_media_play_prev1);
            } else {
                setConditionalIcon(prevButton, false, R.drawable.ic_media_play_prev_disable);
            }
        }
    }

    /** Set once destroy() has run; the adapter then stops rebinding this card. */
    public boolean released;

    /** Drops the media callbacks and takes the card out of its holder for good. */
    public void destroy() {
        // The flag is set before the callbacks are removed and before release(), which comes from
        // the CarWithCard superclass.
        released = true;
        unregisterCallbacks();
        release();
    }

    /** Brings icons and the play background back in line with the current theme before the card is bound again. */
    public void resetView() {
        updateThemeIcons();
        updateBgVisibility();
    }

    /**
     * Used by both detach and destroy. The controller reference is dropped without releasing its
     * proxy, and a later attach registers everything again.
     */
    public void unregisterCallbacks() {
        MediaCallbackHelper.getInstance().removeMediaNotifyCallback(lyricCallback);
        releaseMediaController(false);
    }

    /**
     * With releaseMediaProxy true the controller is first told to release; in every case its
     * callback is removed and the reference cleared. A null controller is a no-op.
     */
    public final void releaseMediaController(boolean releaseMediaProxy) {
        if (mediaController != null) {
            if (releaseMediaProxy) {
                mediaController.release(false);
            }
            MediaCallbackHelper.getInstance().removeMediaSdkCallback(mediaController.getPackageName(), mediaCallback);
            mediaController = null;
        }
    }

    /**
     * Positions arrive in milliseconds and are truncated to whole seconds: 125900 ms shows as 125
     * and 2:05-style text from formatTime. Updates are skipped in placeholder mode and while the
     * user drags.
     */
    public void setCurrentProgress(long currentPosition) {
        if (showDefault) {
            return;
        }
        if (progressBar != null && mediaController != null) {
            if (progressLocked) {
                return;
            }
            //转换成Int
            int progressPosition = (int) (currentPosition / 1000);
            progressBar.setProgress(progressPosition);
            if (realTimeText != null) {
                realTimeText.setText(IconHelper.formatTime(progressPosition));
            }
        }
    }

    /**
     * Returns at once when the state is unchanged, so each branch runs only on a real transition.
     * Leaving placeholder mode only restores visibility and theming; updateMetadata sets the text
     * and duration after calling it.
     */
    public void setLayoutDefault(boolean shown) {
        if (showDefault == shown) {
            return;
        }
        showDefault = shown;
        if (showDefault) {
            if (layoutDefaultView != null) {
                layoutDefaultView.setVisibility(View.VISIBLE);
            }
            if (appLogo != null) {
                appLogo.setVisibility(View.GONE);
            }
            if (titleText != null) {
                titleText.setText("");
                if (this instanceof DockerMusicView) {
                    titleText.setText(getResources().getString(R.string.no_music));
                } else if (this instanceof MusicControlView) {
                    titleText.setText(getResources().getString(R.string.no_play_music));
                }
            }
            if (playButton != null) {
                playButton.setVisibility(View.VISIBLE);
            }
            if (subtitleText != null) {
                subtitleText.setText("");
            }
            if (lrcView != null) {
                clearLyrics();
                lrcView.setVisibility(View.VISIBLE);
            }
            if (totalTimeText != null) {
                totalTimeText.setText(IconHelper.formatTime(0));
            }
            if (realTimeText != null) {
                realTimeText.setText(IconHelper.formatTime(0));
            }
            if (coverImage != null) {
                coverImage.setImageResource(defaultCoverRes);
                coverImage.setVisibility(View.GONE);
            }
            // Docker and MusicControl cards keep the default cover visible in placeholder mode;
            // other cards hide it.
            if ((this instanceof DockerMusicView) || (this instanceof MusicControlView)) {
                coverImage.setVisibility(View.VISIBLE);
            }
            if (playBgImage != null) {
                playBgImage.setVisibility(View.GONE);
                playBgImage.setImageBitmap(null);
            }
            if (progressBar != null) {
                progressBar.setEnabled(false);
                progressBar.setProgress(0);
            }
            // Reset so that updateThemeIcons picks the play icon rather than pause.
            playing = false;
            updateThemeIcons();
        } else {
            if (layoutDefaultView != null) {
                layoutDefaultView.setVisibility(View.GONE);
            }
            if (appLogo != null && showAppLogo) {
                appLogo.setVisibility(View.VISIBLE);
            }
            if (playBgImage != null) {
                playBgImage.setVisibility(View.VISIBLE);
            }
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setEnabled(true);
            }
            updateLayoutByState();
        }
    }

    /**
     * Playing shows the pause icon, buffering hides the play button behind the loading animation
     * and leaves playing unchanged, and every other state shows the play icon. A null state
     * changes nothing.
     */
    public final void updatePlayButtonState(PlaybackStateCompat state) {
        if (state != null) {
            int curStatus = state.getState();
            if (curStatus == PlaybackStateCompat.STATE_PLAYING) {
                playing = true;
                playButton.setVisibility(View.VISIBLE);
                loadingView.setVisibilityAndAnim(View.INVISIBLE);
                if (this instanceof DockerMusicView) {
                    setImageResourceSafe(playButton,
                            DayNightHelper.getInstance().getEffectiveMode() == 3 ? R.drawable.ic_media_fragment_pause :
                                    R.drawable.ic_media_fragment_pause1);
                    setImageResourceSafe(nextButton,
                            DayNightHelper.getInstance().getEffectiveMode() == 3 ? R.drawable.ic_media_play_next :
                                    R.drawable.ic_media_play_next1);
                } else if (this instanceof MusicControlView) {
                    setImageResourceSafe(playButton, R.drawable.ic_media_fragment_pause1);
                } else {
                    setImageResourceSafe(playButton, isDayMode().booleanValue() ? R.drawable.ic_media_fragment_pause :
                            R.drawable.ic_media_fragment_pause1);
                }
            } else if (curStatus == PlaybackStateCompat.STATE_BUFFERING) {
                //缓冲时显示加载动画
                playButton.setVisibility(View.INVISIBLE);
                loadingView.setVisibilityAndAnim(View.VISIBLE);
            } else {
                playing = false;
                playButton.setVisibility(View.VISIBLE);
                loadingView.setVisibilityAndAnim(View.INVISIBLE);
                if (this instanceof DockerMusicView) {
                    setImageResourceSafe(playButton,
                            DayNightHelper.getInstance().getEffectiveMode() == 3 ? R.drawable.ic_media_fragment_play :
                                    R.drawable.ic_media_fragment_play1);
                } else if (this instanceof MusicControlView) {
                    setImageResourceSafe(playButton, R.drawable.ic_media_fragment_play1);
                } else {
                    setImageResourceSafe(playButton, isDayMode().booleanValue() ? R.drawable.ic_media_fragment_play :
                            R.drawable.ic_media_fragment_play1);
                }
            }
        }
    }

    public void updateMetadata(MediaMetadataCompat metadata) {
        if (getContext() == null) {
            return;
        }

        // A destroyed Activity context is skipped so that views and resources are not touched
        // after teardown.
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            LogUtils.i(TAG, "error updateMetadata Activity is Destroyed");
            return;
        }

        // Missing metadata or controller switches to placeholder mode.
        if (metadata == null || mediaController == null) {
            setLayoutDefault(true);
            return;
        }

        String title = mediaController.getDisplayTitle();

        // An empty display title leaves the placeholder state as it was and skips the text and
        // duration, but the mode and favorite icons below are still updated.
        if (!TextUtils.isEmpty(title)) {
            setLayoutDefault(false);
            if (subtitleText != null) {
                subtitleText.setText(MediaGeneralUtils.getArtist(metadata));
            }
            if (titleText != null) {
                titleText.setText(title);
            }

            long total = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            // Duration is in milliseconds and the bar works in seconds: 215000 gives a max of 215,
            // matching setCurrentProgress.
            int progressTotal = (int) (total / 1000);
            if (progressBar != null) {
                progressBar.setMax(progressTotal);
            }

            if (totalTimeText != null) {
                totalTimeText.setText(IconHelper.formatTime(progressTotal));
            }

            // Without the key the button is given the disabled icon, hidden, and its clicks
            // ignored. Key support comes from the controller, while the favorite icon below is
            // keyed on the metadata itself.
            if (!mediaController.hasMetadataKey("ucar.media.metadata.PLAY_MODE")) {
                IconHelper.setIcon(modeButton, true, R.drawable.ic_media_play_random_disable);
                setViewShown(modeButton, false);
                modeEnabled = false;
            } else {
                modeEnabled = true;
            }

            if (!mediaController.hasMetadataKey("ucar.media.metadata.COLLECT_STATE")) {
                IconHelper.setIcon(favoriteButton, true, R.drawable.ic_media_play_favorite_disable);
                setViewShown(favoriteButton, false);
                favoriteEnabled = false;
            } else {
                favoriteEnabled = true;
            }
        }

        updatePlayModeIcon(metadata);

        if (metadata.containsKey("ucar.media.metadata.COLLECT_STATE")) {
            setFavoriteBg(metadata);
        }
    }

    /**
     * Does nothing unless the controller reports the PLAY_MODE key; otherwise it stores the
     * metadata for replay. Null metadata shows the playback icon; values 0, 1 and 2 pick the
     * random, single and playback icons, and other values update playMode but keep the current
     * icon.
     */
    public final void updatePlayModeIcon(MediaMetadataCompat metadata) {
        if (mediaController == null || !mediaController.hasMetadataKey("ucar.media.metadata.PLAY_MODE")) {
            return;
        }
        this.metadata = metadata;
        if (metadata == null) {
            IconHelper.setIcon(modeButton, true, isDayMode().booleanValue() ? R.drawable.ic_media_play_playback :
                    R.drawable.ic_media_play_playback1);
            setViewShown(modeButton, true);
        } else {
            playMode = (int) metadata.getLong("ucar.media.metadata.PLAY_MODE");
            switch (playMode) {
                case 0:
                    IconHelper.setIcon(modeButton, true, isDayMode().booleanValue() ? R.drawable.ic_media_play_random :
                            R.drawable.ic_media_play_random1);
                    setViewShown(modeButton, true);
                    break;
                case 1:
                    IconHelper.setIcon(modeButton, true, isDayMode().booleanValue() ? R.drawable.ic_media_play_single :
                            R.drawable.ic_media_play_single1);
                    setViewShown(modeButton, true);
                    break;
                case 2:
                    IconHelper.setIcon(modeButton, true, isDayMode().booleanValue() ? R.drawable.ic_media_play_playback :
                            R.drawable.ic_media_play_playback1);
                    setViewShown(modeButton, true);
                    break;
            }
        }
    }

    /**
     * Recycled bitmaps cannot be drawn, so they are skipped along with nulls, leaving the old
     * image in place.
     */
    public final void setBitmapIfValid(Bitmap bitmap, ImageView imageView) {
        if ((bitmap != null) && imageView != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(
                    bitmap);
        }
    }

    /**
     * "1" selects the liked icon and any other value, null included, the plain one. MusicControl
     * cards always use the 1-suffixed or liked icons. The button is shown and the raw value stored
     * for the next click.
     */
    public void setFavoriteBg(MediaMetadataCompat mediaMetadataCompat) {
        String isFavorite = mediaMetadataCompat.getString("ucar.media.metadata.COLLECT_STATE");
        if (!TextUtils.isEmpty(isFavorite) && "1".equals(isFavorite)) {
            if (this instanceof MusicControlView) {
                IconHelper.setIcon(favoriteButton, true, R.drawable.ic_music_like);
            } else {
                IconHelper.setIcon(favoriteButton, true, isDayMode().booleanValue() ? R.drawable.ic_media_play_favorite_select :
                        R.drawable.ic_music_like);
            }
        } else {
            // 收藏图标
            if (this instanceof MusicControlView) {
                IconHelper.setIcon(favoriteButton, true, R.drawable.ic_media_play_favorite1);
            } else {
                IconHelper.setIcon(favoriteButton, true, isDayMode().booleanValue() ? R.drawable.ic_media_play_favorite :
                        R.drawable.ic_media_play_favorite1);
            }
        }
        setViewShown(favoriteButton, true);
        collectState = isFavorite;
    }

    /**
     * 根据状态更新
     */
    public void updateLayoutByState() {
        if (this instanceof DockerMusicView) {
            updateDockerButtons();
            return;
        }
        if (this instanceof MusicControlView) {
            updateControlButtons();
            return;
        }
        if (DayNightHelper.getInstance().getUserMode() == 3 || (SharedPreferenceUtils.isMediaCardBg(getContext()) && !showDefault)) {
            applyNightTheme();
            if (!TextUtils.isEmpty(collectState) && "1".equals(collectState)) {
                IconHelper.setIcon(favoriteButton, true, R.drawable.ic_media_play_favorite_select);
            }
        } else {
            applyDayTheme();
            if (!TextUtils.isEmpty(collectState) && "1".equals(collectState)) {
                IconHelper.setIcon(favoriteButton, true, R.drawable.ic_music_like);
            }
        }
        // The theme methods also reset the mode icon, so the stored metadata is replayed, then the
        // background, lyrics and controller playback state are refreshed.
        updatePlayModeIcon(metadata);
        updateBgVisibility();

        if (lrcView != null) {
            lrcView.refreshView();
        }
        if (mediaController != null) {
            mediaController.refreshPlaybackState();
        }
    }

    /**
     * The play background is shown only when the background preference is on and the card is not
     * in placeholder mode.
     */
    public void updateBgVisibility() {
        if ((this instanceof DockerMusicView) || (this instanceof MusicControlView)) {
            return;
        }
        if (playBgImage != null) {
            if (SharedPreferenceUtils.isMediaCardBg(getContext()) && !showDefault) {
                playBgImage.setVisibility(View.VISIBLE);
            } else {
                playBgImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载APPICO
     */
    public final void loadAppLogo() {
        try {
            if (appLogo == null) {
                return;
            }
            String packageName = mediaController.getPackageName();
            if (AppIconUtils.hasIcon(packageName)) {
                int resourceId = AppIconUtils.getLocalAppIconResId(packageName);
                appLogo.setImageResource(resourceId);
            } else {
                PackageInfo packageInfo = cardContext.getPackageManager()
                        .getPackageInfo(mediaController.getPackageName(), 0);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    Drawable drawable =
                            packageInfo.applicationInfo.loadIcon(cardContext.getPackageManager());
                    appLogo.setImageDrawable(drawable);
                }
            }

        } catch (Exception e) {
            LogUtils.i(TAG, "setAppLogo: " + e);
        }
    }

    /**
     * Every button is reset to its plain icon, favorite and mode included, so callers that know
     * the favorite or mode state must set those icons again afterwards. Progress sizing is
     * repeated from cardWidth before the drawable is replaced.
     */
    public void applyNightTheme() {
        if (getContext() == null) {
            return;
        }
        if (noMediaImage != null) {
            noMediaImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.img_musiccard_default));
        }
        if (favoriteButton != null) {
            favoriteButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_favorite));
        }
        if (prevButton != null) {
            prevButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_prev));
        }
        if (nextButton != null) {
            nextButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_next));
        }
        if (modeButton != null) {
            modeButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_playback));
        }

        if (playButton != null) {
            if (playing) {
                playButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_media_fragment_pause));
            } else {
                playButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_media_fragment_play));
            }
        }
        if (progressBar != null) {
            resizeProgressBar(cardWidth);
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.progress_music_bg));
        }
        if (realTimeText != null) {
            realTimeText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.setting_text_night_color));
        }
        if (noMediaText != null) {
            noMediaText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.transparent_40));
        }
        if (titleText != null) {
            titleText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.setting_text_night_color));
        }
        if (totalTimeText != null) {
            totalTimeText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.transparent_40));
        }
        if (subtitleText != null) {
            subtitleText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.media_transparent_0_2));
        }
    }

    /**
     * Mirror of applyNightTheme with the 1-suffixed icons and the day text colours; the same
     * reapply rule holds for the favorite and mode icons.
     */
    public void applyDayTheme() {
        if (getContext() == null) {
            return;
        }
        if (noMediaImage != null) {
            noMediaImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.img_musiccard_default1));
        }
        if (favoriteButton != null) {
            favoriteButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_favorite1));
        }
        if (prevButton != null) {
            prevButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_prev1));
        }
        if (nextButton != null) {
            nextButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_next1));
        }
        if (modeButton != null) {
            modeButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_playback1));
        }
        if (playButton != null) {
            if (playing) {
                playButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_media_fragment_pause1));
            } else {
                playButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_media_fragment_play1));
            }
        }
        if (progressBar != null) {
            resizeProgressBar(cardWidth);
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.progress_music_bg1));
        }
        if (realTimeText != null) {
            realTimeText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.setting_text_color));
        }
        if (titleText != null) {
            titleText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.setting_text_color));
        }
        if (totalTimeText != null) {
            totalTimeText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.color_66000000));
        }
        if (subtitleText != null) {
            subtitleText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.color_66000000));
        }
        if (noMediaText != null) {
            noMediaText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.color_66000000));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setFocusable(false);
        // Each attach re-registers callbacks and re-binds to the current package, undoing what
        // onDetachedFromWindow removed.
        attachAndRefresh();
        if (ScreenUtil.getScreenCode(getContext())
                == 6 && (this instanceof ModerateCardMusicView)) {
            // Posting delays the sp sizes until after this attach pass, so they win over the pixel
            // sizes that resizeTexts just set.
            ThreadUtils.getMainHandler().post(this::setDefaultTextSizes);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i(TAG, " onDetachedFromWindow");
        unregisterCallbacks();
    }

    @Override
    public void setVisibility(int visibility) {
        // onShownChanged runs only on a real change and before super applies it, so views are
        // refreshed while the card is still in its old visibility.
        if (getVisibility() != visibility) {
            if (visibility == VISIBLE) {
                onShownChanged(true);
            } else {
                onShownChanged(false);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Falls back to the default media app with no controller, in placeholder mode, or with an
     * empty package. Cast types 1 and 2 navigate back and start the source app; any other type
     * shows a hint dialog on the car display, or does nothing if no display is available.
     */
    public void openMusicSource() {
        if (mediaController == null || showDefault) {
            RecentAppHelper.launchDefaultMediaApp(cardContext);
            return;
        }
        String mediaId = mediaController.getPackageName();
        if (TextUtils.isEmpty(mediaId)) {
            RecentAppHelper.launchDefaultMediaApp(cardContext);
            return;
        }

        int castType = CarThirdAppsManager.getInstance().getCastType(mediaId);
        if (castType == 1 || castType == 2) {
            NavigationRouting.getInstance().goBack();
            BitmapTintUtils.startApp(cardContext, mediaId, "source_from_home", INavigationRouting.NavigationFrom
                    .FROM_HOME_ACTIVITY);
        } else {
            Display display = CarlinkServiceConnector.getInstance().getDisplay();

            if (display == null) {
                LogUtils.d(TAG, " showTextHintDialog : display is empty");
                return;
            }
            HintDialog.showOnDisplay(cardContext, display,
                    cardContext.getString(R.string.media_unsupported_audio_sources_hint),
                    null);
        }
    }

    /**
     * Clears both the view and the buffer in place, so any code holding the same list sees it
     * emptied.
     */
    public final void clearLyrics() {
        if (lrcView != null) {
            lrcView.clearLrc();
        }
        if (lrcLines != null) {
            lrcLines.clear();
        }
    }

    public void setmIsShowAppLogo(boolean isShowAppLogo) {
        this.showAppLogo = isShowAppLogo;
    }

    /**
     * Starts only packages listed in MediaOperationHelper's mediaApps; others are left alone.
     */
    public final void launchPackageIfNeeded(String packageId) {
        if (!TextUtils.isEmpty(packageId) && MediaOperationHelper.getInstance().mediaApps.contains(packageId)) {
            TaskUtils.startApp(getContext(), packageId);
        }
    }

    /**
     * Does nothing for MusicControlView, so that card's icons are never changed by the
     * action-based updates.
     */
    public final void setConditionalIcon(ImageView imageView, boolean enabled, int iconRes) {
        if (this instanceof MusicControlView) {
            return;
        }
        IconHelper.setIcon(imageView, enabled, iconRes);

    }

    /**
     * Null views are skipped; the image goes through SkinGeneralUtil rather than
     * ImageView.setImageResource.
     */
    public final void setImageResourceSafe(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        SkinGeneralUtil.setImageResource(imageView, resId);
    }

    public void setClickableSafe(ImageView imageView, boolean clickable) {
        if (imageView == null) {
            return;
        }
        imageView.setClickable(clickable);
    }
}
