/*
 * Dialog base whose subclasses only supply a content view. The constructor sets up a full-width,
 * top-left, undimmed, non-modal window with a transparent background, then installs the view from
 * createContentView. The dialog reports the default display's stack id, the fixed stack name
 * "SimpleDialog" and the CAR_PARENT display type.
 */
package com.jalririx.common.display;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import appstate.CarDisplayManager;

import com.jalririx.common.utils.LogUtil;

/**
 * 简化的 Dialog 展示栈基类，继承自 BaseDialogDisplayStack
 * 用于简化子类的实现，只需要关注内容视图的创建
 */
public abstract class SimpleDialogStack extends BaseDialogDisplayStack {

    public View contentView;

    public SimpleDialogStack(@NonNull Context context, int theme) {
        super(context, theme);
        // This runs inside the constructor, so createContentView is called before subclass field
        // initializers have run and must not depend on them.
        initWindow();
    }

    @Override
    public int getStackId() {
        CarDisplayManager.DefaultDisplayWrapper displayWrapper = CarDisplayManager.getInstance().getDefaultWrapper();
        // Returns 0 when there is no default display.
        return displayWrapper == null ? 0 : displayWrapper.getStackId();
    }

    public void initWindow() {
        // requestWindowFeature must come before setContentView, which is why the window is set up
        // before the view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 
                          WindowManager.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0f);
            window.setGravity(Gravity.TOP | Gravity.START);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
                          WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        // 创建并设置内容视图
        contentView = createContentView(getContext());
        // A null view leaves the dialog without content instead of failing.
        if (contentView != null) {
            setContentView(contentView);
        }
    }

    /**
     * 创建内容视图，子类必须实现此方法
     * @param context Context
     * @return 创建的内容视图
     */
    public abstract View createContentView(Context context);

    @Override
    public @NonNull String getStackName() {
        return "SimpleDialog";
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }

    @Override
    public void onFinish() {
        // The dismiss below runs even if the dialog was hidden, and each dismiss call posts its
        // own pop.
        super.onFinish();
        dismiss();
        contentView = null;
        LogUtil.debug("SimpleDialog", "onFinish -> dismiss()");
    }
}
