/*
 * Horizontal RecyclerView that steers D-pad focus itself through the focusable views inside each
 * item, then on to the neighbouring item, scrolling when that item isn't laid out.
 * dispatchKeyEvent sends key-down presses to moveFocusForward or moveFocusBackward. These use the
 * focused item's adapter position and its inner views from getFocusableViews, then pick a target
 * with findForwardFocusable or findBackwardFocusable. Both always return true, so the four arrow
 * keys never leave the list through the default focus search.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoMoveFocusRecyclerView extends RecyclerView {

    public AutoMoveFocusRecyclerView(@NonNull Context context) {
        super(context);
        initLayoutManager();
    }

    public AutoMoveFocusRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public AutoMoveFocusRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager();
    }

    public static List<View> getFocusableViews(View view) {
        List<View> focusableViews = new ArrayList<>();
        if (view instanceof ViewGroup) {
            collectFocusableViews((ViewGroup) view, focusableViews);
        }
        return focusableViews;
    }

    public static void collectFocusableViews(ViewGroup viewGroup, List<View> focusableViews) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Collected in pre-order: a focusable, shown group is listed before its own
            // descendants, and isShown requires the child and all its ancestors to be visible.
            if (child.isFocusable() && child.isShown()) {
                focusableViews.add(child);
            }
            if (child instanceof ViewGroup) {
                collectFocusableViews((ViewGroup) child, focusableViews);
            }
        }
    }

    public final boolean isFocusableView(View view) {
        return view != null && view.isFocusable();
    }

    public final View findForwardFocusable(int startPosition) {
        // findViewByPosition returns null for positions not currently laid out, so this yields the
        // first attached focusable item from startPosition onward, or null if none is attached.
        for (int i = startPosition; i < getAdapter().getItemCount(); i++) {
            View child = getViewAtPosition(i);
            if (isFocusableView(child)) {
                return child;
            }
        }
        return null;
    }

    public final View findBackwardFocusable(int startPosition) {
        for (int i = startPosition; i >= 0; i--) {
            View child = getViewAtPosition(i);
            if (isFocusableView(child)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        View currentFocusedView = findFocus();
        View focusedChild = getFocusedChild();

        if (currentFocusedView == null) {
            return super.dispatchKeyEvent(event);
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return moveFocusForward(currentFocusedView, focusedChild);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return moveFocusForward(currentFocusedView, focusedChild);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return moveFocusBackward(currentFocusedView, focusedChild);
            case KeyEvent.KEYCODE_DPAD_UP:
                return moveFocusBackward(currentFocusedView, focusedChild);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    public final View getViewAtPosition(int position) {
        return getLayoutManager().findViewByPosition(position);
    }

    public final void focusView(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    public final boolean moveFocusForward(View currentFocusedView, View focusedChild) {
        // focusedChild is the direct child holding focus, so its adapter position is the item
        // index; currentFocusedView is either that item or a view nested inside it.
        int focusedPosition = getChildAdapterPosition(focusedChild);
        // When no position is known, or past the last item's inner views, the key is consumed
        // without moving, so focus can't leave the list at its right end.
        if (!isPositionValid(focusedPosition)) {
            return true;
        }
        int nextPosition = focusedPosition + 1;
        View nextView = findForwardFocusable(nextPosition);
        List<View> directionableViews = getFocusableViews(focusedChild);
        // When CollectionUtils.a accepts the inner-view list, the item counts as a single stop and focus goes
        // straight to the next item.
        if (CollectionUtils.isEmpty(directionableViews)) {
            if (nextView == null && isPositionValid(nextPosition)) {
                smoothScrollToPosition(nextPosition);
            } else {
                focusView(nextView);
            }
            return true;
        }
        int focusedIndex = directionableViews.indexOf(currentFocusedView);
        // Entering an item lands on its first inner view. Example: item 2 holding buttons A and B.
        // Focus on the item moves to A, A moves to B, and B moves to item 3, or scrolls toward
        // item 3 if it isn't attached.
        if (currentFocusedView == focusedChild || focusedIndex == -1) {
            focusView(directionableViews.get(0));
            return true;
        }
        int nextIndex = focusedIndex + 1;
        if (isIndexInRange(nextIndex, directionableViews.size())) {
            focusView(directionableViews.get(nextIndex));
        } else {
            if (nextView == null && isPositionValid(nextPosition)) {
                smoothScrollToPosition(nextPosition);
            } else {
                focusView(nextView);
            }
        }
        return true;
    }

    public final boolean moveFocusBackward(View currentFocusedView, View focusedChild) {
        int focusedPosition = getChildAdapterPosition(focusedChild);
        // An unknown position (-1) stops here, and position 0 stops below once its inner views
        // are done, so focus stays at the list's left end.
        if (focusedPosition < 0) {
            return true;
        }
        List<View> directionableViews = getFocusableViews(focusedChild);
        int focusedIndex = directionableViews.indexOf(currentFocusedView);
        // Inside an item, back steps to the previous inner view, and from the first inner view to
        // the item itself, mirroring the forward path.
        if (focusedIndex >= 0) {
            if (focusedIndex == 0) {
                focusView(focusedChild);
            } else {
                focusView(directionableViews.get(focusedIndex - 1));
            }
            return true;
        }
        if (focusedPosition == 0) {
            return true;
        }
        int previousPosition = focusedPosition - 1;
        View previousView = findBackwardFocusable(previousPosition);
        if (previousView == null) {
            smoothScrollToPosition(previousPosition);
            return true;
        }
        List<View> previousDirectionableViews = getFocusableViews(previousView);
        if (CollectionUtils.isEmpty(previousDirectionableViews)) {
            focusView(previousView);
        } else {
            // Entering the previous item lands on its last inner view, so repeated back presses
            // walk that item's views in reverse.
            focusView(previousDirectionableViews.get(previousDirectionableViews.size() - 1));
        }
        return true;
    }

    /**
     * Runs from every constructor, so the list is always horizontal and any layout manager named
     * in XML attributes is replaced; the list itself is made focusable, also in touch mode.
     */
    public final void initLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public final boolean isIndexInRange(int index, int size) {
        return index >= 0 && index < size;
    }

    public final boolean isPositionValid(int position) {
        return position >= 0 && position < getAdapter().getItemCount();
    }
}
