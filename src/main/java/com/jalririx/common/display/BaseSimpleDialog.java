/*
 * Dialog base that sets up a title-less, full-width, transparent window whose content view comes
 * from the subclass. All of this happens in the constructor. The dialog reports itself as a
 * CAR_PARENT display named SimpleDialog on the default wrapper's stack.
 */
package com.jalririx.common.display;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import appstate.CarDisplayManager;
import com.jalririx.common.utils.LogUtils;

public abstract class BaseSimpleDialog extends DialogBaseDisplayStack {
    public View contentView;
    public BaseSimpleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // createContentView is called from here, inside the base constructor, so subclass fields
        // set in the subclass constructor or in field initializers are not yet assigned when it
        // runs.
        initWindow();
    }

    /**
     * 无标题、宽度 MATCH_PARENT、透明背景的窗口配置
     */
    public void initWindow() {
        // Android requires window features to be requested before a content view is set, which
        // holds here because setContentView comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );
            window.setDimAmount(0f);
            window.setGravity(Gravity.TOP | Gravity.START);
            // Touches outside the window pass to windows behind it, while zero dim and the cleared
            // dim flag leave the background undarkened.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 创建并设置 contentView
        contentView = createContentView(getContext());
        if (contentView != null) {
            setContentView(contentView);
        }
    }

    /**
     * 返回要显示的 contentView，由子类提供
     */
    public abstract View createContentView(Context context);

    @Override
    public void onFinish() {
        super.onFinish();
        dismiss();
        contentView = null;
        LogUtils.d("SimpleDialog", "onFinish -> dismiss()");
    }


    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }

    @NonNull
    @Override
    public String getStackName() {
        return "SimpleDialog";
    }

    @Override
    public int getStackId() {
        CarDisplayManager.DefaultDisplayWrapper wrapper = CarDisplayManager.getInstance().getDefaultWrapper();
        // Returns zero when no default wrapper exists.
        return wrapper != null ? wrapper.getStackId() : 0;
    }
}
