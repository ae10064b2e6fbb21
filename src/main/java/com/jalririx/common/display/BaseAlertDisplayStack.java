/*
 * Adapts an AlertDialog to the display stack. show pushes the dialog after it appears, dismiss
 * pops it after it closes, and onFinish dismisses only while the dialog is showing, so stack
 * membership follows visibility. A lazily built AlertTouchFilter reports the screen as off only
 * while the dialog is showing and has a window. It also exposes that window's type for touch
 * routing.
 */
package com.jalririx.common.display;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appstate.CarDisplayManager;
import navigation.NavigationStackListener;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.NavigationParams;

/**
 * 标准 AlertDialog 悬浮窗，支持 onFinish 时自动关闭窗口
 */
public abstract class BaseAlertDisplayStack extends AlertDialog implements DisplayStack {

    /**
     * show pushes this alongside the dialog, so it should be set before showing.
     */
    public NavigationParams params;

    @Override
    public DisplayStack.StackType getStackType() {
        return DisplayStack.StackType.DIALOG;
    }

    public void setParams(NavigationParams params) {
        this.params = params;
    }

    public BaseAlertDisplayStack(@NonNull Context context) {
        super(context);
    }

    @Override
    public NavigationParams getParams() {
        return params;
    }

    @Override
    public NavigationStackListener getStateController(IDisplayStackManager.StateType stateType) {
        return null;
    }

    @CallSuper
    @Override
    public void show() {
        // The dialog is displayed first; the push happens only if super.show returns normally.
        super.show();

        IDisplayStackManager.getInstance3()
            .push(BaseAlertDisplayStack.this, params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The pop runs right away on the calling thread, unlike BaseDisplayDialog, which posts it
        // to the main thread.
        IDisplayStackManager.getInstance3().pop(BaseAlertDisplayStack.this);
    }

    @Override
    public @Nullable Window getWindow() {
        return super.getWindow();
    }

    @Override
    public void onFinish() {
        // The isShowing guard keeps a repeated finish from popping the stack a second time.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public CarDisplayManager.DisplayWrapper getTransition() {
        // Built once on first request and then reused, wrapping the default display obtained at
        // that moment.
        if (touchFilter == null) {
            touchFilter = new AlertTouchFilter(CarDisplayManager.getInstance().getDefaultWrapper(), BaseAlertDisplayStack.this);
        }
        return touchFilter;
    }

    /**
     * Touch acceptance, mapping and display id all come from the delegate; only screen-off state
     * and window type depend on the dialog.
     */
    public static class AlertTouchFilter implements CarDisplayManager.DisplayWrapper {

        public final BaseAlertDisplayStack alert;
        public final CarDisplayManager.DisplayWrapper delegate;
        public AlertTouchFilter(CarDisplayManager.DisplayWrapper delegate, BaseAlertDisplayStack alert) {
            this.delegate = delegate;
            this.alert = alert;
        }

        @Override
        public MotionEvent.PointerCoords makeCoordinateMapping(int viewWidth, int viewHeight, int physicalWidth, int physicalHeight, float x, float y) {
            return delegate.makeCoordinateMapping(viewWidth, viewHeight, physicalWidth, physicalHeight, x, y);
        }

        @Override
        public int getStackId() {
            return delegate.getStackId();
        }

        @Override
        public boolean isScreenOff() {
            return delegate.isScreenOff() && alert != null && alert.isShowing() && alert.getWindow() != null;
        }

        @Override
        public boolean isTouchable(int displayId, float x, float y) {
            return delegate.isTouchable(displayId, x, y);
        }

        @Override
        public int getWindowType() {
            Window win = alert.getWindow();
            // Returns 0 when the dialog has no window.
            return win != null? win.getAttributes().type:0;
        }
    }
    public AlertTouchFilter touchFilter;
}
