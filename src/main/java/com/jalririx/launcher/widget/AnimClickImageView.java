/*
 * Image view that plays the TouchFeedbackAnimator touch animation on touches it handles, and is
 * measured from its height spec in both directions.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.TouchFeedbackAnimator;

public class AnimClickImageView extends androidx.appcompat.widget.AppCompatImageView {
    public AnimClickImageView(@NonNull Context context) {
        this(context, null);
    }

    public AnimClickImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimClickImageView(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed for both dimensions, so the width is measured the same way as
        // the height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        // Only touches that the base view consumes, such as when it is clickable, get the
        // animation. The result is returned unchanged.
        if (ret) {
            TouchFeedbackAnimator.create().onTouchEvent(AnimClickImageView.this, event);
        }
        return ret;
    }
}
