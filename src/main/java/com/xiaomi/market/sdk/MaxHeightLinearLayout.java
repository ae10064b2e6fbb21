/*
 * LinearLayout that caps its measured height relative to the screen. On every measure pass it
 * recomputes maxHeight from the default display's height and the current orientation, then narrows
 * the height spec to AT_MOST that cap when the parent offers more. Each constructor sets padding
 * to 12dp in pixels, and onMeasure uses it only as the landscape margin.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class MaxHeightLinearLayout extends LinearLayout {
    public int maxHeight = Integer.MAX_VALUE;

    public int padding = 0;

    public MaxHeightLinearLayout(Context context) {
        super(context);
        this.initPadding(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPadding(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPadding(context);
    }

    private int getScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Converts 12dp to pixels for the current density and truncates, so at density 2.0 padding is
     * 24.
     */
    public final void initPadding(Context context) {
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
    }

    public final boolean isLandscape() {
        Configuration configuration = this.getContext().getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenHeight = this.getScreenHeight();
        if (this.isLandscape()) {
            // Landscape keeps a 12dp margin at top and bottom: a 1080px screen at density 2.0
            // gives 1080 - 2 * 24 = 1032.
            this.maxHeight = screenHeight - (2 * this.padding);
        } else {
            // Portrait allows 70% of the screen, truncated: a 2400px screen gives 1680.
            this.maxHeight = (int) (screenHeight * 0.7D);
        }
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The spec changes only when the parent offers more than the cap, and the mode then
        // becomes AT_MOST whatever it was, so EXACTLY 2000 with a cap of 1680 becomes AT_MOST
        // 1680. An UNSPECIFIED spec of size 0 passes through unchanged, and a cap of 0 is skipped.
        if (maxHeight != 0 && maxHeight < heightSize) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        this.requestLayout();
    }

}
