/*
 * Re-lays out each attached child while drawing, so that it sits centered in its own grid cell.
 * The child's layout position and the GridLayoutManager span count give its column and row. Cell
 * width splits the parent width evenly across the spans, and cell height splits the parent height
 * across the rows that the attached children fill.
 */
package com.jalririx.launcher.view.app;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 将每个 item 居中放在它所占的 grid 区域中
 */
public class CustomGridItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException here.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();

            int column = position % spanCount;
            int row = position / spanCount;

            int childWidth = child.getWidth();
            int childHeight = child.getHeight();

            // 计算每个 item 所在格子的左上角坐标
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();

            int totalCellWidth = parentWidth / spanCount;
            // Row count is childCount over spanCount, rounded up: 5 children on 3 spans gives 1 +
            // 1 = 2 rows.
            int totalCellHeight = parentHeight / (childCount / spanCount + (childCount % spanCount == 0 ? 0 : 1));

            int left = column * totalCellWidth;
            int top = row * totalCellHeight;

            // 居中计算
            int centerX = left + (totalCellWidth - childWidth) / 2;
            // A 200-wide cell with a 150-wide child gives an offset of 25; a child wider than its
            // cell gets a negative offset.
            int centerY = top + (totalCellHeight - childHeight) / 2;

            // 手动 layout
            child.layout(centerX, centerY, centerX + childWidth, centerY + childHeight);
        }
    }
}
