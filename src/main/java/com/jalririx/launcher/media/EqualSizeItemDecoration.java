/*
 * Splits the spacing between neighbouring grid columns so that each column gets the same total
 * horizontal offset and every gap is equal. With spanCount 3 and spacing 30, the left/right
 * offsets are 30/10, 20/20 and 10/30, so each inner gap is 30 and the outer edges are 30.
 */
package com.jalririx.launcher.media;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EqualSizeItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount; // 每行的项目数
    public int spacing; // 均衡间距
    public EqualSizeItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // 获取当前项目的位置
        int column = position % spanCount; // 当前列数
        // 根据列数设置左右间距
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // 只有第一行设置顶部间距
        if (position < spanCount) {
            outRect.top = spacing;
        }
        // 设置底部间距
        outRect.bottom = spacing;
    }
}
