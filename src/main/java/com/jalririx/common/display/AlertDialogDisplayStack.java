/*
 * AlertDialog base that ties its visibility to display stack membership. show pushes the dialog
 * with navParams, dismiss pops it, and onFinish dismisses only a showing dialog. getTransition
 * lazily builds one AlertDisplayTouchFilter over the default car display. The filter reports the
 * dialog window's type and counts the screen as off only while the dialog is shown.
 */
package com.jalririx.common.display;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appstate.CarDisplayManager;
import appstate.CarDisplayManager.DisplayWrapper;

import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.NavigationParams;

import navigation.NavigationStackListener;

/**
 * main 展示窗口栈管理 dialog调用父类
 */
public abstract class AlertDialogDisplayStack extends AlertDialog implements DisplayStack {

    /**
     * Passed to the manager on every show, so set it with setNavParams beforehand or null is
     * pushed.
     */
    public NavigationParams navParams;

    public AlertDisplayTouchFilter touchFilter;

    public AlertDialogDisplayStack(@NonNull final Context context) {
        super(context);
    }

    public void setNavParams(NavigationParams param) {
        this.navParams = param;
    }

    @Override
    public void dismiss() {

        super.dismiss();
        // The pop runs inline after the window is dismissed, on the calling thread.
        IDisplayStackManager.getInstance3().pop(this);
    }

    @Nullable
    @Override
    public Window getWindow() {
        return super.getWindow();
    }

    @Override
    public DisplayWrapper getTransition() {

        if (touchFilter == null) {
            // Built once and then reused, so later calls return the same filter over the display
            // captured the first time.
            touchFilter = new AlertDisplayTouchFilter(CarDisplayManager.getInstance().getDefaultWrapper(),
                this);
        }

        return touchFilter;
    }

    @Override
    public NavigationParams getParams() {
        return navParams;
    }

    @Override
    public StackType getStackType() {
        return StackType.DIALOG;
    }

    @Override
    public void onFinish() {

        if (isShowing()) {
            // The isShowing guard keeps a finish on a hidden dialog from triggering dismiss and
            // its pop.
            dismiss();
        }

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    @CallSuper
    public void show() {
        super.show();
        // The push follows super.show, so the dialog joins the stack only after its window is
        // shown; every show pushes again.
        IDisplayStackManager.getInstance3().push(this, this.navParams);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public NavigationStackListener getStateController(IDisplayStackManager.StateType state) {
        return null;
    }


    public static class AlertDisplayTouchFilter implements DisplayWrapper {

        public final DisplayWrapper delegate;
        public final AlertDialogDisplayStack dialog;

        public AlertDisplayTouchFilter(DisplayWrapper delegate, AlertDialogDisplayStack dialog) {
            this.delegate = delegate;
            this.dialog = dialog;
        }

        @Override
        public int getWindowType() {
            // The window's layout type is reported, or 0 when the dialog has no window.
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                return lp.type;
            }
            return 0;
        }

        @Override
        public MotionEvent.PointerCoords makeCoordinateMapping(int viewWidth,
            int viewHeight,
            int displayWidth,
            int displayHeight,
            float inputX,
            float inputY) {
            return delegate.makeCoordinateMapping(viewWidth, viewHeight, displayWidth,
                displayHeight, inputX, inputY);
        }

        @Override
        public int getStackId() {
            // The stack id comes from the wrapped display, not from the dialog.
            return delegate.getStackId();
        }

        @Override
        public boolean isScreenOff() {

            // Off only while the wrapped screen is off and the dialog is showing with a
            // window.
            return delegate.isScreenOff() && dialog != null && dialog.isShowing()
                && dialog.getWindow() != null;
        }

        @Override
        public boolean isTouchable(int viewDensity, float inputX, float inputY) {
            // Touch acceptance is left entirely to the display, with no bounds check against the
            // dialog.
            return delegate.isTouchable(viewDensity, inputX, inputY);
        }
    }
}
