/*
 * Splits a fixed horizontal spacing between grid columns so that each gap between neighbouring
 * columns is the full spacing and the outer edges get none.
 */
package com.jalririx.launcher.apps.experienceapp;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // spanCount must be above zero. With 4 columns and spacing 40, column 1 gets left 10 and
        // right 20, and column 2 gets left 20, giving a 40 gap.
        int column = position % spanCount; // 当前列索引

        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
    }
}
