/*
 * Small view helpers: locating the first or last visible ViewHolder of a RecyclerView for linear
 * and staggered layout managers, testing whether a view is shown in full on screen, and
 * null-tolerant setters for margins, size and padding. The setters write changes back through
 * setLayoutParams or setPadding. Any setter given a null view does nothing, and so does a margin
 * setter given non-margin layout params.
 */
package animation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ViewUtils {

    /**
     * 找第一个可见的item
     */
    public static RecyclerView.ViewHolder findFirstVisibleHolder(
            RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }

        RecyclerView.ViewHolder viewHolder = null;
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, and
        // StaggeredGridLayoutManager are handled; any other layout manager, or none, yields null.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
            if (position != RecyclerView.NO_POSITION) { // 可见，且有效
                // The holder can still be null when no view is currently bound at that position.
                viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate an array with one entry per span.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager)
                    .findFirstVisibleItemPositions(null);
            // Index 0 is the first span's position, not the smallest across spans.
            if (positions.length > 0) {
                viewHolder = recyclerView
                        .findViewHolderForAdapterPosition(positions[0]);
            }
        }
        return viewHolder;
    }

    /**
     * 找最后一个可见的item
     */
    public static RecyclerView.ViewHolder findLastVisibleHolder(
            RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder viewHolder = null;
        // Stays -1 for unsupported layout managers, which the check below turns into a null
        // result.
        int position = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager)
                    .findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One slot per span; the manager fills each with that span's last visible position.
            int lastPositions[] = new int[((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager)
                    .findLastVisibleItemPositions(lastPositions);
            // Example: spans reporting 7, 9 and 8 give 9.
            position = findMax(lastPositions);
        }
        // Rejects NO_POSITION (-1) as well as the unsupported-manager default.
        if (position >= 0) {
            viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        }
        return viewHolder;
    }

    /**
     * The array must hold at least one element, since element 0 seeds the maximum; that element is
     * compared again in the loop with no effect.
     */
    public static int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public static boolean isFullyVisible(View view) {
        Rect visibleRect = new Rect();
        // Returns false when no part of the view is visible, so such a view exits early.
        boolean isVisible = view.getGlobalVisibleRect(visibleRect);
        if (!isVisible) {
            return false;
        }
        // Fully visible means the clipped rectangle matches the view's own size: a 100-pixel-tall
        // view with 30 pixels cut off has height 70 and fails.
        return visibleRect.width() == view.getWidth()
                && visibleRect.height() == view.getHeight()
                ;
    }

    /**
     * 设置左外边距
     */
    public static void setLeftMargin(View view, int leftMargin) {
        if (view == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        // Non-margin params are left unchanged; setting the params back on the view makes it
        // request a new layout.
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams margin = (MarginLayoutParams) layoutParams;
            margin.leftMargin = leftMargin;
            view.setLayoutParams(margin);
        }
    }

    /**
     * 设置右外边距
     */
    public static void setRightMargin(View view, int rightMargin) {
        if (view == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams margin = (MarginLayoutParams) layoutParams;
            margin.rightMargin = rightMargin;
            view.setLayoutParams(margin);
        }
    }

    /**
     * 设置view所有边距
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams margin = (MarginLayoutParams) layoutParams;
            margin.leftMargin = left;
            margin.topMargin = top;
            margin.rightMargin = right;
            margin.bottomMargin = bottom;
            view.setLayoutParams(margin);
        }
    }

    public static void setWidth(View view, double width) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        LayoutParams params = view.getLayoutParams();
        // The double is truncated toward zero, so 99.7 becomes 99 and -1.0 becomes -1, the
        // MATCH_PARENT constant.
        params.width = (int) width;
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, double height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }

    public static void setSize(View view, double width, double height) {
        // Both dimensions are set before a single setLayoutParams call, with the same truncation
        // as setWidth.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    /**
     * 设置view所有内边距
     */
    public static void setPaddings(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        view.setPadding(left, top, right, bottom);
    }

    public static void setPaddingAll(View view, int paddings) {
        if (view == null) {
            return;
        }
        view.setPadding(paddings, paddings, paddings, paddings);
    }

    /**
     * 设置view左右内边距
     */
    public static void setHorizontalPadding(View view, int paddings) {
        if (view == null) {
            return;
        }
        // Only left and right change; the current top and bottom padding are read back and kept.
        view.setPadding(paddings, view.getPaddingTop(), paddings,
                view.getPaddingBottom());
    }
}
