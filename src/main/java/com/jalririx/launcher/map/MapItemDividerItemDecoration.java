/*
 * Supplies spacing for a two-column grid of map items. Outer column edges get edgeSpacing, and
 * each side of the gap between columns gets innerSpacing. Rows are separated by innerSpacing above
 * and below, the top row has no top gap, and the last row gets edgeSpacing underneath. Both
 * spacings are fixed at construction from screen width and screen code. The static helpers are
 * also used by the item adapter to size cards, so the two stay consistent.
 */
package com.jalririx.launcher.map;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.display2.TextSizeUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ScreenUtil;

public class MapItemDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Spacing on the outer side of each column and under the last row, fixed when the decoration
     * is created.
     */
    public final int edgeSpacing;
    public final int innerSpacing;

    public MapItemDividerItemDecoration() {
        this.edgeSpacing = computeEdgeSpacing();
        this.innerSpacing = computeInnerSpacing();
    }

    /**
     * Uses 2% of screen width when the screen code is 6, and 1.5% otherwise, both truncated to
     * int. For example, a width of 1920 gives 3840/100 = 38 for code 6, and 28.8, truncated to 28,
     * for any other code.
     */
    public static int computeEdgeSpacing() {
        int screenWidth = TextSizeUtils.getScreenSize();
        int screenCode = ScreenUtil.getScreenCode(BaseApplication.getAppContext());
        if (screenCode == 6) {
            return screenWidth * 2 / 100;
        }
        return (int) (screenWidth * 1.5f / 100f);
    }

    public static int computeInnerSpacing() {
        // Half the edge spacing, rounded down by integer division: 28 gives 14 and 29 also gives
        // 14.
        return computeEdgeSpacing() / 2;
    }

    /**
     * Horizontal space used by one two-column row: two outer edges plus one inner gap on each side
     * of the middle. For example, 28*2 + 14*2 = 84.
     */
    public static int computeTotalSpacing() {
        return computeEdgeSpacing() * 2 + computeInnerSpacing() * 2;
    }

    /**
     * The last row holds the final remainder items, or a full spanCount items when the count
     * divides evenly. With span 2, a count of 5 marks only position 4, and a count of 6 marks
     * positions 4 and 5.
     */
    public final boolean isLastRowItem(
            int position, int spanCount, int itemCount) {
        int remainder = itemCount % spanCount;
        if (remainder == 0) {
            if (position >= itemCount - spanCount) {
                return true;
            }
        } else {
            if (position >= itemCount - remainder) {
                return true;
            }
        }
        return false;
    }

    /**
     * Grid and vertical staggered layouts use the last-row rule. A horizontal staggered layout
     * instead treats every position whose next index is a multiple of spanCount as bottom. Any
     * other layout manager never gets the bottom offset.
     */
    public final boolean isBottomItem(RecyclerView parent,
            int position,
            int spanCount,
            int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return isLastRowItem(position, spanCount, itemCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
            if (staggeredGridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                return isLastRowItem(position, spanCount, itemCount);
            } else {
                return ((position + 1) % spanCount) == 0;

            }
        } else {
            return false;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // Without an adapter there is no item count, so the offsets are left untouched.
        if (parent.getAdapter() == null) {
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int viewLayoutPosition = layoutParams.getViewLayoutPosition();
        // A negative layout position leaves the offsets untouched.
        if (viewLayoutPosition < 0) {
            return;
        }
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Even adapter positions are the left column, with the wide edge on the left. Odd
        // positions are the right column, with the wide edge on the right.
        if (childAdapterPosition % 2 == 0) {
            outRect.left = edgeSpacing;
            outRect.right = innerSpacing;
        } else {
            outRect.left = innerSpacing;
            outRect.right = edgeSpacing;
        }
        outRect.bottom = innerSpacing;
        outRect.top = innerSpacing;
        // Positions 0 and 1 form the top row, so they sit flush against the top.
        if (childAdapterPosition < 2) {
            outRect.top = 0;
        }
        // The span is fixed at 2 whatever the layout manager reports, and the layout position is
        // used here, while the column choice above uses the adapter position.
        boolean bottomItem = isBottomItem(parent, viewLayoutPosition, 2, itemCount);
        if (bottomItem) {
            outRect.bottom = edgeSpacing;
        }
    }
}
