/*
 * Drives the full-screen playback page for one media package. It inflates a layout chosen by
 * screen type, scales its controls from the window width, and mirrors a MediaController2's
 * metadata, playback state, lyrics, play list and album art into the views through an
 * AlbumArtCallback registered per package. Button clicks and seek-bar drags go back through the
 * controller or MediaControllerMgr. An ImmersionHandler on the main looper holds one delayed
 * message that switches the page into an immersive layout after eight seconds; touches, global
 * keys, exit events and back presses restore the normal layout and restart that timer. Lifecycle
 * callbacks keep the isTop flag, dock visibility and knob focus in step with whether this page is
 * shown.
 */
package com.jalririx.launcher.media;

import app.media.MediaFocusHelper;
import app.media.MediaFragmentManager;
import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import app.media5.MediaCallbackHelper;
import app.media7.LyricUtils;
import app.media7.MediaGeneralUtils;
import app.music.IconHelper;
import animation.FragmentBackPressedListener;
import animation.PreferenceUtil;
import appstate.KnobFocusManager;
import car.ui.FocusDrawableUtil;
import error.ConnectionError;
import lyric.LyricLine;
import media.MediaItem;
import callback.AlbumArtCallback;
import skin.SkinGeneralUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.utils.BlurBitmapUtil;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.home.DockPanelController;
import com.jalririx.launcher.media.lyric.LrcView;
import com.jalririx.launcher.media.view.MaskLayerLayout;
import com.jalririx.launcher.widget.ImgLoadingView;
import com.miui.carlink.castfwk.CastController;

