/*
 * Keeps the focused row of its single content container scrolled to the top after each key event,
 * and skips views that are not shown during focus search. onMeasure counts the container's visible
 * children to derive a uniform row height. dispatchKeyEvent multiplies that height by the focused
 * child's index.
 */
package com.jalririx.launcher.settings.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class SetUpNestedScrollView extends NestedScrollView {
    public SetUpNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public SetUpNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SetUpNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public ViewGroup content;
    public int contentHeight;
    public int itemHeight;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child must be a ViewGroup; the cast throws otherwise.
        content = (ViewGroup) getChildAt(0);
        contentHeight = content.getMeasuredHeight();
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == VISIBLE) {
                count++;
            }
        }
        // Assumes every visible child has the same height. If no child is visible, count is 0 and
        // the item height is 0.
        itemHeight = count > 0 ? contentHeight / count : 0;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        View view = content.getFocusedChild();
        // The index counts hidden children too. It is -1 when no direct child holds focus, which
        // gives a negative target that smoothScrollTo clamps to the top.
        int position = content.indexOfChild(view);
        int scrollY = position * itemHeight;
        // Runs for every key event, down and up, animating over 1000 ms.
        smoothScrollTo(0, scrollY,1000);
        return handled;
    }
    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        if (view != null && !view.isShown()) {
            // Repeats the search from the hidden view in the same direction until a shown view or
            // null is found.
            view = focusSearch(view, direction);
        }
        return view;
    }
}
