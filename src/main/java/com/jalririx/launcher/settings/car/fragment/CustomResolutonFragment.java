/*
 * Lets the user type a custom width and height, checks each value as it is typed, and stores the
 * pair as a "W x H" string once a confirm dialog is accepted. initViews binds the views, fills
 * both fields from the stored resolution when that value is not a preset, and attaches text
 * watchers. Each edit runs parseAndValidate, which writes width or height and shows or hides the
 * matching error text. isInputValid reads those fields and the error visibility to enable save; a
 * click opens showConfirmDialog, whose confirm button runs saveResolution.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import animation.ThemeStyler;

import miuix.androidbasewidget.widget.StateEditText;
import miuix.smooth.SmoothContainerDrawable2;

import app.ui3.BaseFragment;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class CustomResolutonFragment extends BaseFragment {
    // 输入框
    public StateEditText widthEdit;
    public StateEditText heightEdit;
    /**
     * Last parsed values from the inputs; 0 means empty or rejected, which keeps isInputValid
     * false.
     */
    public int width = 0;
    public int height = 0;

    // 错误提示文本
    public TextView widthError;
    public TextView heightError;

    public Button saveButton;

    public TextView widthTitle;
    public TextView heightTitle;
    public SetUpRoundConstraintLayout widthLayout;
    public SetUpRoundConstraintLayout heightLayout;

    /**
     * Filled on first use by isCustomResolution; entries must match the exact "W x H" spacing that
     * saveResolution writes.
     */
    public List<String> presetResolutions;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_resolution;
    }

    @Override
    public void initViews(View view) {
        heightLayout = view.findViewById(R.id.height_layout);
        widthLayout = view.findViewById(R.id.width_layout);
        // 初始化输入框
        widthTitle = view.findViewById(R.id.tv_width);
        heightTitle = view.findViewById(R.id.tv_height);
        heightEdit = view.findViewById(R.id.et_height);
        // Hint shows the accepted range 480 to 2560, the same bounds parseAndValidate enforces.
        String hingStr = getString(R.string.resolution_hint, "480", "2560");
        widthEdit = view.findViewById(R.id.et_width);
        widthEdit.setHint(hingStr);
        widthError = view.findViewById(R.id.tv_width_error);
        heightEdit.setHint(hingStr);
        heightError = view.findViewById(R.id.tv_height_error);
        widthError.setHint(hingStr);
        saveButton = view.findViewById(R.id.btn_save);
        // Save starts disabled; only a text edit that passes validation enables it.
        updateSaveState(false);
        // Fields are filled only for a non-preset stored value, so a preset such as "1280 x 720"
        // leaves both fields empty.
        if (isCustomResolution()) {
            String currentResolution = SharedPreferenceUtils.getCurrentResolution();
            if (currentResolution != null && !currentResolution.isEmpty()) {
                // Splits on " x ", so "1000 x 600" gives width "1000" and height "600".
                String width = currentResolution.split(" x ")[0];
                String height = currentResolution.split(" x ")[1];
                heightEdit.setText(height);
                widthEdit.setText(width);
                // Watchers are bound only after this block, so the setText calls above run no
                // validation; the fields are assigned here instead and save stays disabled until
                // the user edits.
                this.width = Integer.parseInt(width);
                this.height = Integer.parseInt(height);
            }
        }
        saveButton.setOnClickListener(this::onSaveButtonClick);
        bindInputWatchers();

        // Observed with the view lifecycle, so the subscription ends with the view.
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), this::onThemeChanged);
        applyThemeIcons();
    }

    @Override
    public void initListeners(View view) {
    }

    /**
     * Runs from the dialog's confirm button; save is disabled first and stays off until the next
     * valid edit.
     */
    private void saveResolution(View v) {
        updateSaveState(false);
        // Written in the same " x " format that initViews splits and isCustomResolution compares.
        SharedPreferenceUtils.saveCurrentResolution(width + " x " + height);
    }

    @Override
    public void initData(View view) {
        ThemeStyler.applyLeftIcon(getContext(), heightLayout);
        ThemeStyler.applyLeftIcon(getContext(), widthLayout);
        // Dual screen without the work mode flag uses setBottomHeight; otherwise each row gets a
        // fixed share of the adjusted height, a sixth in side mode and a seventh elsewhere, for
        // example 720 gives 120 or 102.
        if(WorkModeHelper.isDualScreenMode() && !WorkModeHelper.getInstance().isWorkModeFlagSet()) {
            ScreenUtil.setBottomHeight(heightLayout, getContext(), false);
            ScreenUtil.setBottomHeight(widthLayout, getContext(), false);
        } else {
            if(ScreenUtil.isSideMode()) {
                ScreenUtil.postLayoutSize(heightLayout, 0, ScreenUtil.getAdjustedHeight() / 6, true);
                ScreenUtil.postLayoutSize(widthLayout, 0, ScreenUtil.getAdjustedHeight() / 6, true);
            } else {
                ScreenUtil.postLayoutSize(heightLayout, 0, ScreenUtil.getAdjustedHeight() / 7, true);
                ScreenUtil.postLayoutSize(widthLayout, 0, ScreenUtil.getAdjustedHeight() / 7, true);
            }
        }

    }
    @Override
    public void initFocus(View view) {
    }

    //必须在 initViews 之后调用
    public final void showConfirmDialog(@NonNull View.OnClickListener confirmListener) {
        if (getContext() == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());

        DayNightHelper dayNightHelper = DayNightHelper.getInstance();
        dayNightHelper.getUserMode();
        View dialogView = inflater.inflate(R.layout.dialog_setting_confirm_tip, null);

        LinearLayout rootView = dialogView.findViewById(R.id.root_view);
        TextView tvDescription = dialogView.findViewById(R.id.tv_description);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);

        SmoothContainerDrawable2 smoothContainerDrawable2 = new SmoothContainerDrawable2();
        smoothContainerDrawable2.o(true);
        smoothContainerDrawable2.j(dpToPx(20));

        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setColor(getContext().getColor(R.color.miuix_color_white_solid_80));
        smoothContainerDrawable2.h(colorDrawable);

        app.display2.TextSizeUtils.setTextSizeForScreen(32, tvDescription);
        app.display2.TextSizeUtils.setTextSizeForScreen(24, btnCancel);
        app.display2.TextSizeUtils.setTextSizeForScreen(24, btnConfirm);
        tvDescription.setText(R.string.setting_confirm_title);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(smoothContainerDrawable2);
        }
        dialog.show();

        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Screen type 1 gets 40% of the window width and others 56%, for example 1920 gives
            // 768 or 1075 with integer division.
            if (ScreenUtil.getContextScreenType(getContext()) == 1) {
                params.width = ScreenUtil.getWindowWidth(getContext()) * 40 / 100;
            } else {
                params.width = ScreenUtil.getWindowWidth(getContext()) * 56 / 100;
            }
            dialog.getWindow().setAttributes(params);
        }

        // Cancel clears both inputs; the watchers then set width and height to 0, which disables
        // save.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widthEdit.setText("");
                heightEdit.setText("");
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so saveResolution runs with it
                // already closed.
                dialog.dismiss();
                confirmListener.onClick(v);
            }
        });
    }

    // ------------------ 工具方法 ------------------

    private void onSaveButtonClick(View v) {
        // Checks validity again, so a click with an empty or rejected field opens no dialog.
        if (isInputValid()) {
            showConfirmDialog(this::saveResolution);
        }
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel, for example 20 dp at density 2.0
     * gives 40.5, then 40.
     */
    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public final void hideError(TextView errorText) {
        errorText.setVisibility(View.GONE);
    }

    /**
     * Both values must be non-zero and both error texts hidden; empty input hides the error but
     * leaves the value 0, so it still fails.
     */
    public final boolean isInputValid() {
        return width > 0 && height > 0
                && widthError.getVisibility() == View.GONE
                && heightError.getVisibility() == View.GONE;
    }

    /**
     * Builds the preset list when it is null or empty, then returns true when the stored string is
     * not among them, for example "1000 x 600" gives true and "1920 x 720" false.
     */
    public final boolean isCustomResolution() {
        if (presetResolutions == null || presetResolutions.isEmpty()) {
            presetResolutions = new ArrayList<>();
            presetResolutions.add("800 x 480");
            presetResolutions.add("832 x 480");
            presetResolutions.add("848 x 480");
            presetResolutions.add("1024 x 576");
            presetResolutions.add("1024 x 600");
            presetResolutions.add("1024 x 608");
            presetResolutions.add("1280 x 720");
            presetResolutions.add("1280 x 768");
            presetResolutions.add("1920 x 1080");
            presetResolutions.add("1920 x 1140");
            presetResolutions.add("1024 x 384");
            presetResolutions.add("1280 x 480");
            presetResolutions.add("1920 x 720");
        }
        return !presetResolutions.contains(SharedPreferenceUtils.getCurrentResolution());
    }

    public final void updateSaveState(boolean hasChanges) {
        setSaveButtonEnabled(hasChanges);
    }

    public final void setSaveButtonEnabled(boolean enabled) {
        // Does nothing when the button is not bound.
        if (saveButton == null) return;

        saveButton.setEnabled(enabled);
        saveButton.setClickable(enabled);
    }

    public final void bindInputWatchers() {
        addTextWatcher(widthEdit, this::onWidthChanged);
        addTextWatcher(heightEdit, this::onHeightChanged);
    }

    public final void addTextWatcher(EditText editText, TextValueListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                listener.onValueChanged(s.toString());
                updateSaveState(isInputValid());
            }
        });
    }

    /**
     * Returns the value only for an even number from 480 to 2560, else 0. Empty input hides the
     * error; "1001" or "300" shows the range error; "12a" fails parsing and shows the number
     * error; "1280" hides the error and returns 1280.
     */
    public final int parseAndValidate(String input, TextView errorView) {
        if (input.isEmpty()) {
            hideError(errorView);
            return 0;
        }
        try {
            int value = Integer.parseInt(input);
            if (value < 480 || value > 2560 || value % 2 != 0) {
                showError(errorView, "请输入 480~2560 范围内的偶数");
                return 0;
            }
            hideError(errorView);
            return value;
        } catch (NumberFormatException e) {
            showError(errorView, "请输入有效的数字");
            return 0;
        }
    }

    /**
     * Rejected input stores 0, so a previously valid width is cleared.
     */
    public final void onWidthChanged(String input) {
        int val = parseAndValidate(input, widthError);
        width = val;
    }

    public final void onHeightChanged(String input) {
        int val = parseAndValidate(input, heightError);
        height = val;
    }

    public final void showError(TextView errorView, String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the full text after each edit; addTextWatcher calls it before refreshing the save
     * button.
     */
    public interface TextValueListener {
        void onValueChanged(String text);
    }

    private void onThemeChanged(Object msg) {
        // Refreshes only when the posted payload equals the channel name.
        if (msg.equals("action_day_night_switch")) {
            applyThemeIcons();
        }
    }

    public final void applyThemeIcons() {
        ThemeStyler.applyLeftIcon(getContext(), widthTitle);
        ThemeStyler.applyLeftIcon(getContext(), heightTitle);
    }
}
