/*
 * Android accessibility service that plugs itself into the shared helpers when connected and
 * unwinds them on unbind, or when AccessibilityHelper.dispatch() calls back onDispatch. setup
 * registers the service in AccessibilityServiceHolder, sets itself as callback and the connected
 * flag, adds itself as a global action listener, and only then creates the FocusController.
 * cleanup releases the controller first and then resets those same registrations. Window state and
 * content changes go to the controller. Global key events pass only while connected and outside a
 * local activity, and each ACTION_DOWN touch calls tryAccessibilityFocus.
 */
package com.jalririx.common.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import accessibility2.AccessibilityServiceHolder;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import controller.FocusController;
import focus2.FocusHelper;

/**
 * 无障碍服务管理类
 */
public class FocusAccessibilityService extends AccessibilityService implements AccessibilityHelper.DispatchCallback, GlobalActionListenerManager.GlobalActionListener {
    private static final String TAG = "FocusAccessibilityService";
    public FocusController focusController;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        LogUtils.d(TAG, "onAccessibilityEvent");
        int type = accessibilityEvent.getEventType();
        if (type == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || type == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            // focusController is null before setup and after cleanup, so window events arriving
            // then are ignored.
            if (focusController != null) {
                focusController.onWindowChanged();
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    /**
     * cleanup can run twice, once from onDispatch and again from onUnbind; the null check and
     * reset below keep release from being called a second time.
     */
    public final void cleanup() {
        LogUtils.info(TAG, "cleanup");
        if (focusController != null) {
            focusController.release();
            focusController = null;
        }
        // Clearing the flag here makes onGlobalKeyEvent stop forwarding keys, even if this
        // listener is still being called.
        AccessibilityHelper.getInstance().setConnected(false);
        AccessibilityHelper.getInstance().setCallback(null);
        AccessibilityServiceHolder.getInstance().clear();
        FocusHelper.getInstance().tryAccessibilityFocus();
        //移除全局触摸事件监听
        GlobalActionListenerManager.getInstance().removeListener(this);
    }

    public final void setup() {
        AccessibilityServiceHolder.getInstance().setService(this);
        // Registering as callback lets AccessibilityHelper.dispatch() trigger cleanup through
        // onDispatch.
        AccessibilityHelper.getInstance().setCallback(this);
        AccessibilityHelper.getInstance().setConnected(true);

        //添加全局触摸事件监听
        GlobalActionListenerManager.getInstance().addListener(this);

        // Created last, after all registrations, so the controller exists by the time setup
        // returns.
        focusController = new FocusController();
    }

    @Override
    public void onDestroy() {
        LogUtils.info(TAG, "onDestroy");
        super.onDestroy();
    }


    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        LogUtils.info(TAG, "无障碍服务已连接");
        setup();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.info(TAG, "无障碍服务已断开");
        // Unwinds before handing back the result of the superclass onUnbind.
        cleanup();
        return super.onUnbind(intent);
    }

    @Override
    public void onDispatch() {
        LogUtils.info(TAG, "stopAccessibility");
        cleanup();
    }


    @Override
    public void onGlobalKeyEvent(KeyEvent event) {
        // Both conditions must hold: the connected flag set by setup, and FocusHelper reporting
        // that the current activity is not local.
        if (AccessibilityHelper.getInstance().isConnected() && !FocusHelper.getInstance().isLocalActivity()) {
            focusController.handleKeyEvent(event);
        }
    }

    @Override
    public void onTouchEvent2(MotionEvent motionEvent) {
        //尝试重新接管
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            FocusHelper.getInstance().tryAccessibilityFocus();
        }
    }
}
