/*
 * Passes touch gestures to its children only when they start on a card shown by the held
 * RecyclerView. On ACTION_DOWN it tests the raw touch point against each laid-out child and stores
 * the answer in touchInside, and every later event of that gesture reuses the flag. recyclerView
 * must be assigned before the first touch, and bottomSpace is read from a dimension resource once
 * inflation finishes.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.voiceassist.business.R;

public class FloatToastContentView extends FrameLayout {
    public RecyclerView recyclerView;
    public int bottomSpace; // 底部空白区域
    public boolean touchInside = false;

    public FloatToastContentView(@NonNull Context context) {
        super(context);
    }

    public FloatToastContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatToastContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Accepts the point only inside the child's screen rectangle with its bottom bottomSpace
     * pixels cut off, edges inclusive; a null child or one shorter than bottomSpace never matches.
     * Example: a child at (0,100), 300 wide and 200 high, with bottomSpace 20 accepts y from 100
     * to 280.
     */
    public final boolean isPointInView(View view, float x, float y) {
        if (view == null || view.getHeight() < bottomSpace) {
            return false;
        }
        boolean inside = false;
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        int left = l[0];
        int top = l[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight() - bottomSpace;
        if (y >= top && y <= bottom && x >= left && x <= right) {
            inside = true;
        }
        return inside;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;

        //遍历recycle view 判断touch区域是否在卡片中
        int action = ev.getAction();
        // Only ACTION_DOWN recomputes touchInside, so a gesture is either delivered whole or
        // refused whole.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchInside = false;
                // With an empty adapter no child is tested and the touch is refused.
                if (recyclerView.getAdapter().getItemCount() > 0) {
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View child = recyclerView.getChildAt(i);
                        if (isPointInView(child, ev.getRawX(), ev.getRawY())) {
                            touchInside = true;
                        }
                    }
                }
                break;
        }
        // Returning false reports the event as not consumed, so the children never receive it.
        if (touchInside) {
            result = super.dispatchTouchEvent(ev);
        } else {
            /**
             *  如果不是卡片区域的，则不处理事件
             */
            result = false;
        }
        return result;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bottomSpace = getResources().getDimensionPixelSize(R.dimen.txt_card_bottom_space_fit);
    }
}
