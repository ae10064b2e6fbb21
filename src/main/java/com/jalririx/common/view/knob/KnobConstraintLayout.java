/*
 * A ConstraintLayout that turns an expand or collapse request into a knob state change.
 * setExpanded passes 1 to expand and 2 to collapse to onKnobStateChanged, always with no
 * KnobTarget. That method does nothing here, so any reaction comes from an override.
 */
package com.jalririx.common.view.knob;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import knob.KnobTarget;

public class KnobConstraintLayout extends ConstraintLayout {
    public KnobConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public KnobConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KnobConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KnobConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    public void onKnobStateChanged(KnobTarget oldView, int newView) {
    }

    public void setExpanded(boolean shouldExpand) {
        if (shouldExpand) {
            // The first argument is always null from this path, so an override must accept a null
            // KnobTarget.
            onKnobStateChanged(null,1);
        } else {
            onKnobStateChanged(null,2);
        }
    }
}
