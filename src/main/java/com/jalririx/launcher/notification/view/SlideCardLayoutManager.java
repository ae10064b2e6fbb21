/*
 * Lays out a stack of up to three centred, non-scrolling cards, with the last adapter item in
 * front. Each card further back is shifted down, narrowed and placed lower on the z axis.
 * Measurement takes its size from the first item when the parent only gives an upper bound.
 */
package com.jalririx.launcher.notification.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class SlideCardLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Vertical step between stacked cards, in pixels converted from 8dp.
     */
    public static final float CARD_OFFSET = SizeUtils.dp2px(8.0F);

    /**
     * 宽度模式
     */
    public final int getWidthMode(final int widthSpec) {
        return View.MeasureSpec.getMode(widthSpec);
    }

    /**
     * 高度模式
     */
    public final int getHeightMode(final int heightSpec) {
        return View.MeasureSpec.getMode(heightSpec);
    }


    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
            int widthSpec, int heightSpec) {
        // With the AT_MOST mode, the view wraps to item 0's decorated size. Otherwise it takes the
        // size from the spec. With no items, measuring falls back to the default behaviour.
        if (getItemCount() > 0) {
            View view = recycler.getViewForPosition(0);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            setMeasuredDimension(getWidthMode(widthSpec) == View.MeasureSpec.AT_MOST ?
                    width : View.MeasureSpec.getSize(widthSpec),
                    getHeightMode(heightSpec) == View.MeasureSpec.AT_MOST ?
                            height : View.MeasureSpec.getSize(heightSpec));
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // Only the last three items are laid out. For example, 5 items start at position 2, and
        // fewer than 3 items start at 0.
        int startPosition = itemCount < 3 ? 0 : itemCount - 3;
        for (int i = startPosition; i < itemCount; i++) {
            View childView = recycler.getViewForPosition(i);
            addView(childView);
            measureChildWithMargins(childView, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(childView);
            int childHeight = getDecoratedMeasuredHeight(childView);
            int left = (getWidth() - childWidth) / 2;
            int top = (getHeight() - childHeight) / 2;
            layoutDecoratedWithMargins(childView, left, top, left + childWidth, top + childHeight);
            // Level 0 is the last item, the front card. Because at most three items are laid out,
            // the level here is 0, 1 or 2.
            int level = itemCount - i - 1;
            if (level < 3) {
                // For example, level 2 moves down 2 × 8dp and gets scaleX 1 − 0.18 = 0.82, while
                // level 0 stays in place at full width.
                childView.setTranslationY(CARD_OFFSET * level);
                childView.setScaleX(1 - 0.09f * level);
            } else {
                childView.setTranslationY(CARD_OFFSET * (level - 1));
                childView.setScaleX(1 - 0.09f * (level - 1));
            }
            // translationZ is 1 for the front card and −1 for level 2, so newer items draw above
            // older ones whatever the child order.
            childView.setTranslationZ(1 - level);
        }
    }
}
