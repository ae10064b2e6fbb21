/*
 * Spaces the items of a grid RecyclerView: each item's left and right insets come from its column,
 * and every row after the first gets topOffset above it.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount;
    public int topOffset;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The adapter position is tried first, then the layout position; a view with neither gets
        // zero insets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // With spacing 30 and spanCount 3, columns get left/right insets of 0/20, 10/10 and 20/0,
        // so neighbouring insets always sum to 30; spanCount must not be zero.
        int column = position % spanCount;

        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = topOffset;
        }
    }
}
