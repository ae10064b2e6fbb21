/*
 * Contract for one entry on a display stack, which StackType splits into a floating window, an
 * activity view or a dialog. Callers drive it through onStart, onResume, onPause, onStop and
 * onFinish, and query its id, name, display type, params, transition and per-StateType listener.
 * They also offer it key events, where true means the entry consumed the event.
 */
package com.jalririx.common.navigationrouting;

import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.jalririx.common.display.IDisplayStackManager;

import appstate.CarDisplayManager;

import navigation.NavigationStackListener;

public interface DisplayStack {


    enum StackType {
        FLOAT_WINDOW,
        ACTIVITY_VIEW,
        DIALOG
    }

    void onFinish();
    void onStart();
    void onResume();
    void onStop();
    void onPause();

    int getStackId();

    @NonNull
    String getStackName();


    /**
     * 获取当前堆栈的DisplayType。
     *
     * @return DisplayType枚举值
     */
    IDisplayStackManager.MyDisplayType getDisplayType();

    StackType getStackType();

    /**
     * Entries are opaque and not float-window-only unless an implementation overrides these
     * defaults.
     */
    default boolean isTransparent() {
        return false;
    }

    default boolean isOnlyFloatWindow() {
        return false;
    }


    NavigationStackListener getStateController(IDisplayStackManager.StateType vmType);

    /**
     * 获取转换的 DisplayWrapper
     */
    CarDisplayManager.DisplayWrapper getTransition();


    NavigationParams getParams();

    /**
     * 处理按键事件。
     *
     * @param event 按键事件
     * @return 如果事件已被消费则返回true，否则返回false
     */
    boolean onKeyEvent(KeyEvent event);
}
