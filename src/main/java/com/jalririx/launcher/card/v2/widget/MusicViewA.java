/*
 * Drives a music card that shows the current track's title, artist, album art, progress, transport
 * controls and lyrics, with two layouts chosen by the inherited enabled flag. Callbacks from
 * BaseMusicView feed track, state, art and package changes into the views. onSizeChanged and
 * onAttachedToWindow size everything from the view width. enabled is read from one preferences
 * file, and the lyrics-only and zoom flags from another. loadMediaCardBg hands enabled to a
 * main-looper handler, which reapplies the theme, the card layout, the default state and the
 * no-lyric hint. onClick sends controller commands or toggles and persists those flags.
 */
package com.jalririx.launcher.card.v2.widget;

import app.music.IconHelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import lyric.LyricLine;

import com.bumptech.glide.Glide;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.media.lyric.MinLrcView;
import com.jalririx.launcher.media.view.MaskLayerLayout;
import com.jalririx.launcher.widget.ImgLoadingView;

import app.media3.MediaControllerMgr;
import app.media5.MediaAutoPlayHelper;
import app.media7.MediaGeneralUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import car.ui.FocusDrawableUtil;
import skin.SkinGeneralUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on fields inherited from BaseMusicView, namely enabled, showDefault, mediaController,
 * defaultIcon and context. The public non-final getters below (card type, cover size, margins,
 * line spacing) are hooks a subclass can override to resize the card.
 */
public class MusicViewA extends BaseMusicView {
    private static final String TAG = "MusicViewA";
    /**
     * This is the only message code the handler acts on. loadMediaCardBg removes any pending copy
     * before sending, so only the newest enabled value is applied.
     */
    private static final int MSG_WHAT_BG = 1;
    /**
     * Key in lrcStatePrefs for lyrics-only mode. It is read in init, applyCardBg and
     * getOnlyShowLrcFromSp, and written when the lyric layout is clicked.
     */
    private static final String ONLY_SHOW_LRC = "is_only_show_lrc";
    /**
     * Key in lrcStatePrefs for whether lyrics are zoomed. updateLrcDisplay reads it to decide
     * whether to reapply applyLrcScale when lyrics-only mode is entered.
     */
    private static final String LRC_ZOOM_IN = "is_lrc_zoom_in";

    /**
     * Key in settingsPrefs holding the enabled flag. loadMediaCardBg treats a missing value as
     * true.
     */
    private static final String PREF_DATA_BG = "prefer_media_card_bg";
    private static final String SETTINGS_DATA = "ucar_settings_data_bg";
    private static final String LYRIC_CONFIG = "music_lrc_state";
    /**
     * Delay in milliseconds before init applies the saved lyrics-only layout.
     */
    private static final int LRC_REFRESH_MARGIN = 10;

    /**
     * Zoom factors chosen by applyLrcScale: portrait, screen type 3, or any other screen. They are
     * static and mutable, so changing one affects every card instance.
     */
    public static float lrcScaleDefault = 3.0f;
    public static float lrcScalePortrait = 1.2f;
    public static float lrcScalePad = 2.0f;
    /**
     * Static, so it is shared by all instances. updatePlayState writes it. The theme methods read
     * it to pick the pause or play drawable, and updateControlLayout reads it to decide whether to
     * resize playImage.
     */
    public static boolean isPlaying;
    public TextView titleText;
    public TextView subtitleText;
    public TextView lyricTitleText;
    public TextView lyricSubtitleText;
    public Button lrcScaleButton;
    public LinearLayout titleLayout;
    public ImageView appLogoImage;
    public ImageView cardImage;
    public ImageView prevImage;
    public ImageView playImage;
    public ImageView nextImage;
    public ImageView modeImage;
    public ImageView favoriteImage;
    public ImageView favoriteSmallImage;
    public ImgLoadingView loadingView;
    public View defaultLayout;
    public View lyricLayout;
    public RelativeLayout centerLayout;
    public RelativeLayout coverLayout;
    public SeekBar progressBar;
    /**
     * Set only by updatePlayMode, and only when the controller reports the PLAY_MODE key.
     * refreshTheme passes it back to updatePlayMode so the mode icon survives a theme change.
     */
    public MediaMetadataCompat metadata = null;
    public LinearLayout infoLayout;
    public ImageView smallAlbumImage;
    public MinLrcView lrcView;
    /**
     * Holds either the timed list returned by the controller or the rolling list built by
     * setLrcLyricText. clearLyrics empties it in place rather than dropping the reference.
     */
    public List<LyricLine> lrcLines;
    /**
     * True while the user drags the seek bar. It stops setCurrentProgress from moving the thumb
     * under the finger.
     */
    public boolean seeking = false;
    /**
     * Together with modeEnabled, this gates the favorite and mode clicks in onClick.
     * onMetadataRefreshed sets both from whether the matching metadata key is present.
     */
    public boolean favoriteEnabled = true;
    public boolean modeEnabled = true;
    /**
     * Picks the selected or unselected favorite drawable in the theme methods. setFavoriteBg sets
     * it from the COLLECT_STATE string.
     */
    public boolean favorited = false;
    /**
     * Lyrics-only mode. It is reloaded from lrcStatePrefs in init, applyCardBg and
     * getOnlyShowLrcFromSp, and flipped by a lyric-layout click when enabled is false.
     */
    public volatile boolean onlyShowLrc = false;
    /**
     * Maximum size of the rolling list in setLrcLyricText. updateLyrics also uses timed lyrics
     * only while this equals 5.
     */
    public int lrcLimit = 5;
    /**
     * Raw COLLECT_STATE string from the last metadata. The value "1" marks the track as favorited
     * in setFavoriteBg and refreshTheme, and the string is passed back unchanged to collectMedia
     * on a favorite click.
     */
    public String favoriteState = "";
    /**
     * Last PLAY_MODE value. setPlayModeRes maps 0, 1 and 2 to icons, and onClick sends it with
     * sendPlayModeCommand.
     */
    public int playMode = 0;
    /**
     * True when ScreenUtil.getScreenType() returns 1. It is recomputed in resizeViews and
     * onAttachedToWindow.
     */
    public boolean portrait = false;
    public MaskLayerLayout fadingEdgeLayout;
    public LinearLayout operationLayout;
    /**
     * Last known width, updated in onSizeChanged and resizeViews. resizeSeekBar and
     * resizePortraitInfo use it when called from theme and background code, where no width is
     * passed in.
     */
    public int viewWidth;
    public TextView totalTimeText;
    public TextView realTimeText;
    public TextView noMediaText;
    public SharedPreferences lrcStatePrefs;
    public SharedPreferences settingsPrefs;
    public ATScaleTextView noLyricText;
    /**
     * Base lyric text size in pixels, computed in resizeTextViews before any zoom factor is
     * applied.
     */
    public int lrcTextSize;
    /**
     * The handler runs on the main looper and holds the card only through a WeakReference, so a
     * queued message does not keep a detached card reachable. onDetachedFromWindow removes all its
     * messages.
     */
    public final Handler handler = new MessageHandler(this);
    public static class MessageHandler extends Handler {
        public final WeakReference<MusicViewA> weakReference;

        public MessageHandler(MusicViewA musicViewA) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(musicViewA);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MusicViewA musicViewA = weakReference.get();
            if (musicViewA == null) {
                return;
            }

            // msg.obj is unboxed to a boolean before the switch, so every message sent here must
            // carry a Boolean. loadMediaCardBg sends the current enabled value.
            boolean enabled = (boolean) msg.obj;

