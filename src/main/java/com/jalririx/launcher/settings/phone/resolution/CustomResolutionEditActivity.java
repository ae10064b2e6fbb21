/*
 * Edits a custom width and height, checks each as an even number from 480 to 2560, and stores the
 * pair as the text "W x H". onCreate builds the action-bar confirm icon, inflates the layout,
 * attaches text watchers and then fills the fields from the launching intent. Every edit reparses
 * its field into inputWidth or inputHeight and decides again whether confirm is enabled. Confirm
 * shows a warning dialog; accepting it copies the input into savedWidth/savedHeight and persists
 * it, while cancelling clears both fields.
 */
package com.jalririx.launcher.settings.phone.resolution;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalririx.common.activity.BaseActionBarSettingsActivity;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import miuix.appcompat.app.ActionBar;

/**
 * 自定义分辨率编辑页面
 */
public class CustomResolutionEditActivity extends BaseActionBarSettingsActivity {
    private static final String TAG = "CustomResolutionEditActivity";

    public EditText widthEdit;
    public EditText heightEdit;
    public ImageView confirmView;
    public TextView widthErrorView;
    public TextView heightErrorView;

    /**
     * Last stored resolution, parsed from SharedPreferenceUtils; confirm stays disabled while the
     * input equals it.
     */
    public int savedWidth;
    public int savedHeight;

    /**
     * Zero means the field is empty or holds an invalid value.
     */
    public int inputWidth = 0;
    public int inputHeight = 0;

