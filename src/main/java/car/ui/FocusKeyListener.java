package car.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SwitchCompat;

import com.jalririx.common.manager.focus.DockFocusManager;

import focus2.FocusHelper;

/**
 * Key handler for car focus navigation: key-up is consumed, action -1 carries custom focus events,
 * and center acts as a click.
 */
public class FocusKeyListener implements View.OnKeyListener {

    private final View.OnFocusChangeListener focusListener;

    public FocusKeyListener(View.OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    /** 处理 DPAD_CENTER 的“点击” */
    private boolean toggleClick(View view) {
        if (view instanceof CheckBox checkBox) {
            checkBox.setChecked(!checkBox.isChecked());
        } else if (view instanceof SwitchCompat switchCompat) {
            switchCompat.toggle();
        } else {
            view.callOnClick();
        }
        return true;
    }

    /** 处理特定 Tag 的应用列表 */
    private boolean handleChooseAppKey(View view, KeyEvent keyEvent) {
        // Always returns true, so with focus mode on every key is consumed here, and only tagged
        // views forward the key event.
        if (view == null) {
            return true;
        }
        if ("chooseApp".equals(view.getTag())) {
            DockFocusManager.getInstance().handleKeyEvent(keyEvent);
            return true;
        } else if (!"chooseApp".equals(view.getTag())) {
            return true;
        }
        return false;
    }

    /** 分发焦点事件 */
    private boolean dispatchFocusChange(View view, int keyCode, View.OnFocusChangeListener listener) {
        if (view == null) {
            return false;
        }
        switch (keyCode) {
            case -2 -> { // 自定义的“失焦”事件
                if (listener != null) {
                    listener.onFocusChange(view, false);
                }
                return true;
            }
            case -3 -> { // 自定义的“获得焦点”事件
                if (listener != null) {
                    listener.onFocusChange(view, true);
                }
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key-up is consumed outright, so each press acts once, on key-down.
        int action = event.getAction();

        if (action == KeyEvent.ACTION_UP) {
            return true;
        }

        // 自定义焦点事件
        if (action == -1) {
            return dispatchFocusChange(view, keyCode, focusListener);
        }

        // DPAD_CENTER 被视为点击
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return toggleClick(view);
        }

        // 焦点模式下，交由特定控件处理
        if (FocusHelper.getInstance().isFocusMode()) {
            return handleChooseAppKey(view, event);
        }

        return false;
    }
}