            switch (msg.what) {
                // The theme runs first, then the layout for the flag, then the default-state
                // switch, and finally the no-lyric hint with the negated flag. setLayoutDefault
                // ends with refreshTheme, so icons are themed again after the visibility changes.
                case MSG_WHAT_BG:
                    musicViewA.applyTheme();
                    musicViewA.applyCardBg(enabled);
                    musicViewA.setLayoutDefault(enabled);
                    musicViewA.setNoLyricViewVisible(!enabled);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registered in init only when the context is a LifecycleOwner, and removed and nulled in
     * onDetachedFromWindow.
     */
    public Observer<Object> liveObserver;

    public MusicViewA(@NonNull Context context) {
        super(context);
    }

    public MusicViewA(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicViewA(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        centerLayout = findViewById(R.id.center_layout);
        infoLayout = findViewById(R.id.ll_music_card_info);
        coverLayout = findViewById(R.id.rl_cover);
        lyricLayout = findViewById(R.id.layout_lyric);
        titleLayout = findViewById(R.id.ll_music_card_title);
        cardImage = findViewById(R.id.music_card_img);
        titleText = findViewById(R.id.music_card_title);
        subtitleText = findViewById(R.id.music_card_subtitle);
        fadingEdgeLayout = findViewById(R.id.fading_edge_layout);
        prevImage = findViewById(R.id.music_card_prev);
        playImage = findViewById(R.id.music_card_play);
        nextImage = findViewById(R.id.music_card_next);
        modeImage = findViewById(R.id.music_card_mode);
        favoriteImage = findViewById(R.id.music_card_favorite);
        favoriteSmallImage = findViewById(R.id.music_card_favorite_small);
        loadingView = findViewById(R.id.img_loading);
        appLogoImage = findViewById(R.id.img_app_logo);
        defaultLayout = findViewById(R.id.layout_default);
        lrcView = findViewById(R.id.lv_lyric);
        progressBar = findViewById(R.id.progressbar);
        realTimeText = findViewById(R.id.real_time);
        totalTimeText = findViewById(R.id.total_time);
        lrcScaleButton = findViewById(R.id.btn_lrc_scale);
        noMediaText = findViewById(R.id.tv_nomedia);
        smallAlbumImage = findViewById(R.id.iv_album_small);
        lyricTitleText = findViewById(R.id.music_card_title_lyric);
        lyricSubtitleText = findViewById(R.id.music_card_subtitle_lyric);
        operationLayout = findViewById(R.id.ll_music_card_operation);
        noLyricText = (ATScaleTextView) findViewById(R.id.tv_no_lyric);

        lyricLayout.setOnClickListener(this);
        cardImage.setOnClickListener(this);
        smallAlbumImage.setOnClickListener(this);
        lyricLayout.setFocusable(false);
        lrcScaleButton.setOnClickListener(this);
        prevImage.setOnClickListener(this);
        playImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        modeImage.setOnClickListener(this);
        favoriteImage.setOnClickListener(this);
        favoriteSmallImage.setOnClickListener(this);
        initListeners();
        lrcStatePrefs = context.getSharedPreferences(LYRIC_CONFIG, Context.MODE_PRIVATE);
        if (lrcStatePrefs != null) {
            onlyShowLrc = lrcStatePrefs.getBoolean(ONLY_SHOW_LRC, false);
            if (!enabled && onlyShowLrc) {
                // Deferred by LRC_REFRESH_MARGIN ms so applyOnlyShowLrcLayout runs on a later
                // main-thread turn instead of inside init.
                postDelayed(this::applyOnlyShowLrcLayout, LRC_REFRESH_MARGIN);
            }
        }
        settingsPrefs = context.getSharedPreferences(SETTINGS_DATA, Context.MODE_PRIVATE);
        loadMediaCardBg();

        // Only a LifecycleOwner context can observe the "media_card_bg" bus event. Other contexts
        // still reread the flag in updateLayout and on album-image clicks.
        if (getContext() instanceof LifecycleOwner) {
            liveObserver = this::onMediaCardBgChanged;

            LiveEventBus.get("media_card_bg").observe((LifecycleOwner) context, liveObserver);
        }

        if (lrcView != null) {
            lrcView.setCardType(getCardType().ordinal());

            int lrcMode = getLrcDisplayMode();

            // In portrait the display mode is forced to 1. Otherwise getLrcDisplayMode (2 in this
            // class) is used, and onlyShowLrc is passed as the second option.
            lrcView.setDisplayOptions(portrait ? 1 : lrcMode, onlyShowLrc);
        }
    }

    /**
     * Overridable card type. WEIGHT_3A makes updateLrcDisplay choose type 5 for lyrics-only and 3
     * otherwise in landscape, and the same value goes to lrcView.setCardType by ordinal.
     */
    public BaseCardView.CardHeightWeight getCardType() {
        return BaseCardView.CardHeightWeight.WEIGHT_3A;
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();

        applyTheme();
    }

    @Override
    public void handleCardClick() {
        // The card action is ignored while only the lyrics are shown
        if (onlyShowLrc) {
            return;
        }

        super.handleCardClick();
    }

    /**
     * Asks ClickThrottle whether the action keyed "resetDockView" is allowed within a 1000 ms
     * window. When refused it shows the hint toast and returns false. The lyric-toggle and
     * scale-button clicks depend on it.
     */
    public final boolean isClickAllowed() {
        boolean resetAction = ClickThrottle.getInstance().allowAction("resetDockView", 1000L);

        if (!resetAction) {
            ToastUtils.showToastRes(context, R.string.dock_quick_filter_hint,
                    Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * Empties both the lyric view and the cached list, so the next setLrcLyricText starts a fresh
     * rolling window. It is called on skips, package changes and the default layout.
     */
    public final void clearLyrics() {
        if (lrcView != null) {
            lrcView.clearLrc();
        }

        if (lrcLines != null) {
            lrcLines.clear();
        }
    }

    /**
     * Collapses the operation row only when both the mode and favorite images are GONE. It never
     * shows the row again; setOperationVisible does that.
     */
    public final void hideOperationLayoutIfEmpty() {
        if (modeImage == null || favoriteImage == null || operationLayout == null) {
            return;
        }

        if (modeImage.getVisibility() == View.GONE && favoriteImage.getVisibility() == View.GONE) {
            operationLayout.setVisibility(View.GONE);
        }
    }

    public final void setControlIcon(ImageView imageView, boolean isEnable, int resId) {
        IconHelper.setIcon(imageView, isEnable, resId);
    }

    /**
     * Must run after the view lookups in init: progressBar is dereferenced for the touch listener
     * even outside its null check, and each focus target must be non-null.
     */
    public final void initListeners() {
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (realTimeText != null) {
                        // Progress is kept in whole seconds (see setCurrentProgress and the max
                        // set in onMetadataRefreshed). The elapsed label therefore follows the
                        // thumb during a drag as well as during playback.
                        realTimeText.setText(IconHelper.formatTime(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mediaController == null) {
                        LogUtils.debug(TAG, "onStopTrackingTouch: mediaController is empty ");
                        return;
                    }

                    // Converts the progress in seconds back to milliseconds for the seek, so 95
                    // becomes 95000. seeking is cleared only after the seek is issued.
                    MediaControllerMgr.getInstance().seekTo(mediaController.getPackageName(),
                            seekBar.getProgress() * 1000L);

                    seeking = false;
                }
            });
        }

        // On press it stops ancestor views from intercepting the drag, and releases that on up or
        // cancel. Returning false leaves the SeekBar's own touch handling intact.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    default:
                        break;
                }
                return false;
            }
        });

        // The transport and favorite/mode buttons get the focus animation plus a white tint and
        // focused background. The two album images get only the animation and the center-key
        // hookup.
        setCommonFocusListener(prevImage);
        setCommonFocusListener(playImage);
        setCommonFocusListener(nextImage);
        setCommonFocusListener(modeImage);
        setCommonFocusListener(favoriteImage);
        setCommonFocusListener(favoriteSmallImage);
        setCommonFocusListenerForImage(cardImage);
        setCommonFocusListenerForImage(smallAlbumImage);
    }

    /**
     * Applied once, from init, when lyrics-only mode was saved. The progress bar and time labels
     * are set INVISIBLE rather than GONE so they still take up layout space and the lyric area
     * does not shift.
     */
    private void applyOnlyShowLrcLayout() {
        if (infoLayout != null) {
            infoLayout.setVisibility(View.GONE);
        }

        updateLrcDisplay(true);

        updateLrcScaleButton(true);

        int visibility = onlyShowLrc ? View.INVISIBLE : View.VISIBLE;

        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }

        if (realTimeText != null) {
            realTimeText.setVisibility(visibility);
        }

