/*
 * Shows a floating media card in its own overlay window for one media package, with cover art,
 * title, artist, a play/pause button, a loading spinner and a playlist button. The constructor
 * that takes a package name calls init, which inflates the layout, sizes and places the window
 * from screen dimensions and saved offsets, adds it, lets initLayout size and wire the children,
 * and only then registers mMediaPackageCallBack with MediaCallbackHelper. Session events go
 * through the static handle* helpers into setMediaData, setMediaPlaybackState and
 * setDefaultLayout, and the controller is fetched lazily by ensureMediaController. Taps and clicks
 * leave through OnButtonClickListener. setVisibility keeps DockFocusManager in step and schedules
 * a delayed relayout with a show animation, and release undoes the registration, pending handler
 * work and the window.
 */
package com.jalririx.launcher.media.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.carlink.CarlinkServiceConnector;
import app.media.MediaFocusHelper;
import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import app.media5.MediaCallbackHelper;
import animation.ClickThrottleUtil;
import callback.AlbumArtCallback;
import car.ui.FocusDrawableUtil;
import app.media7.MediaGeneralUtils;
import skin.SkinGeneralUtil;

import com.bumptech.glide.Glide;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.widget.ImgLoadingView;

public class MediaFloatingView extends FrameLayout {

    private static final String TAG = "MediaFloatingView";
    /**
     * Computed during field initialisation, after the FrameLayout constructor has run, so
     * getContext is already usable; when true, init and initLayout pick the compact sizes unless a
     * portrait override replaces them.
     */
    public boolean mCompactModeEnabled = ScreenUtil.getScreenCode(getContext()) == 6;
    /**
     * Starts at -1, which matches none of VISIBLE, INVISIBLE or GONE, so the first setVisibility
     * call is never dropped as a duplicate.
     */
    public int mVisibility = -1;
    /**
     * Registered for packageName at the end of init and removed first in release; each event is
     * forwarded to this view through the static helpers.
     */
    public final AlbumArtCallback mMediaPackageCallBack = new AlbumArtCallback() {
        @Override
        public void onPlaybackStateChanged(@NonNull String s, @Nullable PlaybackStateCompat playbackState) {

            handleMediaPlaybackState(MediaFloatingView.this, playbackState);

        }

        @Override
        public void onMetadataChanged(@NonNull String s, @Nullable MediaMetadataCompat metadata) {
            //元数据改变 重新设置UI
            if (metadata == null) {
                return;
            }

            handleMediaMetadata(MediaFloatingView.this, metadata);

        }

        @Override
        public void onConnected() {
            //连接到
            handleMediaConnected(MediaFloatingView.this);

        }

        @Override
        public void onAlbumArtChanged(Uri albumArtUrl, Bitmap albumArtBitmap, Bitmap albumArtIcon) {
            // A URI takes precedence over a bitmap, and when both are null the cover is left as it
            // is; using the current drawable as the placeholder keeps the old cover visible while
            // Glide loads the new one.
            if (albumArtUrl != null) {
                Glide.with(getAppContext(MediaFloatingView.this)).load(albumArtUrl)
                        .placeholder(getCoverImage(MediaFloatingView.this).getDrawable())
                        .into(getCoverImage(MediaFloatingView.this));
            } else if (albumArtBitmap != null) {
                Glide.with(getAppContext(MediaFloatingView.this)).load(albumArtBitmap)
                        .placeholder(getCoverImage(MediaFloatingView.this).getDrawable())
                        .into(getCoverImage(MediaFloatingView.this));
            }
        }

        // A destroyed session passes true, so the card falls back to the "no music" title, an
        // empty artist and the play icon.
        @Override
        public void onSessionDestroyed(@NonNull String s) {
            //没有数据
            handleNoMedia(MediaFloatingView.this, true);
        }
    };
    public String packageName;
    public WindowManager windowManager;
    public ImageView coverImage;
    public ImageView playButton;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView playListButton;
    public WindowManager.LayoutParams layoutParams;
    public ImgLoadingView loadingView;


