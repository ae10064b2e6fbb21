/*
 * RecyclerView that acts as a vertical nested-scrolling parent. When a child starts a vertical
 * nested scroll, it is recorded as the target and touch events are dispatched with interception
 * turned off, so the child gets them first. onNestedScroll marks whether the child consumed
 * vertical distance or hit its edge, and in the second case the event is dispatched again for this
 * view to handle. All state resets when the nested scroll stops.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;

import com.xiaomi.voiceassistant.widget.recyclerview.MaxHeightRecyclerView;

public class NestedRecyclerView extends MaxHeightRecyclerView implements NestedScrollingParent {
    // 当前正在进行纵向嵌套滑动的子view
    public View nestedTarget;
    // 子view是否已自行消费纵向滑动
    public boolean targetScrolled = false;
    // 子view已滑到边缘，剩余滑动需由本view处理
    public boolean targetReachedEdge = false;
    // 正在向子view分发事件，此时不拦截
    public boolean dispatchingToTarget = false;

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A target exists only between onNestedScrollAccepted and onStopNestedScroll, so the
        // two-pass dispatch applies only during a vertical nested scroll.
        boolean z = this.nestedTarget != null;
        if (z) {
            this.dispatchingToTarget = true;
        }
        boolean onTouchEvent = super.dispatchTouchEvent(ev);
        if (z) {
            // Cleared before the second pass so that onInterceptTouchEvent can let this view take
            // the event.
            this.dispatchingToTarget = false;
            // 子view未消费或已滑到边缘时，再次分发以便本view自行处理
            if (!onTouchEvent || targetReachedEdge) {
                onTouchEvent = super.dispatchTouchEvent(ev);
            }
        }
        return onTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the first pass runs, this returns false without asking the superclass, so the
        // child keeps the gesture.
        return !this.dispatchingToTarget && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (target == this.nestedTarget) {
            // Once the child has consumed any vertical distance in this scroll, later calls change
            // nothing until the next onNestedScrollAccepted resets the flags.
            if (!this.targetScrolled) {
                if (dyConsumed != 0) {
                    this.targetScrolled = true;
                    this.targetReachedEdge = false;
                }
                // 子view已无法继续滑动，允许父布局拦截事件
                else if (dyConsumed == 0 && dyUnconsumed != 0) {
                    this.targetReachedEdge = true;
                    target.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }

        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        // Bit 2 is View.SCROLL_AXIS_VERTICAL, so horizontal-only scrolls leave the target unset.
        if ((axes & 2) != 0) {
            this.nestedTarget = target;
            this.targetScrolled = false;
            this.targetReachedEdge = false;
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {}

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return (axes & 2) != 0;
    }

    @Override
    public int getNestedScrollAxes() {
        return 2;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        // Clearing the target turns dispatchTouchEvent back into a single plain dispatch.
        this.nestedTarget = null;
        this.targetScrolled = false;
        this.targetReachedEdge = false;
    }

}
