/*
 * An image view that records the resource ids of its XML src and background and attaches a shared
 * touch animation to itself. The one- and two-argument constructors chain into the three-argument
 * one, which reads the attributes and then registers the view with TouchFeedbackAnimator. Detaching from
 * the window undoes that registration.
 */
package com.jalririx.dialer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.dialer.R;

public class DialerAnimClickImageView extends AppCompatImageView {
    /**
     * Resource id from android:background in the layout, or 0 when it was not set or the view was
     * built without attributes.
     */
    public int backgroundResId;
    public int srcResId;

    public DialerAnimClickImageView(@NonNull Context context) {
        this(context, null);
    }

    public DialerAnimClickImageView(@NonNull Context context, @Nullable  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialerAnimClickImageView(@NonNull Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // Reads through AppCompat's styleable, so the same android:src attribute the
            // superclass uses is found. Each TypedArray is recycled as soon as its id is taken.
            TypedArray srcArray = context.obtainStyledAttributes(attrs, R.styleable.AppCompatImageView, defStyleAttr, 0);
            srcResId = srcArray.getResourceId(R.styleable.AppCompatImageView_android_src, 0);
            srcArray.recycle();
            TypedArray bgArray = context.obtainStyledAttributes(attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
            backgroundResId = bgArray.getResourceId(R.styleable.ViewBackgroundHelper_android_background, 0);
            bgArray.recycle();
        }

         TouchFeedbackAnimator.create().setAnimTouchListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the setAnimTouchListener call made in the constructor.
        TouchFeedbackAnimator.create().removeTouchEventAnim(this);
    }

}
