/*
 * A CardView that records the resource id behind the cardBackgroundColor attribute, so other code
 * can resolve the colour again later.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.jalririx.common.R;

public class CarCardView extends CardView {
    /**
     * Stays 0 when there are no attributes, when the attribute is absent, or when it was given as
     * a literal colour rather than a resource reference.
     */
    public int cardBackgroundColorRes;

    public CarCardView(@NonNull Context context) {
        this(context, null, 0);
    }

    public CarCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.CardView, defStyleAttr, 0);
            cardBackgroundColorRes = typedArray.getResourceId(R.styleable.CardView_cardBackgroundColor
                    , 0);
            // The TypedArray must be recycled once read.
            typedArray.recycle();
        }
    }
}
