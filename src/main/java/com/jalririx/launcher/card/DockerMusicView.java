/*
 * A compact dock version of the music card, with a bottom or a left layout chosen by a shared
 * preference. Before inflation it hides the app logo and registers a one-shot global-layout
 * listener, so initContentView sizes the children only once the view has real dimensions. Cover,
 * button and progress sizes all scale from the view's width. On attach it looks up the play and
 * next buttons and sets their icons. refreshTheme reapplies colours and drawables for the current
 * day/night mode.
 */
package com.jalririx.launcher.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;

import car.ui.FocusDrawableUtil;

import skin.SkinGeneralUtil;

public class DockerMusicView extends CardMusicView {
    public ImageView nextButton2;

    public ImageView playButton2;

    public DockerMusicView(Context context) {
        super(context);
    }

    public DockerMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DockerMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defers sizing to the first layout pass; before that, getWidth and getHeight are still zero.
     */
    @Override
    public void onBeforeInflate() {
        setmIsShowAppLogo(false);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initContentView();
                // Removing the listener after one run stops later passes from resizing again; the
                // setLayoutParams calls in initContentView request another layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Replaces the inherited behaviour with nothing, so this card never changes the next button
     * here.
     */
    @Override
    public void setClickableSafe(ImageView nextButton, boolean isAnim) {
        return;
    }

    /**
     * initContentView reads the same preference, so the sizes it computes match the layout
     * inflated here.
     */
    @Override
    public int getLayoutId() {
        return SharedPreferenceUtils.isSimpleCardLayout(getContext())
                ? R.layout.layout_music_card_dock_bottom
                : R.layout.layout_music_card_dock_left;
    }

    public void initContentView() {
        boolean isSimpleLayout = SharedPreferenceUtils.isSimpleCardLayout(getContext());
        int width = this.getWidth();
        int height = this.getHeight();
        // Reference width for the 80-pixel button. Example: a bottom layout 1040 wide gives
        // btnWidth 80 * 1040 / 520 = 160, and a left layout 120 wide gives 120, so there the
        // buttons fill the width.
        int designWidth = isSimpleLayout ? 520 : 80;
        // Multiplying before dividing keeps integer precision.
        int btnWidth = 80 * width / designWidth;

        {
            //封面布局和封面大小手动处理
            ImageView imgCorver = findViewById(R.id.music_card_img);
            RelativeLayout.LayoutParams cardLayoutParams =
                    (RelativeLayout.LayoutParams) imgCorver.getLayoutParams();
            cardLayoutParams.width = btnWidth;
            cardLayoutParams.height = btnWidth;
            cardLayoutParams.leftMargin = 0;
            cardLayoutParams.topMargin = 0;
            if (isSimpleLayout) {
                // In the bottom layout the square cover sits flush with the bottom edge; height
                // 200 with btnWidth 160 gives a top margin of 40.
                cardLayoutParams.topMargin = height - btnWidth;
            } else {
                cardLayoutParams.topMargin = 0;
            }
            imgCorver.setLayoutParams(cardLayoutParams);
        }
        {
            //app logo 管理
            ImageView appLogoView = findViewById(R.id.img_app_logo);
            appLogoView.setVisibility(View.GONE);
        }

        {
            //播放button布局和封面大小手动处理
            ImageView playButton = findViewById(R.id.music_card_play);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) playButton.getLayoutParams();
            if (!isSimpleLayout) {
                // In the left layout the button is pushed down by a third of its size, for example
                // 40 for btnWidth 120.
                params.topMargin = btnWidth / 3;
            }
            params.width = btnWidth;
            params.height = btnWidth;
            playButton.setLayoutParams(params);
        }

        {
            //下一button布局和封面大小手动处理
            ImageView nextButton = findViewById(R.id.music_card_next);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
            if (!isSimpleLayout) {
                // Same third-of-size offset as the play button.
                params.topMargin = btnWidth / 3;
            }
            params.width = btnWidth;
            params.height = btnWidth;
            nextButton.setLayoutParams(params);
        }

        {
            //loadingbutton布局和封面大小手动处理
            ImageView loadingButton = findViewById(R.id.img_loading);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) loadingButton.getLayoutParams();
            if (!isSimpleLayout) {
                // Same offset again, so the loading image lines up with the two buttons.
                params.topMargin = btnWidth / 3;
            }
            params.width = btnWidth;
            params.height = btnWidth;
            loadingButton.setLayoutParams(params);

            {
                //进度条布局和封面大小手动处理
                if (isSimpleLayout) {
                    // Only the bottom layout adjusts the progress bar and title; both are
                    // null-checked in case the inflated layout lacks them.
                    SeekBar progressBar = findViewById(R.id.progressbar);
                    // Bar and title take 208/520 of the width, for example 416 px at width 1040;
                    // the float divisor avoids truncation until the cast.
                    float pbWidth = width * 208 / 520f;
                    if (progressBar != null) {
                        progressBar.setProgressDrawable(
                                getContext().getDrawable(
                                        (DayNightHelper.getInstance().getEffectiveMode() == 3)
                                                ? R.drawable.dock_progress_music_bg_night
                                                : R.drawable.dock_progress_music_bg));
                        // Cast as ConstraintLayout params, so the progress bar's parent must be a
                        // ConstraintLayout.
                        ConstraintLayout.LayoutParams pbParams =
                                (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
                        pbParams.width = (int) pbWidth;
                        // Bar height is a fifteenth of the button size and its bottom margin a
                        // tenth, so btnWidth 160 gives 10 and 16.
                        pbParams.height = btnWidth / 15;
                        pbParams.bottomMargin = btnWidth / 10;
                        progressBar.setLayoutParams(pbParams);
                    }
                    TextView titleView = findViewById(R.id.music_card_title);
                    if (titleView != null) {
                        titleView.setTextColor(
                                DayNightHelper.getInstance().getEffectiveMode() == 3
                                        ? getContext().getColor(R.color.setting_text_night_color)
                                        : getContext().getColor(R.color.setting_text_color));
                        // A blank title is filled with the music_choose string.
                        if (TextUtils.isEmpty(titleView.getText())) {
                            titleView.setText(R.string.music_choose);
                        }
                        ConstraintLayout.LayoutParams titlePm =
                                (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                        // The params are reassigned only when the width differs, which avoids a
                        // needless layout request; the title is then anchored to the right of
                        // layout_cover.
                        if (titlePm.width != (int) pbWidth) {
                            titlePm.width = (int) pbWidth;
                            titlePm.leftToRight = R.id.layout_cover;
                            titleView.setLayoutParams(titlePm);
                        }

                        // Text size is 30/80 of the view height in pixels, so a height of 200
                        // gives 75 px.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                height * 30 / 80);
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // updateIcons relies on these fields, so it must only run after this lookup.
        nextButton2 = findViewById(R.id.music_card_next);
        playButton2 = findViewById(R.id.music_card_play);

        // Both buttons start non-focusable, so the focus listeners below fire only once something
        // makes the buttons focusable.
        nextButton2.setFocusable(false);
        playButton2.setFocusable(false);
        updateIcons();

        playButton2.setOnFocusChangeListener((v, hasFocus) -> onPlayFocusChange(v, hasFocus));
        nextButton2.setOnFocusChangeListener((v, hasFocus) -> onNextFocusChange(v, hasFocus));
    }

    /**
     * Passes hasFocus to the tint helper with white and the focused background, then to the shared
     * focus animation; onNextFocusChange does the same for the next button.
     */
    public static void onPlayFocusChange(View v, boolean hasFocus) {
        FocusDrawableUtil.applyTintAndBackground(
                v, R.color.white, FocusDrawableUtil.getFocusedBgSolidId(), hasFocus);
        FocusAnimatorHelper.animateFocus(v, hasFocus);
    }

    public static void onNextFocusChange(View v, boolean hasFocus) {
        FocusDrawableUtil.applyTintAndBackground(
                v, R.color.white, FocusDrawableUtil.getFocusedBgSolidId(), hasFocus);
        FocusAnimatorHelper.animateFocus(v, hasFocus);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Reapplies the title colour, the button icons and the progress drawable for the current mode;
     * the title and bar are null-checked because the inflated layout may lack them.
     */
    public void refreshTheme() {
        TextView title = findViewById(R.id.music_card_title);
        if (title != null) {
            title.setTextColor(
                    DayNightHelper.getInstance().getEffectiveMode() == 3
                            ? getContext().getColor(R.color.setting_text_night_color)
                            : getContext().getColor(R.color.setting_text_color));
        }
        updateIcons();
        SeekBar progressBar = findViewById(R.id.progressbar);
        if (progressBar != null) {
            progressBar.setProgressDrawable(
                    getContext().getDrawable(
                            (DayNightHelper.getInstance().getEffectiveMode() == 3)
                                    ? R.drawable.dock_progress_music_bg_night
                                    : R.drawable.dock_progress_music_bg));
        }
    }

    public void onThemeChanged() {
        refreshTheme();
        // Forces a redraw so the new colours show at once.
        invalidate();
    }

    /**
     * Mode 3 picks the night drawables. The play button also follows the inherited playing flag,
     * showing the pause icon while playing and the play icon otherwise.
     */
    public final void updateIcons() {
        SkinGeneralUtil.setViewBackground(
                nextButton2,
                DayNightHelper.getInstance().getEffectiveMode() == 3
                        ? R.drawable.dock_music_next_night
                        : R.drawable.ic_media_play_next1);
        SkinGeneralUtil.setViewBackground(
                playButton2,
                DayNightHelper.getInstance().getEffectiveMode() == 3
                        ? playing ? R.drawable.ic_media_fragment_pause
                        : R.drawable.ic_media_fragment_play
                        : playing ? R.drawable.ic_media_fragment_pause1
                        : R.drawable.ic_media_fragment_play1);
    }
}
