package com.xiaomi.voiceassistant.widget.scrollview.decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One-pixel lines between the cells of a grid: between columns, rows, or both.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    public final boolean vertical;
    public final boolean horizontal;
    public final int size;

    public GridDividerDecoration(Context context, boolean vertical, boolean horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        if (vertical && position % spanCount != 0) {
            outRect.left = size;
        }
        if (horizontal && position >= spanCount) {
            outRect.top = size;
        }
    }
}
