/*
 * Base for AlertDialog screens that take part in the display stack. Showing the dialog pushes it
 * with its navParams onto the manager from IDisplayStackManager.getInstance3, and dismissing pops
 * it, so setNavParams should run before show. Lifecycle callbacks and key handling are no-ops a
 * subclass may override. getTransition hands the stack a touch wrapper that reports this dialog's
 * window type and screen-off state. The wrapper forwards coordinate mapping, stack id and touch
 * tests to the default display wrapper.
 */
package com.jalririx.common.display;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appstate.CarDisplayManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.NavigationParams;
import navigation.NavigationStackListener;

public abstract class AlertBaseDisplayStack extends AlertDialog implements DisplayStack {

    public AlertTouchWrapper touchWrapper;
    public NavigationParams navParams;

    public AlertBaseDisplayStack(@NonNull Context context) {
        super(context);
    }

    @Override
    public NavigationStackListener getStateController(
            IDisplayStackManager.StateType stateType) {
        return null;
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


    public void setNavParams(NavigationParams navParams) {

        this.navParams = navParams;
    }

    @Override
    public NavigationParams getParams() {
        return navParams;
    }

    @Override
    public DisplayStack.StackType getStackType() {
        return DisplayStack.StackType.DIALOG;
    }

    @Override
    public void onFinish() {
        // Only a visible dialog is dismissed, so finishing a dialog that was already dismissed
        // does not pop it from the stack again.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    @CallSuper
    public void show() {
        super.show();
        // The push follows super.show, so the stack entry is added only after the dialog is
        // displayed; navParams is still null if setNavParams was never called.
        IDisplayStackManager.getInstance3().push(this, this.navParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The pop runs on the calling thread, right after the window is dismissed.
        IDisplayStackManager.getInstance3().pop(this);
    }

    @Nullable
    @Override
    public Window getWindow() {
        return super.getWindow();
    }


    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }


    @Override
    public CarDisplayManager.DisplayWrapper getTransition() {
        if (touchWrapper == null) {
            // Built once and cached, wrapping whatever default wrapper exists at the first call.
            this.touchWrapper = new AlertTouchWrapper(CarDisplayManager.getInstance().getDefaultWrapper(), this);
        }
        return touchWrapper;
    }

    public static class AlertTouchWrapper implements CarDisplayManager.DisplayWrapper {

        public final CarDisplayManager.DisplayWrapper delegate;
        public final AlertBaseDisplayStack dialog;

        public AlertTouchWrapper(CarDisplayManager.DisplayWrapper delegate, AlertBaseDisplayStack dialog) {
            this.delegate = delegate;
            this.dialog = dialog;
        }


        @Override
        public int getWindowType() {
            // Zero is returned while the dialog has no window.
            int layoutType = 0;
            Window window = dialog.getWindow();
            if (window != null) {
                layoutType = window.getAttributes().type;
            }
            return layoutType;
        }

        @Override
        public MotionEvent.PointerCoords makeCoordinateMapping(int displayId, int motionEventAction,
                                                   int toolType, int phoneDeviceId, float logicalX, float logicalY) {
            return delegate.makeCoordinateMapping(displayId, motionEventAction, toolType, phoneDeviceId, logicalX, logicalY);
        }

        @Override
        public int getStackId() {
            return delegate.getStackId();
        }

        @Override
        public boolean isScreenOff() {
            boolean result = delegate.isScreenOff();
            Dialog shownDialog = dialog;
            // Reports screen off only when the delegate does and this dialog is showing with a
            // window; a hidden dialog yields false even when the delegate says true.
            if (result && shownDialog != null && shownDialog.isShowing() && dialog.getWindow() != null) {
                return true;
            }
            return false;

        }

        @Override
        public boolean isTouchable(int motionEventAction, float logicalX, float logicalY) {
            return delegate.isTouchable(motionEventAction, logicalX, logicalY);
        }
    }
}
