/*
 * Adapts a plain Dialog to the display stack. show pushes the dialog after it appears, dismiss
 * pops it through the main thread after it closes, and onFinish dismisses only while it is
 * showing. A lazily built DialogTouchFilter forwards touch handling to the default display. It
 * reports the screen as off only while the dialog is showing with a window, and it reports that
 * window's type. Subclasses supply the remaining DisplayStack members, such as the display type
 * and the stack name.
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

/**
 * Dialog 悬浮窗，静态弹框
 *
 */
public abstract class BaseDisplayDialog extends Dialog implements DisplayStack {

    /**
     * show pushes this alongside the dialog, so it should be set before showing.
     */
    public NavigationParams params;

    public BaseDisplayDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDisplayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public StackType getStackType() {
        return DisplayStack.StackType.DIALOG;
    }

    public void setParams(NavigationParams params) {
        this.params = params;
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
        // The push happens only after super.show returns normally.
        super.show();

        IDisplayStackManager.getInstance3()
            .push(BaseDisplayDialog.this, params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The pop goes through ThreadUtils.runOnMainThread, so the stack is changed from the main
        // thread even when dismiss is called from elsewhere.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IDisplayStackManager.getInstance3().pop(BaseDisplayDialog.this);
            }
        });
    }

    @Override
    public @Nullable Window getWindow() {
        return super.getWindow();
    }

    @Override
    public void onFinish() {
        // The isShowing guard keeps a repeated finish from requesting another pop.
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
        if (touchFilter == null) {
            // Built once on first request and then reused, wrapping the default display obtained
            // at that moment.
            touchFilter = new DialogTouchFilter(CarDisplayManager.getInstance().getDefaultWrapper(), this);
        }
        return touchFilter;
    }

    public static class DialogTouchFilter implements CarDisplayManager.DisplayWrapper {

        public final BaseDisplayDialog dialog;
        public final CarDisplayManager.DisplayWrapper delegate;
        public DialogTouchFilter(CarDisplayManager.DisplayWrapper delegate, BaseDisplayDialog dialog) {
            this.delegate = delegate;
            this.dialog = dialog;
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
            // Off is reported only when the delegate's screen is off and the dialog is showing
            // with a window.
            return delegate.isScreenOff() && dialog != null && dialog.isShowing() && dialog.getWindow() != null;
        }

        @Override
        public boolean isTouchable(int displayId, float x, float y) {
            return delegate.isTouchable(displayId, x, y);
        }

        @Override
        public int getWindowType() {
            Window win = dialog.getWindow();
            // Returns 0 when the dialog has no window.
            return win != null? win.getAttributes().type:0;
        }
    }
    public DialogTouchFilter touchFilter;
}
