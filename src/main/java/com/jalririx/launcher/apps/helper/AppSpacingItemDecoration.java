/*
 * Spreads a grid's leftover space evenly around each item: for fixed row and column counts, it
 * subtracts the space the items take from the parent's size and gives each item half of its share
 * on each side.
 */
package com.jalririx.launcher.apps.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AppSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int rowCount;
    public final int columnCount;

    public AppSpacingItemDecoration(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int availableHeight = parent.getHeight();
        int itemHeight = view.getLayoutParams().height;
        int totalSpacingHeight = availableHeight - (itemHeight * rowCount);
        // Example: parent height 600, item height 100 and rowCount 3 leave 300 spare, and 300 / 6
        // gives 50 on top and 50 below, so each row takes 200.
        int verticalSpacing = (totalSpacingHeight / (rowCount * 2));
        outRect.top = verticalSpacing;
        outRect.bottom = verticalSpacing;

        int availableWidth = parent.getWidth();
        int itemWidth = view.getLayoutParams().width;
        int totalSpacingWidth = availableWidth - (itemWidth * columnCount);
        int horizontalSpacing = (totalSpacingWidth / (columnCount * 2));
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
    }
}
