/*
 * Taller 2A form of the navigation card that also restyles the progress bar according to whether
 * the crossing icon is visible. Card style changes and map updates both run updateProgressStyle
 * after the parent's work, so it sees the crossing icon visibility the parent just set.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;
import com.lorvalix.map.UCarMapInfo;

public class NavProgressView2A extends NavProgressView1A {


    public NavProgressView2A(Context context) {
        super(context);
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        updateProgressStyle();
    }

    @Override
    public BaseCardView.CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }

    @Override
    public int getLayoutResource() {
        return (R.layout.nav_progress_view_2a);
    }

    @Override
    public void updateMapInfo(UCarMapInfo uCarMapInfo) {
        // The parent sets the crossing icon visibility, which has to happen before
        // updateProgressStyle reads it; the restyle also runs when the parent ignores a null
        // update.
        super.updateMapInfo(uCarMapInfo);
        updateProgressStyle();
    }

    public final void updateProgressStyle() {
        if (crossIconView == null || progressView == null) {
            return;
        }

        // isShown is true only if the icon and all its ancestors are visible, so a hidden card
        // also counts as having no crossing icon.
        boolean crossIconShown = crossIconView.isShown();
        boolean isNight = DayNightHelper.getInstance().getUserMode()
                == 3;

        int bgColor;
        if (crossIconShown) {
            bgColor = R.color.transparent;
        } else {
            bgColor = isNight ? R.color.galdera_black_40 : R.color.galdera_white_40;
        }
        progressView.setProgressBackgroundColor(getContext().getColor(bgColor));

        // The cast assumes the progress view sits in a ConstraintLayout; a percent height of 1.0
        // fills the constrained height, and 0.1 gives a thin bar, e.g. 30 px of a 300 px
        // constraint.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)
                progressView.getLayoutParams();
        float targetHeight = crossIconShown ? 1.0f : 0.1f;
        // Params are only reassigned when the percent changes, which avoids a relayout on every
        // map update.
        if (lp.matchConstraintPercentHeight != targetHeight) {
            lp.matchConstraintPercentHeight = targetHeight;
            progressView.setLayoutParams(lp);
        }
    }

    public NavProgressView2A(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavProgressView2A(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
