/*
 * Card that stacks two clock children in one frame, shows one at a time and swaps them with an
 * animation on each click. init reads the stored mode, builds both children in code and sets their
 * starting visibility. The mode is saved back only when a swap's incoming animation ends.
 * applyCardStyle passes the dark flag to whichever children already exist.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.DayNightHelper;

public class ClockView1A extends BaseCardView {

    public ClockNumView clockNumView;
    public RectEdgeClockView rectEdgeClockView;

    /**
     * True while clockNumView is the shown child. It flips as soon as a swap starts, which is
     * before the preference is written.
     */
    public boolean numMode;

    /**
     * Tension 1.8 makes the incoming child scale and slide slightly past its rest values and then
     * settle back.
     */
    public final Interpolator overshootInterpolator = new OvershootInterpolator(1.8f);

    public ClockView1A(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return 0;
    }

    @Override
    public void init(Context context) {

        // ClockView2A inherits this literal key, so both cards read and write one stored mode. A
        // missing key gives false, which starts in rect mode.
        numMode = SPUtils.getInstance().getBoolean("key_clock_view_1a_is_num_mode", false);

        clockNumView = new ClockNumView(context);
        rectEdgeClockView = new RectEdgeClockView(context);


        // -1 is MATCH_PARENT, so both children fill the card and overlap. clockNumView is added
        // second and is drawn above.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        addView(rectEdgeClockView, lp);
        addView(clockNumView, lp);

        if (numMode) {
            rectEdgeClockView.setVisibility(GONE);
            clockNumView.setVisibility(VISIBLE);
        } else {
            rectEdgeClockView.setVisibility(VISIBLE);
            clockNumView.setVisibility(GONE);
        }

        setOnClickListener(this::onClickView);
        UcarFocusManager.setOnCenterKetEvent(this);
    }

    private void onClickView(View v) {
        switchClockView();
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();

        boolean isDark = DayNightHelper.getInstance().getUserMode() == 3;

        if (clockNumView != null) {
            clockNumView.setDarkMode(isDark);
        }

        if (rectEdgeClockView != null) {
            rectEdgeClockView.applyTheme(isDark);
        }
    }

    /**
     * The outgoing child shrinks to 0.8, rises 32 px and fades over 175 ms, then its reset hides
     * it. The incoming child gets its start values (0.8 scale, 32 px lower, alpha 0) before it is
     * made VISIBLE, so it is not drawn at full size first. It then grows to its rest state over
     * 350 ms with overshoot.
     */
    public final void switchClockView() {
        if (numMode) {
            clockNumView.animate()
                    .alpha(0)
                    .translationY(-32)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(175)
                    .setInterpolator(null)
                    .withEndAction(this::resetNumView)
                    .start();

            rectEdgeClockView.setAlpha(0);
            rectEdgeClockView.setTranslationY(32);
            rectEdgeClockView.setScaleX(0.8f);
            rectEdgeClockView.setScaleY(0.8f);
            rectEdgeClockView.setVisibility(VISIBLE);
            rectEdgeClockView.animate()
                    .alpha(1)
                    .translationY(0)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(350)
                    .setInterpolator(overshootInterpolator)
                    .withEndAction(this::saveRectMode)
                    .start();

            // The flag flips now rather than in an end action, so a click during the animation
            // takes the other branch.
            numMode = false;
        } else {
            rectEdgeClockView.animate()
                    .alpha(0)
                    .translationY(-32)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(175)
                    .setInterpolator(null)
                    .withEndAction(this::resetRectView)
                    .start();

            clockNumView.setAlpha(0);
            clockNumView.setTranslationY(32);
            clockNumView.setScaleX(0.8f);
            clockNumView.setScaleY(0.8f);
            clockNumView.setVisibility(VISIBLE);
            clockNumView.animate()
                    .alpha(1)
                    .translationY(0)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(350)
                    .setInterpolator(overshootInterpolator)
                    .withEndAction(this::saveNumMode)
                    .start();

            numMode = true;
        }

    }

    /**
     * Restores scale, offset and alpha after hiding, so the child rests at its normal state while
     * GONE.
     */
    private void resetRectView() {
        rectEdgeClockView.setVisibility(GONE);
        rectEdgeClockView.setTranslationY(0);
        rectEdgeClockView.setScaleX(1);
        rectEdgeClockView.setScaleY(1);
        rectEdgeClockView.setAlpha(1);
    }

    private void resetNumView() {
        clockNumView.setVisibility(GONE);
        clockNumView.setTranslationY(0);
        clockNumView.setScaleX(1);
        clockNumView.setScaleY(1);
        clockNumView.setAlpha(1);
    }

    /**
     * These run as end actions, which ViewPropertyAnimator skips when an animation is cancelled,
     * so an interrupted swap is not saved.
     */
    private void saveNumMode() {
        saveClockMode(true);
    }

    private void saveRectMode() {
        saveClockMode(false);
    }


    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }

    public final void saveClockMode(boolean isNumMode) {
        SPUtils.getInstance().put("key_clock_view_1a_is_num_mode", isNumMode);
    }

}
