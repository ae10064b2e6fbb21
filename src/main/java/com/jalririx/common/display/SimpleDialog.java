/*
 * Base for untitled, non-cancelable dialogs on the car parent display. The constructor styles the
 * window: full width, content height, top-start gravity, no dim, transparent background, outside
 * touches passed through. It then installs the view returned by createContentView.
 */
package com.jalririx.common.display;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import appstate.CarDisplayManager;
import com.jalririx.common.utils.LogUtils;

public abstract class SimpleDialog extends BaseDisplayDialog {

    abstract public View createContentView(Context context);

    public SimpleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // init calls the abstract createContentView from this constructor, so subclass field
        // initializers have not run yet when it executes.
        init();
    }

    @Override
    public int getStackId() {
        CarDisplayManager.DefaultDisplayWrapper wrapper = CarDisplayManager.getInstance().getDefaultWrapper();
        // Falls back to display id 0 when there is no default display.
        return wrapper != null ? wrapper.getStackId() : 0;
    }

    public void init() {
        // 设置 Dialog 样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-1, -2); // 宽高模式
            window.setDimAmount(0);  // 背景昏暗度
            window.setGravity(Gravity.TOP | Gravity.START);     // 对齐方式
            window.setFlags(32, 32);     // 不拦截窗口外触摸
            window.clearFlags(2); // 清除蒙层
            window.setBackgroundDrawable(new ColorDrawable(0));    // 背景色值
        }

        // 初始化视图
        contentView = createContentView(getContext());
        // A null view leaves the dialog without content instead of failing.
        if (contentView != null) {
            setContentView(contentView);
        }
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // 销毁
        dismiss();
        // Drops the reference to the content view once the dialog has finished.
        contentView = null;
        LogUtils.debug("SimpleDialog", "onFinish -> dismiss()");
    }

    @NonNull
    @Override
    public String getStackName() {
        return "SimpleDialog";
    }

    public View contentView;
}