    public float lastTouchX, lastTouchY;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the reference point for the tap test on
     * ACTION_UP; both are reset to 0 afterwards.
     */
    public float downX;
    public float downY;
    public long downTime;
    public Context context;
    public MediaController2 mediaController;
    public RelativeLayout playListContainer;
    public Paint borderPaint;
    public View bgFocusView;

    /**
     * Main-looper handler created in init and cleared in release, so once released, setVisibility
     * no longer posts a relayout.
     */
    public Handler handler;


    public MediaFloatingView(@NonNull Context context) {
        super(context);
    }

    /**
     * Animates the focus change and tints the play button white on the focused background while it
     * holds focus.
     */
    private void onPlayButtonFocusChange(View v, boolean hasFocus) {
        FocusAnimatorHelper.animateFocus(v, hasFocus);
        FocusDrawableUtil.applyTintAndBackground(playButton, R.color.white, FocusDrawableUtil.getFocusedBgSolidId(), hasFocus);

    }

    private void onPlayListFocusChange(View v, boolean hasFocus) {
        FocusAnimatorHelper.animateFocus(v, hasFocus);
        FocusDrawableUtil.applyTintAndBackground(playListButton, R.color.white, FocusDrawableUtil.getFocusedBgSolidId(), hasFocus);

    }

    /**
     * Runs 250 ms after the view becomes visible, so it rechecks attachment, the window manager
     * and the parent, since release may have removed the window in the meantime. The show
     * animation starts only after updateViewLayout succeeds, and any exception is logged and
     * swallowed.
     */
    private void updateLayout() {
        try {
            if (!isAttachedToWindow() || windowManager == null || getParent() == null) {
                LogUtils.d(TAG, "updateViewLayout: View not attached to window or WindowManager is null or no parent");
                return;
            }
            windowManager.updateViewLayout(MediaFloatingView.this, layoutParams);
            LogUtils.d(TAG, "updateViewLayout success");
            playShowAnimation();
        } catch (Exception e) {
            LogUtils.d(TAG, "updateViewLayout delayed failed: " + e.getMessage());
        }
    }

    /**
     * These static accessors and handle* helpers let the anonymous callback and click listeners
     * reach the outer instance's fields and private methods.
     */
    public static Context getAppContext(MediaFloatingView mediaFloatingView) {
        return mediaFloatingView.context;
    }

    public static ImageView getCoverImage(MediaFloatingView mediaFloatingView) {
        return mediaFloatingView.coverImage;
    }

    public static OnButtonClickListener getButtonClickListener(MediaFloatingView mediaFloatingView) {
        return mediaFloatingView.buttonClickListener;

    }

    public static MediaController2 getMediaController(MediaFloatingView mediaFloatingView) {

        return mediaFloatingView.mediaController;
    }

    public static String getPackageName(MediaFloatingView mediaFloatingView) {

        return mediaFloatingView.packageName;

    }

    /**
     * Only resolves the controller; the UI is not refreshed until metadata or state events arrive.
     */
    public static void handleMediaConnected(MediaFloatingView mediaFloatingView) {

        mediaFloatingView.ensureMediaController();

    }

    public static void handleMediaMetadata(MediaFloatingView mediaFloatingView, MediaMetadataCompat metadata) {

        mediaFloatingView.setMediaData(metadata);
    }

    public static void handleMediaPlaybackState(MediaFloatingView mediaFloatingView, PlaybackStateCompat playbackState) {

        mediaFloatingView.setMediaPlaybackState(playbackState);


    }

    /**
     * With isClearImage false, nothing changes.
     */
    public static void handleNoMedia(MediaFloatingView mediaFloatingView, boolean isClearImage) {

        mediaFloatingView.setDefaultLayout(isClearImage);
    }

    /**
     * onFloatingClick comes from a short tap on the card, from performClick and from clicking the
     * focus background; onPlayListClick comes from the playlist button or its container after
     * click throttling.
     */
    public interface OnButtonClickListener {
        void onFloatingClick();

        void onPlayListClick();
    }

    public OnButtonClickListener buttonClickListener;

