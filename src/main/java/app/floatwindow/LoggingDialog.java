/*
 * A plain Dialog that logs its show, hide, attach, detach, content and window-attribute callbacks
 * and otherwise defers to Dialog. It uses the same "FloatDialog" tag as CarFloatDialog, so the tag
 * alone does not tell their log entries apart.
 */
package app.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;

public class LoggingDialog extends Dialog {
    public LoggingDialog(@NonNull Context context) {
        super(context);
    }

    public LoggingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void hide() {
        super.hide();
        LogUtils.d("FloatDialog", "hide");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("FloatDialog", "onAttachedToWindow");

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        LogUtils.d("FloatDialog", "onContentChanged");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("FloatDialog", "onDetachedFromWindow");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Only logs; the superclass method is not called.
        LogUtils.d("FloatDialog", "onPointerCaptureChanged");
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        LogUtils.d("FloatDialog", "onWindowAttributesChanged");
    }

    @Override
    public void show() {
        // The log line comes after super.show, so it appears only if show returns normally.
        super.show();
        LogUtils.d("FloatDialog", "show");

    }


}
