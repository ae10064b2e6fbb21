/*
 * Filters View focus callbacks: a focus gain that arrives while DockFocusManager holds focus is
 * logged and dropped, while every focus loss reaches the subclass's onFocusChanged.
 */
package focus2;

import android.view.View;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

/**
 * 焦点变化监听器
 */
public abstract class UcarFocusChangeListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && DockFocusManager.getInstance().hasFocus() ) {
            LogUtils.d("UcarFocusChangeListener", "onFocusChange: " + v.getClass().getSimpleName());
            return;
        }
        onFocusChanged(v, hasFocus);
    }

    public abstract void onFocusChanged(View v, boolean hasFocus);
}
