/*
 * Extends GridLayout with a flow mode that places children left to right and starts a new line
 * when the next child would pass the available width. With useFlowLayout false, measuring and
 * layout are GridLayout's own. In flow mode, onMeasure measures the children and then
 * computeFlowSize walks them once, storing each child's Rect in its view tag and returning the
 * total size. onLayout reads those tags back, so layout must follow a flow-mode measure pass, and
 * the children's tags are overwritten.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.GridLayout;

import androidx.annotation.Nullable;

import java.util.List;

public class FlowGridLayout extends GridLayout {
    /**
     * Gaps in pixels: horizontalSpace after each child on a line, verticalSpace between lines;
     * both default to 0.
     */
    public int horizontalSpace;
    public int verticalSpace;
    public boolean useFlowLayout = false;


    public FlowGridLayout(Context context) {
        this(context, null);
    }

    public FlowGridLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowGridLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FlowGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setFlowLayoutData(List<? extends View> childViews) {
        for (View v : childViews) {
            addView(v);
        }
    }

    /**
     * lineW is the right edge reached on the current line, resultH is the top of the current line,
     * and lineH is the tallest child on it including margins; margins equal to Integer.MIN_VALUE
     * count as 0.
     */
    public final Pair<Integer/*width*/, Integer/*height*/> computeFlowSize(int totalWidth) {
        int count = getChildCount();

        int lineW = getPaddingLeft();
        int viewW = 0;
        int viewH = 0;
        int lineH = 0;
        int resultW = totalWidth;
        int resultH = getPaddingTop();
        boolean isFirstLine = true;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            viewW = v.getMeasuredWidth();
            viewH = v.getMeasuredHeight();
            // per child margin
            MarginLayoutParams marginLayoutParam = (MarginLayoutParams) v.getLayoutParams();
            int marginLe = marginLayoutParam.leftMargin;
            if (marginLe == Integer.MIN_VALUE) {
                marginLe = 0;
            }
            int marginRe = marginLayoutParam.rightMargin;
            if (marginRe == Integer.MIN_VALUE) {
                marginRe = 0;
            }
            int marginBo = marginLayoutParam.bottomMargin;
            if (marginBo == Integer.MIN_VALUE) {
                marginBo = 0;
            }
            int marginTo = marginLayoutParam.topMargin;
            if (marginTo == Integer.MIN_VALUE) {
                marginTo = 0;
            }
            viewW += marginLe + marginRe;
            viewH += marginTo + marginBo;
            // The child does not fit, so it opens a new line whose width restarts from both
            // paddings plus one gap plus the child. On the first wrap the gap is added here; after
            // that, lineH already carries verticalSpace from the reset below. Example: totalWidth
            // 100, no padding, horizontalSpace 10, children 60 wide: the first gives lineW 70, the
            // second sees 70+60 > 100, so lineW becomes 70 again on the next line.
            if (lineW + viewW > totalWidth) {
                lineW = getPaddingLeft() + getPaddingRight() + horizontalSpace + viewW;
                if (isFirstLine) {
                    resultH += lineH + verticalSpace;
                } else {
                    resultH += lineH;
                }
                lineH = viewH + verticalSpace;
                isFirstLine = false;
            } else {
                lineW = lineW + viewW + horizontalSpace;
                lineH = Math.max(lineH, viewH);
            }
            // The child's box comes from the advanced lineW. Continuing the example, the first
            // child gets left 70-60-10 = 0 and right 70-10 = 60.
            int left = lineW - viewW - horizontalSpace + marginLe;
            int top = resultH + marginTo;
            int right = lineW - horizontalSpace - marginRe;
            int bottom = resultH + viewH - marginBo;
            v.setTag(new Rect(left, top, right, bottom));
        }
        // For a single line the width shrinks to what that line used. Otherwise the gap carried in
        // lineH is taken off once, and the last line plus the bottom padding completes the height.
        if (isFirstLine) {
            resultW = lineW;
        } else {
            resultH -= verticalSpace;
        }

        return Pair.create(resultW, resultH + lineH + getPaddingBottom());
    }


    public void setUseFlowLayout(boolean flow) {
        useFlowLayout = flow;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!useFlowLayout) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            // Each child is placed at the Rect stored in its tag by computeFlowSize, so every
            // child needs that tag before layout.
            for (int i = 0, n = getChildCount(); i < n; i++) {
                View child = getChildAt(i);
                {
                    Rect tag = (Rect) getChildAt(i).getTag();
                    child.layout(tag.left, tag.top, tag.right, tag.bottom);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!useFlowLayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        /**
         *  通过measure 获取 子在的占位size
         */
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Right padding is taken off here, and computeFlowSize wraps against this reduced width.
        Pair<Integer, Integer> flowSize = computeFlowSize(widthSize - getPaddingRight());
        int width;
        int height = 0;
        // EXACTLY keeps the parent's size, while AT_MOST and UNSPECIFIED both take the flow result
        // without clamping it to the given size.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = flowSize.first;
        } else {
            width = flowSize.first;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = flowSize.second;
        } else {
            height = flowSize.second;
        }
        setMeasuredDimension(width, height);
    }
}
