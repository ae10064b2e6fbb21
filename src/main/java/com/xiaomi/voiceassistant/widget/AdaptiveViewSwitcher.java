package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

/**
 * The {@link ViewSwitcher} which adaption {@link AdaptiveViewSwitcher} 's layout params
 * according to cureent view height
 */
public class AdaptiveViewSwitcher extends ViewSwitcher {

    public AdaptiveViewSwitcher(Context context) {
        super(context);
    }

    public AdaptiveViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applies the current child's height after measuring so the root height follows
        // whichever view is shown; any view that is not child 0 is treated as child 1.
        if (getChildAt(0) == getCurrentView()) {
            updateRootHeight(0);
        } else {
            updateRootHeight(1);
        }
    }

    private void updateRootHeight(int whichChild) {
        final MarginLayoutParams lp
                = (MarginLayoutParams) getChildAt(whichChild).getLayoutParams();
        ViewGroup.LayoutParams rootLp = getLayoutParams();
        final int height = lp.height + lp.topMargin + lp.bottomMargin;
        if (rootLp.height != height) {
            rootLp.height = height;
            setLayoutParams(rootLp);
        }
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);

        // The index is wrapped the same way ViewSwitcher wraps it, so 2 maps to 0 and -1 maps to
        // the last child.
        if (whichChild >= getChildCount()) {
            whichChild = 0;
        } else if (whichChild < 0) {
            whichChild = getChildCount() - 1;
        }
        final MarginLayoutParams lp
                = (MarginLayoutParams) getChildAt(whichChild).getLayoutParams();
        ViewGroup.LayoutParams rootLp = getLayoutParams();
        // Root height is the child's declared height plus its vertical margins, e.g. 100 + 8 + 8 =
        // 116; a child height of MATCH_PARENT or WRAP_CONTENT is a negative constant and gives a
        // small or negative sum.
        rootLp.height = lp.height + lp.topMargin + lp.bottomMargin;
        setLayoutParams(rootLp);
    }
}
