/*
 * Sets the offsets around each item of a grid list so that neighbouring items share one spacing
 * gap and the outer edges get either a full gap or none. Spans run across the list's orientation
 * and span groups (rows or columns) run along it. Each of the two halves of a gap comes from one
 * side of the two items that meet there. Example: with 3 spans, a horizontal spacing of 20 and
 * includeEdge, the first column gets left 20 and right 10, the middle one gets 10 and 10, and the
 * last gets 10 and 20. Every inner gap is then 20.
 */
package com.jalririx.launcher.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;
    public final boolean includeEdge;

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Layout managers other than GridLayoutManager get no spacing, and outRect is left as it
        // was passed in.
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        int totalSpans = gridLayoutManager.getSpanCount();
        int orientation = gridLayoutManager.getOrientation();

        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no spacing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        
        int spanIndex = spanSizeLookup.getSpanIndex(position, totalSpans);
        int spanSize = spanSizeLookup.getSpanSize(position);

        int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, totalSpans);
        // The index of the last span group comes from the last item, so the spanSizeLookup's wide
        // items are counted. Only items in that group get the closing edge value.
        int spanGroupIndexMax = spanSizeLookup.getSpanGroupIndex(state.getItemCount() - 1, totalSpans);

        if (orientation == GridLayoutManager.VERTICAL) {
            if (includeEdge) {
                outRect.left = spanIndex == 0 ? horizontalSpacing : horizontalSpacing / 2;
                // An item reaches the last span when its start plus its width equals totalSpans. A
                // full-width item (spanSize == totalSpans) therefore gets the edge value on both
                // sides.
                outRect.right = (spanIndex + spanSize) == totalSpans ? horizontalSpacing : horizontalSpacing / 2;
                outRect.top = spanGroupIndex == 0 ? verticalSpacing : verticalSpacing / 2;
                outRect.bottom = spanGroupIndex == spanGroupIndexMax ? verticalSpacing : verticalSpacing / 2;
            } else {
                // Integer halving rounds down. With a spacing of 15 each side gets 7, so an inner
                // gap is 14, not 15.
                outRect.left = spanIndex == 0 ? 0 : horizontalSpacing / 2;
                outRect.right = (spanIndex + spanSize) == totalSpans ? 0 : horizontalSpacing / 2;
                outRect.top = spanGroupIndex == 0 ? 0 : verticalSpacing / 2;
                outRect.bottom = spanGroupIndex == spanGroupIndexMax ? 0 : verticalSpacing / 2;
            }
        } else {
            // In horizontal grids the roles swap: the span index decides top and bottom, and the
            // span group decides left and right.
            if (includeEdge) {
                outRect.top = spanIndex == 0 ? verticalSpacing : verticalSpacing / 2;
                outRect.bottom = ((spanIndex + spanSize) == totalSpans ? verticalSpacing : verticalSpacing / 2);
                outRect.left = spanGroupIndex == 0 ? horizontalSpacing : horizontalSpacing / 2;
                outRect.right = spanGroupIndex == spanGroupIndexMax ? horizontalSpacing : horizontalSpacing / 2;
            } else {
                outRect.top = spanIndex == 0 ? 0 : verticalSpacing / 2;
                outRect.bottom = ((spanIndex + spanSize) == totalSpans ? 0 : verticalSpacing / 2);
                outRect.left = spanGroupIndex == 0 ? 0 : horizontalSpacing / 2;
                outRect.right = spanGroupIndex == spanGroupIndexMax ? 0 : horizontalSpacing / 2;
            }
        }
    }
}
