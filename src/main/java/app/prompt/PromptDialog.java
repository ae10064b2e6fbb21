/*
 * Single-button notice dialog whose width is half the adjusted screen width and whose text size
 * scales with that width. The Builder collects the content, the button label (default "知道了") and a
 * confirm listener. build returns null when the activity is finishing or destroyed, so callers
 * must handle null. onCreate inflates the layout, sizes the window, fills the views and scales the
 * text; a button click calls the listener and then dismisses.
 */
package app.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import java.util.Objects;

public class PromptDialog extends Dialog {
    public final String content;
    public final String buttonText;
    public final OnConfirmListener listener;

    public PromptDialog(@NonNull Activity context, String content, String buttonText, OnConfirmListener listener) {
        super(context);
        this.content = content;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still showing; with no listener the
     * click only dismisses.
     */
    private void onButtonClick(View v) {
        if (listener != null) {
            listener.onConfirm(this);
        }
        dismiss();
    }

    /**
     * Example: 12 sp with a factor of 1.5 becomes 18 sp.
     */
    public final void scaleTextSize(TextView view, float sp, float scaleFactor) {
        float scaledSp = sp * scaleFactor;
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledSp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_adaptive_single_title);

        Window window = getWindow();
        float density = getContext().getResources().getDisplayMetrics().density;

        int barWidth = ScreenUtil.getAdjustedWidth();
        // Example: an adjusted width of 1920 px gives a dialog 960 px wide.
        int dialogWidth = (int) (barWidth * 0.5f);

        if (window != null) {
            // Replaces the default window background with transparent, so only what the layout
            // draws is visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = dialogWidth;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        TextView contentTextView = findViewById(R.id.tv_content);
        Button button = findViewById(R.id.btn_ok);

        contentTextView.setText(content);
        button.setText(buttonText);
        // The reference width is 300 dp in pixels. Example: at density 2 the base is 600 px, so a
        // 960 px dialog gives a factor of 1.6, content text of 19.2 sp and a button label of 16
        // sp.
        float baseWidth = 300 * density;
        float scaleFactor = dialogWidth / baseWidth;

        scaleTextSize(contentTextView, 12f, scaleFactor);
        scaleTextSize(button, 10f, scaleFactor);

        button.setOnClickListener(this::onButtonClick);
    }


    public interface OnConfirmListener {
        void onConfirm(PromptDialog dialog);
    }

    public static class Builder {
        public final Activity activity;
        public String content;
        public String buttonText = "知道了";
        public OnConfirmListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setListener(OnConfirmListener onConfirmListener) {
            this.listener = onConfirmListener;
            return this;
        }

        @Nullable
        public PromptDialog build() {
            // A finishing or destroyed activity cannot host the dialog, so nothing is built and
            // null is returned.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                LogUtils.w("ThemeModeSwitchPromptDialog", "Activity context is invalid or has been destroyed. Dialog will not be built.");
                return null;
            }
            return new PromptDialog(activity, content, buttonText, listener);
        }

        @Nullable
        public PromptDialog buildAndShow() {
            PromptDialog promptDialog = build();
            // show is called only when build succeeded; a null result is passed back unchanged.
            if (Objects.nonNull(promptDialog)) {
                promptDialog.show();
            }
            return promptDialog;
        }

    }
}
