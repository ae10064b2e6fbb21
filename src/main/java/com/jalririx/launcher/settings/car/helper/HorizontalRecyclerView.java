package com.jalririx.launcher.settings.car.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import miuix.recyclerview.widget.RecyclerView;

/**
 * Leaves vertical drags to the enclosing vertical scroller instead of intercepting them, so a
 * horizontal list can sit inside it; horizontal drags are intercepted as usual and scroll the list.
 */
public class HorizontalRecyclerView extends RecyclerView {
    private float mDownX;
    private float mDownY;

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
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
            mDownY = e.getY();
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Distance moved from the touch-down point.
            float x = e.getX() - mDownX;
            float y = e.getY() - mDownY;
            if (Math.abs(x) < Math.abs(y)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
