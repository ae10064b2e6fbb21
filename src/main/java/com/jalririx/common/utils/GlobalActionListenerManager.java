/*
 * Fans touch and key events out to registered listeners through a lazily created singleton. A
 * touch event first resets the dock's global focus on press and then reaches every listener. Key
 * events are logged and passed on the same way. Listeners sit in a copy-on-write list, so adding
 * or removing one during a notification affects only later notifications.
 */
package com.jalririx.common.utils;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jalririx.common.manager.focus.DockFocusManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalActionListenerManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    public static volatile GlobalActionListenerManager instance;
    public final List<GlobalActionListener> listeners = new CopyOnWriteArrayList<>();

    public static GlobalActionListenerManager getInstance() {
        if (instance == null) {
            synchronized (GlobalActionListenerManager.class) {
                if (instance == null) {
                    instance = new GlobalActionListenerManager();
                }
            }
        }
        return instance;
    }

    public void addListener(GlobalActionListener listener) {
        // Null listeners and duplicates by equals are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GlobalActionListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /** 触摸事件通知. */
    public void notifyTouchEvent(MotionEvent ev) {
        if (ev == null) return;
        handleTouchForFocus(ev);
        for (GlobalActionListener listener : listeners) {
            listener.onTouchEvent2(ev);
        }
    }

    /**
     * Runs before the listeners, so on ACTION_DOWN they already see the focus cleared; other
     * actions leave focus alone.
     */
    public final void handleTouchForFocus(MotionEvent ev) {
        // 先于监听器处理：按下时，若有全局焦点，则重置
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (DockFocusManager.getInstance().hasFocus()) {
                DockFocusManager.getInstance().resetFocus();
            }
        }
    }

    /** 按键事件通知. */
    public void notifyKeyEvent(KeyEvent event) {
        if (event == null) return;

        LogUtils.info("GlobalActionListenerManager", "[notifyKeyObservers] event action : " + event.getAction() + " keyCode : " + event.getKeyCode());

        for (GlobalActionListener listener : listeners) {
            listener.onGlobalKeyEvent(event);
        }
    }

    public interface GlobalActionListener {
        void onTouchEvent2(MotionEvent ev);
        void onGlobalKeyEvent(KeyEvent event);
    }
}
