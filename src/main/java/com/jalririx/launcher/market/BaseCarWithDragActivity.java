/*
 * An activity base that hands unhandled key releases to the shared FocusHelper. When a release
 * switches its focus mode on, the window's current focus view is remembered; when a release
 * switches it off, focus returns to that view. The view is held only weakly, so this activity does
 * not keep it alive.
 */
package com.jalririx.launcher.market;

import android.view.KeyEvent;
import android.view.View;

import com.jalririx.common.activity.CarCommonActivity;

import java.lang.ref.WeakReference;

import app.focus2.FocusHelper;

public abstract class BaseCarWithDragActivity extends CarCommonActivity {
    public WeakReference<View> mLastFocusRef;

    /**
     * 按键抬起时检测焦点激活状态的变化：激活时记录当前焦点控件，取消激活时恢复该控件的焦点。
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        if (!handled) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Reading the active state before and after navigation is how the on and off
                // transitions are detected.
                boolean previewFocuserIsActive = FocusHelper.getInstance().isFocusActive();
                FocusHelper.getInstance().handleNavigation(event.getKeyCode(), null);
                boolean isFocusIsActive = FocusHelper.getInstance().isFocusActive();
                if (!previewFocuserIsActive && isFocusIsActive) {
                    // A synthetic event with both action and key code set to -1 is dispatched
                    // before the focused view is read.
                    KeyEvent initEvent = new KeyEvent(-1, -1);
                    getWindow().getDecorView().dispatchKeyEvent(initEvent);
                    View focusView = getWindow().getCurrentFocus();
                    if (mLastFocusRef != null) {
                        mLastFocusRef.clear();
                        mLastFocusRef = null;
                    }
                    mLastFocusRef = new WeakReference<>(focusView);
                } else if (previewFocuserIsActive && !isFocusIsActive) {
                    KeyEvent initEvent = new KeyEvent(-1, -1);
                    if (mLastFocusRef != null) {
                        View lastView = mLastFocusRef.get();
                        if (lastView != null) {
                            lastView.requestFocus();
                            lastView.dispatchKeyEvent(initEvent);
                        }
                    }
                    getWindow().getDecorView().dispatchKeyEvent(initEvent);
                }
            }
        } else {
            // Keys the window already handled still reach the helper, but with key code -1.
            FocusHelper.getInstance().handleNavigation(-1, null);
        }
        // Non-system keys count as consumed even when nothing handled them.
        return handled || !event.isSystem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is dropped once the activity is destroyed.
        if (mLastFocusRef != null) {
            mLastFocusRef.clear();
            mLastFocusRef = null;
        }
    }
}
