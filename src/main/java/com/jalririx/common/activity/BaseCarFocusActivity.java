/*
 * Base activity for car screens that routes D-pad and knob keys so that something on screen can
 * always take focus. A global focus listener keeps focusState, and the shared ObservableFlag,
 * equal to whether the decor view holds a focused view; a touch-down clears both. dispatchKeyEvent
 * tries three handlers in order: the default focus view, a navigation map view registered through
 * setNotifyMapViewReference, and ViewFocusHelper's dock handling. Only then does it fall back to
 * normal dispatch. The map view shows focus by having a background, so setting or clearing that
 * background is how focus moves onto or off it.
 */
package com.jalririx.common.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.jalririx.common.view.knob.KnobConstraintLayout;

import focus2.FocusHelper;
import app.focus.ObservableFlag;

import java.lang.ref.WeakReference;

import appstate.KnobFocusManager;

import com.jalririx.common.manager.focus.DockFocusManager;
import dock.focus.ViewFocusHelper;

public abstract class BaseCarFocusActivity extends CarCommonActivity {
    /**
     * Set in onWindowFocusChanged and cleared once handleNotifyMapKey highlights the map view, so
     * that automatic highlight happens at most once per window focus gain.
     */
    public boolean windowFocused = false;
    /**
     * False makes handleFocusKey move focus to the default view on the next direction key press.
     */
    public boolean focusState;
    public View decorView;

    public ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;
    public WeakReference<View> focusedViewRef;
    public WeakReference<View> gateViewRef;

    /**
     * Chooses focusDrawable while FocusHelper reports media active, otherwise defaultDrawable; a
     * null view is ignored.
     */
    public static void setFocusBackground(View view, Drawable focusDrawable, Drawable defaultDrawable) {
        if (view == null) {
            return;
        }

        boolean mediaActive = FocusHelper.getInstance().isFocusMode();
        view.setBackground(mediaActive ? focusDrawable : defaultDrawable);
    }

    public static void updateKnobFocus(KnobConstraintLayout view) {
        if (view == null) {
            return;
        }
        // Inverted: the knob layout is active only while media is not active.
        boolean active = !FocusHelper.getInstance().isFocusMode();
        view.setExpanded(active);
    }

