package com.jalririx.launcher.media.view;

import android.content.Context;
import android.graphics.Rect;

import app.media.MediaFocusHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MediaCommonPagerTitleView extends CommonPagerTitleView {
    public MediaCommonPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Same rule as the media cards: no focus is taken while a last-focused view is recorded.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (MediaFocusHelper.getLastFocusedView() != null) {
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
