package com.jalririx.launcher.settings.car.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import miuix.recyclerview.widget.RecyclerView;

/**
 * Lets horizontal drags fall through to children instead of being intercepted, so a horizontal
 * list can sit inside a vertical scroller.
 */
public class HorizontalRecyclerView extends RecyclerView {
    public HorizontalRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Subtracts the event's down time in milliseconds from a pixel coordinate, so x and y
            // are offset by the same amount rather than being a distance moved from the touch-down
            // point.
            float x = e.getX() - e.getDownTime();
            float y = e.getY() - e.getDownTime();
            if (Math.abs(x) > Math.abs(y)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
