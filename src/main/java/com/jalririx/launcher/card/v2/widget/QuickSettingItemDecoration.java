/*
 * Adds spacing between the cells of a GridLayoutManager grid by giving each side of a gap half of
 * the configured spacing. Other layout managers and views without an adapter position get no
 * offsets.
 */
package com.jalririx.launcher.card.v2.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class QuickSettingItemDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public QuickSettingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Column 0 gets half the spacing on its right and every other column gets half on its
        // left. With two columns and horizontalSpacing 20, the gap is 10 + 10 = 20 px, and rows
        // follow the same rule vertically. Integer division drops odd remainders, so a spacing of
        // 15 gives 7 + 7.
        int column = position % spanCount;
        int row = position / spanCount;

        // 设置左右边距
        outRect.left = (column == 0) ? 0 : horizontalSpacing / 2;
        outRect.right = (column == 0) ? horizontalSpacing / 2 : 0;

        // 设置上下边距
        outRect.top = (row == 0) ? 0 : verticalSpacing / 2;
        outRect.bottom = (row == 0) ? verticalSpacing / 2 : 0;
    }
}
