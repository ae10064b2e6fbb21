/*
 * Shows a centred, dimmed tip window on the default car display, with a button and a "do not show
 * again" checkbox. It is skipped when the device counts as high performance or the user has
 * already ticked the box. showIfNeeded checks both conditions, newDialog builds a context for the
 * default stack's display, and the constructor styles the window and then inflates the views. The
 * checkbox writes its state straight to shared preferences under one key, which isDoNotShowAgain
 * reads on the next call, and the button only dismisses the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.display.DialogBaseDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.AnimatorHelper;
import com.jalririx.common.utils.DisplayContextHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import appstate.CarDisplayManager;
import car.ui.FocusDrawableUtil;
import focus2.UcarFocusChangeListener;

import miuix.smooth.SmoothContainerDrawable2;

/**
 * Plugs into the display-stack base class by reporting the default wrapper's stack id, TAG as its
 * stack name and CAR_PARENT as its display type.
 */
public class AnimatorSettingTipDialog extends DialogBaseDisplayStack {
    private static final String DO_NOT_SHOW_AGAIN_KEY = "key_do_not_show_again";
    private static final String TAG = "AnimatorSettingTipDialog";

    /**
     * requestWindowFeature must come before initViews sets the content view, which Android
     * requires. If there is no window, the background and layout params are skipped but the views
     * are still inflated.
     */
    public AnimatorSettingTipDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            SmoothContainerDrawable2 containerDrawable = new SmoothContainerDrawable2();
            containerDrawable.o(true);
            containerDrawable.j(dpToPx(20f));

            GradientDrawable gradientDrawable = new GradientDrawable();
            int bgColor = context.getColor(R.color.miuix_color_white_solid_80);
            gradientDrawable.setColor(bgColor);
            containerDrawable.h(gradientDrawable);

            getWindow().setBackgroundDrawable(containerDrawable);
            WindowManager.LayoutParams lp = buildWindowParams();
            getWindow().setAttributes(lp);
        }
        initViews();
    }

    public static AnimatorSettingTipDialog newDialog() {
        int displayId = CarDisplayManager.getInstance().getDefaultWrapper().getStackId();
        // If no display context can be created, the application context is used instead, so a
        // dialog is still returned.
        Context context = DisplayContextHelper.createDisplayContext(displayId, 2039);
        if (context == null) {
            context = BaseApplication.getAppContext();
            return new AnimatorSettingTipDialog(context);
        }
        return new AnimatorSettingTipDialog(context);
    }

    /**
     * Defaults to false, so the tip keeps appearing until the checkbox has been ticked.
     */
    public static boolean isDoNotShowAgain() {
        return SPUtils.getInstance().getBoolean(DO_NOT_SHOW_AGAIN_KEY, false);
    }

    @Override
    @NonNull
    public String getStackName() {
        return TAG;
    }

    @Override
    public int getStackId() {
        // Looked up again on each call, so it always reflects the current default wrapper.
        return CarDisplayManager.getInstance().getDefaultWrapper().getStackId();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Every key release is swallowed here, so no ACTION_UP reaches the dialog's views, while
        // key presses still go through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 19dp at density 1.5 is 28.5
        // + 0.5 = 29, and at density 2.75 it is 52.25 + 0.5, cast to 52.
        return (int) (dp * density + 0.5f);
    }

    public final WindowManager.LayoutParams buildWindowParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.setTitle(TAG);
        // WRAP_CONTENT in both directions lets the window size follow the root view, whose width
        // initViews sets.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        // Must match the window type passed to createDisplayContext in newDialog().
        lp.type = 2039;
        // The dim amount only takes effect together with FLAG_DIM_BEHIND, set below.
        lp.dimAmount = 0.5f;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        return lp;
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }

    public final void initViews() {
        setContentView(R.layout.dialog_setting_animator_tip);
        View rootView = findViewById(R.id.root_view);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Width is 46% of the adjusted screen width, so 1920 gives 883.2, truncated to 883.
        params.width = (int) (ScreenUtil.getAdjustedWidth() * .46f);
        rootView.setLayoutParams(params);
        int padding = dpToPx(19f);
        rootView.setPadding(padding, padding, padding, padding);
        View btnGo = findViewById(R.id.btn_go);
        btnGo.setOnClickListener(this::onGoClicked);
        CheckBox checkBox = findViewById(R.id.checkbox);
        // Each toggle, on or off, is saved at once, so unticking the box brings the tip back next
        // time.
        checkBox.setOnCheckedChangeListener(AnimatorSettingTipDialog::onCheckChanged);
        UcarFocusManager.setOnCenterKetEvent(btnGo);
        UcarFocusManager.setOnCenterKetEvent(checkBox);
        // The Go button gets focus first. Left or up from it, and right or down from the checkbox,
        // move between the two, so a directional controller can reach both.
        btnGo.setFocusedByDefault(true);
        btnGo.setNextFocusLeftId(R.id.checkbox);
        btnGo.setNextFocusUpId(R.id.checkbox);
        checkBox.setNextFocusRightId(R.id.btn_go);
        checkBox.setNextFocusDownId(R.id.btn_go);
        // Each view shows the focus border as its foreground only while it has focus and clears it
        // when focus leaves.
        btnGo.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean isFocus) {
                v.setForeground(isFocus ? FocusDrawableUtil.indicatorFocusBorderDrawable() : null);
            }
        });
        checkBox.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean isFocus) {
                v.setForeground(isFocus ? FocusDrawableUtil.indicatorFocusBorderDrawable() : null);
            }
        });
    }

    private void onGoClicked(View v) {
        // Only closes the tip, with no other action.
        dismiss();
    }

    public static void onCheckChanged(CompoundButton v, boolean isChecked) {
        setDoNotShowAgain(isChecked);
    }

    public static void setDoNotShowAgain(boolean doNotShowAgain) {
        SPUtils.getInstance().put(DO_NOT_SHOW_AGAIN_KEY, doNotShowAgain);
    }

    public static void showIfNeeded() {
        // High-performance devices never see the tip, whatever the stored preference says.
        if (AnimatorHelper.isHighPerformanceDevice()) {
            return;
        }
        if (isDoNotShowAgain()) {
            LogUtils.d(TAG, "hasUserCheckedDoNotShowAgain");
            return;
        }
        // A fresh dialog is built for each call.
        newDialog().show();
    }
}