import java.util.List;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class MediaPlayFragment extends Fragment implements View.OnFocusChangeListener, View.OnKeyListener,
        GlobalActionListenerManager.GlobalActionListener {
    /**
     * The only message type ImmersionHandler acts on; sendImmersionModeMessage posts it and
     * removeImmersionMessagesInternal clears it.
     */
    private static final int MSG_SET_LAYOUT_SIZE = 1001;
    /**
     * Minimum gap in milliseconds between two entries into full screen, checked against the static
     * lastFullScreenTime so rapid triggers collapse into one.
     */
    private static final int FULL_SCREEN_INTERVAL_TIME = 500;
    private static final String TAG = "MediaPlayFragment";
    private static final String PLAY_MODE_METADATA_KEY = "ucar.media.metadata.PLAY_MODE";
    private static final String COLLECT_METADATA_KEY = "ucar.media.metadata.COLLECT_STATE";
    /**
     * Placeholder subtitle shown in both the normal and the immersive subtitle views while there
     * is no playable resource.
     */
    private static final String NO_RESOURCES_TEXT = "\u2014 \u2014";
    private static final int ZERO_TIME = 0;
    /**
     * Idle delay in milliseconds before the page switches into immersive mode; every restart of
     * the timer begins this full wait again.
     */
    private static final long MSG_INTERVAL_TIME = 8000L;
    /**
     * Package whose media session this page controls; it is the key for the controller lookup, the
     * callback registration and the play-list setup.
     */
    private String packageName;

    private MediaController2 mediaController;

    /**
     * Last play mode read from metadata; 0, 1 and 2 select the random, single and playback icons,
     * and the stored value is sent unchanged when the mode button is clicked.
     */
    private int playMode = 0;

    /**
     * Last favorite state from metadata, where "1" shows the selected icon; it is passed as-is to
     * collectMedia on click.
     */
    private String collectState = "";

    /**
     * True while the page shows the no-resources state; setNoResourceState compares against it so
     * repeated calls with the same value do nothing, and onDestroyView reads it.
     */
    private boolean noResource;

    private TextView titleView;

    private TextView subtitleView;

    private ImageView coverView;

    private ImageView coverBgView;

    private ImageView coverInternalView;

    private ImageView coverReflectionView;

    private TextView realTimeView;

    private TextView totalTimeView;

    private ImageView playListButton;

    private ImageView previousButton;

    private ImageView playButton;

    private ImageView nextButton;

    private ImageView backButton;

    private ImageView playModeButton;

    private ImageView favoriteButton;

    private SeekBar progressBar;

    /**
     * Set while the user drags the seek bar so updateProgress does not move the thumb under the
     * finger.
     */
    private boolean isSeeking = false;

    private TextView immersionTitleView;

    private TextView immersionSubtitleView;

    private MaskLayerLayout fadingEdgeLayout;

    private MediaPlayListView playListView;

    private ViewGroup mediaContainer;

    private ImageView immersionModeButton;

    private RelativeLayout immersionModeLayout;

    private View rootView;

    /**
     * True while the immersive layout is shown; the back-press observer, the global key handler
     * and the background animation all branch on it.
     */
    private boolean isFullScreen;

    private RelativeLayout centerLayout;

    private View layoutLyric;

    private LrcView lyricView;

    private LinearLayout emptyLayout;

    private ImageView immersionBgView;

    private ImgLoadingView loadingView;

    private ImageView defaultImageView;

    private View titleBgView;

    private View titleBgOneView;

    private LinearLayout buttonLayout;

    private RelativeLayout coverLayout;

    /**
     * Whether this page is on top; toggleImmersionMode only enters full screen while it is true.
     * onResume, onPause and page-changed events set it.
     */
    private boolean isTop = true;

    /**
     * Generation id of the album bitmap last used for the blurred background, so an unchanged
     * bitmap does not trigger a new blend.
     */
    private int lastCoverGenerationId = 0;

    // 沉浸模式
    private boolean immersionEnabled;

    // 沉浸模式开关
    private Switch immersionSwitch;

    // 沉浸模式布局
    private LinearLayout immersionLayout;

    private TextClock timeClockView;

    private Uri coverUri;

    private final FragmentBackPressedListener playState = new FragmentBackPressedListener();

    // 上次点击全屏时间戳
    private static long lastFullScreenTime = 0L;

    /**
     * Created eagerly on the main looper; onDestroy sets it to null and bindClickListeners builds
     * a new one, so the send and remove helpers treat null as a no-op.
     */
    private ImmersionHandler immersionHandler = new ImmersionHandler(Looper.getMainLooper());

    /**
     * Leaves packageName and mediaController unset; a later initMediaController call looks up the
     * controller with whatever packageName holds at that point.
     */
    public MediaPlayFragment() {
    }

    /**
     * Stores the package and looks up its controller right away, skipping the lookup for a null or
     * empty name.
     */
    public MediaPlayFragment(String packageName) {
        this.packageName = packageName;
        if (!TextUtils.isEmpty(packageName)) {
            initMediaController();
        }
    }

    /**
     * Handles the back button with a 500 ms throttle keyed "media_play_back". It re-enables knob
     * focus, which onResume turned off, then pops back to and including the "media_fragment_play"
     * entry, doing nothing when the back stack is empty.
     */
    private void onBackClick(View view) {
        if (ClickThrottle.getInstance().allowAction("media_play_back", 500L)) {
            LogUtils.d(TAG, "back button clicked.");
            //返回上一个页面，打开knob顺焦
            KnobFocusManager.getInstance().setEnabled(true);
            FragmentManager fragmentManager = getParentFragmentManager();
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate("media_fragment_play", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Fetches the controller for packageName from MediaControllerMgr once and keeps it; later
     * calls do nothing while it is non-null, so it can be called before every update.
     */
    public final void initMediaController() {
        if (mediaController == null) {
            mediaController = MediaControllerMgr.getInstance().getController(packageName);
        }
    }

    /**
     * Binds the play-list panel lazily from the root view. Its layout params are cast to
     * RelativeLayout params and its width is set to 45% of the screen width, the same distance
     * togglePlayList and hidePlayList slide it; on a 1920-pixel screen that is 864 pixels. Its own
     * back listener calls togglePlayList, which hides it because it is visible then.
     */
    public void initPlayList() {
        playListView = rootView.findViewById(R.id.media_play_view);
        if (playListView != null) {
            // Only non-portrait layouts drop the panel background.
            if (!isPortrait()) {
                playListView.clearBackground();
            }
            ViewGroup.LayoutParams params = playListView.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.45F);
            playListView.setLayoutParams(layoutParams);
            playListView.setup(packageName, this);
            playListView.setmOnButtonClickListener(new MediaPlayListView.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    togglePlayList();
                }
            });
        }
    }

    /**
     * Looks up every view and scales text from the window width, then wires listeners, fills in
     * current metadata or the no-resources state, and sizes the views. It must run right after
     * inflation because every other method reads these fields.
     */
    public final void bindViews(View view) {
        // Title size in pixels is scaled from a 1920-wide design: 45 * width / 1920 uses integer
        // division before widening to float, so a 1920-pixel window gives 45 and a 1280-pixel one
        // gives 30. Portrait rescales from a 1440-wide design to 40, or 100 on a wide portrait
        // window.
        float titleDimen = ScreenUtil.getWindowWidth(this.getContext()) * 45 / 1920;
        if (isPortrait()) {
            titleDimen = ScreenUtil.getWindowWidth(this.getContext()) * 40 / 1440;
            if (isWideScreen()) {
                titleDimen = ScreenUtil.getWindowWidth(this.getContext()) * 100 / 1440;
            }
        }
        titleView = view.findViewById(R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDimen);
        immersionTitleView = view.findViewById(R.id.immersion_title);
        immersionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDimen);
        // Screen type 3 overrides both titles to 38 * width / 1920, 38 pixels at 1920 wide, after
        // the general size above was applied.
        if (ScreenUtil.getContextScreenType(getContext()) == 3) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * ScreenUtil.getWindowWidth(this.getContext()) / 1920);
            immersionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * ScreenUtil.getWindowWidth(this.getContext()) / 1920);
        }

        realTimeView = view.findViewById(R.id.real_time);
        totalTimeView = view.findViewById(R.id.total_time);

        previousButton = view.findViewById(R.id.previous);

        playButton = view.findViewById(R.id.play);
        immersionModeButton = view.findViewById(R.id.im_immersion_mode);

        nextButton = view.findViewById(R.id.next);

        playListButton = view.findViewById(R.id.play_list);

        progressBar = view.findViewById(R.id.progressbar);

        coverView = view.findViewById(R.id.cover);
        coverView.setFocusableInTouchMode(true);
        coverView.setFocusable(false);
        coverBgView = view.findViewById(R.id.cover_bg);
        coverInternalView = view.findViewById(R.id.cover_internal);
        coverReflectionView = view.findViewById(R.id.cover_reflection);

        subtitleView = view.findViewById(R.id.subtitle);
        // Subtitle text is 40 * width / 1920 by default, then replaced below for wide portrait (90
        // * width / 1440) and for screen type 3 in landscape (30 * width / 1920).
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * ScreenUtil.getWindowWidth(this.getContext()) / 1920);
        immersionSubtitleView = view.findViewById(R.id.immersion_subtitle);
        immersionSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * ScreenUtil.getWindowWidth(this.getContext()) / 1920);

        timeClockView = view.findViewById(R.id.textClock);

        immersionBgView = view.findViewById(R.id.iv_immersion_bg);
        mediaContainer = view.findViewById(R.id.media_play_container);

        fadingEdgeLayout = view.findViewById(R.id.fading_edge_layout);
        fadingEdgeLayout.setFadeEdges(true, false, true, false);

        immersionLayout = view.findViewById(R.id.ll_immersion);

        if (isPortrait()) {
            if (isWideScreen()) {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 90 * ScreenUtil.getWindowWidth(this.getContext()) / 1440);
                immersionSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 90 * ScreenUtil.getWindowWidth(this.getContext()) / 1440);

                timeClockView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 90 * ScreenUtil.getWindowWidth(this.getContext()) / 1440);
            }
        } else {
            if (ScreenUtil.getContextScreenType(getContext()) == 3) {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ScreenUtil.getWindowWidth(this.getContext()) / 1920);
                immersionSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ScreenUtil.getWindowWidth(this.getContext()) / 1920);

                timeClockView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ScreenUtil.getWindowWidth(this.getContext()) / 1920);
            }
        }

        lyricView = (LrcView) view.findViewById(R.id.lyric);

        // On screen type 3 the lyric size is reset to 45 * width / 1920, so lyrics stay at 45
        // pixels on a 1920 window while the titles above use 38.
        if (ScreenUtil.getContextScreenType(getContext()) == 3) {
            titleDimen = 45 * ScreenUtil.getWindowWidth(this.getContext()) / 1920;
        }
        lyricView.setLrcTextSize(titleDimen);

        playModeButton = view.findViewById(R.id.media_mode);

        favoriteButton = view.findViewById(R.id.favorite);

        immersionModeLayout = view.findViewById(R.id.rl_immersion_mode);
        layoutLyric = view.findViewById(R.id.layout_lyric);
        emptyLayout = view.findViewById(R.id.layout_empty);
        loadingView = view.findViewById(R.id.img_loading);


        defaultImageView = view.findViewById(R.id.img_default);

        backButton = view.findViewById(R.id.back);

        titleBgView = view.findViewById(R.id.title_bg);

        titleBgOneView = view.findViewById(R.id.title_bg_one);

        coverLayout = view.findViewById(R.id.rl_cover);

        buttonLayout = view.findViewById(R.id.layout_btn);

        centerLayout = view.findViewById(R.id.center_layout);

        // 沉浸模式开关
        immersionSwitch = view.findViewById(R.id.switch_immersion);

        // Portrait shows the lyric block from the start; other screen types keep the visibility
        // the layout defines.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            layoutLyric.setVisibility(View.VISIBLE);
        }

        bindClickListeners();
        // Without a controller or metadata the page starts in the no-resources state, which
        // disables the playback controls until metadata with a title arrives.
        if (null != mediaController && null != mediaController.getMetadata()) {
            updateMediaMetadata(mediaController.getMetadata());
        } else {
            setNoResourceState(true);
        }
        relayoutViews();
    }

    /**
     * Attaches click, seek and switch listeners to the bound views, recreating the immersion
     * handler if onDestroy cleared it, then applies the focus wiring. The click handlers return
     * quietly while no controller has been found.
     */
    public final void bindClickListeners() {
        if (null == immersionHandler) {
            immersionHandler = new ImmersionHandler(Looper.getMainLooper());
        }
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "Previous click: package name = " + packageName);
                if (null == mediaController) {
                    return;
                }
                mediaController.skipToPrevious();
                LogUtils.d(TAG, "Previous click: skip to previous");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "Next click: package name = " + packageName);
                if (null == mediaController) {
                    return;
                }
                mediaController.skipToNext();
                LogUtils.d(TAG, "Next click: skip to next");
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "Play click: package name = " + packageName);
                if (null == mediaController) {
                    return;
                }
                // The branch follows the session's reported state, not the icon: a missing state
                // goes to stopMedia, a playing state pauses, and every other state also goes to
                // stopMedia.
                PlaybackStateCompat playbackState = mediaController.getPlaybackState();

                if (null == playbackState) {
                    LogUtils.d(TAG, "Play click: playbackState is empty");
                    mediaController.stopMedia();
                    return;
                }
                if (PlaybackStateCompat.STATE_PLAYING == playbackState.getState()) {
                    mediaController.pausePlayback();
                    LogUtils.d(TAG, "Play click: pause media");
                } else {
                    mediaController.stopMedia();
                    LogUtils.d(TAG, "Play click: play media");
                }
            }
        });

        playModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mediaController) {
                    return;
                }
                // Sends the currently stored playMode, not a computed next mode.
                mediaController.sendPlayModeCommand(playMode);
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mediaController) {
                    return;
                }
                mediaController.collectMedia(collectState);
            }
        });

        if (null != playListButton) {
            playListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayList();
                }
            });
        }


        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in seconds, as updateProgress and updateMediaMetadata set it, so the
                // elapsed-time label follows the thumb both while dragging and on playback
                // updates.
                realTimeView.setText(IconHelper.formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null == mediaController) {
                    LogUtils.d(TAG, "onStopTrackingTouch: mediaController is empty ");
                    return;
                }
                // Seek-bar units are seconds and seekTo takes milliseconds: releasing at 90 seeks
                // to 90000. isSeeking is cleared only after the seek is sent, so playback updates
                // move the thumb again from then on.
                MediaControllerMgr.getInstance().seekTo(mediaController.getPackageName(), (long) seekBar.getProgress() * 1000);
                isSeeking = false;
            }
        });

        if (null != backButton) {
            backButton.setOnClickListener(this::onBackClick);
        }

        if (null != immersionModeLayout) {
            immersionModeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any pending idle message is cleared first; if the page is not on top,
                    // toggleImmersionMode then starts a fresh timer instead of entering full
                    // screen.
                    removeImmersionMessagesInternal();
                    toggleImmersionMode();
                }
            });
        }

        if (null != immersionSwitch) {
            // The switch state comes from the stored preference and is set before the listener is
            // attached, so this initial setChecked does not write the preference back. The timer
            // is started regardless, because ImmersionHandler checks immersionEnabled when the
            // message arrives.
            immersionEnabled = PreferenceUtil.isImmersionMode();
            immersionSwitch.setChecked(immersionEnabled);
            sendImmersionModeMessage();
            immersionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the switch on starts the eight-second timer; turning it off cancels
                    // any pending message, but a page that is already immersive stays so until the
                    // next exit.
                    immersionEnabled = isChecked;
                    PreferenceUtil.setImmersionMode(immersionEnabled);
                    if (immersionEnabled) {
                        sendImmersionModeMessage();
                    } else {
                        removeImmersionMessagesInternal();
                    }
                }
            });
        }

        /* 绑定焦点样式相关监听器*/
        bindFocusListeners();
    }

    /**
     * 绑定播放页焦点样式相关监听器
     */
    public void bindFocusListeners() {
        if (backButton != null) {
            backButton.setFocusable(true);
            MediaFocusHelper.setMediaPlayFragmentBackFocus(backButton);
        }

        // The transport, mode and favorite buttons share this fragment's focus and key listeners,
        // which draw the focus style and turn DPAD_CENTER into a click.
        if (previousButton != null) {
            previousButton.setFocusable(true);
            previousButton.setOnFocusChangeListener(this);
            previousButton.setOnKeyListener(this);
        }
        if (playButton != null) {
            playButton.setFocusable(true);
            playButton.setOnFocusChangeListener(this);
            playButton.setOnKeyListener(this);
        }
        if (nextButton != null) {
            nextButton.setFocusable(true);
            nextButton.setOnFocusChangeListener(this);
            nextButton.setOnKeyListener(this);
        }
        if (playModeButton != null) {
            playModeButton.setFocusable(true);
            playModeButton.setOnFocusChangeListener(this);
            playModeButton.setOnKeyListener(this);
        }
        if (favoriteButton != null) {
            favoriteButton.setFocusable(true);
            favoriteButton.setOnFocusChangeListener(this);
            favoriteButton.setOnKeyListener(this);
        }

        // The play-list button and the immersion switch point at each other for right/down and
        // left/up navigation, forming a fixed focus pair.
        if (playListButton != null) {
            playListButton.setFocusable(true);
            MediaFocusHelper.setControlPlayListFocus(playListButton);
            playListButton.setNextFocusRightId(R.id.switch_immersion);
            playListButton.setNextFocusDownId(R.id.switch_immersion);
        }

        if (immersionSwitch != null) {
            immersionSwitch.setFocusable(true);
            immersionSwitch.setOnFocusChangeListener(this);
            immersionSwitch.setOnKeyListener(this);
            immersionSwitch.setNextFocusLeftId(R.id.play_list);
            immersionSwitch.setNextFocusUpId(R.id.play_list);
        }
        
    }

    /**
     * Reads the simple-card-layout preference; resizeViews uses it on screen type 3 to pick a 1.3
     * instead of a 1.5 cover scale.
     */
    public boolean isLargeScreen() {
        return SharedPreferenceUtils.isSimpleCardLayout(getContext());
    }

    /**
     * True when the window is more than twice as tall as it is wide: 1440 x 3200 qualifies since
     * 3200 > 2880, while 1080 x 2160 does not because the test is strict.
     */
    public final boolean isWideScreen() {
        return ScreenUtil.getWindowHeight(this.getContext()) > ScreenUtil.getWindowWidth(this.getContext()) * 2;
    }

    /**
     * Screen type 1 is treated as portrait throughout; type 3 selects the land layout and other
     * values use the default layout.
     */
    public final boolean isPortrait() {
        return ScreenUtil.getContextScreenType(getContext()) == 1;
    }

    /**
     * Screen code 6 only changes the seek thumb size in resizeSeekBar.
     */
    public boolean isSpecialScreen() {
        return ScreenUtil.getScreenCode(getContext()) == 6;
    }

    /**
     * Subscribes to the parent MediaMainFragment's back-press event for as long as this view
     * exists; under any other parent, back presses are not handled here.
     */
    public final void observeParentFragmentState() {
        Fragment parent = getParentFragment();

        if (!(parent instanceof MediaMainFragment)) {
            return;
        }

        MediaMainFragment mainFragment = (MediaMainFragment) parent;

        mainFragment.getBackPressEvent().observe(getViewLifecycleOwner(), messageId -> {
            int hash = getViewLifecycleOwner().hashCode();

            // Back is resolved in priority order: leave full screen, then close the play list, and
            // only then leave the page. When the page stays, its hash is pushed back so that the
            // next back press reaches it again.
            if (messageId == null || hash != messageId) {
                return;
            }

            // 1. 全屏 -> 退出全屏
            if (isFullScreen) {
                exitImmersionMode();
                mainFragment.getBackPressEvent().push(hash);
                return;
            }

            // 2. 播放列表展开 -> 关闭列表
            if (playListView != null && playListView.getVisibility() == View.VISIBLE) {
                hidePlayList();
                mainFragment.getBackPressEvent().push(hash);
                return;
            }

            // 3. 其他情况 -> 返回上一个 Fragment
            mainFragment.onExitPlayPage();
            // Knob focus is restored before leaving, as in onBackClick, since onResume disabled
            // it; unlike onBackClick, this pops only the top entry and does so asynchronously.
            KnobFocusManager.getInstance().setEnabled(true);
            getParentFragmentManager().popBackStack();
        });
    }

    /**
     * Opens or closes the play-list panel, binding it on first use. Opening refreshes an empty
     * list, makes it visible and slides it in from 45% of the screen width to 0 over 500 ms;
     * closing is left to hidePlayList.
     */
    public void togglePlayList() {
        if (null == playListView) {
            initPlayList();
        }

        if (null == playListView) {
            return;
        }

        CastController.flashFrameTemporary();

        if (playListView.getVisibility() == View.GONE) {
            playListView.refreshIfEmpty();
            playListView.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(playListView, "translationX", (int) (ScreenUtil.getScreenWidth() * 0.45F), 0);
            animator.setDuration(500);
            animator.start();
            if (null != playListButton) {
                setPlayListVisible(true);
            }
        } else {
            hidePlayList();
        }

    }

    /**
     * While the list is open the cover and immersion-switch rows are hidden and the list button
     * shows its selected icon; without a list button nothing changes.
     */
    public void setPlayListVisible(boolean visible) {
        if (null == playListButton) {
            return;
        }
        if (null != coverLayout) {
            coverLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        if (null != immersionLayout) {
            immersionLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        if (visible) {
            SkinGeneralUtil.setViewBackground(playListButton, R.drawable.ic_media_play_list_select);
        } else {
            SkinGeneralUtil.setViewBackground(playListButton, R.drawable.ic_media_play_list_write);
        }
    }

    /**
     * Slides the panel back out to 45% of the screen width over 500 ms and marks it GONE and
     * restores the cover only when the animation ends, so during the slide it is still VISIBLE and
     * counts as open for back presses and global keys.
     */
    public void hidePlayList() {
        if (null != playListView) {
            playListView.slideOut();
            ObjectAnimator animator = ObjectAnimator.ofFloat(playListView, "translationX", 0, (int) (ScreenUtil.getScreenWidth() * 0.45F));
            animator.setDuration(500);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playListView.setVisibility(View.GONE);
                    if (null != playListButton) {
                        setPlayListVisible(false);
                    }
                }
            });
        }
    }

    /**
     * The exit is posted to the main thread and the event string is not used.
     */
    public final void onExitImmersionEvent(String event) {
        ThreadUtils.postToMainThread(this::exitImmersionMode);
    }

    // 全屏切换
    public void toggleImmersionMode() {
        LogUtils.d(TAG, "fullScreen mIsTop= " + isTop);
        // On top, this enters full screen; otherwise it only restarts the idle timer, so the
        // switch is tried again eight seconds later.
        if (isTop) {
            long currentTime = System.currentTimeMillis();
            // The debounce is shared by all instances through the static timestamp: a call at 1000
            // ms stores 1000, one at 1300 ms returns because 300 < 500, and one at 1600 ms
            // proceeds.
            if (currentTime - lastFullScreenTime < FULL_SCREEN_INTERVAL_TIME) {
                return;
            }
            lastFullScreenTime = currentTime;

            // Entering hides the dock, controls, progress row, back button and regular titles, and
            // shows the immersive titles and clock; exitImmersionMode undoes each step.
            isFullScreen = true;
            setHomeImmersionMode(false);
            // Controls use INVISIBLE rather than GONE so they keep their layout space, while the
            // regular subtitle is GONE and frees its space.
            if (null != buttonLayout) {
                buttonLayout.setVisibility(View.INVISIBLE);
            }
            if (null != lyricView) {
                lyricView.setImmersionMode(true);
            }
            if (null != centerLayout) {
                centerLayout.setVisibility(View.INVISIBLE);
            }
            if (null != immersionLayout) {
                immersionLayout.setVisibility(View.INVISIBLE);
            }
            if (null != progressBar) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (null != realTimeView) {
                realTimeView.setVisibility(View.INVISIBLE);
            }
            if (null != totalTimeView) {
                totalTimeView.setVisibility(View.INVISIBLE);
            }
            if (null != backButton) {
                backButton.clearAnimation();
                backButton.setVisibility(View.INVISIBLE);
            }
            if (null != titleView) {
                titleView.setVisibility(View.INVISIBLE);
            }
            if (null != subtitleView) {
                subtitleView.setVisibility(View.GONE);
            }
            if (null != immersionTitleView) {
                immersionTitleView.setVisibility(View.VISIBLE);
            }
            if (null != immersionSubtitleView) {
                immersionSubtitleView.setVisibility(View.VISIBLE);
            }
            if (null != timeClockView) {
                timeClockView.setVisibility(View.VISIBLE);
            }

            // The empty-lyrics block is centered only vertically in full screen, and fully
            // centered again on exit.
            if (emptyLayout != null) {
                emptyLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
            animateImmersionBg();
        } else {
            sendImmersionModeMessage();
        }

    }

    //退出沉浸模式
    public void exitImmersionMode() {
        // The idle timer is restarted on every call, even outside full screen, so each touch, key
        // or exit event pushes the next automatic switch back by eight seconds.
        removeImmersionMessagesInternal();
        sendImmersionModeMessage();

        // The view restore is skipped when already in normal mode, so repeated calls cost only the
        // timer restart.
        if (!isFullScreen) {
            return;
        }
        isFullScreen = false;
        setHomeImmersionMode(true);
        if (null != buttonLayout) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        if (null != lyricView) {
            lyricView.setImmersionMode(false);
        }
        if (null != centerLayout) {
            centerLayout.setVisibility(View.VISIBLE);
        }
        if (null != immersionLayout) {
            immersionLayout.setVisibility(View.VISIBLE);
        }
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (null != realTimeView) {
            realTimeView.setVisibility(View.VISIBLE);
        }
        if (null != totalTimeView) {
            totalTimeView.setVisibility(View.VISIBLE);
        }
        if (null != backButton) {
            backButton.clearAnimation();
            backButton.setVisibility(View.VISIBLE);
        }
        if (null != titleView) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (null != subtitleView) {
            subtitleView.setVisibility(View.VISIBLE);
        }
        if (null != immersionTitleView) {
            immersionTitleView.setVisibility(View.GONE);
        }
        if (null != immersionSubtitleView) {
            immersionSubtitleView.setVisibility(View.GONE);
        }
        if (null != timeClockView) {
            timeClockView.setVisibility(View.GONE);
        }

        if (null != centerLayout && null != coverView) {
            centerLayout.setBackground(null);
        }

        if (emptyLayout != null) {
            emptyLayout.setGravity(Gravity.CENTER);
        }
        animateImmersionBg();
    }

    /**
     * true shows the dock panel and false hides it; onDestroy calls it with true so the dock comes
     * back even if the page is destroyed while immersive.
     */
    public void setHomeImmersionMode(boolean state) {
        DockPanelController.getInstance().setVisible(state);
    }

    /**
     * Keeps at most one pending message: all earlier callbacks and messages are removed before the
     * new one is posted with the eight-second delay. Returns silently after onDestroy cleared the
     * handler.
     */
    public final void sendImmersionModeMessage() {
        if (null == immersionHandler) {
            return;
        }
        LogUtils.d(TAG, "sendImmersionModeMessage");
        removeImmersionMessagesInternal();
        Message msg = new Message();
        msg.what = MSG_SET_LAYOUT_SIZE;
        immersionHandler.sendMessageDelayed(msg, MSG_INTERVAL_TIME);
    }

    /**
     * A null token makes removeCallbacksAndMessages drop every callback and message on this
     * handler, not only MSG_SET_LAYOUT_SIZE.
     */
    public final void removeImmersionMessagesInternal() {
        if (null == immersionHandler) {
            return;
        }
        immersionHandler.removeCallbacksAndMessages(null);
    }

    public final void relayoutViews() {
        resizeViews();
    }

    /**
     * Each finished touch reported by the global listener leaves immersive mode and restarts the
     * idle timer.
     */
    @Override
    public void onTouchEvent2(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            ThreadUtils.postToMainThread(this::exitImmersionMode);
        }
    }

    /**
     * Keys are ignored while the play list is open. In full screen the back key is left to the
     * back-press observer, which exits full screen itself; any other key exits and restarts the
     * timer.
     */
    @Override
    public void onGlobalKeyEvent(KeyEvent keyEvent) {
        if (null != playListView && playListView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isFullScreen && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return;
        }

        ThreadUtils.postToMainThread(this::exitImmersionMode);
    }

    /**
     * Sizes controls and cover art from the window width, using the display width instead on wide
     * portrait. The first branch sizes the side icons, then the screen-type branches overwrite
     * buttonWidth before the shared transport sizing at the end. Example, a 1920-pixel landscape
     * window of a type other than 1 or 3: side icons get 64 * 1920 / 1920 = 64 pixels, while
     * previous, play and next end at 128.
     */
    public void resizeViews() {
        int screenWidth = ScreenUtil.getWindowWidth(this.getContext());
        if (isWideScreen()) {
            screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        int buttonWidth = 64 * screenWidth / 1920;
        // Portrait uses a 1440-wide design: at 1440 pixels buttonWidth is 128, side icons take 0.8
        // of it truncated to 102, and the back button also gets 102 with 51-pixel margins from
        // setConstraintViewSize.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            buttonWidth = 128 * screenWidth / 1440;
            int fontSize = 32 * screenWidth / 1440;
            realTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            immersionSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            setImageViewSize(playModeButton, (int) (buttonWidth * 0.8f));
            setImageViewSize(favoriteButton, (int) (buttonWidth * 0.8f));
            setRelativeViewSize(immersionModeButton, (int) (buttonWidth * 0.8f));
            setImageViewSize(playListButton, (int) (buttonWidth * 0.8f));

            if (null != backButton) {
                setConstraintViewSize(backButton, (int) (buttonWidth * 0.8f));
            }

            resizeCoverViews();
        } else {
            if (null != backButton) {
                // In landscape the back button is a square of 7% of the window height, 75 pixels
                // at 1080 since 7560 / 100 truncates to 75.
                int backButtonSize = ScreenUtil.getWindowHeight(this.getContext()) * 7 / 100;
                ScreenUtil.postLayoutSize(backButton, backButtonSize, backButtonSize, true);
            }

            setImageViewSize(playModeButton, buttonWidth);
            setImageViewSize(favoriteButton, buttonWidth);
            setImageViewSize(playListButton, buttonWidth);
            setRelativeViewSize(immersionModeButton, buttonWidth);
        }

        // At 1440 wide the portrait cover is 370 * 1440 / 1920 = 277 pixels and the title
        // backgrounds 375.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            setRelativeViewSize(defaultImageView, 406 * screenWidth / 1920);
            setRelativeViewSize(coverView, 370 * screenWidth / 1920);
            setCoverSize(coverInternalView, 370 * screenWidth / 1920);

            setRelativeViewSize(titleBgView, 500 * screenWidth / 1920);
            setRelativeViewSize(titleBgOneView, 500 * screenWidth / 1920);
        }

        // Screen type 3 scales covers by 1.3 with the simple-card preference and 1.5 otherwise: at
        // 1920 wide and 1.3, scaledWidth is 2496 and the cover is 295 * 2496 / 1920 = 383 pixels.
        // Transport buttons become 80 pixels and time labels 24.
        if (ScreenUtil.getContextScreenType(getContext()) == 3) {
            float sizeRate = isLargeScreen() ? 1.3f : 1.5f;
            buttonWidth = 80 * screenWidth / 1920;
            float scaledWidth = sizeRate * screenWidth;
            setRelativeViewSize(defaultImageView, (int) (295 * scaledWidth / 1920));
            setRelativeViewSize(coverView, (int) (295 * scaledWidth / 1920));
            setCoverSize(coverInternalView, (int) (295 * scaledWidth / 1920));

            setRelativeViewSize(titleBgView, (int) (390 * scaledWidth / 1920));
            setRelativeViewSize(titleBgOneView, (int) (390 * scaledWidth / 1920));

            resizeReflection(coverReflectionView, (int) (400 * scaledWidth / 1920),
                    (int) (80 * scaledWidth / 1920));
            int length = 24 * screenWidth / 1920;
            realTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, length);
            totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, length);
            immersionSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX, length);
        }

        // Remaining types scale covers by 1.3 with transport buttons at 128 * width / 1920; at
        // 1920 wide the reflection is 650 by 104 pixels.
        if (ScreenUtil.getContextScreenType(getContext()) != 1 &&
                ScreenUtil.getContextScreenType(getContext()) != 3) {

            buttonWidth = 128 * screenWidth / 1920;
            float wider = screenWidth * 1.3f;
            setRelativeViewSize(defaultImageView, (int) (406 * wider / 1920));
            setRelativeViewSize(coverView, (int) (370 * wider / 1920));
            setCoverSize(coverInternalView, (int) (370 * wider / 1920));

            setRelativeViewSize(titleBgView, (int) (500 * wider / 1920));
            setRelativeViewSize(titleBgOneView, (int) (500 * wider / 1920));

            resizeReflection(coverReflectionView, (int) (500 * wider / 1920),
                    (int) (80 * wider / 1920));
        }

        // Transport buttons, the loading spinner and the immersion row height all take the final
        // buttonWidth, so the spinner shown while buffering matches the play button's size.
        setImageViewSize(previousButton, buttonWidth);
        setLinearHeight(immersionModeLayout, buttonWidth);
        setFrameViewSize(playButton, buttonWidth);
        setFrameViewSize(loadingView, buttonWidth);
        setImageViewSize(nextButton, buttonWidth);
        resizeSeekBar(screenWidth);
    }

    /**
     * Applies square sizes through ScreenUtil.setSquareSize, with larger values in portrait;
     * resizeViews calls it from its portrait branch before the cover sizes set there.
     */
    public final void resizeCoverViews() {
        int size = isPortrait() ? 48 : 40;
        ScreenUtil.setSquareSize(coverBgView, getContext(), size);
        size = isPortrait() ? 44 : 36;
        ScreenUtil.setSquareSize(coverInternalView, getContext(), size);
        size = isPortrait() ? 22 : 18;
        ScreenUtil.setSquareSize(coverView, getContext(), size);
        size = isPortrait() ? 48 : 40;
        ScreenUtil.setSquareSize(defaultImageView, getContext(), size);
    }

    /**
     * Each size helper ignores a null view but casts the existing layout params to one parent
     * type: LinearLayout here, and RelativeLayout, ConstraintLayout or FrameLayout in the helpers
     * below. A view under any other parent throws ClassCastException.
     */
    public void setImageViewSize(ImageView imageView, int size) {
        if (null == imageView) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);
    }

    public void setRelativeViewSize(View view, int size) {
        if (null == view) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }

    public void setConstraintViewSize(View view, int size) {
        if (null == view) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        // Only the portrait back button also gets left and top margins of half its size.
        if (isPortrait() && view.getId() == R.id.back) {
            layoutParams.leftMargin = size / 2;
            layoutParams.topMargin = size / 2;
        }
        view.setLayoutParams(layoutParams);
    }

    public void setFrameViewSize(ImageView imageView, int size) {
        if (null == imageView) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Thumb diameter is 28 * width / 1920, or 24 on screen type 3 or the special screen; at 1920
     * wide that is 28. The bar's height equals the thumb, vertical padding is a third of it (9
     * pixels for 28), and the bottom margin is 25 pixels per 1080 of screen height.
     */
    public void resizeSeekBar(int screenWidth) {
        int thumbSize = 28 * screenWidth / 1920;

        if (ScreenUtil.getContextScreenType(getContext()) == 3) {
            thumbSize = 24 * screenWidth / 1920;
        }
        if (isSpecialScreen()) {
            thumbSize = 24 * screenWidth / 1920;
        }
        updateSeekThumb(thumbSize);
        progressBar.setThumbOffset(0);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.height = thumbSize;
        layoutParams.bottomMargin = ScreenUtil.getScreenHeight() * 25 / 1080;
        progressBar.setLayoutParams(layoutParams);

        progressBar.setPadding(0, thumbSize / 3, 0, thumbSize / 3);
    }

    public void setLinearHeight(RelativeLayout relativeLayout, int height) {
        if (null == relativeLayout) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * The top margin is negative so the reflection overlaps the view above it: -width / 15 on
     * screen type 3, else -width / 11, for example -59 for a 650-pixel reflection.
     */
    public void resizeReflection(View view, int width, int height) {
        if (null == view) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        if (ScreenUtil.getContextScreenType(getContext()) == 3) {
            layoutParams.topMargin = -width / 15;
        } else {
            layoutParams.topMargin = -width / 11;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * The left margin equals minus the size, which shifts the view left by its whole width from
     * its RelativeLayout position.
     */
    public void setCoverSize(View view, int size) {
        if (null == view) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.leftMargin = -size / 1;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Builds a new oval thumb of the given diameter in the seek-bar button color; a size of zero
     * or less is logged and leaves the current thumb.
     */
    public void updateSeekThumb(int scaleWidth) {
        if (scaleWidth <= 0) {
            LogUtils.d(TAG, "[reSizeThumb] scaleWidth must be > 0");
            return;
        }
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.setIntrinsicWidth(scaleWidth);
        shapeDrawable.setIntrinsicHeight(scaleWidth);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(getResources().getColor(R.color.media_seekbar_btn_background));
        progressBar.setThumb(shapeDrawable);
    }

    /**
     * Highlights the current item in a bound play list, only when the metadata carries a title;
     * the id comes from MediaControllerMgr rather than from the metadata.
     */
    public final void updatePlayListTitle(final MediaMetadataCompat mediaMetadata) {
        if (null != playListView && !TextUtils.isEmpty(MediaGeneralUtils.getMetadataString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_TITLE))) {
            playListView.selectMediaItem(MediaControllerMgr.getInstance().getMediaId(packageName));
        }
    }

    /**
     * Prefers timed lyric lines from the controller and loads them only if the view is empty, so
     * an already loaded list is not replaced. With no lines it parses raw LRC text, and with
     * neither it clears the view.
     */
    public final void updateLyricData(final MediaMetadataCompat mediaMetadata) {
        if (mediaMetadata == null) {
            return;
        }
        if (mediaController == null) {
            LogUtils.d(TAG, "setLyricData: MediaControllerCompat is empty ");
            return;
        }
        List<LyricLine> rawLyricLines = mediaController.getLyricLines();
        if (rawLyricLines == null || rawLyricLines.isEmpty()) {
            String rawLyric = mediaController.getLyricText();
            if (!TextUtils.isEmpty(rawLyric)) {
                List<LyricLine> parseLyricLines = LyricUtils.parseLrc(rawLyric);
                lyricView.setLrcData(parseLyricLines);
            } else {
                lyricView.clearLyrics();
            }
        } else {
            if (lyricView.isLrcEmpty()) {
                lyricView.setLrcData(rawLyricLines);
            }
        }
        // The lyric view is shown only when it has a current line and isLyricsUnavailable returns
        // true; otherwise lyrics are cleared and the empty block appears unless the loading
        // spinner is showing.
        if (!TextUtils.isEmpty(lyricView.getCurrentLyric()) && mediaController.isLyricsUnavailable()) {
            lyricView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            lyricView.clearLyrics();
            lyricView.setVisibility(View.GONE);
            if (loadingView.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Fills titles, artist, duration and icon states from new metadata. When the controller's
     * display title is empty, the texts and no-resources state stay as they are, but play mode and
     * favorite still update. Duration arrives in milliseconds and is cut to whole seconds: 245900
     * becomes 245, the seek-bar max and total label.
     */
    public final void updateMediaMetadata(final MediaMetadataCompat mediaMetadata) {
        if (mediaMetadata == null) {
            return;
        }
        initMediaController();
        if (null == mediaController) {
            return;
        }
        String mediaTitle = mediaController.getDisplayTitle();
        if (!TextUtils.isEmpty(mediaTitle)) {
            setNoResourceState(false);
            titleView.setText(mediaTitle);
            immersionTitleView.setText(mediaTitle);
            subtitleView.setText(MediaGeneralUtils.getArtist(mediaMetadata));
            immersionSubtitleView.setText(MediaGeneralUtils.getArtist(mediaMetadata));
            int totalTime = (int) (mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000);
            progressBar.setMax(totalTime);
            totalTimeView.setText(IconHelper.formatTime(totalTime));
            // Mode and favorite buttons show disabled icons when the controller reports no such
            // metadata key.
            if (!mediaController.hasMetadataKey(PLAY_MODE_METADATA_KEY)) {
                setIconWithState(playModeButton, false, R.drawable.ic_media_play_random_disable);
            }
            if (!mediaController.hasMetadataKey(COLLECT_METADATA_KEY)) {
                setIconWithState(favoriteButton, false, R.drawable.ic_media_play_favorite_disable);
            }
        }

        updatePlayMode(mediaMetadata);

        if (mediaMetadata.containsKey(COLLECT_METADATA_KEY)) {
            String collect = mediaMetadata.getString(COLLECT_METADATA_KEY);
            // Only the exact string "1" counts as favorited; any other or empty value shows the
            // plain icon. collectState takes the new value even when it is null or empty.
            if (!TextUtils.isEmpty(collect) && "1".equals(collect)) {
                setIconWithState(favoriteButton, true, R.drawable.ic_media_play_favorite_select);
            } else {
                setIconWithState(favoriteButton, true, R.drawable.ic_media_play_favorite);
            }
            if (!TextUtils.isEmpty(collect) && !collect.equals(collectState)) {
                LogUtils.d(TAG, "setMediaData: collect state = " + collect);
            }
            collectState = collect;
        }
    }

    /**
     * Updates play/pause, the next and previous icons and the progress from a new state; null
     * states and a missing controller are ignored.
     */
    public final void updatePlaybackState(final PlaybackStateCompat playbackState) {
        if (playbackState == null) {
            return;
        }
        initMediaController();
        if (null == mediaController) {
            return;
        }
        updatePlayState(playbackState);

        long actions = playbackState.getActions();
        // Next is enabled only when the ACTION_SKIP_TO_NEXT bit is set in the action mask;
        // previous is tested through the controller's hasFlag.
        if ((actions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) == PlaybackStateCompat.ACTION_SKIP_TO_NEXT) {
            setIconWithState(nextButton, true, R.drawable.ic_media_play_next);
        } else {
            setIconWithState(nextButton, false, R.drawable.ic_media_play_next_disable);
        }

        if (mediaController.hasFlag(actions, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) {
            setIconWithState(previousButton, true, R.drawable.ic_media_play_prev);
        } else {
            setIconWithState(previousButton, false, R.drawable.ic_media_play_prev_disable);
        }
    }

    /**
     * Requires a non-null mediaController, which updateMediaMetadata checks before calling. Values
     * other than 0, 1 and 2 are stored but leave the icon as it was.
     */
    public final void updatePlayMode(@NonNull MediaMetadataCompat mediaMetadata) {
        if (!mediaController.hasMetadataKey(PLAY_MODE_METADATA_KEY)) {
            return;
        }
        int mode = (int) mediaMetadata.getLong(PLAY_MODE_METADATA_KEY);
        if (playMode != mode) {
            LogUtils.d(TAG, "updatePlayMode: play mode = " + mode);
        }
        playMode = mode;
        switch (playMode) {
            case 1:
                setIconWithState(playModeButton, true, R.drawable.ic_media_play_single);
                break;
            case 2:
                setIconWithState(playModeButton, true, R.drawable.ic_media_play_playback);
                break;
            case 0:
                setIconWithState(playModeButton, true, R.drawable.ic_media_play_random);
                break;
            default:
                break;
        }
    }

    public final void setIconWithState(ImageView iconImg, boolean state, int drawableId) {
        IconHelper.setIcon(iconImg, state, drawableId);
    }

    /**
     * Buffering replaces the play button with the loading spinner; playing shows the pause image
     * and any other state the play image. Progress is updated from the state's position in every
     * case.
     */
    public final void updatePlayState(final PlaybackStateCompat playbackState) {
        if (playbackState == null) {
            return;
        }
        switch (playbackState.getState()) {
            case PlaybackStateCompat.STATE_BUFFERING:
                loadingView.setVisibilityAndAnim(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                SkinGeneralUtil.setViewBackground(playButton, R.drawable.ic_media_fragment_pause);
                loadingView.setVisibilityAndAnim(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                break;
            default:
                SkinGeneralUtil.setViewBackground(playButton, R.drawable.ic_media_fragment_play);
                loadingView.setVisibilityAndAnim(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                break;
        }
        updateProgress(playbackState.getPosition());
    }

    /**
     * Converts the position from milliseconds to whole seconds, so 61500 becomes 61. It is skipped
     * while seeking or before a controller exists, and the lyrics follow
     * getCurrentPositionWithTrial, not the position passed in.
     */
    public final void updateProgress(final long progress) {
        if (isSeeking || null == mediaController) {
            return;
        }
        int progressLong = (int) (progress / 1000);
        progressBar.setProgress(progressLong);
        realTimeView.setText(IconHelper.formatTime(progressLong));
        lyricView.updateCurrentLine(mediaController.getCurrentPositionWithTrial());
    }


    /**
     * Receives media events for packageName from the time onCreateView registers it until
     * onDestroy removes it, and routes each event to the update methods above.
     */
    private final AlbumArtCallback mediaCallback = new AlbumArtCallback() {
        @Override
        public void onMetadataUpdated(@Nullable MediaMetadataCompat mediaMetadata) {
            // Metadata updates refresh only the lyrics; full metadata changes go through
            // onMetadataChanged.
            updateLyricData(mediaMetadata);
        }

        @Override
        public void onMetadataChanged(@NonNull String mediaId, @Nullable MediaMetadataCompat mediaMetadata) {
            if (null == mediaMetadata) {
                return;
            }
            // Non-null metadata refreshes the page and then selects the current item in the play
            // list.
            updateMediaMetadata(mediaMetadata);
            updatePlayListTitle(mediaMetadata);
        }

        @Override
        public void onPlaybackStateChanged(@NonNull String mediaId, @Nullable PlaybackStateCompat playbackState) {
            updatePlaybackState(playbackState);
        }

        @Override
        public void onPositionChanged(long currentPosition) {
            updateProgress(currentPosition);
        }

        @Override
        public void onPlayListChanged(@NonNull String mediaId, @Nullable List<MediaItem> mediaItems, int total, int currentIndex) {
            if (null != playListView) {
                // List updates are dropped until togglePlayList has bound the play-list panel.
                playListView.updateList(mediaItems, total, currentIndex);
            }
        }

        @Override
        public void onSessionDestroyed(@NonNull String mediaId) {
            // A destroyed session, like a failed connection, puts the page in the no-resources
            // state; it leaves that state when metadata with a title arrives.
            setNoResourceState(true);

        }

        @Override
        public void onAlbumArtChanged(Uri artUri, Bitmap albumArt, Bitmap blurArt) {
            // A URI is loaded straight into the cover, keeping the current drawable as the
            // placeholder; the blurred background is only produced on the bitmap path below.
            if (artUri != null) {
                coverUri = artUri;
                Glide.with(MediaPlayFragment.this).load(coverUri).placeholder(coverView.getDrawable()).into(coverView);
            } else if (albumArt != null) {
                Glide.with(MediaPlayFragment.this).load(
                        albumArt).placeholder(coverView.getDrawable()).into(coverView);
                //只在cover改变的时候才进行模糊操作，使界面与封面匹配
                int genId = albumArt.getGenerationId();
                // The blur is skipped when the bitmap's generation id equals the last blended one,
                // so the same cover arriving again is not reprocessed.
                if (genId == lastCoverGenerationId) {
                    return;
                }
                Bitmap bluredBitmap = BlurBitmapUtil.blendBitmaps(blurArt, albumArt, ScreenUtil.getContextScreenType(getContext()));
                // The generation id is recorded only after a usable blended bitmap is set, so a
                // failed blend is attempted again on the next callback. The old request and
                // drawable are cleared first so the new background replaces them.
                if (bluredBitmap != null && !bluredBitmap.isRecycled()) {
                    Glide.with(MediaPlayFragment.this).clear(immersionBgView);
                    immersionBgView.setImageDrawable(null);
                    Glide.with(MediaPlayFragment.this).load(bluredBitmap).placeholder(immersionBgView.getDrawable()).into(immersionBgView);
                    //刷新上次更新封面的id
                    lastCoverGenerationId = genId;
                }
            }
        }

        @Override
        public void onClearMediaCoverData() {
            LogUtils.d(TAG, "onClearMediaCoverData");
            if (coverView != null) {
                coverView.setImageBitmap(null);
            }
        }

        @Override
        public void onConnected() {
            // Once connected, the controller lookup is tried again in case it returned nothing
            // earlier.
            initMediaController();
        }

        @Override
        public void onLyricReset(@Nullable String mediaId) {
            if (lyricView != null) {
                lyricView.clearLyrics();
            }
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionError error) {
            setNoResourceState(true);
        }
    };

    /**
     * Switches between the no-resources look and the normal cover display, returning early when
     * the state is unchanged. Because noResource starts false, a first call with false does
     * nothing, and the enabled flags at the end are written only when the state flips.
     */
    public final void setNoResourceState(boolean isNoResources) {
        if (noResource == isNoResources) {
            return;
        }
        this.noResource = isNoResources;
        // No resources: placeholder texts, zero times, the default image in place of the three
        // cover layers, and the play image.
        if (isNoResources) {
            SkinGeneralUtil.setViewTextColor(titleView, R.color.media_transparent_0_8);
            SkinGeneralUtil.setViewTextColor(subtitleView, R.color.media_transparent_0_2);
            SkinGeneralUtil.setViewTextColor(realTimeView, R.color.media_transparent_0_8);
            titleView.setText(R.string.media_no_resources);
            immersionTitleView.setText(R.string.media_no_resources);
            subtitleView.setText(NO_RESOURCES_TEXT);
            immersionSubtitleView.setText(NO_RESOURCES_TEXT);
            totalTimeView.setText(IconHelper.formatTime(ZERO_TIME));
            realTimeView.setText(IconHelper.formatTime(ZERO_TIME));
            coverView.setVisibility(View.GONE);
            coverBgView.setVisibility(View.GONE);
            coverInternalView.setVisibility(View.GONE);
            defaultImageView.setVisibility(View.VISIBLE);
            SkinGeneralUtil.setViewBackground(playButton, R.drawable.ic_media_fragment_play);
        } else {
            SkinGeneralUtil.setViewTextColor(titleView, R.color.media_transparent_0_8);
            SkinGeneralUtil.setViewTextColor(subtitleView, R.color.media_transparent_0_2);
            SkinGeneralUtil.setViewTextColor(realTimeView, R.color.media_transparent_0_8);
            coverView.setVisibility(View.VISIBLE);
            coverBgView.setVisibility(View.VISIBLE);
            coverInternalView.setVisibility(View.VISIBLE);
            defaultImageView.setVisibility(View.GONE);
        }
        // The seek bar, transport, favorite, mode and cover views are enabled exactly when
        // resources exist.
        progressBar.setEnabled(!noResource);
        playButton.setEnabled(!noResource);
        previousButton.setEnabled(!noResource);
        nextButton.setEnabled(!noResource);
        favoriteButton.setEnabled(!noResource);
        playModeButton.setEnabled(!noResource);
        coverView.setEnabled(!noResource);
    }

    /**
     * Runs on the main looper; the delayed message enters immersive mode only if the switch is
     * still on when it is delivered.
     */
    public class ImmersionHandler extends Handler {
        public ImmersionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SET_LAYOUT_SIZE && immersionEnabled) {
                MediaPlayFragment.this.toggleImmersionMode();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both bus observers are bound to the fragment lifecycle. The page-changed one is sticky,
        // so the last page value posted before creation is delivered at once and sets isTop.
        LiveEventBus.get("media_exit_immersion", String.class).observe(this, source -> onExitImmersionEvent(source));
        GlobalActionListenerManager.getInstance().addListener(this);
        LogUtils.d(TAG, "onCreate");
        LiveEventBus.get("page_changed_event", String.class).observeSticky(this, source -> dispatchJumpFromBundle(source));
    }

    private void dispatchJumpFromBundle(String bundle) {
        LogUtils.d(TAG, "dispatchJumpFromBundle: " + bundle);
        if (TextUtils.isEmpty(bundle)) {
            return;
        }
        // A value starting with "media_fragment_tag" marks this page as on top; any other
        // non-empty value marks it hidden and leaves immersive mode.
        if (bundle.startsWith("media_fragment_tag")) {
            isTop = true;
        } else {
            isTop = false;
            onExitImmersionEvent(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is reused while it is set; onDestroyView clears it, so a new view is inflated
        // after each view destruction. Type 3 uses the land layout, type 1 the port layout, and
        // other types the default.
        if (null == rootView) {
            int layout = R.layout.fragment_media_play;
            if (ScreenUtil.getContextScreenType(getContext()) == 3) {
                layout = R.layout.fragment_media_play_land;
            } else if (ScreenUtil.getContextScreenType(getContext()) == 1) {
                layout = R.layout.fragment_media_play_port;
            }
            rootView = inflater.inflate(layout, container, false);
            bindViews(rootView);
        }
        // The media callback and the back-press observer are attached on each view creation; the
        // observer is tied to the new view lifecycle.
        MediaCallbackHelper.getInstance().addMediaSdkCallback(packageName, mediaCallback);
        observeParentFragmentState();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops global actions, brings back the dock in case the page was immersive, unregisters
        // the media callback, then drops pending messages and the handler so later timer calls do
        // nothing.
        super.onDestroy();
        GlobalActionListenerManager.getInstance().removeListener(this);
        setHomeImmersionMode(true);
        LogUtils.d(TAG, "onDestroy");
        MediaCallbackHelper.getInstance().removeMediaSdkCallback(packageName, mediaCallback);
        removeImmersionMessagesInternal();
        immersionHandler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Leaving the page without a resource asks MediaFragmentManager to show the media tab for
        // this package.
        if (noResource) {
            MediaFragmentManager.getInstance().showMediaTab(packageName);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // ========= 全局拦截：DOCK 优先 =========
        if (hasFocus && DockFocusManager.getInstance().hasFocus()) {
            return;
        }

        // ========= 特殊处理 switch =========
        if (v == immersionSwitch) {
            if (hasFocus) {
                v.setBackgroundResource(FocusDrawableUtil.getAppIconFocusBgId());
            } else {
                v.setBackgroundResource(0);
            }
            return;
        }

        // ========= 其他按钮统一处理 =========
        MediaFocusHelper.applyFocusStyle(v, hasFocus);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged: hidden = " + hidden);
    }

    /**
     * Consumes DPAD_CENTER on both down and up but clicks only on down, so one press gives exactly
     * one click; other keys fall through to default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                v.performClick();
            }
            return true;
        }
        return false;
    }

    /**
     * With isTop false while paused, toggleImmersionMode does not enter full screen and only
     * restarts the timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        isTop = false;
        LogUtils.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        // Marks the page shown, tries the controller lookup again and calls the parent's
        // onHiddenChanged(true); knob focus disabled below is turned back on by both back paths.
        super.onResume();
        LogUtils.d(TAG, "onResume");
        isTop = true;
        MediaFragmentManager.getInstance().notifyFragmentShown("media_fragment_play");
        initMediaController();
        if (getParentFragment() != null) {
            getParentFragment().onHiddenChanged(true);
        }
        //关闭knob顺焦
        KnobFocusManager.getInstance().setEnabled(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void hideImmersionBg() {
        immersionBgView.setVisibility(View.GONE);
    }

    /**
     * Fades the blurred background in over 500 ms when entering full screen and out over 300 ms
     * when leaving, setting it GONE only after the fade. Visibility is restored before fading in
     * because an earlier fade-out left it GONE.
     */
    public final void animateImmersionBg() {
        if (immersionBgView == null) {
            return;
        }

        CastController.flashFrameTemporary();

        if (isFullScreen) {

            immersionBgView.setVisibility(View.VISIBLE);

            immersionBgView.animate().alpha(1f).setDuration(500).start();

        } else {

            immersionBgView.animate().alpha(0f).setDuration(300).withEndAction(() -> hideImmersionBg()).start();

        }
    }
}
