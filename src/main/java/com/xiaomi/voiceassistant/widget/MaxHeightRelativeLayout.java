/*
 * A RelativeLayout whose height can be capped. A non-zero maxHeight, read from a styled attribute
 * in the attribute constructors or set later through setMaxHeight, replaces the parent's height
 * spec with an AT_MOST spec of that size.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.xiaomi.voiceassist.baselibrary.R;

public class MaxHeightRelativeLayout extends RelativeLayout {

    /**
     * The cap in pixels, since getDimension converts the attribute to pixels; the default of 0
     * turns the cap off.
     */
    public float maxHeight;

    public MaxHeightRelativeLayout(Context context) {
        super(context);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaxHeightRelativeLayout, 0, 0);
        try {
            maxHeight = typedArray.getDimension(R.styleable.MaxHeightRelativeLayout_maxLayoutHeightDp, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaxHeightRelativeLayout, 0, 0);
        try {
            maxHeight = typedArray.getDimension(R.styleable.MaxHeightRelativeLayout_maxLayoutHeightDp, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public void setMaxHeight(float height) {
        maxHeight = height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight != 0) {
            // The incoming height mode and size are dropped, so the cap applies even under an
            // EXACTLY spec. The float is rounded to whole pixels, for example 240.6 becomes 241.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.round(maxHeight), MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
