/*
 * Sets the two-weight music card on top of MusicViewA by returning its layout, card weight and
 * lyric geometry. Each getter computes its value per call from the given height, the current width
 * or the screen code and type, and keeps no state.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

public class MusicView2A extends MusicViewA {
    public MusicView2A(Context context) {
        super(context);
    }

    public MusicView2A(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicView2A(Context context, AttributeSet attrs, int themeid) {
        super(context, attrs, themeid);
    }

    @Override
    public float getLrcLineSpace(boolean z) {
        return (3 == ScreenUtil.getScreenCode(getContext())) ? 0.2f : 0.5f;
    }

    @Override
    public int getLrcHeight(int height) {
        return (int) ((3 == ScreenUtil.getScreenCode(getContext())) ? height * 0.8f : height * 1.2f);
    }

    @Override
    public float getPortraitLrcLineSpace(boolean z) {
        return 0.2f;
    }

    @Override
    public int getBottomMargin(int height) {
        return (int) ((height * 0.01f) * 2f);
    }

    @Override
    public int getOperationBottomMargin(int height) {
        return (int) ((height * 0.01f) * 2f);
    }

    @Override
    public int getLrcDisplayMode() {
        return 2;
    }

    @Override
    public CardHeightWeight getCardType() {
        return CardHeightWeight.WEIGHT_2A;
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_card_music_2a;
    }

    @Override
    public int getLrcCoverSize(boolean z) {
        int cardwith = getWidth();
        float ret;
        if (5 != ScreenUtil.getScreenCode(getContext())) {
            if (z) {
                if (3 == ScreenUtil.getContextScreenType(getContext())) {
                    ret = cardwith * 0.35f;
                } else {
                    ret = cardwith * 0.4f;
                }
            } else if (3 != ScreenUtil.getContextScreenType(getContext())) {
                ret = cardwith * 0.5f;
            } else {
                ret = cardwith * 0.4f;
            }
        } else {
            ret = cardwith * 0.3f;
        }
        return (int) ret;
    }
}
