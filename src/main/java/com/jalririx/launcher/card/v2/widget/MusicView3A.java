/*
 * Sets the three-weight music card on top of MusicViewA, returning its layout, weight and lyric
 * sizes. Values come per call from the height, the current width and the screen code or type.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

public class MusicView3A extends MusicViewA {
    public MusicView3A(Context context) {
        super(context);
    }

    public MusicView3A(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicView3A(Context context, AttributeSet attrs, int themeid) {
        super(context, attrs, themeid);
    }

    @Override
    public float getLrcLineSpace(boolean z) {
        if (z) {
            return (3 == ScreenUtil.getContextScreenType(getContext())) ? 0.3f : 0.5f;
        }
        return (3 == ScreenUtil.getContextScreenType(getContext())) ? 0.5f : 0.7f;
    }

    @Override
    public int getLrcHeight(int height) {
        // Screen code 6 uses 140% of the height and others 120%: 300 gives 420 or 360.
        return (int) ((6 == ScreenUtil.getScreenCode(getContext())) ? 1.4f * height : height * 1.2f);
    }

    @Override
    public int getBottomMargin(int height) {
        // 2.8% of the height, truncated: 500 gives 14.
        return (int) (height * 0.028f);
    }

    @Override
    public int getOperationBottomMargin(int height) {
        return (int) (height * 0.028f);
    }

    @Override
    public int getLrcDisplayMode() {
        return 3;
    }

    @Override
    public CardHeightWeight getCardType() {
        return CardHeightWeight.WEIGHT_3A;
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_3A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_card_music_3a;
    }

    @Override
    public int getLrcCoverSize(boolean z) {
        int cardwith = getWidth();
        float ret;
        if (z && 3 == ScreenUtil.getScreenType()) {
            ret = cardwith * 0.5f;
        } else {
            ret = cardwith * 0.6f;
        }
        return (int) ret;
    }
}
