/*
 * Gives grid items horizontal offsets so every column keeps the same width while neighbouring
 * items are separated by exactly spacing pixels.
 */
package com.jalririx.dialer.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EqualSizeItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private int spanCount;

    private boolean reverseOrder;

    public EqualSizeItemDecoration(int spanCount, int spacing, boolean reverseOrder) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.reverseOrder = reverseOrder;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // During removal the adapter position may be missing, so the layout position is used; with
        // neither, the offsets stay unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
        }
        int column = position % spanCount;
        // reverseOrder only decides which rows get top set to 0.
        if (reverseOrder) {
            // Each item gives up spacing - spacing/spanCount in total; for example, spanCount 3
            // and spacing 30 give left/right 0/20, 10/10 and 20/0, so every gap is 30.
            outRect.left = spacing * column / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = 0;
            }
            outRect.bottom = 0;
        } else {
            outRect.left = spacing * column / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = 0;
            }
            outRect.bottom = 0;
        }
        if (column == 0) {
            outRect.left = 0;
        }
        if (column == spanCount - 1) {
            outRect.right = 0;
        }
    }
}
