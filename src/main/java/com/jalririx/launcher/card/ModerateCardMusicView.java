/*
 * Music card that shows either a cover or a lyrics panel, lets the user switch between them by tap
 * or centre key, resize lyrics with a pinch, and start a drag with a long press. onPreAttach binds
 * the views, wires click, long-click and pinch handling, then calls initFocusViews and subscribes
 * to the media_card_bg event, so it must run before any method that touches these fields. Whether
 * lyrics or cover is shown, and the lyrics scale factor, live in SharedPreferences: showCover, the
 * cover click and onScaleEnd write them, and restoreViewState reads them back.
 * resizeForLayoutWidth sizes the cover images from the card's layout params, while refreshCard and
 * updateCoverVisibility reapply the day/night handling and visibility when the background setting
 * or default layout changes.
 */
package com.jalririx.launcher.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import app.media.MediaFocusHelper;

import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;

import app.display2.TextSizeUtils;

import focus2.UcarFocusChangeListener;

import java.lang.reflect.Field;

import animation.ThemeStyler;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class ModerateCardMusicView extends CardMusicView {
    /**
     * Read from the system once at class load; handleCoverTouch uses it as the delay before a
     * still finger counts as a long press.
     */
    public static final int LONG_PRESS_TIMEOUT =
            ViewConfiguration.getLongPressTimeout();
    public ImageView coverBgImage;
    public ImageView coverInternalImage;
    public ScaleGestureDetector scaleDetector;
    public ViewGroup cardGroup;
    public RelativeLayout coverContainer;
    public ImageView noMediaImage2;
    public ATScaleTextView noMediaText2;
    /**
     * True from the first onScale until onScaleEnd of a pinch; handleCoverTouch checks it so that
     * lifting fingers after a pinch is not taken as a tap.
     */
    public boolean scaling = false;
    public ImageView coverImage2;
    public LinearLayout infoLayout;
    public LinearLayout titleLayout;
    public FrameLayout prevLayout;
    public FrameLayout playLayout;
    public FrameLayout nextLayout;
    public View coverFocusView;
    public View lyricLayout;
    public ATScaleTextView noLyricText;

    /**
     * Multiplier on the inherited lrcTextSize, kept within 0.5 to 1.5 by the pinch listener and
     * persisted under scale_factor_key.
     */
    public float scaleFactor = 1f;

    public ModerateCardMusicView(Context context) {
        super(context);
    }

    public ModerateCardMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModerateCardMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Time and position of the last ACTION_DOWN on the lyrics panel, used to tell a tap from a
     * move.
     */
    public long touchDownTime;
    public float touchDownX, touchDownY;
    /**
     * Only carries the pending long-press callback, so handleCoverTouch cancels it with
     * removeCallbacksAndMessages(null).
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the delayed callback fires, so the following ACTION_UP is not also counted as a
     * tap.
     */
    public boolean longPressTriggered = false;

    @Override
    public void onBeforeInflate() {
    }

    /**
     * Runs on the main looper after LONG_PRESS_TIMEOUT unless cancelled; the flag is set even when
     * no drag listener is present.
     */
    private void triggerLongPress(View view) {
        longPressTriggered = true;
        if (dragLongClickListener != null) {
            dragLongClickListener.onLongClick(view);
        }
    }

    /**
     * Touch handler for the lyrics panel that tells a pinch, a long press and a short tap apart,
     * and returns true for every event, so the panel consumes the whole gesture. Each event
     * reaches scaleDetector before the switch, so the pinch state is current when the switch reads
     * it.
     */
    private boolean handleCoverTouch(View view, MotionEvent event) {

        if (event.getPointerCount() == 2) {
            // 双指操作时阻止父布局拦截触摸事件
            this.requestDisallowInterceptTouchEvent(true);
            getParent().requestDisallowInterceptTouchEvent(true);
            // A second finger means a pinch, so any pending long press is dropped; only exactly
            // two pointers trigger this.
            handler.removeCallbacksAndMessages(null);
        }

        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                longPressTriggered = false;
                // If the finger stays within 10 px until the timeout, triggerLongPress hands the
                // lyrics view to the drag listener.
                handler.postDelayed(() -> triggerLongPress(view), LONG_PRESS_TIMEOUT);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving more than 10 px on either axis before the timeout cancels the long press.
                if (Math.abs(event.getX() - touchDownX) > 10 || Math.abs(event.getY() - touchDownY) > 10) {
                    handler.removeCallbacksAndMessages(null);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!scaling && !longPressTriggered) {
                    long duration = System.currentTimeMillis() - touchDownTime;
                    float upX = event.getX();
                    float upY = event.getY();
                    // For example, a release 150 ms after down and 4 px away shows the cover,
                    // while a release after 250 ms, if the long press has not fired yet, does
                    // nothing.
                    if (duration < 200 && Math.abs(upX - touchDownX) < 10 && Math.abs(upY - touchDownY) < 10) {
                        // 判定为短按
                        showCover();
                    }
                }
                // Cleared on every release, whichever branch ran, so no long press can fire after
                // the finger is up.
                handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacksAndMessages(null);
                break;
        }
        return true;
    }

    /**
     * Switches from lyrics back to the cover and records that lyrics are not the default; does
     * nothing while showDefault is set. INVISIBLE keeps the lyrics panel's space in the layout.
     */
    public void showCover() {
        if (showDefault) {
            return;
        }
        coverContainer.setVisibility(View.VISIBLE);
        lyricLayout.setVisibility(INVISIBLE);
        // Same key that the cover click sets to true and restoreViewState reads, so it holds the
        // current cover/lyrics choice.
        SharedPreferenceUtils.putBoolean2(getContext(), "is_card_show_lrc_default", false);
    }

    public void setSquareSize(ImageView imageView, int size) {
        // Casts the params, so the view must sit in a RelativeLayout or a ClassCastException is
        // thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = size;
        params.height = size;
        imageView.setLayoutParams(params);
    }

    /**
     * With the default layout visible, both panels are GONE; otherwise the saved cover/lyrics
     * state and scale come back. The media card background setting decides which day/night call is
     * made.
     */
    public void updateCoverVisibility(boolean layoutDefaultVisible) {
        boolean isMediaCardBg = SharedPreferenceUtils.isMediaCardBg(getContext());
        if (layoutDefaultVisible) {
            if (coverContainer != null) {
                coverContainer.setVisibility(View.GONE);
                lyricLayout.setVisibility(GONE);
            }
            if (isMediaCardBg) {
                updateDayNight(cardGroup, false);
            }
        } else {
            if (coverContainer != null) {
                restoreViewState();
            }
            if (isMediaCardBg) {
                setDayAndNight(true);
            }
        }
    }

    public void restoreViewState() {
        // Reapplies the saved scale: lrcTextSize 30 with a saved factor of 1.2 gives lyrics at 36.
        // The flag defaults to false, so the cover shows when nothing is saved.
        scaleFactor = SharedPreferenceUtils.getFloat2(getContext(), "scale_factor_key", 1.0f);
        lrcView.setLrcTextSize(lrcTextSize * scaleFactor);
        boolean isLayoutDefault = SharedPreferenceUtils.getBoolean2(getContext(), "is_card_show_lrc_default", false);
        if (isLayoutDefault) {
            coverContainer.setVisibility(View.INVISIBLE);
            lyricLayout.setVisibility(VISIBLE);
        } else {
            coverContainer.setVisibility(VISIBLE);
            lyricLayout.setVisibility(INVISIBLE);
        }
    }

    public void refreshCard(ViewGroup group, boolean isMediaCardBg) {
        // A null group keeps the previously stored cardGroup.
        if (group != null) {
            cardGroup = group;
        }
        updateDayNight(cardGroup, false);
        // Posted so setDayAndNight runs after the current message and reads layoutDefaultView's
        // visibility then; its argument is true only when the background setting is on and the
        // default layout is GONE.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (layoutDefaultView != null) {
                    setDayAndNight(isMediaCardBg && layoutDefaultView.getVisibility() == View.GONE);

                }
            }
        });
        ThemeStyler.applyEmptyIcon(getContext(), noMediaText2);
        ThemeStyler.applyEmptyIcon(getContext(), noLyricText);
        updateLayoutByState();
    }

    @Override
    public void onPreAttach() {
        // Binds views, including inherited button fields; the listeners below and initFocusViews
        // rely on them being non-null.
        coverImage2 = findViewById(R.id.music_card_img);
        prevButton = findViewById(R.id.music_card_prev);
        playButton = findViewById(R.id.music_card_play);
        nextButton = findViewById(R.id.music_card_next);
        modeButton = findViewById(R.id.music_card_mode);
        favoriteButton = findViewById(R.id.music_card_favorite);
        realTimeText = findViewById(R.id.real_time);
        infoLayout = findViewById(R.id.ll_music_card_info);
        coverImage2.setFocusableInTouchMode(true);
        coverImage2.setFocusable(false);
        coverBgImage = findViewById(R.id.cover_bg);
        coverInternalImage = findViewById(R.id.cover_internal);
        titleLayout = findViewById(R.id.ll_music_card_title);
        lyricLayout = findViewById(R.id.layout_lyric);
        coverContainer = findViewById(R.id.rl_cover);
        noMediaImage2 = findViewById(R.id.iv_nomedia);
        noMediaText2 = findViewById(R.id.tv_nomedia);
        prevLayout = findViewById(R.id.layout_prev);
        playLayout = findViewById(R.id.layout_play);
        nextLayout = findViewById(R.id.layout_next);
        noLyricText = findViewById(R.id.tv_no_lyric);
        // 6屏下调整视图大小
        if (ScreenUtil.getScreenCode(getContext()) == 6) {
            noMediaText2.adjustTextSizeForDevice(getContext(), true);
            noLyricText.adjustTextSizeForDevice(getContext(), true);
            TextSizeUtils.setScaledTextSize(28, titleText);
            TextSizeUtils.setScaledTextSize(20, subtitleText);
            TextSizeUtils.setScaledTextSize(20, realTimeText);
            TextSizeUtils.setScaledTextSize(20, totalTimeText);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)
                    titleLayout.getLayoutParams();
            lp.bottomMargin = 10;
            titleLayout.setLayoutParams(lp);
        }

        // Long clicks on the title, cover and info areas go to the drag listener and report
        // handled only when one is set, so without it a long press falls back to a normal click on
        // release.
        titleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dragLongClickListener != null) {
                    dragLongClickListener.onLongClick(v);
                    return true;
                }
                return false;
            }
        });

        coverContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dragLongClickListener != null) {
                    dragLongClickListener.onLongClick(v);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Each frame forwards taps to the button inside it, so a tap anywhere in the frame acts
        // like the button.
        prevLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prevButton != null) {
                    prevButton.performClick();
                }
            }
        });

        playLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playButton != null) {
                    playButton.performClick();
                }
            }
        });

        nextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextButton != null) {
                    nextButton.performClick();
                }
            }
        });

        // Tapping the cover switches to lyrics and records that choice, the reverse of showCover.
        coverContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                coverContainer.setVisibility(View.INVISIBLE);
                lyricLayout.setVisibility(VISIBLE);
                SharedPreferenceUtils.putBoolean2(getContext(), "is_card_show_lrc_default", true);
            }
        });
        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMusicSource();
            }
        });
        infoLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dragLongClickListener != null) {
                    dragLongClickListener.onLongClick(v);
                    return true;
                } else {
                    return false;
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        scaling = true;
                        // The factor compounds across scale events and is then clamped: 1.4 times
                        // a step of 1.2 is 1.68, held to 1.5.
                        scaleFactor *= detector.getScaleFactor();
                        scaleFactor = Math.max(0.5f, Math.min(scaleFactor, 1.5f)); // 限制缩放范围，0.5x - 1.5x
                        lrcView.setLrcTextSize(lrcTextSize * scaleFactor);
                        return true;
                    }

                    @Override
                    public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
                        // Layout and refresh run once at the end of the pinch, after which the
                        // factor is saved for restoreViewState.
                        lrcView.requestLayout();
                        lrcView.refreshView();
                        scaling = false;
                        SharedPreferenceUtils.putFloat2(getContext(), "scale_factor_key",
                                scaleFactor);
                    }
                });
        try {
            // Sets the detector's private minimum finger span to 1 through reflection; if the
            // field cannot be set, the error is logged and the detector keeps its own minimum.
            Field mMinSpan = scaleDetector.getClass().getDeclaredField("mMinSpan");
            mMinSpan.setAccessible(true);
            mMinSpan.set(scaleDetector, 1);
        } catch (Exception e) {
            LogUtils.logDebug("ModerateCardMusicView", "set mMinSpan" + e.getMessage());
            e.printStackTrace();
        }
        // The lyrics panel gets handleCoverTouch, which consumes every event, so taps there are
        // judged by that method rather than by a click listener.
        lyricLayout.setOnTouchListener((view, event) -> handleCoverTouch(view, event));
        initFocusViews();
        // The context must be a LifecycleOwner or this cast fails; onMediaBgChanged ignores the
        // event payload.
        LiveEventBus.get("media_card_bg")
                .observe(
                        (LifecycleOwner) getContext(),
                        obj -> onMediaBgChanged(obj));
    }

    private void onMediaBgChanged(Object obj) {
        // Refreshes using the setting read now from SharedPreferences rather than anything carried
        // by the event.
        updateBgVisibility();
        LogUtils.logError("ModerateCardMusicView", "initView: ");
        refreshCard(cardGroup, SharedPreferenceUtils.isMediaCardBg(getContext()));
    }

    @Override
    public void resizeForLayoutWidth() {
        super.resizeForLayoutWidth();
        // Uses layout params rather than measured sizes, so a non-positive height such as
        // MATCH_PARENT or WRAP_CONTENT skips resizing.
        int layoutWidth = getLayoutParams().width;
        int layoutHeight = getLayoutParams().height;
        if (layoutHeight <= 0) {
            return;
        }
        // 80%宽度和40%高度之间的最小值
        int internalSize = Math.min((int) (layoutWidth * 0.8f), (int) (layoutHeight * 0.4f));

        // A card wider than tall puts the no-media text right of its image, otherwise below it;
        // the opposite rule is removed first so both are never set.
        if (layoutWidth > layoutHeight) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) noMediaText2.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, noMediaImage2.getId());
            noMediaText2.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) noMediaText2.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams.addRule(RelativeLayout.BELOW, noMediaImage2.getId());
            noMediaText2.setLayoutParams(layoutParams);
        }

        setSquareSize(noMediaImage2, (int) (internalSize * 0.9f));
        setSquareSize(coverBgImage, internalSize);
        setSquareSize(coverInternalImage, (int) (internalSize * 0.9f));
        setSquareSize(coverImage2, (int) (internalSize * 0.5f));
    }

    @Override
    public int getLayoutId() {
        return R.layout.moderate_media_play;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setLayoutDefault(boolean show) {
        // Repeat calls are skipped; otherwise the superclass applies the change and the resulting
        // showDefault decides cover visibility.
        if (showDefault == show) {
            return;
        }
        super.setLayoutDefault(show);
        updateCoverVisibility(showDefault);
    }

    @Override
    public void setNoLyricViewVisible(boolean visible) {
        // Guards calls made before onPreAttach has bound the view.
        if (noLyricText == null) {
            return;
        }
        noLyricText.setVisibility(visible
                ? VISIBLE : GONE);
    }

    /**
     * Makes the centre key a toggle: a visible cover performs its click and switches to lyrics,
     * otherwise showCover brings the cover back unless showDefault is set.
     */
    private void onCoverFocusClick(View v) {
        if (coverContainer != null
                && coverContainer.getVisibility() == VISIBLE) {
            coverContainer.performClick();
        } else {
            showCover();
        }
    }

    /**
     * Called at the end of onPreAttach because it needs the inherited buttons already bound; makes
     * the cover focus view and five buttons focusable, styles their focus, and passes each to
     * UcarFocusManager.setOnCenterKetEvent.
     */
    public final void initFocusViews() {
        coverFocusView = findViewById(R.id.cover_focus_view);
        coverFocusView.setOnClickListener(this::onCoverFocusClick);
        coverFocusView.setFocusable(true);
        modeButton.setFocusable(true);
        favoriteButton.setFocusable(true);
        prevButton.setFocusable(true);
        playButton.setFocusable(true);
        nextButton.setFocusable(true);
        coverFocusView.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                // Focus on the cover view outlines the default layout and lyrics and rings the
                // cover; the cover is scaled to 1.06 only when it is actually shown.
                layoutDefaultView.setBackgroundResource(
                        hasFocus ? R.drawable.image_border_blue : 0);
                lyricLayout.setBackgroundResource(hasFocus ? R.drawable.image_border_blue : 0);
                coverContainer.setBackgroundResource(hasFocus ? R.drawable.bg_focus_circle : 0);
                if (coverContainer.isShown()) {
                    FocusAnimatorHelper.animateFocusScale(coverContainer, hasFocus, 1.06f);
                }
            }
        });
        // One listener shared by all five buttons, styling whichever view gained or lost focus.
        UcarFocusChangeListener highlightListener = new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean b) {
                MediaFocusHelper.applyFocusStyle(view, b);
            }
        };
        modeButton.setOnFocusChangeListener(highlightListener);
        favoriteButton.setOnFocusChangeListener(highlightListener);
        prevButton.setOnFocusChangeListener(highlightListener);
        playButton.setOnFocusChangeListener(highlightListener);
        nextButton.setOnFocusChangeListener(highlightListener);
        UcarFocusManager.setOnCenterKetEvent(coverFocusView);
        UcarFocusManager.setOnCenterKetEvent(modeButton);
        UcarFocusManager.setOnCenterKetEvent(favoriteButton);
        UcarFocusManager.setOnCenterKetEvent(prevButton);
        UcarFocusManager.setOnCenterKetEvent(playButton);
        UcarFocusManager.setOnCenterKetEvent(nextButton);
    }

}
