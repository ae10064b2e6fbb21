/*
 * Finds where keyboard or D-pad focus should move: a breadth-first search picks the first or last
 * focusable view under a root. Left and right moves in a RecyclerView try FocusFinder inside the
 * list first. If nothing is found, they jump into the previous or next adapter item, landing on
 * that item's last or first focusable view.
 */
package focus;

import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayDeque;

/**
 * description:按焦点队列移动
 */
public class FocusNavigator {

    public static View findFirstFocusable(View root) {
        return findFocusableDescendant(root, false);
    }

    public static View findLastFocusable(View root) {
        return findFocusableDescendant(root, true);
    }

    /**
     * Breadth-first search in which the root itself may be returned. A view qualifies only if it
     * is focusable, shown and enabled; otherwise its children are queued, in reverse order when
     * fromEnd is set. The result is the shallowest match, and among views at the same depth it is
     * the leftmost, or the rightmost when fromEnd is set, by child order.
     */
    public static View findFocusableDescendant(View root, boolean fromEnd) {
        if (root == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.offer(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view == null) {
                continue;
            }
            if (view.isFocusable() && view.isShown() && view.isEnabled()) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                int child = parent.getChildCount();
                if (fromEnd) {
                    for (int i = child - 1; i >= 0; i--) {
                        queue.offer(parent.getChildAt(i));
                    }
                } else {
                    for (int i = 0; i < child; i++) {
                        queue.offer(parent.getChildAt(i));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first focusable view in the item at the next adapter position, or that item's
     * view when nothing inside it is focusable. Returns null when currentView is in no item, when
     * it is the last item, or when the next item has no laid-out holder.
     */
    public static View findNextItemFocus(RecyclerView recyclerView, View currentView) {
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(currentView);
        if (holder == null) {
            return null;
        }
        int position = holder.getBindingAdapterPosition();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // getBindingAdapterPosition returns -1 while an update is pending, which is caught here
        // along with the end of the list.
        if (adapter == null || position < 0 || position + 1 >= adapter.getItemCount()) {
            return null;
        }
        holder = recyclerView.findViewHolderForAdapterPosition(position + 1);
        if (holder == null) {
            return null;
        }
        currentView = holder.itemView;
        View subFirstView = findFirstFocusable(currentView);
        return subFirstView == null ? currentView : subFirstView;
    }

    public static View findPreviousItemFocus(RecyclerView recyclerView, View currentView) {
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(currentView);
        if (holder == null) {
            return null;
        }
        int position = holder.getBindingAdapterPosition();
        // Going backward needs no upper bound; position 0, or -1 for a pending update, gives null.
        if (position - 1 < 0) {
            return null;
        }
        holder = recyclerView.findViewHolderForAdapterPosition(position - 1);
        if (holder == null) {
            return null;
        }
        currentView = holder.itemView;
        // The last focusable view is chosen so that moving back lands at the far end of the
        // previous item.
        View subLastView = findLastFocusable(currentView);
        return subLastView == null ? currentView : subLastView;
    }

    public static View findFocusLeft(RecyclerView parent) {
        if (parent == null) {
            return null;
        }
        View sourceView = parent.getFocusedChild();
        if (sourceView == null) {
            return null;
        }
        // The search starts from the view that actually holds focus inside the focused child, so a
        // move within the current item is tried before jumping to the previous item.
        View targetView = FocusFinder.getInstance().findNextFocus(parent, sourceView.findFocus(), View.FOCUS_LEFT);
        if (targetView != null) {
            return targetView;
        }
        return findPreviousItemFocus(parent, sourceView);
    }

    public static View findFocusRight(RecyclerView parent) {
        if (parent == null) {
            return null;
        }
        View sourceView = parent.getFocusedChild();
        if (sourceView == null) {
            return null;
        }
        View targetView = FocusFinder.getInstance().findNextFocus(parent, sourceView.findFocus(), View.FOCUS_RIGHT);
        if (targetView != null) {
            return targetView;
        }
        return findNextItemFocus(parent, sourceView);
    }
}
