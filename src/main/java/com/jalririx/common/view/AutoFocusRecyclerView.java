/*
 * Adds D-pad focus handling to a RecyclerView for key-driven screens. dispatchKeyEvent first asks
 * isAtEdgeForKey whether the key would leave the list, then gives edge keys to the
 * OnEdgeFocusListener. Other arrow keys go to the moveFocus methods, which find the next view,
 * focus it and call scrollEdge. scrollEdge either nudges the list by a fixed amount or posts
 * scrollViewToCenter, which centres the focused row. requestFocus sends focus to the first
 * focusable descendant when nothing inside has it.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.RecyclerViewScrollHelper;

import focus.FocusNavigator;

public class AutoFocusRecyclerView extends RecyclerView {
    /**
     * When null, handleEdgeEvent consumes every edge key, so focus cannot leave the list.
     */
    public OnEdgeFocusListener edgeFocusListener;
    public AutoFocusRecyclerView(Context context) {
        super(context);
    }

    public AutoFocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs the RecyclerView dispatch directly and skips the override below; every fallback path
     * uses it.
     */
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void clearFocus() {
        // After super.clearFocus(), any descendant that still reports focus is also passed to
        // UcarFocusManager.clearFocus; a nested RecyclerView is left out.
        super.clearFocus();
        View focusedChild = findFocus();
        if (focusedChild != null && !(focusedChild instanceof RecyclerView)) {
            UcarFocusManager.clearFocus(focusedChild);
        }
    }

    /**
     * Depth-first, pre-order search: a focusable group is returned before any of its children, and
     * only the child's own visibility is checked, not its ancestors'.
     */
    public final View findFirstFocusable(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View candidate = findFirstFocusable((ViewGroup) child);
                if (candidate != null) {
                    return candidate;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no focused child there is nothing to move from, so the key gets default handling.
        if (getFocusedChild() == null) {
            return superDispatchKeyEvent(event);
        }
        // 检查是否有任何方向处于边界
        if (isAtEdgeForKey(event)) {
            // If the listener returns false, default handling runs; otherwise the key is consumed
            // here.
            if (!handleEdgeEvent(getFocusedChild(), event)) {
                return superDispatchKeyEvent(event);
            } else {
                return true;
            }
        }
        // Only a down event runs a move; every event with these codes, down or up, is consumed.
        return switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) moveFocusDown();
                yield true;
            }
            case KeyEvent.KEYCODE_DPAD_UP -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) moveFocusUp();
                yield true;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) moveFocusLeft();
                yield true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // 处理右键
                if (event.getAction() == KeyEvent.ACTION_DOWN) moveFocusRight();
                yield true;
            }
            default -> superDispatchKeyEvent(event);
        };
    }

    public final boolean handleEdgeEvent(View focusedChild, KeyEvent event) {
        LogUtils.logDebug("AutoFocusRecyclerView", "[handleEdgeEvent]:" + event);
        // No listener means the edge key is treated as handled (true).
        if (edgeFocusListener == null) {
            return true;
        }
        return edgeFocusListener.onEdgeKey(focusedChild, event);
    }

    public void moveFocusDown() {
        View current = findFocus();
        View next = FocusFinder.getInstance().findNextFocus(this, current, View.FOCUS_DOWN);
        // scrollEdge runs before the null check, so the list still scrolls 50 px down when no view
        // lies below.
        scrollEdge(next, View.FOCUS_DOWN);
        if (next == null) {
            return;
        }
        focusView(next);
    }

    public void moveFocusLeft() {
        // Left is mapped to an upward scroll and right to a downward one, which matches
        // isAtEdgeForKey treating left like up and right like down.
        View next = FocusNavigator.findFocusLeft(this);
        focusView(next);
        scrollEdge(next, View.FOCUS_UP);
    }

    public int getItemCount() {
        var adapter = getAdapter();
        // Returns 0 when no adapter is set.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public void moveFocusRight() {
        View next = FocusNavigator.findFocusRight(this);
        focusView(next);
        scrollEdge(next, View.FOCUS_DOWN);
    }

    public void moveFocusUp() {
        View current = findFocus();
        View next = FocusFinder.getInstance().findNextFocus(this, current, View.FOCUS_UP);
        scrollEdge(next, View.FOCUS_UP);
        if (next == null) {
            return;
        }
        focusView(next);
    }

    /**
     * With no next view, the list moves a fixed 50 px: up for FOCUS_UP, down for any other
     * direction.
     */
    public void scrollEdge(View next, int direction) {
        if (next == null) {
            LogUtils.logDebug("AutoFocusRecyclerView", "[scrollEdge]:"+RecyclerViewScrollHelper.getScrollEdge(this));
            if (direction == View.FOCUS_UP) {
                scrollBy(0,-50);
            } else {
                scrollBy(0,50);
            }
            return;
        }
        // Posted so that centring runs after the focus change has been applied.
        next.post(() -> scrollViewToCenter(next,direction));
    }

    public boolean isAtEdgeForKey(KeyEvent event) {
        View current = findFocus();
        // Adapter checks come first: on the first item, UP counts as an edge whatever the scroll
        // state. An unbound holder reports -1, which matches "last item" when the adapter is
        // empty.
        ViewHolder viewHolder = findContainingViewHolder(getFocusedChild());
        if (viewHolder != null) {
            int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
            boolean isAtAdapterBottom = bindingAdapterPosition == getItemCount() - 1;
            boolean isAtAdapterTop = bindingAdapterPosition == 0;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && isAtAdapterBottom) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && isAtAdapterTop) {
                return true;
            }
        }
        if (current == null) return false;
        RecyclerViewScrollHelper.ScrollEdge scrollEdge = RecyclerViewScrollHelper.getScrollEdge(this);
        RecyclerView recyclerView = this;
        // While the list can still scroll both ways, no key is treated as an edge.
        if (scrollEdge == RecyclerViewScrollHelper.ScrollEdge.MIDDLE) {
            return false;
        }
        // 已滚动到对应边界且该方向没有可聚焦的控件时视为到达边缘
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN -> {
                // NONE counts as being at both ends, so the focus search alone decides.
                if (scrollEdge == RecyclerViewScrollHelper.ScrollEdge.BOTTOM || scrollEdge == RecyclerViewScrollHelper.ScrollEdge.NONE) {
                    View next = FocusFinder.getInstance().findNextFocus(recyclerView, current, View.FOCUS_DOWN);
                    return next == null;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_UP -> {
                if (scrollEdge == RecyclerViewScrollHelper.ScrollEdge.TOP|| scrollEdge == RecyclerViewScrollHelper.ScrollEdge.NONE) {
                    View next = FocusFinder.getInstance().findNextFocus(recyclerView, current, View.FOCUS_UP);
                    return next == null;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT -> {
                // LEFT is an edge only when nothing is focusable to the left and nothing above.
                if (scrollEdge == RecyclerViewScrollHelper.ScrollEdge.TOP || scrollEdge == RecyclerViewScrollHelper.ScrollEdge.NONE) {
                    View next = FocusFinder.getInstance().findNextFocus(recyclerView, current, View.FOCUS_LEFT);
                    View nextUp = FocusFinder.getInstance().findNextFocus(recyclerView, current, View.FOCUS_UP);
                    return next == null && nextUp == null;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT -> {
                {
                    // RIGHT is an edge only when nothing is focusable to the right and nothing
                    // below.
                    if (scrollEdge == RecyclerViewScrollHelper.ScrollEdge.BOTTOM|| scrollEdge == RecyclerViewScrollHelper.ScrollEdge.NONE) {
                        View next = FocusFinder.getInstance().findNextFocus(recyclerView, current, View.FOCUS_RIGHT);
                        View nextDown = FocusFinder.getInstance().findNextFocus(recyclerView, current, View.FOCUS_DOWN);
                        return next == null && nextDown == null;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 聚焦到view
     */
    public void focusView(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
    }

    /**
     * Dead zone in pixels around the list's vertical centre; a row whose centre lies within it is
     * not scrolled.
     */
    private final static int ScrollToCenterMinModeY = 20;

    private void scrollViewToCenter(View child, int direction) {
        // The posted target may be a nested descendant or stale by now, while getTop() below must
        // be measured against this list. So the direct focused child is used, and it may be null.
        if (child != getFocusedChild()) {
            child = getFocusedChild();
        }
        boolean shouldScroll = shouldScrollToCenter(child, direction);
        if (shouldScroll) {
            // Example: list height 600 (centre 300), child top 400 and height 100 (centre 450)
            // gives dy 150, so the list scrolls 150 px down.
            int scrollY = child.getTop() + child.getHeight() / 2 - getHeight() / 2;
            smoothScrollBy(0, scrollY);
            LogUtils.logDebug("AutoFocusRecyclerView", "[TV模式滚动] dy = "+ scrollY+" ，居中 view = ");
        }
    }

    public final boolean shouldScrollToCenter(View child, int direction) {
        if(child == null) return false;

        int recyclerViewCenterY = getHeight() / 2;
        int childCenterY = child.getTop() + child.getHeight() / 2;

        boolean shouldScroll = false;
        boolean isFirstItem = RecyclerViewScrollHelper.isAtTop(this);
        boolean isLastItem = RecyclerViewScrollHelper.isAtBottom(this);
        if (direction == View.FOCUS_DOWN) {
            if (!isLastItem) {
                // With centre 300 and dead zone 20, moving down scrolls only when the child centre
                // is above 320, and never once the list is at its bottom.
                shouldScroll = childCenterY > recyclerViewCenterY + ScrollToCenterMinModeY;
            }

        } else if (direction == View.FOCUS_UP) {
            if (!isFirstItem) {
                // Moving up scrolls only when the child centre is below 280 and the list is not at
                // its top; any other direction never scrolls.
                shouldScroll = childCenterY < recyclerViewCenterY - ScrollToCenterMinModeY;
            }
        }
        return shouldScroll;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View focusedChild = findFocus();
        // Focus entering the list goes to the first focusable descendant. If there is none, the
        // default request below runs.
        if (focusedChild == null) {
            View firstFocusable = findFirstFocusable(this);
            if (firstFocusable != null) {
                return firstFocusable.requestFocus(direction, previouslyFocusedRect);
            }
        } else {
            var listener = focusedChild.getOnFocusChangeListener();
            // When focus is already inside, the child's focus listener is fired again with true,
            // so its focused look is reapplied even though focus does not change.
            if (focusedChild.isFocused() && listener != null) {
                listener.onFocusChange(focusedChild, true);
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setOnEdgeFocusListener(OnEdgeFocusListener listener) {
        this.edgeFocusListener = listener;
    }

    /**
     * Return true to consume the edge key, false to let the RecyclerView handle it.
     */
    public interface OnEdgeFocusListener {
        boolean onEdgeKey(View current, KeyEvent event);
    }
}
