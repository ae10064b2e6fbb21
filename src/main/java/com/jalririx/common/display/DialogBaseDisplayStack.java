/*
 * Base for plain Dialog screens in the display stack, with a second constructor that takes a
 * theme. show pushes this dialog with its navParams onto the manager from
 * IDisplayStackManager.getInstance3, and dismiss pops it through ThreadUtils.runOnMainThread.
 * Lifecycle callbacks and key handling are no-ops for subclasses to override. getTransition
 * supplies a touch wrapper that reports this dialog's window type and screen-off state and
 * forwards other queries to the default display wrapper.
 */
package com.jalririx.common.display;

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
import com.jalririx.common.utils.ThreadUtils;
import navigation.NavigationStackListener;

public abstract class DialogBaseDisplayStack extends Dialog implements DisplayStack {

    public DialogTouchWrapper touchWrapper;
    /**
     * Passed to the stack manager on show, and still null unless setNavParams ran first.
     */
    public NavigationParams navParams;

    public DialogBaseDisplayStack(@NonNull Context context) {
        super(context);
    }

    public DialogBaseDisplayStack(@NonNull Context context, int themeResId) {
        super(context, themeResId);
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
        // Skipping hidden dialogs keeps a finish after an earlier dismiss from popping a second
        // time.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    @CallSuper
    public void show() {
        super.show();
        // The push happens only after super.show has displayed the window.
        IDisplayStackManager.getInstance3().push(this, this.navParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unlike the window dismissal above, the pop is handed to ThreadUtils.runOnMainThread
        // instead of running directly here.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IDisplayStackManager.getInstance3().pop(DialogBaseDisplayStack.this);
            }
        });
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
            // Created on the first call and reused after that; it keeps the default wrapper found
            // at that moment.
            this.touchWrapper = new DialogTouchWrapper(CarDisplayManager.getInstance().getDefaultWrapper(), this);
        }
        return touchWrapper;
    }

    public static class DialogTouchWrapper implements CarDisplayManager.DisplayWrapper {

        public final CarDisplayManager.DisplayWrapper delegate;
        public final DialogBaseDisplayStack dialog;

        public DialogTouchWrapper(CarDisplayManager.DisplayWrapper delegate, DialogBaseDisplayStack dialog) {
            this.delegate = delegate;
            this.dialog = dialog;
        }


        @Override
        public int getWindowType() {
            // A dialog without a window reports type 0.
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
            // The stack id is taken from the default wrapper, not from this dialog.
            return delegate.getStackId();
        }

        @Override
        public boolean isScreenOff() {
            boolean result = delegate.isScreenOff();
            // True only when the delegate reports screen off and this dialog is showing with a
            // window; a dismissed dialog gives false whatever the delegate says.
            if (result && dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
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
