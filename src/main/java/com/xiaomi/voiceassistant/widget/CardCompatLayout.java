/*
 * Keeps a card's height plus its vertical margins near a minimum. After each measure pass,
 * onMeasure compares the measured height plus the current top and bottom margins with minHeight.
 * When the card is too short, it writes equal top and bottom margins into the parent's layout
 * params; once the card is taller, it drops them back to zero. The minimum comes from dimension
 * resources, optionally overridden by XML attributes in readAttributes, which both constructors
 * run. currentMargin is the one piece of state that onMeasure and applyMargin share.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;

import com.jalririx.common.BaseApplication;

/*
 *  用来控制上下 Margin, 便卡片最小高度合规，大于最小高度时，需要去掉 Margin
 * */
public class CardCompatLayout extends RelativeLayout {

    /**
     * Target height in pixels for content plus margins, filled from resources and then from the
     * min_height attribute.
     */
    public int minHeight;
    public int preTopPadding = 0;
    public int preBottomPadding = 0;
    /**
     * Margin last written to both top and bottom; it starts at 0 and only onMeasure changes it.
     */
    public int currentMargin = 0;

    public CardCompatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CardCompatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void getDefaultsValues() {
        preBottomPadding = getResources().getDimensionPixelSize(R.dimen.v3_small_card_min_compat_bt_padding);
        preTopPadding = getResources().getDimensionPixelSize(R.dimen.v5_small_card_min_compat_tp_padding);
        minHeight = getResources().getDimensionPixelSize(R.dimen.v3_small_card_min_height);
    }

    /**
     * Sums top and bottom margins for the three LayoutParams types this class handles; a null or
     * any other type counts as 0.
     */
    private int getTotalMargin() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if(lp == null)return 0;
        if(lp instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
            return params.topMargin + params.bottomMargin;
        } else if(lp instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            return rlp.bottomMargin + rlp.topMargin;
        } else if(lp instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            return flp.topMargin + flp.bottomMargin;
        }
        return 0;
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CardCompatLayout,
                0, 0);
        try {
            // Resource defaults are loaded first so each getDimension call below can fall back to
            // them when an attribute is absent; getDimension returns a float, which the cast
            // truncates.
            getDefaultsValues();
            minHeight = (int) a.getDimension(
                    R.styleable.CardCompatLayout_min_height, minHeight);
            preTopPadding = (int) a.getDimension(
                    R.styleable.CardCompatLayout_min_pre_top_padding, preTopPadding);
            preBottomPadding = (int) a.getDimension(
                    R.styleable.CardCompatLayout_min_pre_bottom_padding, preBottomPadding);

            if (BaseApplication.isCarMode()) {
                preTopPadding = 0;
                preBottomPadding = 0;
            }

            // Vertical padding is forced to 0 while horizontal padding is kept.
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Writes currentMargin into both the top and bottom margin of the same three LayoutParams
     * types, editing the params object in place; other types and a missing params object are left
     * untouched.
     */
    public final void applyMargin() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if(lp == null)return;
        if(lp instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
            params.bottomMargin = params.topMargin =
                    currentMargin;

        } else if(lp instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            rlp.bottomMargin = rlp.topMargin = currentMargin;
        } else if(lp instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.bottomMargin = flp.topMargin = currentMargin;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a parent there are no layout params to adjust, so the margin logic is skipped.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup == null) {
            return;
        }
        int heightTotal = getMeasuredHeight() + getTotalMargin();

        int newMargin = -1;
        // The one-pixel band on each side of minHeight keeps the result stable: with minHeight 200
        // and measured 151 the margin becomes 24, the total of 199 is not below 199, and the next
        // pass changes nothing.
        if(heightTotal < minHeight - 1 ){
            // Example: minHeight 200, measured 150 gives (200 - 150) / 2 = 25 per
            // side; the division truncates toward zero.
            float verticalmargin = (float)(minHeight - getMeasuredHeight())/2f ;
            int newMarginTest = (int) verticalmargin;
            newMargin = newMarginTest;
        } else if (getMeasuredHeight() + getTotalMargin() > minHeight + 1 && currentMargin > 0){
            newMargin = 0;
        }

        // -1 means "no change", so that value never reaches applyMargin.
        if(newMargin != currentMargin && newMargin >= 0){
            currentMargin = newMargin;
            applyMargin();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.verbose("CardCompatLayout", "onSizeChanged height+margin = " + (getTotalMargin() + getHeight()));
    }

    @Deprecated
    public void setIsLargeCard(boolean isLarge){
    }
}
