/*
 * Dialog base that ties its visibility to the display stack. show pushes it with navParams,
 * dismiss closes the window and then hands the pop to ThreadUtils.runOnMainThread, and onFinish
 * dismisses only a showing dialog. getTransition lazily creates a DialogDisplayTouchFilter
 * over the default car display. The filter takes the window type from the dialog and counts the
 * screen as off only while the dialog is shown with a window.
 */
package com.jalririx.common.display;

import android.app.Dialog;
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
import com.jalririx.common.utils.ThreadUtils;

import navigation.NavigationStackListener;

/**
 * Dialog 基类，负责展示栈管理。
 */
public abstract class BaseDialogDisplayStack extends Dialog implements DisplayStack {

    /**
     * Given to the manager on each show; if setNavParams was not called first, null is pushed.
     */
    public NavigationParams navParams;

    public DialogDisplayTouchFilter touchFilter;

    public BaseDialogDisplayStack(@NonNull final Context context) {
        super(context);
    }

    /**
     * themeResId goes straight to Dialog, which picks the style for the window.
     */
    public BaseDialogDisplayStack(@NonNull final Context context, final int themeResId) {
        super(context, themeResId);
    }

    public void setNavParams(NavigationParams param) {
        this.navParams = param;
    }

    @Override
    public void dismiss() {

        super.dismiss();

        // The pop is wrapped in a Runnable and handed to ThreadUtils.runOnMainThread rather than
        // run inline, after the window is dismissed; the Runnable names this dialog as the entry
        // to remove.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IDisplayStackManager.getInstance3().pop(BaseDialogDisplayStack.this);
            }
        });
    }

    @Nullable
    @Override
    public Window getWindow() {
        return super.getWindow();
    }

    @Override
    public DisplayWrapper getTransition() {

        if (touchFilter == null) {
            // Created on first request and then reused, so the display captured the first time is
            // kept.
            touchFilter = new DialogDisplayTouchFilter(CarDisplayManager.getInstance().getDefaultWrapper(),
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

        // Guarded by isShowing, so finishing a hidden dialog does not dismiss it or post another
        // pop.
        if (isShowing()) {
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
        // The push comes after super.show, so only a shown dialog is on the stack; each show call
        // pushes again.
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


    public static class DialogDisplayTouchFilter implements DisplayWrapper {

        public final DisplayWrapper delegate;
        public final BaseDialogDisplayStack dialog;

        public DialogDisplayTouchFilter(DisplayWrapper delegate, BaseDialogDisplayStack dialog) {
            this.delegate = delegate;
            this.dialog = dialog;
        }

        @Override
        public int getWindowType() {
            // 0 is returned when the dialog has no window; otherwise its layout params give the
            // type.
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
            // The stack id is taken from the wrapped display, not from the dialog.
            return delegate.getStackId();
        }

        @Override
        public boolean isScreenOff() {

            // All conditions must hold: the screen is off, and the dialog exists, is showing
            // and has a window.
            return delegate.isScreenOff() && dialog != null && dialog.isShowing()
                && dialog.getWindow() != null;
        }

        @Override
        public boolean isTouchable(int viewDensity, float inputX, float inputY) {
            // The delegate alone decides; no check is made against the dialog's bounds.
            return delegate.isTouchable(viewDensity, inputX, inputY);
        }
    }
}
