/*
 * Gives a TV list view focus and D-pad handling that two shared singletons can switch off. When
 * input is blocked, every key is swallowed. Otherwise key-up events are consumed, except confirm
 * keys, which go to the base class. Key-down events go first to the interceptor and then to the
 * direction handling. Presses at the left or right edge are passed to the parent.
 */
package com.jalririx.launcher.settings.car.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.jalririx.common.view.TvRecyclerView;

import focus.FocusGuard;

import input.InputBlocker;

/**
 * APPS 列表焦点处理
 */
public class APPsRecyclerView extends TvRecyclerView {
    public APPsRecyclerView(Context context) {
        super(context);
    }

    public APPsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APPsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false while focus is blocked reports that this view did not take focus, so the
     * base focus logic never runs.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // 焦点被屏蔽时不获取焦点
        if (FocusGuard.getInstance().isFocusBlocked()) {
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * The block check comes first, so while input is blocked even confirm key-ups are swallowed
     * and no item can be clicked.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按键被屏蔽时消费一切按键
        if (InputBlocker.getInstance().isBlocked()) {
            return true;
        }
        // 抬起事件直接消费
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Key-up of the confirm keys goes to the base class so the focused item can be clicked.
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                return super.dispatchKeyEvent(event);
            }
            // Key-up is consumed for every other key, so only key-down reaches the interceptor and
            // the direction handling below.
            return true;
        }
        // 先交给父类的按键拦截处理
        if (interceptKey(event)) {
            return true;
        }
        // Only key-down events reach this point, and each of the four directions is consumed here.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                moveFocusUp();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                moveFocusDown();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // At the edge, the parent's result decides whether the press is consumed, which
                // lets focus leave the list.
                if (isAtLeftEdge()) {
                    //当是最左边的view时由父view分发事件来完成焦点转移
                    return dispatchToParent(event);
                }
                moveFocusLeft();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isAtRightEdge()) {
                    //父view分发事件来完成焦点转移
                    return dispatchToParent(event);
                }
                moveFocusRight();
                return true;
        }
        // Other key-downs, such as BACK, fall through to the base handling.
        return super.dispatchKeyEvent(event);
    }
}
