/*
 * A FrameLayout that never takes focus and calls release when it is detached from its window.
 * Every constructor sets it non-focusable, so focus navigation skips it. release is empty here; it
 * is the public hook that a subclass can override to free resources on detach.
 */
package com.jalririx.common.view.knob;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DockIconView extends FrameLayout {

    public DockIconView(@NonNull Context context) {
        super(context);
        setFocusable(false);
    }

    public DockIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    public DockIconView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }

    public DockIconView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFocusable(false);
    }

    public void release() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach has completed.
        release();
    }
}
