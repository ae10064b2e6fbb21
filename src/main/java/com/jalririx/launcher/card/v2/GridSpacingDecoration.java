/*
 * Gives each item of a grid RecyclerView offsets so the outer edges of the grid get the full card
 * spacing, and each gap between neighbouring items gets two half spacings that add up to about
 * one. getItemOffsets finds where the item sits from the grid's span lookup. Its span index and
 * span size place it across the span axis, and its span group, compared with the last item's
 * group, places it along the scroll axis. A vertical grid puts spans left to right and groups top
 * to bottom; a horizontal grid swaps the two.
 */
package com.jalririx.launcher.card.v2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.DimenUtils;

/**
 * <p>  RecyclerView GridLayoutManager 间距分割 </p>
 * <p>  边缘使用完整间距，相邻卡片之间各使用一半间距  </p>
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * 卡片的间距
     */
    public final int spacing =  DimenUtils.getCardSpace();

    /**
     * No offsets are set here when the layout manager is not a GridLayoutManager or the view has
     * no adapter position.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }

        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        int spanCount = gridLayoutManager.getSpanCount();
        int orientation = gridLayoutManager.getOrientation();

        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
        int spanSize = spanSizeLookup.getSpanSize(position);
        int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);
        // Group of the last item, which marks the final row in a vertical grid or the final column
        // in a horizontal one. For example, 5 items of span size 1 over 2 spans fall into groups
        // 0, 0, 1, 1, 2, so the last group is 2.
        int spanGroupIndexOfLast = spanSizeLookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);

        // Integer division: a spacing of 15 gives 7 per side, so inner gaps are 14 while the edges
        // stay 15.
        int halfSpacing = spacing / 2;

        if (orientation == RecyclerView.VERTICAL) {
            // left & right offsets
            outRect.left = spanIndex == 0 ? spacing : halfSpacing;
            // An item touches the far edge when its last span is the final span. With spanCount 3,
            // spanIndex 1 and spanSize 2, 1 + 2 == 3, so it gets the full right spacing.
            outRect.right = spanIndex + spanSize == spanCount ? spacing : halfSpacing;

            // top & bottom offsets
            outRect.top = spanGroupIndex == 0 ? spacing : halfSpacing;
            // With the 5-item, 2-span example, only item 4 is in group 2 and gets the full bottom
            // spacing.
            outRect.bottom = spanGroupIndex == spanGroupIndexOfLast ? spacing : halfSpacing;

        } else {
            // top & bottom offsets
            outRect.top = spanIndex == 0 ? spacing : halfSpacing;
            // Same tests as the vertical branch, with the span position deciding top and bottom.
            outRect.bottom = spanIndex + spanSize == spanCount ? spacing : halfSpacing;

            // left & right offsets
            outRect.left = spanGroupIndex == 0 ? spacing : halfSpacing;
            // Here the group decides left and right, so the last column gets the full right
            // spacing.
            outRect.right = spanGroupIndex == spanGroupIndexOfLast ? spacing : halfSpacing;
        }
    }
}
