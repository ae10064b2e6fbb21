/*
 * A RecyclerView that decides per gesture whether its parent may intercept touches. On down it
 * blocks the parent, and once a move is judged horizontal it lets the parent intercept. The flags
 * reset on up or cancel.
 */
package com.jalririx.launcher.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MarketRecyclerView extends RecyclerView {
    /**
     * Down coordinates, relative to this view, from which move deltas are measured.
     */
    public float downX;
    public float downY;
    public boolean horizontalSwipe = false; // 标记是否在水平滑动

    public MarketRecyclerView(Context context) {
        super(context);
    }

    public MarketRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // 禁止父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Re-evaluated on each move until it turns true, then held for the rest of the
                // gesture; e.g. dx 10, dy 30 stays vertical, and a later dx 40, dy 30 switches to
                // horizontal.
                if (!horizontalSwipe) {
                    // 判断滑动方向
                    horizontalSwipe = Math.abs(dx) > Math.abs(dy);
                }
                if (horizontalSwipe) {
                    // 允许父控件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                // 允许父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The intercept decision itself is left to RecyclerView; this override only changes the
        // parent's permission.
        return super.onInterceptTouchEvent(ev);
    }

}
