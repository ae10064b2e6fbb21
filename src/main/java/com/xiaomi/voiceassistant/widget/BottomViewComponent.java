/*
 * A LinearLayout for a card's bottom area that keeps one colour and a pure-colour flag.
 * setBackgroundParams takes the last colour from the given params and setPureColorMode sets the
 * flag; each then calls updateColors, which logs the current mode. getComponentHeight reads the
 * flag to return either one pure-mode dimension or the sum of two gradient dimensions.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;

/**
 * 卡片底部的组件
 */
public class BottomViewComponent extends LinearLayout {

    public Drawable backgroundDrawable;

    public int color;

    public boolean pureColorMode;

    /**
     * 卡片底部的组件
     */
    public BottomViewComponent(Context context) {
        super(context);
        setBackground(backgroundDrawable);
    }

    /**
     * 卡片底部的组件
     */
    public BottomViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 卡片底部的组件
     */
    public BottomViewComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Runs after either the colour or the mode changes, so the log shows the mode in effect.
     */
    public final void updateColors() {
        if (!pureColorMode) {
            int carAlpha = Color.argb(237, Color.red(color), Color.green(color), Color.blue(color));
        }
        LogUtils.log("BottomViewComponent", "updateColors pureColor " + pureColorMode);
    }

    /**
     * 获取当前组件高度
     *
     * @return 组件高度
     */
    public int getComponentHeight() {
        int height = 0;
        // Example: in gradient mode the height is the p1 dimension plus the p2 dimension in
        // pixels; pure mode uses the single pure-height dimension.
        if (pureColorMode) {
            height = getContext().getResources().getDimensionPixelSize(R.dimen.v3_large_card_bottom_pure_height);
        } else {
            height = getContext().getResources().getDimensionPixelSize(R.dimen.v3_large_card_bottom_gradient_p1)
                    + getContext().getResources().getDimensionPixelSize(R.dimen.v3_large_card_bottom_gradient_p2);
        }
        return height;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * setBackgroundParams
     *
     * @param params BackgroundParams
     */
    public void setBackgroundParams(BackgroundParams params) {
        // Takes the last entry of getColors(), so an empty array throws
        // ArrayIndexOutOfBoundsException.
        this.color = params.getColors()[params.getColors().length - 1];
        updateColors();
    }


    /**
     * 设置背景纯色模式
     *
     * @param pureColor pureColor
     */
    public void setPureColorMode(boolean pureColor) {
        this.pureColorMode = pureColor;
        updateColors();
    }
}
