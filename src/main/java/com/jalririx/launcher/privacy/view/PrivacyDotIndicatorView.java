/*
 * Draws a centered horizontal row of page dots and highlights one of them. Size, spacing, count
 * and the two drawables are read from XML attributes in the constructor, but no dots exist until
 * setDotCount builds them. setSelectPosition moves the highlight by restoring the old dot and
 * marking the new one through updateDot, which also records selectPosition.
 */
package com.jalririx.launcher.privacy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalririx.launcher.R;

public class PrivacyDotIndicatorView extends LinearLayout {
    public final Context context;
    // 分页数量
    public int dotCount;
    // 每个点的大小
    public int dotSize;
    // 点与点之间的间距
    public int dotMargin;
    // 选中的分页背景
    public Drawable selectDrawable;
    // 默认的分页背景
    public Drawable defaultDrawable;
    //当前位置
    public int selectPosition = 0;

    public PrivacyDotIndicatorView(Context context) {
        this(context, null);
    }

    public PrivacyDotIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyDotIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs,
                            R.styleable.PrivacyDotIndicatorView, 0, 0);
            try {
                // When an attribute is absent, the fallbacks 10 and 5 are returned as given, in
                // pixels. Without an AttributeSet these fields stay 0 and the drawables stay null.
                dotSize = (int) typedArray.getDimension(R.styleable.PrivacyDotIndicatorView_dotSize, 10);
                dotMargin = (int) typedArray.getDimension(R.styleable.PrivacyDotIndicatorView_dotMargin, 5);
                // Only stored: setDotCount must still be called to create the dots.
                dotCount = typedArray.getInt(R.styleable.PrivacyDotIndicatorView_dotNum, 0);
                selectDrawable = typedArray.getDrawable(R.styleable.PrivacyDotIndicatorView_dotSelectBg);
                defaultDrawable = typedArray.getDrawable(R.styleable.PrivacyDotIndicatorView_dotDefaultBg);
            } finally {
                typedArray.recycle();
            }
        }
        initLayout();
    }

    public final void initLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置分页的位置
     */
    public void setSelectPosition(int position) {
        // The position is clamped into the child range: with 5 dots, 7 becomes 4 and -2 becomes 0.
        // With no dots the result is -1, and updateDot finds no child and does nothing.
        if (position < 0) {
            position = 0;
        }
        if (position >= getChildCount()) {
            position = getChildCount() - 1;
        }
        if (selectPosition == position) {
            return;
        }
        updateDot(selectPosition, false);
        updateDot(position, true);
    }

    /**
     * 设置分页的数量
     */
    public void setDotCount(int dotCount) {
        // Old dots are removed first, so a count of zero or less leaves the view empty while
        // dotCount and selectPosition keep their previous values.
        removeAllViews();
        if (dotCount <= 0) {
            return;
        }
        this.dotCount = dotCount;
        for (int i = 0; i < this.dotCount; i++) {
            ImageView dotView = new ImageView(context);
            if (defaultDrawable != null) {
                dotView.setImageDrawable(defaultDrawable);
            }
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Only the gaps between dots get a right margin: 3 dots of size 10 with margin 5 take
            // 40 px.
            if (i != this.dotCount - 1) {
                layoutParams.setMargins(0, 0, dotMargin, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            dotView.setLayoutParams(layoutParams);
            addView(dotView);
        }
        // Each rebuild starts with the first dot selected and selectPosition reset to 0.
        updateDot(0, true);
    }

    public final void updateDot(int position, boolean select) {
        ImageView dot = (ImageView) getChildAt(position);
        // getChildAt returns null for an index out of range, so invalid positions are ignored and
        // selectPosition is left unchanged.
        if (dot == null) {
            return;
        }
        if (select) {
            selectPosition = position;
            // A null drawable leaves the dot's current image as it is.
            if (selectDrawable != null) {
                dot.setImageDrawable(selectDrawable);
            }
        } else {
            if (defaultDrawable != null) {
                dot.setImageDrawable(defaultDrawable);
            }
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