        if (totalTimeText != null) {
            totalTimeText.setVisibility(visibility);
        }
    }

    /**
     * The event payload is ignored; the flag is always reread from settingsPrefs.
     */
    private void onMediaCardBgChanged(Object obj) {
        loadMediaCardBg();
    }

    /**
     * Fixed sizes in scaled pixels, posted from onAttachedToWindow only for screen code 6.
     * resizeTextViews later sets pixel sizes on the same views and replaces these.
     */
    private void applyCompactTextSize() {
        titleText.setTextSize(14f);
        subtitleText.setTextSize(13f);
        realTimeText.setTextSize(13f);
        totalTimeText.setTextSize(13f);
    }

    private void refreshLrcScaleButton() {
        updateLrcScaleButton(onlyShowLrc);
    }

    /**
     * resizeViews must run first: it updates portrait and viewWidth, which updateLayout and its
     * helpers read.
     */
    private void refreshLayout() {
        resizeViews();
        updateLayout(getWidth(), getHeight());
    }

    public int getLrcCoverSize(boolean isSideMode) {
        // The side-mode flag is ignored here. For a viewWidth of 678 this gives (int)(0.8 × 678) =
        // 542 pixels for the landscape cover.
        return (int) (0.8f * viewWidth);
    }

    public int getLrcDisplayMode() {
        return 2;
    }

    public int getFadeEdges() {
        return 45;
    }

    public float getPortraitLrcLineSpace(boolean isSideMode) {
        return 0.7f;
    }

    public float getLrcLineSpace(boolean isSideMode) {
        return 0.7f;
    }

    public int getLrcHeight(int height) {
        // Scales the info-layout height by 1.2. From updateLayout a width of 678 gives k = 169,
        // and then 202.
        return (int) (height * 1.2f);
    }

    /**
     * Uses integer arithmetic, so each step truncates. For width 678: the height is 24 × 678 / 560
     * = 29, the width is 582 × 678 / 678 = 582, and the top and bottom padding are 29 / 3 = 9. The
     * thumb offset is zeroed so the thumb is not pushed past the track ends.
     */
    public final void resizeSeekBar(int width) {
        if (progressBar == null) {
            return;
        }

        int k = 24;
        int h = k * width / 560;

        progressBar.setThumbOffset(0);
        int l = 582;
        int f = 678;
        int m = l * width / f;

        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.width = m;
        layoutParams.height = h;
        int j = 3;
        int p = h / j;

        progressBar.setLayoutParams(layoutParams);
        progressBar.setPadding(0, p, 0, p);
    }

    public final void resizeTextViews(int width) {
        // All sizes are pixels derived from scPercent, which is the width scaled by ScreenUtil's
        // percentage. With width 678 at 100%: title 40, subtitle and button 36, times 24, no-media
        // text 36, and base lyric size 56.
        int scPercent = width * ScreenUtil.getScalePercent() / 100;
        if (titleText != null) {
            int k = 40;
            int h = scPercent;
            int m = 678;
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * k / m);
        }

        if (subtitleText != null) {
            int k = 36;
            int h = scPercent;
            int m = 678;
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * k / m);
        }

        if (lrcScaleButton != null) {
            int k = 36;
            int h = scPercent;
            int m = 678;
            lrcScaleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * k / m);
        }

        int p = 24;
        int q = scPercent * p / 678;

        if (realTimeText != null) {
            realTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, q);
        }

        if (totalTimeText != null) {
            totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, q);
        }

        int s = 36;
        int t = scPercent * s;
        int u = 678;
        int r = t / u;
        if (noMediaText != null) {
            noMediaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, r);
        }

        if (lrcView != null) {
            int n = 56;
            lrcTextSize = scPercent * n / 678;

            // In portrait, scPercent above 500 uses 45, the range 444 to 499 uses 48, and
            // everything else (including exactly 500) uses 45. For example, 450 × 48 / 678 = 31
            // pixels.
            if (portrait) {
                if (scPercent > 500) {
                    int k = 45;
                    int m = 678;
                    lrcTextSize = scPercent * k / m;
                } else if (scPercent < 500 && scPercent >= 444) {
                    int k = 48;
                    int m = 678;
                    lrcTextSize = scPercent * k / m;
                } else {
                    int k = 45;
                    int m = 678;
                    lrcTextSize = scPercent * k / m;
                }
            } else {
                // In landscape the first matching rule wins: screen code 4 uses 50/678, screen
                // type 3 uses 50/600, scPercent over 1000 on type 4 uses 33/678, and scPercent
                // over 500 uses 50/678. Otherwise the 56/678 default stays, so 400 gives 33.
                if (4 == ScreenUtil.getScreenCode(context)) {
                    lrcTextSize = scPercent * 50 / 678;
                } else if (3 == ScreenUtil.getScreenType()) {
                    lrcTextSize = scPercent * 50 / 600;
                } else if (scPercent > 1000 && 4 == ScreenUtil.getScreenType()) {
                    lrcTextSize = scPercent * 33 / 678;
                } else if (scPercent > 500) {
                    int k = 50;
                    int m = 678;
                    lrcTextSize = scPercent * k / m;
                }
            }

            LogUtils.debug(TAG, "reSizeTextView mLrcTextSize=" + lrcTextSize);
            lrcView.setLrcTextSize(lrcTextSize);

            // After the base size changes, the zoom state is kept. A factor above 1 is replaced
            // with the fixed factor for this screen, while 1 or less is reset. In both cases the
            // button label and the saved zoom flag are brought into line.
            if (lrcView != null && lrcView.getScaleFactor() > 1.0f) {
                applyLrcScale();

                if (lrcScaleButton != null) {
                    lrcScaleButton.setText(R.string.lrc_reduce);
                }

                saveLrcZoomIn(true);
            } else {
                if (lrcView != null) {
                    lrcView.resetScale();
                }

                if (lrcScaleButton != null) {
                    lrcScaleButton.setText(R.string.lrc_enlarge);
                }

                saveLrcZoomIn(false);
            }
        }
    }

    /**
     * Chooses the zoom factor by screen: portrait uses 1.2 and type 3 uses 2.0, with the static
     * defaults in place. Other screens use 3.0. lrcView must be non-null; every caller checks that
     * beforehand.
     */
    public final void applyLrcScale() {
        if (portrait) {
            lrcView.setScaleFactor(lrcScalePortrait);
        } else if (ScreenUtil.getScreenType() == 3) {
            lrcView.setScaleFactor(lrcScalePad);
        } else {
            lrcView.setScaleFactor(lrcScaleDefault);
        }
    }

    /**
     * The cast requires the image's parent to be a LinearLayout. Width and height are both set to
     * size, so the image is square.
     */
    public final void resizeLinearImage(ImageView imageView, int size) {
        if (imageView == null) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * The cast requires a ConstraintLayout parent. resizeViews passes the result of findViewById,
     * which may be null; that case is skipped.
     */
    public final void resizeConstraintView(View view, int width, int height) {
        if (view == null) {
            return;
        }

        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Uses plain ViewGroup params, so it works under any parent. The loading view passes through
     * here as well as the four transport images.
     */
    public final void resizeImage(ImageView imageView, int size) {
        if (imageView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Overridable hook. This card ignores the size passed in and always uses 10 pixels, applied to
     * the seek bar in landscape.
     */
    public int getBottomMargin(int cardWidth) {
        return 10;
    }

    /**
     * The button is 2.6 times wide and 0.9 times high relative to the size passed in. A size of 80
     * gives 208 × 72 pixels.
     */
    public final void resizeScaleButton(Button view, int size) {
        if (view == null) {
            return;
        }

        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) view.getLayoutParams();
        float key = 2.6F;
        layoutParams.width = (int) (key * size);
        float mid = 0.9F * size;
        layoutParams.height = (int) mid;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Overridable hook for the title row's bottom margin when enabled is true. It always returns
     * 10 here.
     */
    public int getOperationBottomMargin(int cardHeight) {
        return 10;
    }

    @Override
    public void onSubscribed() {
        super.onSubscribed();

        if (cardImage != null) {
            cardImage.setImageResource(defaultIcon);
        }

        if (titleText != null) {
            Resources resources = getResources();
            titleText.setText(resources.getString(R.string.no_music));
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata, long currentProgress) {
        super.onMetadataChanged(metadata, currentProgress);
        updateLyrics(metadata, currentProgress);
    }

    /**
     * Does nothing while the default layout is up or when any input is missing. When
     * isLyricsUnavailable() returns true it takes timed lines; otherwise it clears. Portrait asks
     * for 3 lines in lyrics-only mode and 1 line otherwise; landscape asks for 5 and 3.
     */
    public final void updateLyrics(MediaMetadataCompat metadata, long currentProgress) {
        if (lrcView == null || showDefault || metadata == null || mediaController == null) {
            return;
        }

        if (mediaController.isLyricsUnavailable()) {
            List<LyricLine> lyricsAt;

            if (portrait) {
                if (onlyShowLrc) {
                    lyricsAt = mediaController.getLyricsAt(3);
                } else {
                    lyricsAt = mediaController.getLyricsAt(1);
                }
            } else {
                if (onlyShowLrc) {
                    lyricsAt = mediaController.getLyricsAt(5);
                } else {
                    lyricsAt = mediaController.getLyricsAt(3);
                }
            }

            // Falls back to the single lyric string when lrcLimit is not 5 or no timed lines came
            // back. An empty string clears the lyrics; a non-empty one is appended through
            // setLrcLyricText.
            if (lrcLimit != 5
                    || lyricsAt == null || lyricsAt.isEmpty()) {
                String lyricText = mediaController.getLyricText();
                if (TextUtils.isEmpty(lyricText)) {
                    clearLyrics();
                } else {
                    setLrcLyricText(lyricText);
                }
            } else {
                lrcLines = lyricsAt;
                lrcView.setLrcData(lrcLines);
                lrcView.setCurrentLryByTime(currentProgress);
            }
        } else {
            clearLyrics();
        }

        // Whatever path ran, an empty lyric view is hidden and the no-lyric hint is shown unless
        // the loading spinner is visible. Non-empty data is made visible only when enabled is
        // false.
        if (lrcView.getLrcData() == null || lrcView.getLrcData().isEmpty()) {
            lrcView.setVisibility(View.GONE);
            if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                setNoLyricViewVisible(true);
            }
        } else if (!enabled) {
            lrcView.setVisibility(View.VISIBLE);
            setNoLyricViewVisible(false);
        }
    }

    /**
     * Builds a rolling window of plain lines. Text containing either fixed phrase is dropped,
     * newlines are removed, and a repeat of the last line is ignored. At lrcLimit 5 with 5 lines
     * held, the oldest is removed before the new one is added. Each line is stamped with the
     * wall-clock time, and the last index is highlighted.
     */
    private void setLrcLyricText(String lyricText) {
        if (lrcView == null || TextUtils.isEmpty(lyricText)) {
            return;
        }

        String text = "加载歌词中";

        String finding = "正在搜索歌词";

        if (lyricText.contains(text) || lyricText.contains(finding)) {
            return;
        }

        lyricText = lyricText.replace("\n", "");

        if (lrcLines == null) {
            lrcLines = new ArrayList<>(lrcLimit);
        }

        if (lrcLines.size() > 0) {
            LyricLine lyricLine = lrcLines.get(lrcLines.size() - 1);

            if (lyricLine != null && lyricLine.getText() != null && lyricLine.getText().equals(lyricText)) {
                return;
            }
        }

        if (lrcLines.size() >= lrcLimit) {
            lrcLines.remove(0);
        }

        lrcLines.add(new LyricLine(System.currentTimeMillis(), lyricText));
        lrcView.setLrcData(lrcLines);
        int position = lrcLines.size() - 1;
        lrcView.setCurrentPosition(position);
    }

    /**
     * Modes 0, 1 and 2 each pick a night or day drawable and make modeImage visible. Any other
     * value leaves the icon and visibility unchanged.
     */
    private void setPlayModeRes(int playMode) {
        switch (playMode) {
            case 1:
                if (isNightMode()) {
                    IconHelper.setIcon(modeImage, true, R.drawable.ic_media_play_single);
                } else {
                    IconHelper.setIcon(modeImage, true, R.drawable.ic_media_play_single1);
                }

                setOperationVisible(modeImage, true);
                break;

            case 0:
                if (isNightMode()) {
                    IconHelper.setIcon(modeImage, true, R.drawable.ic_media_play_random);
                } else {
                    IconHelper.setIcon(modeImage, true, R.drawable.ic_media_play_random1);
                }

                setOperationVisible(modeImage, true);
                break;

            case 2:
                if (isNightMode()) {
                    IconHelper.setIcon(modeImage, true, R.drawable.ic_media_play_playback);
                } else {
                    IconHelper.setIcon(modeImage, true, R.drawable.ic_media_play_playback1);
                }

                setOperationVisible(modeImage, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onMetadataRefreshed(MediaMetadataCompat metadata) {
        // Bails out before touching any view if the hosting Activity is already destroyed.
        boolean isActivityDestroyed = getContext() instanceof Activity
                && ((Activity) getContext()).isDestroyed();

        if (getContext() == null) {
            return;
        } else if (isActivityDestroyed) {
            LogUtils.error(TAG, "error updateMetadata Activity is Destroyed");
            return;
        }

        // Missing metadata or controller switches to the default layout. Playback state is not
        // refreshed on this path.
        if (metadata == null || mediaController == null) {
            LogUtils.debug(TAG, "error mediaMetadata is null");
            setLayoutDefault(true);
            return;
        }

        String title = mediaController.getDisplayTitle();

        // When the title is empty, the previous texts stay and only the cover is reset (and only
        // when enabled is true). The playback state below is still applied.
        if (!TextUtils.isEmpty(title)) {
            setLayoutDefault(false);

            if (noLyricText != null) {
                noLyricText.setVisibility(View.GONE);
            }

            // The pair of text views that receives title and artist follows the layout: the lyric
            // pair in portrait or when enabled is false, and the main pair in landscape when
            // enabled is true.
            if (enabled) {
                if (portrait) {
                    if (lyricSubtitleText != null) {
                        lyricSubtitleText.setText(MediaGeneralUtils.getArtist(metadata));
                    }

                    if (lyricTitleText != null) {
                        lyricTitleText.setText(title);
                    }
                } else {
                    if (subtitleText != null) {
                        subtitleText.setText(MediaGeneralUtils.getArtist(metadata));
                    }

                    if (titleText != null) {
                        titleText.setText(title);
                    }
                }
            } else {
                if (lyricSubtitleText != null) {
                    lyricSubtitleText.setText(MediaGeneralUtils.getArtist(metadata));
                }

                if (lyricTitleText != null) {
                    lyricTitleText.setText(title);
                }
            }

            // A missing PLAY_MODE key dims and disables modeImage. A missing COLLECT_STATE key
            // hides both favorite buttons, which may collapse the operation row. The two flags
            // gate the matching clicks in onClick.
            if (!mediaController.hasMetadataKey("ucar.media.metadata.PLAY_MODE")) {
                IconHelper.setIcon(modeImage, true, R.drawable.ic_media_play_random_disable);
                setViewEnabled(modeImage, false);
                modeEnabled = false;
            } else {
                setViewEnabled(modeImage, true);
                modeEnabled = true;
            }

            if (!mediaController.hasMetadataKey("ucar.media.metadata.COLLECT_STATE")) {
                IconHelper.setIcon(favoriteImage, true, R.drawable.ic_media_play_favorite_disable);
                setOperationVisible(favoriteImage, false);
                setOperationVisible(favoriteSmallImage, false);
                favoriteEnabled = false;
            } else {
                setOperationVisible(favoriteSmallImage, true);
                favoriteEnabled = true;
            }

            // applyTheme first applies colors and the favorite icon for the old state.
            // updatePlayMode and setFavoriteBg then overwrite the mode and favorite icons with the
            // new metadata.
            applyTheme();

            updatePlayMode(metadata);

            if (metadata.containsKey("ucar.media.metadata.COLLECT_STATE")) {
                setFavoriteBg(metadata);
            }

            // The duration arrives in milliseconds and is truncated to seconds to match the
            // progress units. For example, 215400 becomes 215, which becomes both the bar maximum
            // and the total-time label.
            int m = 1000;
            int duration = (int) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / m);

            if (progressBar != null) {
                progressBar.setMax(duration);
            }

            if (totalTimeText != null) {
                totalTimeText.setText(IconHelper.formatTime(duration));
            }
        } else {
            if (enabled) {
                if (cardImage != null) {
                    cardImage.setImageResource(defaultIcon);
                }
            }
        }

        PlaybackStateCompat playbackState = mediaController.getPlaybackState();
        updatePlayState(playbackState);
    }

    @Override
    public void setCurrentProgress(long currentProgress) {
        if (progressBar == null) {
            return;
        }

        if (mediaController == null) {
            return;
        }

        if (!seeking) {
            int intProgress = (int) (currentProgress / 1000L);
            progressBar.setProgress(intProgress);

            if (realTimeText != null) {
                String progress = IconHelper.formatTime(intProgress);
                realTimeText.setText(progress);
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(@Nullable PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);

        if (showDefault) {
            return;
        }

        if (state == null) {
            return;
        }

        setMediaPlaybackState(state);
    }

    /**
     * updatePlayState always runs. The prev and next icons follow the state's action flags only
     * when getCastType returns 1; for other types they keep whatever the theme last set.
     */
    private void setMediaPlaybackState(PlaybackStateCompat state) {
        if (showDefault) {
            return;
        }

        if (state == null) {
            return;
        }

        if (mediaController == null) {
            return;
        }

        updatePlayState(state);

        int mediaType = CarThirdAppsManager.getNormalInstance().getCastType(
                mediaController.getPackageName());

        if (1 != mediaType) {
            return;
        }

        long actions = state.getActions();
        if (mediaController.hasFlag(actions, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) {
            if (isNightMode()) {
                setControlIcon(nextImage, true, R.drawable.ic_media_play_next_card);
            } else {
                setControlIcon(nextImage, true, R.drawable.ic_media_play_next_card1);
            }
        } else {
            setControlIcon(nextImage, false, R.drawable.ic_media_play_next_disable);
        }

        if (mediaController.hasFlag(actions, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) {
            if (isNightMode()) {
                setControlIcon(prevImage, true, R.drawable.ic_media_play_prev_card);
            } else {
                setControlIcon(prevImage, true, R.drawable.ic_media_play_prev_card1);
            }
        } else {
            setControlIcon(prevImage, false, R.drawable.ic_media_play_prev_disable);
        }
    }

    /**
     * Buffering hides the play button and shows the spinner without changing isPlaying. Every
     * other state besides playing is treated as paused. playImage and loadingView must already be
     * bound.
     */
    public final void updatePlayState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                isPlaying = true;
                playImage.setVisibility(View.VISIBLE);
                loadingView.setVisibilityAndAnim(View.INVISIBLE);

                if (isNightMode()) {
                    loadIcon(playImage, R.drawable.ic_media_fragment_pause_card);
                } else {
                    loadIcon(playImage, R.drawable.ic_media_fragment_pause_card1);
                }

                break;

            case PlaybackStateCompat.STATE_BUFFERING:
                playImage.setVisibility(View.INVISIBLE);
                loadingView.setVisibilityAndAnim(View.VISIBLE);
                break;

            default:
                isPlaying = false;
                playImage.setVisibility(View.VISIBLE);
                loadingView.setVisibilityAndAnim(View.INVISIBLE);

                if (isNightMode()) {
                    loadIcon(playImage, R.drawable.ic_media_fragment_play_card);
                } else {
                    loadIcon(playImage, R.drawable.ic_media_fragment_play_card1);
                }

                break;
        }
    }

    /**
     * Sets the drawable through SkinGeneralUtil rather than directly on the ImageView.
     */
    public final void loadIcon(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }

        SkinGeneralUtil.setImageResource(imageView, resId);
    }

    /**
     * Clears lyrics so lines from the previous app are not shown for the new package.
     */
    @Override
    public void onPackageChanged(String packageName) {
        super.onPackageChanged(packageName);
        clearLyrics();
    }

    @Override
    public void onAlbumArtChanged(Uri uri, Bitmap albumArt, Bitmap fullSizeAlbumArt) {
        super.onAlbumArtChanged(uri, albumArt, fullSizeAlbumArt);

        if (uri != null) {
            if (enabled) {
                if (portrait) {
                    Glide.with(this)
                            .load(uri)
                            .placeholder(smallAlbumImage.getDrawable())
                            .error(defaultIcon)
                            .into(smallAlbumImage);
                } else {
                    Glide.with(this)
                            .load(uri)
                            .placeholder(cardImage.getDrawable())
                            .error(defaultIcon)
                            .into(cardImage);
                }
            } else {
                Glide.with(this)
                        .load(uri).placeholder(smallAlbumImage.getDrawable())
                        .error(defaultIcon)
                        .into(smallAlbumImage);
            }
        } else if (albumArt != null) {
            // When enabled is true, the lyric layout and no-media text are hidden and the art goes
            // to the small image in portrait or the large cover otherwise. When enabled is false,
            // the cover is hidden and the lyric layout shown.
            if (enabled) {
                noMediaText.setVisibility(View.GONE);
                lyricLayout.setVisibility(View.GONE);

                if (portrait) {
                    cardImage.setVisibility(View.GONE);
                    setImageViewBitmap(albumArt, smallAlbumImage);
                } else {
                    cardImage.setVisibility(View.VISIBLE);
                    setImageViewBitmap(albumArt, cardImage);
                }
            } else {
                cardImage.setVisibility(View.GONE);
                lyricLayout.setVisibility(View.VISIBLE);
                noMediaText.setVisibility(View.VISIBLE);
                setImageViewBitmap(albumArt, smallAlbumImage);
            }
        } else {
            if (titleText == null) {
                titleText = findViewById(R.id.music_card_title);
            }

            if (titleText != null) {
                titleText.setText(getResources().getString(R.string.no_play_music));
            }

            if (cardImage != null) {
                cardImage.setImageResource(defaultIcon);
            }
        }
    }

    /**
     * Showing a button also forces the operation row visible. Hiding one collapses the row only if
     * both the mode and favorite images are now gone.
     */
    public void setOperationVisible(View view, boolean isEnable) {
        if (view != null) {
            int visibility = View.VISIBLE;
            int i = View.GONE;
            view.setVisibility(isEnable ? visibility : i);
        }

        if (isEnable && operationLayout != null && operationLayout.getVisibility() != View.VISIBLE) {
            int visibility = View.VISIBLE;
            operationLayout.setVisibility(visibility);
        }

        if (!isEnable) {
            hideOperationLayoutIfEmpty();
        }
    }

    /**
     * Night uses the drawables without the trailing 1, while applyDayTheme uses their
     * counterparts. Text and favorite colors go to the lyric pair or the main pair following the
     * same enabled/portrait rule as onMetadataRefreshed. The seek bar is resized before its thumb
     * and track drawables are swapped.
     */
    public final void applyNightTheme() {
        if (getContext() == null) {
            return;
        }

        if (modeImage != null) {
            setPlayModeRes(playMode);
        }

        if (enabled) {
            if (portrait) {
                if (lyricTitleText != null) {
                    lyricTitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_night_color));
                }

                if (lyricSubtitleText != null) {
                    lyricSubtitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.media_transparent_0_6));
                }
                if (favoriteSmallImage != null) {
                    favoriteSmallImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            favorited ? R.drawable.ic_media_play_favorite_select : R.drawable.ic_media_play_favorite));
                }
            } else {
                if (favoriteImage != null) {
                    favoriteImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            favorited ? R.drawable.ic_media_play_favorite_select : R.drawable.ic_media_play_favorite));
                }

                if (titleText != null) {
                    titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_night_color));
                }

                if (subtitleText != null) {
                    subtitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.media_transparent_0_2));
                }
            }
        } else {
            if (lyricTitleText != null) {
                lyricTitleText.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.setting_text_night_color));
            }
            if (lyricSubtitleText != null) {
                lyricSubtitleText.setTextColor(ContextCompat.getColor(getContext()
                        , R.color.media_transparent_0_6));
            }
            if (favoriteSmallImage != null) {
                favoriteSmallImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        favorited ? R.drawable.ic_media_play_favorite_select : R.drawable.ic_media_play_favorite));
            }

            if (lrcScaleButton != null) {
                lrcScaleButton.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.media_transparent_0_6));
            }
        }

        if (prevImage != null) {
            prevImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_prev_card));
        }

        if (nextImage != null) {
            nextImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_next_card));
        }

        if (playImage != null) {
            // The icon follows the static isPlaying, so it reflects the last state seen by any
            // card instance.
            if (isPlaying) {
                playImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_media_fragment_pause_card));
            } else {
                playImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_media_fragment_play_card));
            }
        }

        if (progressBar != null) {
            resizeSeekBar(viewWidth);
            progressBar.setThumb(ContextCompat.getDrawable(getContext(),
                    R.drawable.shape_seekbar_btn));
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

        if (totalTimeText != null) {
            totalTimeText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.transparent_40));
        }

        if (noLyricText != null) {
            noLyricText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.media_transparent_0_2));
        }
    }

    /**
     * Mirror of applyNightTheme with day colors and the drawables ending in 1. Here the
     * scale-button text uses the main text color, whereas night uses the 0.6-alpha color.
     */
    public void applyDayTheme() {
        if (getContext() == null) {
            return;
        }

        if (modeImage != null) {
            setPlayModeRes(playMode);
        }

        if (enabled) {
            if (portrait) {
                if (lyricTitleText != null) {
                    lyricTitleText.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.setting_text_color));
                }

                if (lyricSubtitleText != null) {
                    lyricSubtitleText.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.color_66000000));
                }

                if (favoriteSmallImage != null) {
                    favoriteSmallImage.setImageDrawable(
                            ContextCompat.getDrawable(getContext(),
                                    favorited ? R.drawable.ic_music_like :
                                            R.drawable.ic_media_play_favorite1));
                }
            } else {
                if (favoriteImage != null) {
                    favoriteImage.setImageDrawable(
                            ContextCompat.getDrawable(getContext(),
                                    favorited ? R.drawable.ic_music_like :
                                            R.drawable.ic_media_play_favorite1));
                }

                if (titleText != null) {
                    titleText.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.setting_text_color));
                }

                if (subtitleText != null) {
                    subtitleText.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.color_66000000));
                }
            }
        } else {
            if (lyricTitleText != null) {
                lyricTitleText.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.setting_text_color));
            }

            if (lyricSubtitleText != null) {
                lyricSubtitleText.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.color_66000000));
            }

            if (favoriteSmallImage != null) {
                favoriteSmallImage.setImageDrawable(
                        ContextCompat.getDrawable(getContext(),
                                favorited ? R.drawable.ic_music_like :
                                        R.drawable.ic_media_play_favorite1));
            }

            if (lrcScaleButton != null) {
                lrcScaleButton.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.setting_text_color));
            }
        }

        if (prevImage != null) {
            prevImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_prev_card1));
        }

        if (nextImage != null) {
            nextImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_media_play_next_card1));
        }

        if (playImage != null) {
            if (isPlaying) {
                playImage.setImageDrawable(
                        ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_media_fragment_pause_card1));
            } else {
                playImage.setImageDrawable(
                        ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_media_fragment_play_card1));
            }
        }

        if (progressBar != null) {
            resizeSeekBar(viewWidth);
            progressBar.setThumb(ContextCompat.getDrawable(getContext(),
                    R.drawable.shape_seekbar_btn1));
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.progress_music_bg1));
        }

        if (realTimeText != null) {
            realTimeText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.setting_text_color));
        }

        if (totalTimeText != null) {
            totalTimeText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.color_66000000));
        }

        if (noLyricText != null) {
            noLyricText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.color_66000000));
        }

        if (noMediaText != null) {
            noMediaText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.color_66000000));
        }
    }

    /**
     * Acts only when the controller reports the PLAY_MODE key. Null metadata falls back to one
     * fixed icon. Otherwise the long value is cast to int, stored in playMode and mapped by
     * setPlayModeRes.
     */
    public final void updatePlayMode(MediaMetadataCompat metadata) {
        if (mediaController != null) {
            String playmode = "ucar.media.metadata.PLAY_MODE";
            boolean hasMetadataKey = mediaController.hasMetadataKey(playmode);

            if (hasMetadataKey) {
                this.metadata = metadata;

                if (this.metadata == null) {
                    if (isNightMode()) {
                        IconHelper.setIcon(modeImage, true, R.drawable.ic_media_play_playback);
                    } else {
                        IconHelper.setIcon(modeImage, true, R.drawable.ic_media_play_playback1);
                    }

                    setOperationVisible(modeImage, true);
                    return;
                }

                playMode = (int) this.metadata.getLong(playmode);
                setPlayModeRes(playMode);
            }
        }
    }

    /**
     * "1" selects the favorited drawables; empty or any other value selects the unselected ones.
     * favoriteImage is then made visible and the raw string, empty included, is kept for the next
     * collectMedia call.
     */
    private void setFavoriteBg(MediaMetadataCompat metadata) {
        String stringData = metadata.getString("ucar.media.metadata.COLLECT_STATE");

        if (TextUtils.isEmpty(stringData)) {
            IconHelper.setIcon(favoriteImage, true, isNightMode() ? R.drawable.ic_media_play_favorite : R.drawable.ic_media_play_favorite1);
            IconHelper.setIcon(favoriteSmallImage, true, isNightMode() ? R.drawable.ic_media_play_favorite : R.drawable.ic_media_play_favorite1);
            favorited = false;
        } else {
            if ("1".equals(stringData)) {
                IconHelper.setIcon(favoriteImage, true, isNightMode() ? R.drawable.ic_media_play_favorite_select : R.drawable.ic_music_like);
                IconHelper.setIcon(favoriteSmallImage, true, isNightMode() ? R.drawable.ic_media_play_favorite_select : R.drawable.ic_music_like);
                favorited = true;
            } else {
                IconHelper.setIcon(favoriteImage, true, isNightMode() ? R.drawable.ic_media_play_favorite : R.drawable.ic_media_play_favorite1);
                IconHelper.setIcon(favoriteSmallImage, true, isNightMode() ? R.drawable.ic_media_play_favorite : R.drawable.ic_media_play_favorite1);
                favorited = false;
            }
        }

        setOperationVisible(favoriteImage, true);
        favoriteState = stringData;
    }

    /**
     * A disabled view is drawn at 30% opacity; an enabled one is restored to fully opaque.
     */
    public final void setViewEnabled(View view, boolean isEnable) {
        if (view == null) {
            return;
        }

        view.setEnabled(isEnable);
        view.setAlpha(isEnable ? 1.0f : 0.3f);
    }

    /**
     * portrait is refreshed even when width is 0, before the first layout. For width 678: icons
     * are 80, controls 104 and the cover 128; screen code 6 raises these to 100 and 128. Text and
     * seek-bar sizes follow from the same width.
     */
    public void resizeViews() {
        if (1 == ScreenUtil.getScreenType()) {
            portrait = true;
        } else {
            portrait = false;
        }

        int width = getWidth();
        if (width <= 0) {
            return;
        }

        viewWidth = width;
        int smallIconSize = width * 80 / 678;
        int controlSize = width * 104 / 678;

        if (ScreenUtil.getScreenCode(getContext()) == 6) {
            smallIconSize = width * 100 / 678;
            controlSize = width * 128 / 678;
        }

        resizeImage(prevImage, controlSize);
        resizeImage(playImage, controlSize);
        resizeImage(loadingView, controlSize);
        resizeImage(nextImage, controlSize);
        resizeImage(modeImage, controlSize);
        resizeLinearImage(favoriteImage, smallIconSize);
        resizeScaleButton(lrcScaleButton, smallIconSize);
        resizeLinearImage(favoriteSmallImage, smallIconSize);

        int coverSize = width * 128 / 678;
        resizeConstraintView(findViewById(R.id.layout_cover), coverSize, coverSize);
        resizeSeekBar(viewWidth);
        resizeTextViews(width);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        LogUtils.debug(TAG, "onSizeChanged w=" + w + ",h=" + h);

        viewWidth = w;

        // Posted rather than run inline so the layout-param changes made in refreshLayout are
        // requested after the current layout pass.
        post(this::refreshLayout);
    }

    /**
     * Needs a measured size and all core views; otherwise it returns without changes. Portrait
     * resets the zoom and forces lyric options (1, true). Landscape always fades edges and sizes
     * the cover, info and small album. It ends with loadMediaCardBg, so visibility is reapplied
     * through the handler after sizing.
     */
    public final void updateLayout(int width, int height) {
        if (getContext() == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        if (infoLayout == null || lrcView == null || smallAlbumImage == null) {
            return;
        }

        if (cardImage == null || titleText == null || subtitleText == null) {
            return;
        }

        updateControlLayout(width, height);

        if (portrait) {
            setPortraitLrcLineSpaceHeight(ScreenUtil.isSideMode());

            resizePortraitInfo(width, height);

            setFadingEdge(getOnlyShowLrcFromSp());

            lrcView.resetScale();

            lrcView.setDisplayOptions(1, true);
        } else {
            setLrcLineSpaceHeight(ScreenUtil.isSideMode());

            setFadingEdge(true);

            int coverSize = getLrcCoverSize(ScreenUtil.isSideMode());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();

            if (layoutParams != null) {
                layoutParams.width = coverSize;
                layoutParams.height = coverSize;
                cardImage.setLayoutParams(layoutParams);
            }

            layoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();

            if (layoutParams != null) {
                // params and layoutParams are the same instance, so the top margin set here is
                // kept by the setLayoutParams call below. For height 300 and width 678 the margin
                // is 12 and the info height is 202.
                int space = (int) (height * 0.04f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
                params.topMargin = space;
                float scaleheight = 0.25f;
                int k = (int) (width * scaleheight);
                int h = getLrcHeight(k);

                layoutParams.height = h;

                infoLayout.setLayoutParams(layoutParams);
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) smallAlbumImage.getLayoutParams();

            if (lp != null) {
                float scale = 0.15f;
                float infoScale = 1.4f;

                // Screen type 3 gives 0.15 × 1.4 = 0.21 of the width, so 678 gives 142. Other
                // screens use 0.23 of the width, which gives 155.
                if (3 == ScreenUtil.getScreenType()) {
                    lp.height = lp.width = (int) (width * scale * infoScale);
                } else {
                    lp.height = lp.width = (int) (0.23f * width);
                }

                smallAlbumImage.setLayoutParams(lp);
            }

            if (cardImage != null) {
                // In landscape the cover is reset to the default icon on every layout pass. Real
                // art arrives again only through onAlbumArtChanged.
                cardImage.setVisibility(enabled ? View.VISIBLE : View.GONE);
                cardImage.setImageResource(defaultIcon);
            }
        }

        loadMediaCardBg();
    }

    private void setPortraitLrcLineSpaceHeight(boolean isCarLaunch) {
        if (lrcView == null) {
            return;
        }

        float space = getPortraitLrcLineSpace(isCarLaunch);
        lrcView.setLrcLineSpaceHeight(space);
    }

    private void setLrcLineSpaceHeight(boolean isCarLaunch) {
        if (lrcView == null) {
            return;
        }

        float space = getLrcLineSpace(isCarLaunch);
        lrcView.setLrcLineSpaceHeight(space);
    }

    /**
     * The top margin is 9% of the height when enabled is true and 4% otherwise. Screen code 9, or
     * a 960 × 1130 screen, uses a smaller disabled size. For width 600 on other screens, the info
     * height is 180 enabled and 120 disabled, and the album side is 150 or 120.
     */
    public final void resizePortraitInfo(int width, int height) {
        if (smallAlbumImage == null || infoLayout == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        if (layoutParams != null) {
            int space = (int) (height * (enabled ? 0.09f : 0.04f));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            params.topMargin = space;

            if (9 == ScreenUtil.getScreenCode(getContext()) ||
                    (960.0F == ScreenUtil.getScreenWidth() &&
                            1130.0F == ScreenUtil.getScreenHeight())) {
                if (!enabled) {
                    layoutParams.height = (int) (0.15f * width);
                } else {
                    layoutParams.height = (int) (0.3f * width);
                }
            } else {
                if (!enabled) {
                    layoutParams.height = (int) (0.2f * width);
                } else {
                    layoutParams.height = (int) (0.3f * width);
                }
            }

            infoLayout.setLayoutParams(layoutParams);
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) smallAlbumImage.getLayoutParams();
        if (lp != null) {
            if (9 == ScreenUtil.getScreenCode(getContext()) ||
                    (960.0F == ScreenUtil.getScreenWidth() &&
                            1130.0F == ScreenUtil.getScreenHeight())) {
                if (!enabled) {
                    lp.height = lp.width = (int) (0.15f * width);
                } else {
                    lp.height = lp.width = (int) (0.25f * width);
                }
            } else {
                if (!enabled) {
                    lp.height = lp.width = (int) (0.2f * width);
                } else {
                    lp.height = lp.width = (int) (0.25f * width);
                }
            }

            smallAlbumImage.setLayoutParams(lp);
        }
    }

    /**
     * Needs every title and control view bound; otherwise nothing changes. In landscape the seek
     * bar's bottom margin comes from getBottomMargin. When enabled is true the scale button is
     * hidden and the title row gets getOperationBottomMargin. When enabled is false in lyrics-only
     * mode the button is shown.
     */
    public void updateControlLayout(int width, int height) {
        if (titleText == null || subtitleText == null || lyricTitleText == null || lyricSubtitleText == null) {
            return;
        }
        if (prevImage == null || playImage == null || nextImage == null || titleLayout == null) {
            return;
        }
        if (progressBar == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();

        if (layoutParams != null && !portrait) {
            int h = getBottomMargin(height);
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
            params.bottomMargin = h;
            progressBar.setLayoutParams(layoutParams);
        }

        if (enabled) {
            if (lrcScaleButton != null) {
                lrcScaleButton.setVisibility(View.GONE);
            }

            ConstraintLayout.LayoutParams lp =
                    (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            if (lp != null) {
                int bottom = enabled ? getOperationBottomMargin(height) : 0;
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
                params.bottomMargin = bottom;
                titleLayout.setLayoutParams(lp);
            }
        } else if (onlyShowLrc) {
            if (lrcScaleButton != null) {
                lrcScaleButton.setVisibility(View.VISIBLE);
            }
        }

        // Sizes are in scaled pixels and clamped. The title uses width × 0.012 held between 16 and
        // 22, so width 1000 gives 16, 1500 gives 18 and 2000 gives 22. The artist uses width ×
        // 0.01 held between 12 and 18.
        float titleSize = Math.max(16, Math.min(22, width * 0.012f));
        float artistSize = Math.max(12, Math.min(18, width * 0.01f));

        // Two exact screen resolutions shrink the lyric pair: 1440 × 720 uses 0.8 and 0.6 of the
        // title size, and 1352 × 664 uses 0.6 for both. Other screens use the clamped sizes
        // directly.
        if (ScreenUtil.getScreenWidth() == 1440
                && ScreenUtil.getScreenHeight() == 720) {
            float k = 0.8f;
            lyricTitleText.setTextSize(k * titleSize);
            lyricSubtitleText.setTextSize(0.6f * titleSize);
        } else if (ScreenUtil.getScreenWidth() == 1352
                && ScreenUtil.getScreenHeight() == 664) {
            float k = 0.6f;
            lyricTitleText.setTextSize(k * titleSize);
            lyricSubtitleText.setTextSize(k * titleSize);
        } else {
            lyricTitleText.setTextSize(titleSize);
            lyricSubtitleText.setTextSize(artistSize);
        }

        titleText.setTextSize(titleSize);
        subtitleText.setTextSize(artistSize);

        float fw = (float) width;
        // Control heights are 13% of the width, so 678 gives 88. playImage keeps its height while
        // playing; it is only resized when isPlaying is false.
        float m = 0.13f * fw;

        int realSize = (int) m;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) modeImage.getLayoutParams();

        if (params != null) {
            params.height = realSize;
            modeImage.setLayoutParams(params);
        }

        params = (ViewGroup.MarginLayoutParams) favoriteImage.getLayoutParams();

        if (params != null) {
            params.height = realSize;
            favoriteImage.setLayoutParams(params);
        }

        params = (ViewGroup.MarginLayoutParams) favoriteSmallImage.getLayoutParams();

        if (params != null) {
            params.height = realSize;
            params.width = realSize;
            favoriteSmallImage.setLayoutParams(params);
        }

        params = (ViewGroup.MarginLayoutParams) prevImage.getLayoutParams();
        if (params != null) {
            params.height = realSize;
            prevImage.setLayoutParams(params);
        }

        if (!isPlaying) {
            params = (ViewGroup.MarginLayoutParams) playImage.getLayoutParams();
            if (params != null) {
                params.height = realSize;
                playImage.setLayoutParams(params);
            }
        }

        params = (ViewGroup.MarginLayoutParams) nextImage.getLayoutParams();
        if (params != null) {
            params.height = realSize;
            nextImage.setLayoutParams(params);
        }
    }

    /**
     * Needs a controller with a package name. While the default layout is shown, the prev, play
     * and next buttons only stop auto-play. Previous goes through the controller and next through
     * MediaControllerMgr; both clear lyrics so old lines don't linger after the skip.
     */
    @Override
    public void onClick(View view) {
        if (mediaController == null) {
            return;
        }

        String packageName = mediaController.getPackageName();

        if (packageName == null) {
            return;
        }

        if (view.getId() == R.id.music_card_prev) {
            if (showDefault) {
                MediaAutoPlayHelper.getInstance().stopAutoPlay("");
                return;
            }

            mediaController.skipToPrevious();

            clearLyrics();

            LogUtils.debug(TAG, "card previous click: skip to previous");
        } else if (view.getId() == R.id.music_card_play) {
            if (showDefault) {
                MediaAutoPlayHelper.getInstance().stopAutoPlay("");
                return;
            }

            PlaybackStateCompat playbackState = mediaController.getPlaybackState();
            // With no playback state known, a press is treated as play.
            if (playbackState == null) {
                LogUtils.debug(TAG, "card play click: playbackState is empty");
                MediaControllerMgr.getInstance().playMedia(packageName);
                return;
            }

            if (PlaybackStateCompat.STATE_PLAYING == playbackState.getState()) {
                MediaControllerMgr.getInstance().pauseMedia(packageName);
                LogUtils.debug(TAG, "card play click: pause media");
            } else {
                MediaControllerMgr.getInstance().playMedia(packageName);
                LogUtils.debug(TAG, "card play click: play media");
            }
        } else if (view.getId() == R.id.music_card_next) {
            if (showDefault) {
                MediaAutoPlayHelper.getInstance().stopAutoPlay("");
                return;
            }

            MediaControllerMgr.getInstance().skipToNext(packageName);

            clearLyrics();

            LogUtils.debug(TAG, "card next click: skip to next");
        } else if (view.getId() == R.id.music_card_mode) {
            // Mode and favorite clicks forward the stored playMode or favoriteState. The icons
            // only change when the resulting metadata comes back.
            if (modeEnabled) {
                if (mediaController != null) {
                    mediaController.sendPlayModeCommand(playMode);
                }
            }
        } else if (view.getId() == R.id.music_card_favorite
                || view.getId() == R.id.music_card_favorite_small) {
            if (favoriteEnabled) {
                if (mediaController != null) {
                    mediaController.collectMedia(favoriteState);
                }
            }
        } else if (view.getId() == R.id.layout_lyric) {
            // Throttled, and ignored when enabled is true. Otherwise it flips lyrics-only mode,
            // hides the info row and makes the progress widgets invisible (so they keep their
            // space), persists the flag, and refreshes the scale button on a later turn through
            // the root view's queue.
            if (!isClickAllowed()) {
                return;
            }

            if (enabled) {
                return;
            }

            if (!enabled) {
                onlyShowLrc = !onlyShowLrc;

                int infoVisibility = onlyShowLrc ? View.GONE : View.VISIBLE;
                int re = onlyShowLrc ? View.INVISIBLE : View.VISIBLE;

                if (infoLayout != null) {
                    infoLayout.setVisibility(infoVisibility);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(re);
                }

                if (realTimeText != null) {
                    realTimeText.setVisibility(re);
                }

                if (totalTimeText != null) {
                    totalTimeText.setVisibility(re);
                }

                updateLrcDisplay(onlyShowLrc);

                if (lrcStatePrefs != null) {
                    lrcStatePrefs.edit().putBoolean(ONLY_SHOW_LRC, onlyShowLrc).apply();
                }

                view.getRootView().post(this::refreshLrcScaleButton);
            }
        } else if (view.getId() == R.id.music_card_img || view.getId() == R.id.iv_album_small) {
            // Tapping either album image flips the persisted enabled flag. loadMediaCardBg then
            // rereads it and queues the whole relayout through the handler.
            saveMediaCardBg(!enabled);
            loadMediaCardBg();
        } else if (view.getId() == R.id.btn_lrc_scale) {
            // Throttled toggle. A factor above 1 is reset and the label switches back to enlarge;
            // otherwise the screen's zoom factor is applied and the label switches to reduce. The
            // choice is persisted in both cases.
            if (!isClickAllowed()) {
                return;
            }

            if (lrcView != null && lrcView.getScaleFactor() > 1.0f) {
                if (lrcScaleButton != null) {
                    lrcScaleButton.setText(R.string.lrc_enlarge);
                }

                lrcView.resetScale();
                saveLrcZoomIn(false);
            } else {
                if (lrcScaleButton != null) {
                    lrcScaleButton.setText(R.string.lrc_reduce);
                }

                applyLrcScale();
                saveLrcZoomIn(true);
            }
        }
    }

    public final void saveLrcZoomIn(boolean isZoomIn) {
        if (lrcStatePrefs != null) {
            lrcStatePrefs.edit().putBoolean(LRC_ZOOM_IN, isZoomIn).apply();
        }
    }

    /**
     * On a landscape screen that is not type 3, lyrics-only uses type 5 for WEIGHT_3A and 3
     * otherwise, and turns on animation only when the current line number exceeds 3. WEIGHT_2A
     * also toggles the vertical offset. On other screens, lyrics-only always animates. Leaving
     * lyrics-only resets the zoom and uses 3 or 2 in landscape, and 3 or 1 elsewhere.
     */
    public void updateLrcDisplay(boolean isOnlyShowLrc) {
        if (lrcView == null) {
            return;
        }

        final boolean screenIsPortrait = this.portrait;
        boolean isPad = ScreenUtil.getScreenType() == 3;
        final BaseCardView.CardHeightWeight heightWeight = getCardType();

        if (!screenIsPortrait && !isPad) {
            if (isOnlyShowLrc) {
                if (BaseCardView.CardHeightWeight.WEIGHT_2A == heightWeight) {
                    lrcView.setVerticalOff(true);
                }

                int type = heightWeight == BaseCardView.CardHeightWeight.WEIGHT_3A ? 5 : 3;

                int sixLineNum = 3;
                boolean isLiveAnim = lrcView.getCurrentLrcLineNumber() > sixLineNum;
                lrcView.setDisplayOptions(type, isLiveAnim);

                if (getLrcZoomInFromSp()) {
                    // 显示歌词，判断是否放大
                    applyLrcScale();
                }
            } else {
                if (BaseCardView.CardHeightWeight.WEIGHT_2A == heightWeight) {
                    lrcView.setVerticalOff(false);
                }

                int type = heightWeight == BaseCardView.CardHeightWeight.WEIGHT_3A ? 3 : 2;
                lrcView.resetScale();
                lrcView.setDisplayOptions(type, false);
            }
        } else {
            if (isOnlyShowLrc) {
                int type = heightWeight == BaseCardView.CardHeightWeight.WEIGHT_3A ? 5 : 3;
                lrcView.setDisplayOptions(type, true);

                if (getLrcZoomInFromSp()) {
                    // 显示歌词，判断是否放大
                    applyLrcScale();
                }
            } else {
                int type = heightWeight == BaseCardView.CardHeightWeight.WEIGHT_3A ? 3 : 1;
                lrcView.resetScale();
                lrcView.setDisplayOptions(type, false);
            }
        }
    }

    /**
     * Also overwrites the onlyShowLrc field with the saved value, so calling it from updateLayout
     * discards any unsaved toggle state.
     */
    private boolean getOnlyShowLrcFromSp() {
        if (lrcStatePrefs != null) {
            onlyShowLrc = lrcStatePrefs.getBoolean(ONLY_SHOW_LRC, false);
            return onlyShowLrc;
        }

        return false;
    }

    private boolean getLrcZoomInFromSp() {
        if (lrcStatePrefs != null) {
            return lrcStatePrefs.getBoolean(LRC_ZOOM_IN, false);
        }

        return false;
    }

    /**
     * The scale button is visible only in lyrics-only mode. Its label reads reduce when the lyric
     * view is zoomed above 1, and enlarge otherwise.
     */
    public final void updateLrcScaleButton(boolean onlyShowLrc) {
        if (lrcScaleButton != null) {
            int isShow = onlyShowLrc ? View.VISIBLE : View.GONE;
            lrcScaleButton.setVisibility(isShow);

            if (lrcView != null && lrcView.getScaleFactor() > 1.0f) {
                lrcScaleButton.setText(R.string.lrc_reduce);
            } else {
                lrcScaleButton.setText(R.string.lrc_enlarge);
            }
        }
    }

    /**
     * Night is chosen when the user mode is 3, or when SharedPreferenceUtils reports the card
     * background and the default layout is not shown. This test is wider than isNightMode, which
     * applyTheme uses. A favorite state of "1" overrides the icon. Stored metadata restores the
     * mode icon, and reportPlayback is then requested from the controller.
     */
    public final void refreshTheme() {
        if (DayNightHelper.getInstance().getUserMode() == 3
                || (SharedPreferenceUtils.isMediaCardBg(getContext()) && !showDefault)) {
            applyNightTheme();
            if (!TextUtils.isEmpty(favoriteState) && "1".equals(favoriteState)) {
                IconHelper.setIcon(favoriteImage, true, R.drawable.ic_media_play_favorite_select);
            }
        } else {
            applyDayTheme();
            if (!TextUtils.isEmpty(favoriteState) && "1".equals(favoriteState)) {
                IconHelper.setIcon(favoriteImage, true, R.drawable.ic_music_like);
            }
        }

        updatePlayMode(metadata);

        if (mediaController != null) {
            mediaController.reportPlayback();
        }
    }

    public final void saveMediaCardBg(boolean enable) {
        if (settingsPrefs != null) {
            settingsPrefs.edit().putBoolean(PREF_DATA_BG, enable).apply();
        }
    }

    /**
     * Always posts, even on the main thread, so the layout for the new flag is applied on a later
     * loop turn. Removing pending messages first keeps only the newest value queued.
     */
    public final void loadMediaCardBg() {
        if (settingsPrefs != null) {
            enabled = settingsPrefs.getBoolean(PREF_DATA_BG, true);

            if (handler != null) {
                handler.removeMessages(MSG_WHAT_BG);
                Message msg = new Message();
                msg.what = MSG_WHAT_BG;
                msg.obj = enabled;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Receives the enabled flag. When it is true, the lyric view is hidden; portrait shows the
     * info row while landscape shows the title row and cover. When it is false, the cover and
     * title are hidden and lyrics-only mode is reread. Lyrics-only makes the progress widgets
     * invisible, shows the scale button and reruns updateControlLayout.
     */
    public final void applyCardBg(boolean isDefaultBg) {
        if (isDefaultBg) {
            lrcView.setVisibility(View.GONE);
            if (portrait) {
                resizePortraitInfo(viewWidth, getHeight());
                cardImage.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
            } else {
                infoLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                cardImage.setVisibility(View.VISIBLE);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (realTimeText != null) {
                realTimeText.setVisibility(View.VISIBLE);
            }

            if (totalTimeText != null) {
                totalTimeText.setVisibility(View.VISIBLE);
            }

            if (lrcScaleButton != null) {
                lrcScaleButton.setVisibility(View.GONE);
            }
        } else {
            if (portrait) {
                resizePortraitInfo(viewWidth, getHeight());
            }

            cardImage.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            onlyShowLrc = lrcStatePrefs.getBoolean(ONLY_SHOW_LRC, false);

            if (onlyShowLrc) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                if (realTimeText != null) {
                    realTimeText.setVisibility(View.INVISIBLE);
                }

                if (totalTimeText != null) {
                    totalTimeText.setVisibility(View.INVISIBLE);
                }

                if (lrcScaleButton != null) {
                    lrcScaleButton.setVisibility(View.VISIBLE);
                }

                infoLayout.setVisibility(View.GONE);
                lrcView.setVisibility(View.VISIBLE);

                updateControlLayout(getWidth(), getHeight());
            } else {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                if (realTimeText != null) {
                    realTimeText.setVisibility(View.VISIBLE);
                }

                if (totalTimeText != null) {
                    totalTimeText.setVisibility(View.VISIBLE);
                }

                if (lrcScaleButton != null) {
                    lrcScaleButton.setVisibility(View.GONE);
                }

                infoLayout.setVisibility(View.VISIBLE);
                lrcView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (1 == ScreenUtil.getScreenType()) {
            portrait = true;
        } else {
            portrait = false;
        }

        if (ScreenUtil.getScreenCode(getContext()) == 6) {
            ThreadUtil.getMainHandler().post(this::applyCompactTextSize);
        }

        updateControlLayout(getWidth(), getHeight());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        try {
            if (cardImage != null) {
                Glide.with(this).clear(cardImage);
            }

            if (smallAlbumImage != null) {
                Glide.with(this).clear(smallAlbumImage);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "Glide clear error.");
        }

        if (liveObserver != null && getContext() instanceof LifecycleOwner) {
            LiveEventBus.get("media_card_bg").removeObserver(liveObserver);
            liveObserver = null;
        }
    }

    @Override
    public void setLayoutDefault(boolean isEnabled) {
        showDefault = isEnabled;

        if (isEnabled) {
            if (defaultLayout != null) {
                defaultLayout.setVisibility(View.VISIBLE);
            }

            if (appLogoImage != null) {
                appLogoImage.setVisibility(View.GONE);
            }

            if (playImage != null) {
                playImage.setVisibility(View.VISIBLE);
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

            if (totalTimeText != null) {
                realTimeText.setText(IconHelper.formatTime(0));
            }

            if (cardImage != null) {
                cardImage.setVisibility(View.GONE);
            }

            if (progressBar != null) {
                progressBar.setEnabled(false);
                progressBar.setProgress(0);
            }
        } else {
            if (defaultLayout != null) {
                defaultLayout.setVisibility(View.GONE);
            }

            if (cardImage != null && enabled) {
                cardImage.setVisibility(View.VISIBLE);
            }

            if (cardImage != null && !enabled) {
                cardImage.setVisibility(View.GONE);
            }

            if (progressBar != null) {
                progressBar.setEnabled(true);
            }

            if (lyricLayout != null) {
                lyricLayout.setVisibility(View.VISIBLE);
            }

            if (lyricTitleText != null && !enabled) {
                lyricTitleText.setVisibility(View.VISIBLE);
            }

            if (lyricSubtitleText != null && !enabled) {
                lyricSubtitleText.setVisibility(View.VISIBLE);
            }
        }

        refreshTheme();
    }

    /**
     * When the argument is true, the first and third edges fade over getFadeEdges() pixels (45 in
     * this class); otherwise all edges are cleared. The invalidate redraws the card with the new
     * edges.
     */
    private void setFadingEdge(boolean isFreeCarModel) {
        if (fadingEdgeLayout == null) {
            return;
        }

        if (isFreeCarModel) {
            int fadingEdgeLength = getFadeEdges();
            fadingEdgeLayout.setFadeEdges(true,
                    false, true, false);
            fadingEdgeLayout.setEdgeSizes(fadingEdgeLength,
                    0, fadingEdgeLength, 0);
        } else {
            fadingEdgeLayout.setFadeEdges(false,
                    false, false, false);
            fadingEdgeLayout.setEdgeSizes(0,
                    0, 0, 0);
        }

        invalidate();
    }

    /**
     * Skips null or recycled bitmaps, since drawing a recycled bitmap fails at draw time rather
     * than here.
     */
    public final void setImageViewBitmap(Bitmap bitmap, ImageView imageView) {
        if (bitmap == null || imageView == null || bitmap.isRecycled()) {
            LogUtils.debug(TAG, "setImageViewBitmap return");
            return;
        }

        imageView.setImageBitmap(bitmap);
    }

    /**
     * The hint changes only while the lyric view has no data, so it never appears over actual
     * lyrics.
     */
    private void setNoLyricViewVisible(boolean visible) {
        if (noLyricText == null && lrcView == null) {
            return;
        }

        if (lrcView.getLrcData() == null || lrcView.getLrcData().isEmpty()) {
            noLyricText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Used for the transport and favorite/mode buttons. On every focus change it runs the focus
     * animation, the white tint with the focused background, and the center-key hookup.
     */
    private void setCommonFocusListener(View view) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            FocusAnimatorHelper.animateFocus(v, hasFocus);
            FocusDrawableUtil.applyTintAndBackground(v,
                    R.color.white, FocusDrawableUtil.getFocusedBgSolidId(), hasFocus);
            UcarFocusManager.setOnCenterKetEvent(v);
        });
    }

    /**
     * Used for the album images: animation and center-key hookup only, without the tint.
     */
    private void setCommonFocusListenerForImage(View view) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            FocusAnimatorHelper.animateFocus(v, hasFocus);
            UcarFocusManager.setOnCenterKetEvent(v);
        });
    }

    /**
     * Picks the theme from the user mode alone, unlike refreshTheme, which also considers the card
     * background setting.
     */
    public final void applyTheme() {
        if (isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    /**
     * User mode 3 counts as night. The return type is a boxed Boolean that callers unbox in their
     * conditions.
     */
    public final Boolean isNightMode() {
        return DayNightHelper.getInstance().getUserMode() == 3;
    }
}
