/*
 * Classifies a RecyclerView's vertical scroll position by asking whether it can still scroll up
 * (-1) or down (1). Nothing is cached, so each call reflects the current layout.
 */
package com.jalririx.common.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *  判断 RecyclerView 的滚动状态。
 */
public class RecyclerViewScrollHelper {

    public enum ScrollEdge {
        NONE,
        TOP,
        MIDDLE,
        BOTTOM
    }

    // 判断滚到底了
    public static boolean isAtBottom(@NonNull RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1); // 向下不能滚
    }

    // 判断到顶了
    public static boolean isAtTop(@NonNull RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(-1); // 向上不能滚
    }

    // 综合返回当前状态
    public static ScrollEdge getScrollEdge(@NonNull RecyclerView recyclerView) {
        boolean canUp = recyclerView.canScrollVertically(-1);
        boolean canDown = recyclerView.canScrollVertically(1);

        // This case must be tested first: a list that fits entirely in view fails both directions
        // and would otherwise be reported as TOP.
        if (!canUp && !canDown) {
            return ScrollEdge.NONE; // 上下都滚不动
        } else if (!canUp) {
            return ScrollEdge.TOP;
        } else if (!canDown) {
            return ScrollEdge.BOTTOM;
        } else {
            return ScrollEdge.MIDDLE;
        }
    }
}