    /**
     * Resets the title, artist and play icon, but leaves the cover image untouched.
     */
    private void setDefaultLayout(boolean isClearImage) {

        if (isClearImage) {
            titleView.setText(R.string.no_play_music);
            subtitleView.setText("");
            SkinGeneralUtil.setViewBackground(playButton, R.drawable.ic_media_fragment_play1);
        }

    }


    /**
     * The title comes from the controller's getDisplayTitle, not from the metadata, while the
     * artist is read from the metadata. When the display title is empty, neither text view
     * changes. With no controller resolvable for packageName, the update is skipped entirely.
     */
    private void setMediaData(MediaMetadataCompat mediaMetadata) {

        if (mediaMetadata == null) {
            return;
        }
        ensureMediaController();
        if (mediaController == null) {
            return;
        }
        String tTitle = mediaController.getDisplayTitle();

        if (!TextUtils.isEmpty(tTitle)) {
            titleView.setText(tTitle);
            subtitleView.setText(MediaGeneralUtils.getArtist(mediaMetadata));
        }


    }


    /**
     * Needs a resolvable controller, although only the state value is read. BUFFERING swaps the
     * play button for the spinner, PLAYING shows the pause icon, and every other state shows the
     * play icon, hiding the spinner in both cases.
     */
    private void setMediaPlaybackState(PlaybackStateCompat playbackState) {

        if (playbackState == null) {
            return;
        }
        ensureMediaController();
        if (mediaController == null) {
            return;
        }
        switch (playbackState.getState()) {

            case PlaybackStateCompat.STATE_BUFFERING:
                loadingView.setVisibilityAndAnim(VISIBLE);
                playButton.setVisibility(GONE);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                //当前播放状态正在播放 显示暂停图标
                SkinGeneralUtil.setViewBackground(playButton, R.drawable.ic_media_fragment_pause1);
                loadingView.setVisibilityAndAnim(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            default:
                // 其他状态都显示播放按钮
                SkinGeneralUtil.setViewBackground(playButton, R.drawable.ic_media_fragment_play1);
                loadingView.setVisibilityAndAnim(GONE);
                playButton.setVisibility(VISIBLE);
        }

    }

    /**
     * Static; it focuses whatever view MediaFocusHelper currently reports as the playback view,
     * and does nothing when there is none.
     */
    public static void requestDefaultFocus() {
        View playBackView = MediaFocusHelper.getPlayBackView();
        if (playBackView
                != null) {
            playBackView.requestFocus();
        }

    }

    /**
     * Dock focus is reset before the listener is notified, and focus returns to the playback view
     * 100 ms later, after the listener has run.
     */
    private void onFocusViewClick(View v) {

        // 点击时先重置焦点
        DockFocusManager.getInstance().resetFocus();
        notifyFloatingClick();
        ThreadUtil.getMainHandler().postDelayed(() -> {
            //点击后 切回焦点
            requestDefaultFocus();
        }, 100);

    }

    /**
     * Focused, the view gets the focused solid background and white text with 50% white for the
     * artist; unfocused, the background is cleared and the dimmer media colours return.
     */
    private void onFocusViewFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
            titleView.setTextColor(getContext().getColor(R.color.white));
            subtitleView.setTextColor(getContext().getColor(R.color.white_transparent_0_5));

        } else {
            v.setBackground(null);

            titleView.setTextColor(getContext().getColor(R.color.media_back_arrow));
            subtitleView.setTextColor(getContext().getColor(R.color.media_transparent_0_4));
        }
    }

    /**
     * The only constructor that stores the package name before init, and the callback registration
     * in init depends on that value.
     */
    public MediaFloatingView(@NonNull Context context, String packageName) {
        super(context);
        this.packageName = packageName;
        init(context);
    }

    /**
     * The callback is unregistered first so that no further events touch the views, then queued
     * delayed relayouts are dropped, and finally the window is removed. When init returned early,
     * windowManager stays null and removal is skipped.
     */
    public void release() {
        //关闭相关MediaControl相关回调
        MediaCallbackHelper.getInstance().removeMediaSdkCallback(packageName, mMediaPackageCallBack);
        //移除所有消息队列
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        //移除当前浮窗
        if (windowManager != null) {
            windowManager.removeView(this);
        }

    }

    /**
     * Sizes are scaled from reference screen widths with integer maths. At 1920 px wide, the base
     * is 44 with padding 14; compact at 800 px gives 32 with padding 8; portrait at 1440 px gives
     * 60 with padding 20. The portrait check runs last, so it wins over compact.
     */
    public void initLayout() {
        playListContainer = findViewById(R.id.music_play_list_container);
        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();
        int coverWidth = 44 * screenWidth / 1920;
        int coverPadding = coverWidth / 3;
        if (mCompactModeEnabled) {
            coverWidth = 32 * screenWidth / 800;
            coverPadding = coverWidth / 4;
        }
        if (isPortraitLayout()) {
            coverWidth = 60 * screenWidth / 1440;
            coverPadding = coverWidth / 3;
        }
        coverImage = findViewById(R.id.music_card_img);

        RelativeLayout.LayoutParams layoutCircleImage = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();

        // The cover is 1.8 times the base size, truncated; a base of 44 gives 79 px.
        layoutCircleImage.width = layoutCircleImage.height = (int) (coverWidth * 1.8f);//封面的大小
        layoutCircleImage.setMargins(coverPadding, coverPadding, coverPadding, coverPadding);


        coverImage.setLayoutParams(layoutCircleImage);
        playButton = findViewById(R.id.music_card_play);

        // With no controller, clicks do nothing. PLAYING leads to pausePlayback, while a null
        // state or any other state calls stopMedia on the controller.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.d(TAG, "Play click: package name = " + getPackageName(MediaFloatingView.this));
                if (getMediaController(MediaFloatingView.this) == null) {
                    return;
                }

                PlaybackStateCompat playbackState = getMediaController(MediaFloatingView.this).getPlaybackState();
                if (playbackState == null) {
                    LogUtils.d(TAG, "Play click: playbackState is empty");
                    getMediaController(MediaFloatingView.this).stopMedia();
                    return;
                }
                if (PlaybackStateCompat.STATE_PLAYING == playbackState.getState()) {
                    getMediaController(MediaFloatingView.this).pausePlayback();
                    LogUtils.d(TAG, "Play click: pause media");
                } else {
                    getMediaController(MediaFloatingView.this).stopMedia();
                    LogUtils.d(TAG, "Play click: play media");

                }
            }
        });

        RelativeLayout.LayoutParams layoutPlayButton = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
        layoutPlayButton.width = coverWidth;
        layoutPlayButton.height = coverWidth;
        playButton.setLayoutParams(layoutPlayButton);
        playListButton = findViewById(R.id.music_play_list);
        //设置播放列表图标 边距

        playListButton.setClickable(true);
        // Both the button and its container open the playlist, and each click is throttled per
        // view id through ClickThrottleUtil.
        playListButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (animation.ClickThrottleUtil.isDuplicateClick(v.getId())) {
                    return; // 防止重复点击同一个View
                }

                if (getButtonClickListener(MediaFloatingView.this) != null) {
                    getButtonClickListener(MediaFloatingView.this).onPlayListClick();
                }

            }
        });
        playListContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (animation.ClickThrottleUtil.isDuplicateClick(v.getId())) {
                    return; // 防止重复点击同一个View
                }

                if (getButtonClickListener(MediaFloatingView.this) != null) {
                    getButtonClickListener(MediaFloatingView.this).onPlayListClick();
                }

            }
        });

        RelativeLayout.LayoutParams layoutParamsAdd = (RelativeLayout.LayoutParams) playListButton.getLayoutParams();
        layoutParamsAdd.width = coverWidth;
        layoutParamsAdd.height = coverWidth;
        // The playlist button gets half the base size as margin on every side; a base of 44 gives
        // 22.
        layoutParamsAdd.setMargins(coverWidth / 2, coverWidth / 2, coverWidth / 2, coverWidth / 2);

        playListButton.setLayoutParams(layoutParamsAdd);

        loadingView = findViewById(R.id.img_loading);
        RelativeLayout.LayoutParams layoutLoading = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        layoutLoading.width = coverWidth;
        layoutLoading.height = coverWidth;

        loadingView.setLayoutParams(layoutLoading);

        LinearLayout llTitle = findViewById(R.id.ll_music_card_title);
        ConstraintLayout.LayoutParams layoutParamsTitle = (ConstraintLayout.LayoutParams) llTitle.getLayoutParams();
        layoutParamsTitle.rightMargin = coverWidth / 5;//控制 标题部分同播放按钮之间的边距
        // The title block width is 180 at a 1920 reference, computed in float then truncated; 1280
        // px gives 120.
        int baseVerticalWidth = (int) (180 * screenWidth / 1920f);
        layoutParamsTitle.width = baseVerticalWidth;
        llTitle.setLayoutParams(layoutParamsTitle);

        titleView = findViewById(R.id.music_card_title);
        subtitleView = findViewById(R.id.music_card_subtitle);

        if (titleView != null) {
            titleView.setTextColor(getContext().getColor(R.color.setting_text_color));
            //根据屏幕尺寸调整设置
            float defaultSize = 30 * screenHeight / 1080;
            if (mCompactModeEnabled) {
                defaultSize = 24 * screenHeight / 800;
            }
            if (isPortraitLayout()) {
                defaultSize = 26 * screenHeight / 1440;
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
            // The placeholder is set only when the title is empty, so text already filled from
            // metadata is kept.
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(R.string.no_play_music);
            }
            defaultSize = 22 * screenHeight / 1080;
            if (mCompactModeEnabled) {
                defaultSize = 20 * screenHeight / 800;
            }
            if (isPortraitLayout()) {
                defaultSize = 19 * screenHeight / 1440;
            }
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
        }
        // Must come after the play and playlist buttons are found, because it sets their listeners
        // and calls updateFocusOrder.
        bindFocusListeners();
    }

    /**
     * Jumps to alpha 0 and scale 0.8, then animates all three properties back to 1 together over
     * 500 ms with deceleration. If starting the animation throws, the final state is set directly
     * so the card is not left invisible.
     */
    public final void playShowAnimation() {
        try {
            // 设置初始透明度和缩放状态
            this.setAlpha(0f);
            this.setScaleX(0.8f);
            this.setScaleY(0.8f);
            // 创建动画集合
            AnimatorSet animatorSet = new AnimatorSet();

            // 透明度动画
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1.0f);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1.0f);

            alphaAnimator.setDuration(500);
            scaleXAnimator.setDuration(500);
            scaleYAnimator.setDuration(500);
            // 设置插值器，让动画更自然
            android.view.animation.Interpolator interpolator = new android.view.animation.DecelerateInterpolator();
            alphaAnimator.setInterpolator(interpolator);
            scaleXAnimator.setInterpolator(interpolator);
            scaleYAnimator.setInterpolator(interpolator);

            // 同时执行透明度变化和缩放变化
            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
            animatorSet.start();
            LogUtils.d(TAG, "Show animation started successfully");
        } catch (Exception e) {
            LogUtils.e(TAG, "Start show animation failed: " + e.getMessage());
            // 如果动画失败，直接设置最终状态
            this.setAlpha(1f);
            this.setScaleX(1.0f);
            this.setScaleY(1.0f);
        }
    }

    /**
     * Always returns true, so the view consumes the whole gesture; MOVE only records the position
     * and never moves the window. A tap must last under 208 ms and move less than 10 px on each
     * axis. For example, a press at (100, 200) released at (106, 203) after 150 ms fires
     * onFloatingClick, while a release at (100, 215) does not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();

                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                downX = lastTouchX;
                downY = lastTouchY;

                break;
            case MotionEvent.ACTION_MOVE:
                // 记录拖动时的位置
                float newX = event.getRawX();
                float newY = event.getRawY();

                lastTouchX = newX;
                lastTouchY = newY;
                break;
            case MotionEvent.ACTION_UP:

                long totalDurationInMillis = System.currentTimeMillis() - downTime;
                float distX = event.getRawX() - downX;
                float distY = event.getRawY() - downY;

                if (totalDurationInMillis < 208 && Math.abs(distX) < 10 && Math.abs(distY) < 10) {
                    // 只有点击时才通知
                    notifyFloatingClick();
                }
                downX = 0;
                downY = 0;
                break;
        }
        return true;
    }

    /**
     * All three views are made non-focusable and handed to DockFocusManager. Side mode orders them
     * background, play, playlist, and other modes use the reverse order.
     */
    public final void updateFocusOrder() {

        //更新焦点顺序
        playListButton.setFocusable(false);
        playButton.setFocusable(false);
        bgFocusView.setFocusable(false);
        if (ScreenUtil.isSideMode()) {
            DockFocusManager.getInstance().addFloatViews(bgFocusView, playButton, playListButton);
        } else {
            DockFocusManager.getInstance().addFloatViews(playListButton, playButton, bgFocusView);
        }
    }

    /**
     * Notifies the floating-click listener before the normal click handling runs.
     */
    @Override
    public boolean performClick() {
        notifyFloatingClick();
        return super.performClick();
    }

    /**
     * Does nothing before initLayout has found the playlist button.
     */
    public void setPlayListSelected(boolean isSelected) {
        if (playListButton == null) {
            return;
        }
        if (isSelected) {
            SkinGeneralUtil.setViewBackground(playListButton, R.drawable.ic_media_play_list_select);
        } else {
            SkinGeneralUtil.setViewBackground(playListButton, R.drawable.ic_media_play_list);

        }
    }

    public final void notifyFloatingClick() {
        if (buttonClickListener != null) {

            buttonClickListener.onFloatingClick();
        }
    }

    /**
     * The window context and the layout params both use type 2010, so the two values must stay
     * equal. With no display, init returns before inflating, adding the window or registering the
     * callback.
     */
    public final void init(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());

        Display display = CarlinkServiceConnector.getInstance().getDisplay();
        if (display == null) {
            LogUtils.d(TAG, "display is null");
            return;

        }
        Context carCardContext = getContext().createWindowContext(display, 2010, null);

        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();

        LayoutInflater.from(getContext()).inflate(R.layout.layout_media_floating, this);

        //按理说 上面已经获取到了宽高 不应该在小于0 这里是个兜底 防止屏幕异常 多一层保障
        if (screenWidth > 0) {

            borderPaint = new Paint();
            borderPaint.setColor(Color.RED);
            borderPaint.setAntiAlias(true);


            windowManager = (WindowManager) carCardContext.getSystemService
                    (Context.WINDOW_SERVICE);
            // The defaults are 30% of the width by 16% of the height, so 1920x720 gives 576x115.
            // Screen type 3 raises the height to 26%, compact uses 40% by 18%, and portrait uses
            // 40% width with the default height, overriding compact.
            int baseWidth = (int) (0.3f * screenWidth);
            int defaultHeight = (int) (0.16f * screenHeight);
            int baseHeight = defaultHeight;
            if (ScreenUtil.getContextScreenType(getContext()) == 3) {
                baseHeight = (int) (0.26f * screenHeight);
            }
            if (mCompactModeEnabled) {
                baseWidth = (int) (0.4f * screenWidth);
                baseHeight = (int) (0.18f * screenHeight);
            }

            if (isPortraitLayout()) {
                baseWidth = (int) (0.4f * screenWidth);
                // 竖屏布局使用默认高度
                baseHeight = defaultHeight;
            }
            layoutParams = new WindowManager.LayoutParams(baseWidth, baseHeight, 2010,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.LEFT;

            // Portrait and other layouts keep separate saved offsets, chosen by the same
            // screen-type-1 test as isPortraitLayout.
            final float offsetX, offsetY;
            if (ScreenUtil.getContextScreenType(getContext()) == 1) {
                offsetX = SharedPreferenceUtils.getInt2(getContext(), "media_float_x_port", 0);
                offsetY = SharedPreferenceUtils.getInt2(getContext(), "media_float_y_port", 0);
            } else {
                offsetX = SharedPreferenceUtils.getInt2(getContext(), "media_float_x", 0);
                offsetY = SharedPreferenceUtils.getInt2(getContext(), "media_float_y", 0);
            }
            // Falls back to the default position when nothing was saved (both offsets 0) or when a
            // saved offset lies beyond the current window size.
            if ((offsetX == 0 && offsetY == 0) || offsetX > ScreenUtil.getWindowWidth(getContext()) || offsetY > ScreenUtil.getWindowHeight(getContext())) {
                // 默认位置
                float baseBorder = isSpecialDevice() ? screenWidth / 15 : screenWidth / 10;
                if (mCompactModeEnabled) {
                    baseBorder = isSpecialDevice() ? screenWidth / 15 : screenWidth / 8;
                }
                layoutParams.x = (int) baseBorder;
                layoutParams.y = isSpecialDevice() ? (int) (screenHeight / 2 - ScreenUtil.getScreenOffset() * 1.5f) : screenWidth;
            } else {
                layoutParams.x = (int) offsetX;
                layoutParams.y = (int) offsetY;
            }
            // The window is added before the children are looked up, and the callback is
            // registered only after initLayout, because the event handlers dereference titleView,
            // playButton and the other fields.
            windowManager.addView(this, layoutParams);
            initLayout();
            //添加多媒体回调监听事件
            MediaCallbackHelper.getInstance().addMediaSdkCallback(packageName, mMediaPackageCallBack);


        }

    }

    public boolean isSpecialDevice() {
        // 判断是否是特殊设备
        return SharedPreferenceUtils.isSimpleCardLayout(getContext());
    }

    /**
     * Repeated values are ignored through the cached mVisibility. Becoming visible refreshes focus
     * order and, when the view is attached, queues updateLayout after 250 ms, which replays the
     * show animation. Any other value removes the three views from DockFocusManager.
     */
    @Override
    public void setVisibility(int visibility) {

        if (this.mVisibility == visibility) {
            //重复设置可见性 不必要 忽略
            LogUtils.d(TAG, "avoid duplicate set visibility, return");
            return;
        }
        this.mVisibility = visibility;
        super.setVisibility(visibility);
        //设置可见时
        if (visibility == VISIBLE) {
            //更新focusOrder
            updateFocusOrder();
            //更新布局
            if (windowManager == null || layoutParams == null) {
                LogUtils.d(TAG, "updateViewLayout :Visible filter ->  mWindowManager == null or mParams == null");
            } else {
                // 检查 View 是否已经附加到窗口
                try {
                    if (!isAttachedToWindow()) {
                        LogUtils.d(TAG, "updateViewLayout: View not attached to window, skipping update");
                    } else {
                        // 延时更新布局
                        if (handler != null) {
                            handler.postDelayed(this::updateLayout, 250);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "updateViewLayout failed: " + e.getMessage());
                }
            }

        } else {
            DockFocusManager.getInstance().removeViews(bgFocusView, playButton, playListButton);
        }


    }

    public void setmOnButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * bgFocusView is found here, so it stays null until initLayout has run; its click path resets
     * dock focus and notifies the floating-click listener.
     */
    public final void bindFocusListeners() {
        //焦点处理
        bgFocusView = findViewById(R.id.bg_focus_view);
        playListButton.setTag("media_float_play_list_tag");
        bgFocusView.setTag("media_float_cover_bg_tag");
        bgFocusView.setOnClickListener(this::onFocusViewClick);
        bgFocusView.setOnFocusChangeListener(this::onFocusViewFocusChange);
        playButton.setOnFocusChangeListener(this::onPlayButtonFocusChange);
        playListButton.setOnFocusChangeListener(this::onPlayListFocusChange);
        playListButton.setTag("media_float_play_list_tag");
        updateFocusOrder();
    }

    /**
     * Fetched lazily and cached once non-null, so a controller obtained later for packageName is
     * never replaced; while it is still null, every call retries.
     */
    public final void ensureMediaController() {
        if (mediaController == null) {
            mediaController = MediaControllerMgr.getInstance().getController(packageName);
        }
    }

    /**
     * Screen type 1 counts as portrait, both for sizing and for picking the "_port" offset keys.
     */
    public final boolean isPortraitLayout() {
        return ScreenUtil.getContextScreenType(getContext()) == 1;
    }

    /**
     * Without a package name, the callback registration in init uses a null packageName.
     */
    public MediaFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Like the attrs constructor, this leaves packageName null when init registers the callback.
     */
    public MediaFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
