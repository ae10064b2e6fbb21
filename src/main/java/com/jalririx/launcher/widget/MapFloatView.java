/*
 * Runs a draggable floating overlay that holds a home icon and the scale picker, appears on touch
 * or navigation key input, and hides after inactivity. Press events call showImmediately and
 * release events call scheduleHide. After 500 ms, unless the picker is expanded, scheduleHide
 * queues a hide 3000 ms later, and that hide takes effect only when DockFocusManager has no focus.
 * Home clicks and confirmed scale values are passed to the FloatActionListener. onShow registers
 * for global keys and focus and picks child visibility from MapConfigManager, and destroy undoes
 * this and clears pending callbacks.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.wms.CallFloatWindowManager;
import focus2.FocusHelper;

public class MapFloatView extends DraggableLayout implements GlobalActionListenerManager.GlobalActionListener {

    public ImageView homeIcon; // 全地图图标
    public MapDpiChangeToolsView dpiToolsView;
    /**
     * Every show and hide runnable is queued on this main-looper handler, so visibility changes
     * run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FloatActionListener actionListener;

    public MapFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void onHomeClick(View view) {
        if (actionListener != null) {
            actionListener.onHomeClicked();
        }
    }

    /**
     * Called only when the picker confirms a value, not while stepping.
     */
    private void onDpiChanged(String dpi) {
        LogUtils.debug("MapFloatView", "setOnDpiChangedListener [dpi]:" + dpi);
        if (actionListener != null) {
            actionListener.onDpiSelected(dpi);
        }
    }

    public interface FloatActionListener {
        void onHomeClicked();

        void onDpiSelected(String dpi);
    }

    /**
     * 无焦点时隐藏
     */
    private void applyPosition() {
        if (!DockFocusManager.getInstance().hasFocus()) {
            setVisibility(GONE);
        }
    }

    /**
     * Both runnables are stored in fields so that removeCallbacks matches the exact instances that
     * were posted; a new method reference could be a different object.
     */
    public Runnable hideRunnable = this::applyPosition;

    private final Runnable hideAfterDelayRunnable = this::hideAfterDelay;

    public final void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.map_float_view, this, true);

        dpiToolsView = findViewById(R.id.map_dpi_tools_view);
        homeIcon = findViewById(R.id.home_icon_view);

        homeIcon.setOnClickListener(this::onHomeClick);
        dpiToolsView.setOnDpiChangedListener(this::onDpiChanged);

        // Everything starts GONE, and onShow later decides which children appear.
        dpiToolsView.setVisibility(GONE);
        homeIcon.setVisibility(GONE);
        setVisibility(GONE);
    }

    @Override
    public String getLastPositionSPName() {
        return "map_float_view";
    }

    @Override
    public void onTouchEvent2(MotionEvent event) {
        // DOWN and MOVE keep the overlay up and cancel pending hides, UP and CANCEL start the
        // countdown, and other actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下
            case MotionEvent.ACTION_MOVE: // 拖拽中
                showImmediately();
                break;
            case MotionEvent.ACTION_UP: // 抬起
            case MotionEvent.ACTION_CANCEL: // 事件取消（如抢占）
                scheduleHide();
                break;
        }
    }

    @Override
    public void onGlobalKeyEvent(KeyEvent event) {
        // Non-navigation keys are only logged and never change visibility.
        if (!UcarFocusManager.isNavigationKey(event.getKeyCode())) {
            LogUtils.debug("MapFloatView", "onGlobalKeyEvent [event]:" + event);
            return;
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN: // 按下
                showImmediately();
                break;
            case KeyEvent.ACTION_UP: // 释放
                scheduleHide();
                break;
        }
    }

    public final void bindHomeFocus() {
        if (homeIcon == null) return;
        homeIcon.setOnFocusChangeListener((v, hasFocus) ->
                homeIcon.setImageResource(hasFocus
                        ? R.drawable.ic_floating_home_focused
                        : R.drawable.ic_floating_home));
        // The home icon is registered first, then the picker adds its own five views.
        DockFocusManager.getInstance().addFloatViews(homeIcon);
        dpiToolsView.bindFocusListeners();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度按比例计算
        // CallFloatWindowManager.getDisplayId holds the dock bar size (DockPanelController sets
        // it), so the width is a share of the dock bar size.
        int width = 70 * CallFloatWindowManager.getDisplayId() / 100;
        if (ScreenUtil.getScreenType() == 3) {
            width = 80 * CallFloatWindowManager.getDisplayId() / 100;
        }

        // Without a child the height falls back to 100; otherwise the first child is measured at
        // the exact width and its height is used.
        int height = 100;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            measureChild(child, childWidthSpec, heightMeasureSpec);
            height = child.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    public void destroy() {
        LogUtils.debug("MapFloatView", "[onDestroy]");
        // The picker collapses first so that the next show starts collapsed;
        // removeCallbacksAndMessages(null) drops every pending show and hide.
        dpiToolsView.setExpanded(false);
        GlobalActionListenerManager.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        unbindFocus();
        FocusHelper.getInstance().setMapShow(false);
    }

    public void setOnActionListener(FloatActionListener listener) {
        this.actionListener = listener;
    }

    public void onShow() {
        GlobalActionListenerManager.getInstance().addListener(this);
        LogUtils.debug("MapFloatView", "[onShow]");
        // The countdown starts at once, so the overlay hides even if no input follows.
        scheduleHide();
        bindHomeFocus();
        if (homeIcon != null) {
            // Child visibility is read from MapConfigManager on each show, so config changes take
            // effect the next time it is shown.
            homeIcon.setVisibility(MapConfigManager.getInstance().isFullMapEnabled() ? VISIBLE : GONE);
        }
        if (dpiToolsView != null) {
            dpiToolsView.setVisibility(MapConfigManager.getInstance().isResetDpiEnabled() ? VISIBLE : GONE);
        }
        FocusHelper.getInstance().setMapShow(true);
        setVisibility(VISIBLE);
    }

    public void unbindFocus() {
        if (dpiToolsView == null) {
            return;
        }
        DockFocusManager.getInstance().removeViews(homeIcon);
        dpiToolsView.unregisterFocus();
    }

    public void refreshDpiTools() {
        if (dpiToolsView != null) {
            dpiToolsView.refresh();
        }
    }

    public void showImmediately() {
        // Both stages of any pending hide are cancelled before show is posted.
        handler.removeCallbacks(hideAfterDelayRunnable);
        handler.removeCallbacks(hideRunnable);
        handler.post(this::show);
    }

    private void show() {
        setVisibility(VISIBLE);
    }

    public void scheduleHide() {
        // Earlier posts are not removed, so each release queues one check. For example, a release
        // at 0 ms leads to a check at 500 ms and a hide attempt at 3500 ms if no press comes
        // between.
        handler.postDelayed(hideAfterDelayRunnable, 500);
    }

    private void hideAfterDelay() {
        // While the picker is expanded nothing is scheduled, and no hide happens until the next
        // release event or onShow.
        if (dpiToolsView == null || dpiToolsView.isAddButtonVisible()) return;
        // Removing the old hide first means only the latest 3000 ms hide stays pending.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000L);
    }

    public MapFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