    public ResolutionChangeTipDialog mTipDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is set up first because it creates confirmView, which setSaveEnabled
        // needs. Watchers are attached before loading so the setText calls in parseResolution run
        // through validation.
        initActionBar();
        setContentView(R.layout.activity_custom_resolution_edit);
        initViews();
        bindTextWatchers();
        loadInitialResolution();
    }

    public final void initActionBar() {
        ActionBar actionBar = getAppCompatActionBar();
        // Without an action bar, confirmView stays null and every later setSaveEnabled call
        // returns early.
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(getString(com.jalririx.launcher.R.string.custom_resolution));
        confirmView = new ImageView(this);
        confirmView.setImageResource(com.jalririx.launcher.R.drawable.yes_black_icon);
        confirmView.setOnClickListener(this::onConfirmClicked);
        actionBar.setEndView(confirmView);
        setSaveEnabled(false);
    }

    private void onConfirmClicked(View view) {
        showTipDialog();
    }

    public float getFontScale(Context ctx) {
        Configuration configuration = ctx.getResources().getConfiguration();
        return configuration.fontScale;
    }

    public final void initViews() {
        widthEdit = findViewById(R.id.et_width);
        heightEdit = findViewById(R.id.et_height);
        widthErrorView = findViewById(R.id.tv_width_error);
        // The same bounds are enforced in validateValue. On the error views the hint shows only
        // while they hold no error text.
        String hint = getString(R.string.resolution_hint, "480", "2560");
        widthErrorView.setHint(hint);
        widthEdit.setHint(hint);
        heightEdit.setHint(hint);
        heightErrorView = findViewById(R.id.tv_height_error);
        heightErrorView.setHint(hint);

        float scale = getFontScale(this);
        // Above a font scale of 1.25, the two input fields are shrunk to the size they would have
        // at 1.25.
        if (scale > 1.25f) {
            scaleTextSize(widthEdit, scale, 1.25f);
            scaleTextSize(heightEdit, scale, 1.25f);
        }

    }

    public final void scaleTextSize(TextView textView, float originalScale, float newScale) {
        if (textView == null) {
            return;
        }
        // getTextSize is in pixels and already includes fontScale and density, so dividing both
        // out gives the base dp. For example, 81 px at scale 1.5 and density 3 is 18 dp, which
        // becomes 18 × 1.25 × 3 = 67.5 px.
        float textSize = textView.getTextSize();
        float density = getResources().getDisplayMetrics().density;
        float oldDp = textSize / (originalScale * density);
        float newSizePx = oldDp * newScale * density;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSizePx);
    }

    public final void bindTextWatchers() {
        addTextWatcher(widthEdit, this::onWidthChanged);
        addTextWatcher(heightEdit, this::onHeightChanged);
    }

    public final void addTextWatcher(EditText editText, final TextChangeListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener runs before updateSaveState because isInputValid reads the value
                // and error visibility the listener has just set.
                listener.onValueChanged(s.toString());
                updateSaveState();
            }
        });
    }

    public interface TextChangeListener {
        void onValueChanged(String text);
    }

    public final void onWidthChanged(String widthText) {
        inputWidth = validateValue(widthText, widthErrorView);
    }

    public final void onHeightChanged(String heightText) {
        inputHeight = validateValue(heightText, heightErrorView);
    }

    /**
     * Returns the accepted value or 0; empty text hides the error but still returns 0. For
     * example, "1080" gives 1080, while "1081" (odd) and "400" (out of range) show the range
     * error. "abc", or a number too large for int, throws NumberFormatException and shows the
     * invalid-number error.
     */
    public final int validateValue(String textValue, TextView errorView) {
        if (textValue.isEmpty()) {
            hideError(errorView);
            return 0;
        }
        try {
            int value = Integer.parseInt(textValue);
            if (value < 480 || value > 2560) {
                showError(errorView, "请输入 480~2560 范围内的偶数");
                return 0;
            }
            if (value % 2 != 0) {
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

    public final void showError(TextView errorView, String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public final void hideError(TextView errorView) {
        errorView.setVisibility(View.GONE);
    }

    public final void updateSaveState() {
        boolean enabled = isInputValid();
        setSaveEnabled(enabled);
    }

    public final boolean isInputValid() {
        // Input equal to the saved pair disables confirm, so the same resolution cannot be
        // confirmed again. Otherwise both values must be nonzero and no error may be showing.
        if (inputHeight == savedHeight && inputWidth == savedWidth) {
            return false;
        }
        return inputWidth > 0
                && inputHeight > 0
                && widthErrorView.getVisibility() == View.GONE
                && heightErrorView.getVisibility() == View.GONE;
    }

    public final void setSaveEnabled(boolean enabled) {
        if (confirmView == null) {
            return;
        }
        confirmView.setEnabled(enabled);
        confirmView.setClickable(enabled);
        // A disabled confirm icon is dimmed to 30% opacity rather than hidden.
        confirmView.setAlpha(enabled ? 1.0f : 0.3f);
    }

    public final void loadInitialResolution() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Expected in the form "W x H". A missing or empty extra leaves the fields empty and
        // confirm disabled.
        String resolution = intent.getStringExtra("custom_resolution");
        if (resolution == null || resolution.isEmpty()) {
            return;
        }
        parseResolution(resolution);
    }

    public final void parseResolution(String resolution) {
        String currentResolution = SharedPreferenceUtils.getCurrentResolution();
        if (currentResolution != null) {
            try {
                // The stored pair is split on " x " and the saved values stay 0 when it is absent
                // or not two parts. A number error in the second part leaves savedWidth already
                // set.
                String[] parts = currentResolution.split(" x ");
                if (parts.length == 2) {
                    savedWidth = Integer.parseInt(parts[0]);
                    savedHeight = Integer.parseInt(parts[1]);
                    if (savedWidth > 0 && savedHeight > 0) {
                        LogUtils.logDebug(TAG, "[parseResolutionString] Current car resolution: "
                                + savedWidth + "x" + savedHeight);
                    }
                }
            } catch (NumberFormatException e) {
                LogUtils.logErrorWithThrowable(TAG,
                        "[parseResolutionString] Failed to parse currentCarResolution: "
                                + currentResolution, e);
            }
        }
        try {
            String[] parts = resolution.split(" x ");
            if (parts.length == 2) {
                // Parts are trimmed, so "1920 x 1080" gives 1920 and 1080. The setText calls fire
                // the watchers, which revalidate and may reset a value to 0 with an error, for
                // example for an odd width.
                inputWidth = Integer.parseInt(parts[0].trim());
                inputHeight = Integer.parseInt(parts[1].trim());
                widthEdit.setText(String.valueOf(inputWidth));
                heightEdit.setText(String.valueOf(inputHeight));
            }
        } catch (NumberFormatException e) {
            // If parsing fails partway, both inputs are reset and the fields keep whatever text
            // they had.
            inputWidth = 0;
            inputHeight = 0;
        }
        updateSaveState();
    }

    public final void showTipDialog() {
        // Any open dialog is dismissed before a new one replaces mTipDialog, so only one is shown.
        // The false flag selects the longer warning message.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        mTipDialog = new ResolutionChangeTipDialog(this, false,
                new ResolutionChangeTipDialog.TipDialogListener() {
                    @Override
                    public void onConfirm() {
                        saveResolution();
                    }

                    @Override
                    public void onCancel() {
                        // Clearing the fields fires the watchers, which set both inputs to 0, hide
                        // the errors and disable confirm.
                        if (CustomResolutionEditActivity.this.widthEdit != null) {
                            CustomResolutionEditActivity.this.widthEdit.setText(null);
                        }

                        if (CustomResolutionEditActivity.this.heightEdit != null) {
                            CustomResolutionEditActivity.this.heightEdit.setText(null);
                        }
                    }
                }
        );
        mTipDialog.show();
    }

    public final void saveResolution() {
        // The saved values are updated before updateSaveState so the now-equal input disables
        // confirm. The stored string uses the same " x " separator that parseResolution splits on.
        savedHeight = inputHeight;
        savedWidth = inputWidth;
        updateSaveState();
        SharedPreferenceUtils.saveCurrentResolution(
                inputWidth + " x " + inputHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not stay attached after the activity is gone.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        mTipDialog = null;
    }
}
