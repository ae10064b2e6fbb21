/*
 * A RecyclerView whose height can be capped by the MaxHeightRecyclerView_maxHeightDp attribute (the
 * one FlexBoxLayout reads too); 0 turns the cap off. Written for NestedRecyclerView, its subclass.
 */
package com.xiaomi.voiceassistant.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.voiceassist.baselibrary.R;

public class MaxHeightRecyclerView extends RecyclerView {

    public float maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView, 0, 0);
        try {
            maxHeight = a.getDimension(R.styleable.MaxHeightRecyclerView_maxHeightDp, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight != 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.round(maxHeight), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
