/*
 * A RecyclerView placed inside an item of an outer RecyclerView that moves D-pad focus itself.
 * dispatchKeyEvent finds the focused child and its adapter position, then lets handleEdgeKey send
 * up or left from the first item to a view cached by MarketUiHelper. Otherwise it searches for the
 * next focus inside this list first and then in the outer list two parents up. Left on the first
 * item and right on the last item go to the outer list, scrolling it by one item height when
 * nothing is found there.
 */
package com.jalririx.launcher.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.market.helper.MarketUiHelper;

/**
 * Expects its parent to be an item view of an outer RecyclerView; dispatchKeyEvent casts the
 * grandparent to RecyclerView and asks it for that item's position.
 */
public class MarKetAppRecyclerView extends RecyclerView {
    public MarKetAppRecyclerView(Context context, AttributeSet attrs,
                                 int defSt) {
        super(context, attrs, defSt);
        setNestedScrollingEnabled(false);
    }

    public MarKetAppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public MarKetAppRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    // Up/left on the first item hands focus back to the view cached for the current index
    public final boolean handleEdgeKey(KeyEvent event, int inParentPosition, boolean inside,
                                       RecyclerView parentRecyclerView) {
        // inside is the caller's isFirst flag, so only the first item of this list with an up or
        // left key qualifies.
        if (inside && (UcarFocusManager.isUpOrLeft(event))) {
            int currentIndex = MarketUiHelper.getCurrentIndex();
            // Acts only when this list's outer position equals the current index, 0 with 0 or 1
            // with 1; e.g. current index 1 with outer position 2 falls through and returns false.
            if ((currentIndex == 1 && inParentPosition == 1)
                    || (currentIndex == 0 && inParentPosition == 0)) {
                View cachedView = MarketUiHelper.getCachedView(currentIndex);
                if (cachedView != null) {
                    cachedView.requestFocus();
                    // After focus moves to the cached view, the outer list scrolls back to its
                    // top.
                    parentRecyclerView.smoothScrollToPosition(0);
                }
                // Returns true even when no view is cached, so the key is consumed and no focus
                // search follows.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focus = getFocusedChild();
        int position = getChildAdapterPosition(focus);
        boolean isFirst = position == 0;
        // isLast needs an adapter; with 5 items it is true only at position 4.
        boolean isLast = getAdapter() != null && position == getAdapter().getItemCount() - 1;
        int keyCode = event.getKeyCode();
        View curFocus = getFocusedChild();
        // With no layout manager every key is consumed here; with no focused child the event is
        // reported unhandled and never reaches super.
        if (getLayoutManager() == null) {
            return true;
        }
        if (curFocus == null) {
            return false;
        }
        // inParentPos is this list's item position in the outer list and is what handleEdgeKey
        // compares with the current index.
        RecyclerView parent = (RecyclerView) getParent().getParent();
        RecyclerView finalParent = parent;
        int inParentPos = parent.getChildAdapterPosition((View) getParent());
        LogUtils.d("dispatchKeyEvent", "inParentPos: " + inParentPos);
        // Only ACTION_DOWN moves focus; key-up and other actions use default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        if (handleEdgeKey(event, inParentPos, isFirst, parent)) {
            return true;
        }
        View toFocus = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Search this list first; if nothing lies below, search the outer list from the
                // same focused view so focus can leave into the next outer row.
                toFocus = FocusFinder.getInstance().findNextFocus(this, curFocus, FOCUS_DOWN);
                if (toFocus == null) {
                    toFocus = FocusFinder.getInstance().findNextFocus((RecyclerView)
                            getParent().getParent(), curFocus, FOCUS_DOWN);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                toFocus = FocusFinder.getInstance().findNextFocus(this, curFocus, FOCUS_UP);
                if (toFocus == null) {
                    toFocus = FocusFinder.getInstance().findNextFocus(finalParent, curFocus,
                            FOCUS_UP);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left on the first item searches upward in the outer list; if nothing is found,
                // the outer list scrolls up by the focused item's height and the key is consumed.
                if (isFirst) {
                    toFocus = FocusFinder.getInstance().findNextFocus(finalParent, curFocus, FOCUS_UP);
                    if (toFocus == null) {
                        finalParent.smoothScrollBy(0, -focus.getHeight());
                        return true;
                    }
                } else {
                    toFocus = FocusFinder.getInstance().findNextFocus(this, curFocus, FOCUS_LEFT);
                    if (toFocus == null) {
                        // When focus search finds no left neighbour, take the item at position - 1
                        // from the layout manager, which is null if that item is not laid out.
                        toFocus = getLayoutManager().findViewByPosition(position - 1);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right on the last item goes down into the outer list, mirroring the
                // left edge handling.
                if (isLast) {
                    toFocus = FocusFinder.getInstance().findNextFocus(finalParent, curFocus, FOCUS_DOWN);
                    if (toFocus == null) {
                        finalParent.smoothScrollBy(0, focus.getHeight());
                        return true;
                    }
                } else {
                    toFocus = FocusFinder.getInstance().findNextFocus(this, curFocus, FOCUS_RIGHT);
                    if (toFocus == null) {
                        // Same fallback on the right, using position + 1.
                        toFocus = getLayoutManager().findViewByPosition(position + 1);
                    }
                }
                break;
            default:
                break;
        }
        // A found target takes focus and consumes the key; otherwise, including for keys outside
        // the switch, default handling runs.
        if (toFocus != null) {
            toFocus.requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
