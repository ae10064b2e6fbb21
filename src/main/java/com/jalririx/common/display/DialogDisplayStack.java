/*
 * Base for Dialog entries in the display stack, built like its AlertDialog counterpart: show
 * pushes onto IDisplayStackManager with navParams, dismiss pops, onFinish dismisses a visible
 * dialog, and DialogWindowWrapper exposes default-display mapping and hit testing plus the
 * dialog's visibility and window type. Here the pop after dismiss is handed to
 * ThreadUtils.runOnUiThread.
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
import navigation.NavigationStackListener;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.ThreadUtils;

/**
 * 继承了Dialog实体，实现相关能力提供
 */
public abstract class DialogDisplayStack
        extends Dialog
        implements DisplayStack {
    /**
     * Created lazily by getTransition and reused for every later call.
     */
    public DialogWindowWrapper windowWrapper;
    public NavigationParams navParams;

    public DialogDisplayStack(@NonNull Context context) {
        super(context);
    }

    /**
     * Same as the context-only constructor, but applies the given theme resource.
     */
    public DialogDisplayStack(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public NavigationStackListener getStateController(IDisplayStackManager.StateType stateType) {
        return null;
    }

    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void onPause() {
        // do nothing
    }

    @Override
    public void onStop() {
        // do nothing
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }


    /**
     * 设置菜单显示的navParams参数
     */
    public void setNavParams(NavigationParams navParams) {
        this.navParams = navParams;
    }

    @Override
    public NavigationParams getParams() {
        return navParams;
    }

    @Override
    @CallSuper
    public void show() {
        super.show();
        // Pushing after super.show means the wrapper already sees isShowing as true; navParams
        // must be set first or the push carries null.
        IDisplayStackManager.getInstance3().push(this, navParams);
    }

    @Override
    public void onFinish() {
        // 如果dialog正在显示 则执行消失 并移除窗口
        if (isShowing()) {
            // Only a showing dialog is dismissed, so finishing a hidden one triggers no pop.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The pop goes through the UI-thread helper, so the entry may still be in the stack when
        // dismiss returns; don't rely on it being gone immediately.
        ThreadUtils.runOnMainThread(() -> {
            IDisplayStackManager.getInstance3().pop(this);
        });
    }

    @Nullable
    @Override
    public Window getWindow() {
        // Overridden only to add the Nullable mark; the wrapper checks for null.
        return super.getWindow();
    }

    @Override
    public StackType getStackType() {
        return StackType.DIALOG;
    }

    @Override
    public CarDisplayManager.DisplayWrapper getTransition() {
        if (windowWrapper == null) {
            // Wraps the default display obtained on first use and is not refreshed afterwards.
            windowWrapper = new DialogWindowWrapper(
                    CarDisplayManager.getInstance().getDefaultWrapper(), this);
        }
        return windowWrapper;
    }

    /**
     * Dialog的包装类
     */
    public static class DialogWindowWrapper implements CarDisplayManager.DisplayWrapper {
        public final CarDisplayManager.DisplayWrapper delegate;
        public final DialogDisplayStack dialog;

        public DialogWindowWrapper(
                CarDisplayManager.DisplayWrapper delegate, DialogDisplayStack dialog) {
            this.delegate = delegate;
            this.dialog = dialog;
        }

        @Override
        public MotionEvent.PointerCoords makeCoordinateMapping(int rotation, int newRotation,
                                                        int displayDw, int displayDh,
                                                        float xInDisplay, float yInDisplay) {
            return delegate.makeCoordinateMapping(
                    rotation, newRotation, displayDw, displayDh, xInDisplay, yInDisplay);
        }

        @Override
        public int getStackId() {
            // The stack id comes from the display delegate, not from this dialog.
            return delegate.getStackId();
        }

        @Override
        public boolean isScreenOff() {
            // Off only while the screen is off and the dialog is showing with a window.
            return delegate.isScreenOff()
                    && dialog != null
                    && dialog.isShowing()
                    && dialog.getWindow() != null;
        }

        @Override
        public boolean isTouchable(int displayId, float x, float y) {
            // Any point the display accepts counts, because the dialog's bounds are not checked.
            return delegate.isTouchable(displayId, x, y);
        }

        @Override
        public int getWindowType() {
            Window alertWindow = dialog.getWindow();
            // The window's layout type, or 0 when there is no window.
            return alertWindow != null ? alertWindow.getAttributes().type : 0;
        }
    }
}