    /**
     * Works only when the view's context is the activity itself; a view inflated with a wrapping
     * context is ignored.
     */
    public static void defaultGateView(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context instanceof BaseCarFocusActivity) {
            ((BaseCarFocusActivity) context).defaultGate(view);
        }
    }


    /**
     * Static and weak, so every instance of this class shares one map view, and the reference does
     * not keep that view alive.
     */
    public static WeakReference<View> notifyMapViewRef = null;

    private void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Searches the whole decor tree instead of trusting newFocus, so focus leaving this
        // window, where newFocus is null, reads as false.
        boolean hasFocus = decorView.findFocus() != null;
        setFocusState(hasFocus);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFocusListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterFocusListener();
    }

    /**
     * Records the view as last focused only for a DPAD_LEFT key; knob layouts are refreshed
     * whatever the key, and a null view does nothing.
     */
    public static void handleLeftKey(View view, KeyEvent event) {
        if (view != null) {
            Context context = view.getContext();
            if (context instanceof BaseCarFocusActivity) {
                BaseCarFocusActivity activity = (BaseCarFocusActivity) context;
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    activity.setFocusedView(true, view);
                }

            }
        }
        if (view instanceof KnobConstraintLayout) {
            updateKnobFocus((KnobConstraintLayout) view);
        }
    }

    /**
     * Mirror of handleLeftKey for DPAD_RIGHT.
     */
    public static void handleRightKey(View view, KeyEvent event) {
        if (view != null) {
            Context context = view.getContext();
            if (context instanceof BaseCarFocusActivity) {
                BaseCarFocusActivity activity = (BaseCarFocusActivity) context;
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    activity.setFocusedView(true, view);
                }

            }
        }
        if (view instanceof KnobConstraintLayout) {
            updateKnobFocus((KnobConstraintLayout) view);
        }
    }

    public static void setNotifyMapViewReference(View view) {
        // Replaces any earlier map view; passing null stores a reference that always yields null,
        // which turns map handling off.
        notifyMapViewRef = new WeakReference<>(view);
    }

    /**
     * 注册全局焦点变化监听器：用于更新 focusState。
     */
    public final void registerFocusListener() {
        // Kept in a field so unregisterFocusListener removes the listener from the same decor
        // view's observer.
        decorView = getWindow().getDecorView();
        // The lambda is created once and reused, so removal later passes the same instance that
        // was added.
        if (focusChangeListener == null) {
            focusChangeListener = (oldFocus, newFocus) -> onGlobalFocusChanged(oldFocus, newFocus);
        }
        decorView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    /**
     * 取消注册全局焦点监听器。
     */
    public final void unregisterFocusListener() {
        // Removing from a dead ViewTreeObserver throws, so isAlive is checked first.
        if (decorView != null && decorView.getViewTreeObserver().isAlive()) {
            if (focusChangeListener != null) {
                decorView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
            }
        }
    }

    /**
     * 清除导航地图视图的背景（窗口焦点变化时调用）。
     */
    public final void clearNotifyMapBackground() {
        if (notifyMapViewRef == null) {
            return;
        }
        // The view may already have been collected, in which case nothing is cleared.
        View notifyView = notifyMapViewRef.get();
        if (notifyView == null) {
            return;
        }
        notifyView.setBackground(null);
    }

    /**
     * 设置当前页面中最后点击/选中的 View。
     *
     * @param isKeyEvent 是否来自 KeyEvent
     * @param view       指定的 View
     */
    public void setFocusedView(boolean isKeyEvent, View view) {
        // Held weakly, so a view removed from the layout can still be collected.
        focusedViewRef = new WeakReference<>(view);
    }

    /**
     * 焦点为空时，监听方向键设置默认焦点
     *
     * @param event KeyEvent
     * @return True：终止分发；False：让系统或上层处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While FocusHelper reports focus as not blocked, the key is consumed here and never
        // dispatched.
        if (!FocusHelper.getInstance().isLocalActivity()) {
            return true;
        }
        int keyCode = event.getKeyCode();
        // Back is handled on press; its release goes on to normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        // 媒体按键不处理
        if (ViewFocusHelper.isMediaKey(event.getKeyCode())) {
            // Returning false without calling super means media keys are not dispatched to this
            // window's views.
            return false;
        }

        // 方向键：确保焦点有效
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

            // Order matters: the default focus view is tried first, then the map view, then the
            // dock, and the first handler that returns true consumes the key.
            if (handleFocusKey(event)) {
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return super.dispatchKeyEvent(event);
            }
            if (handleNotifyMapKey(event)) {
                return true;
            }
            if (handleKnobKey(event)) {
                return true;
            }
            // Reached only by key presses that none of the handlers took.
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch clears the key-focus state before the event is delivered, so a later D-pad
            // press falls back to the default focus view unless a focus change sets the state
            // again.
            setFocusState(false);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * knob事件
     */
    public final boolean handleKnobKey(KeyEvent event) {
        return ViewFocusHelper.handleKeyForDock(event, event.getKeyCode());
    }

    /**
     * 设置全局焦点标志位，更新 ObservableFlag。
     *
     * @param hasFocus 是否有视图获得焦点
     */
    public final void setFocusState(boolean hasFocus) {
        // The shared ObservableFlag is written together with the field, so observers and this
        // activity agree on whether a view has focus.
        ObservableFlag.getInstance().setFlag(hasFocus);
        this.focusState = hasFocus;
    }

    /**
     * 只在当前Activity失去焦点时调用clearFocus()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Clears focus only when the decor tree holds some; the global focus listener then sees
        // the change and updates focusState.
        if (decorView != null && decorView.hasFocus()) {
            decorView.clearFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FocusHelper.getInstance().tryAccessibilityFocus();
    }

    /**
     * 监听窗口 onWindowFocusChanged 的回调。
     * 记录窗口焦点状态，并清理导航地图视图背景。
     *
     * @param hasFocus 是否获得焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recorded so that the next direction key can highlight the map view once. The map
        // highlight is cleared on every window focus gain or loss.
        windowFocused = hasFocus;
        clearNotifyMapBackground();
    }

    /**
     * 记录默认焦点入口的 View
     *
     * @param gateView 入口 View
     */
    public void defaultGate(View gateView) {

        gateViewRef = new WeakReference<>(gateView);
    }

    /**
     * 处理方向键事件：本界面没有焦点时，让默认焦点 View 获得焦点。
     *
     * @param event KeyEvent
     * @return True：终止分发；False：让系统或上层处理
     */
    public final boolean handleFocusKey(KeyEvent event) {
        // ACTION_UP 不在此处理
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Release events are left to normal dispatch, so only presses move focus.
            return false;
        }
        // Leaves the key to later handlers when the dock already has focus or a view in this
        // window is focused.
        if (DockFocusManager.getInstance().hasFocus()) {
            return false;
        }
        if (focusState) {
            return false;
        }

        // Example: with nothing focused and a shown default view that lacks focus, a DPAD_DOWN
        // press only moves focus to that view and is consumed.
        View defaultView = ViewFocusHelper.getInstance().getDefaultFocusView();
        if (defaultView == null) {
            return false;
        }
        if (defaultView.isFocused()) {
            return false;
        }
        // A hidden default view does not get focus, and the key continues to the map and dock
        // handlers.
        if (defaultView.isShown()) {
            defaultView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * 处理导航地图界面的按键逻辑
     *
     * @param event KeyEvent
     * @return True：终止分发；False：让系统或上层处理
     */
    public final boolean handleNotifyMapKey(KeyEvent event) {
        // If no map view is registered, or it has been collected, detached or hidden, the map
        // takes no part in key handling.
        if (event == null || notifyMapViewRef == null) {
            return false;
        }
        View notifyMapView = notifyMapViewRef.get();
        if (notifyMapView == null) {
            return false;
        }
        if (!notifyMapView.isAttachedToWindow() || !notifyMapView.isShown()) {
            return false;
        }

        // isLooping mirrors the directions: in the looping state, left moves from the dock onto
        // the map; otherwise, right does.
        boolean reverse = !DockFocusManager.getInstance().isNavigationMode();
        int keyCode = event.getKeyCode();
        // A non-null background is the only sign that the map view currently shows focus.
        boolean hasFocus = notifyMapView.getBackground() != null;
        if (hasFocus) {
            // While the map is highlighted, left and right always leave it and end here.
            if (handleDirectionKey(reverse, keyCode, notifyMapView)) {
                return true;
            }
        }
        boolean first = DockFocusManager.getInstance().isFocusedInList();

        // Example: not looping, the dock's first item focused, and a DPAD_RIGHT press; dock focus
        // is reset and the map view is highlighted.
        if (!reverse && first && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            DockFocusManager.getInstance().resetFocus();
            KnobFocusManager.getInstance().applyFocusBackground(notifyMapView, true);
            return true;
        }

        if (reverse && first && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            DockFocusManager.getInstance().resetFocus();
            KnobFocusManager.getInstance().applyFocusBackground(notifyMapView, true);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Center clicks the map view only while it is highlighted; otherwise it falls through.
            if (notifyMapView.getBackground() != null) {
                notifyMapView.performClick();
                return true;
            }
        }

        // Any other key drops the highlight, which is re-applied only on the first key press after
        // the window regained focus.
        notifyMapView.setBackground(null);
        if (!windowFocused) {
            return false;
        }
        KnobFocusManager.getInstance().applyFocusBackground(notifyMapView, true);
        windowFocused = false;
        return true;
    }

    /**
     * 处理导航地图视图上的左右键：清除背景，并按需恢复上次焦点 View
     *
     * @param reverse            是否在回环（loop）状态
     * @param keyCode            方向键码
     * @param notifyMapView      导航地图视图
     * @return True：终止分发；False：让系统或上层处理
     */
    public final boolean handleDirectionKey(boolean reverse, int keyCode, View notifyMapView) {
        // Left and right always clear the highlight and consume the key. Whether ViewFocusHelper's
        // last focused view is also restored depends on reverse: for example, right restores it
        // when not looping, and left restores it when looping. Other keys return false.
        if (notifyMapView == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (reverse) {
                    notifyMapView.setBackground(null);
                    View preferedFocusView = ViewFocusHelper.getInstance().getLastFocusView();
                    ViewFocusHelper.setViewFocused(preferedFocusView, true);
                } else {
                    notifyMapView.setBackground(null);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (reverse) {
                    notifyMapView.setBackground(null);
                } else {
                    notifyMapView.setBackground(null);
                    View lastView = ViewFocusHelper.getInstance().getLastFocusView();
                    ViewFocusHelper.setViewFocused(lastView, true);
                }
                return true;
            default:
                return false;
        }
    }
}
