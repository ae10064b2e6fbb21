/*
 * A FrameLayout subclass that adds nothing to layout or drawing; its four constructors pass their
 * arguments unchanged to FrameLayout, and its one extra method, setHighlighted, accepts a flag and
 * ignores it.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DockIconView extends FrameLayout {
    public DockIconView(@NonNull Context context) {
        super(context);
    }

    public DockIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DockIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes defStyleRes through as well, using the FrameLayout constructor that needs API level
     * 21 or later.
     */
    public DockIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setHighlighted(boolean highlighted) {
        // Intentionally empty
    }
}
