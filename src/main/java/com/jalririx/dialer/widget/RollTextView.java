/*
 * AppCompatTextView subclass whose three constructors forward unchanged to the superclass; its
 * onMeasure override only defers to the default measurement, so it sizes exactly like a plain text
 * view.
 */
package com.jalririx.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RollTextView extends androidx.appcompat.widget.AppCompatTextView {


    public RollTextView(Context context) {
        super(context);
    }

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }




}
