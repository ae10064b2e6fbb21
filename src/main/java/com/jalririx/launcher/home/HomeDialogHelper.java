/*
 * Builds and shows two home-screen dialogs. One is a confirmation tip with styled description
 * text, a rounded background built through SmoothContainerDrawable2, and a width derived from the
 * window height. The other is an update dialog instance that callers can pass back in for reuse,
 * which closes itself four seconds after showing when opened from a notification. The tip's
 * confirm button goes through onConfirmClicked, which dismisses the dialog before notifying the
 * caller's listener.
 */
package com.jalririx.launcher.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import app.display2.TextSizeUtils;

import miuix.smooth.SmoothContainerDrawable2;

import ui.widget.UpdateAppDialog;

import app.dialog.WindowUtils;

/**
 * Static helpers for the home screen dialogs.
 */
public class HomeDialogHelper {

    /**
     * Log tag for the span-size error below.
     */
    private static final String TAG = "HomeDialogHelper";

    /**
     * Shows the confirmation tip dialog and stores that it no longer needs to be shown.
     */
    public static void showConfirmTip(Context context, View.OnClickListener listener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // The flag is written before the dialog is built, so it is already false even if the tip
        // is closed without confirming.
        SPUtils.getInstance().put("isNeedShowConfirmTip", false);

        View view = LayoutInflater.from(context).inflate(R.layout.home_setting_confirm_tip, null);
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView desView = view.findViewById(R.id.tv_description);
        android.widget.Button confirmBtn = view.findViewById(R.id.btn_confirm);

        // Receives true, the 20 dp value converted by dpToPx, and a gradient filled with the white
        // color. It is set as the window background after show.
        SmoothContainerDrawable2 smoothContainerDrawable2 = new SmoothContainerDrawable2();
        smoothContainerDrawable2.o(true);
        smoothContainerDrawable2.j(dpToPx(context, 20));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(context.getColor(R.color.miuix_color_white_solid_80));
        smoothContainerDrawable2.h(gradientDrawable);

        TextSizeUtils.setScaledTextSize(32, titleView);
        TextSizeUtils.setScaledTextSize(24, desView);
        TextSizeUtils.setScaledTextSize(24, confirmBtn);

        // Create the text with highlight on the specific part
        String fullText = "若出现页面异常、连接异常等问题。请在手机设置页面\"我的车-车辆管理-自定义分辨率\"内重置分辨率";
        // This substring appears inside fullText, so indexOf finds it and the spans below cover
        // exactly that range.
        String highlightText = "手机设置页面\"我的车-车辆管理-自定义分辨率\"";

        android.text.SpannableString spannableString = new android.text.SpannableString(
                fullText);

        // Apply bold and size increase to the highlight part
        int startIndex = fullText.indexOf(highlightText);
        // The end index is exclusive, matching SPAN_EXCLUSIVE_EXCLUSIVE.
        int endIndex = startIndex + highlightText.length();

        if (startIndex >= 0) {
            // Bold the highlight part
            spannableString.setSpan(
                    new android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                    startIndex, endIndex,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Enlarge the highlight part by 2px
            // Get current text size from the TextView
            try {
                float currentSize = desView.getTextSize();
                if (currentSize > 0) {
                    // Adds 2 pixels to the view's current size, with a floor of 12. For example,
                    // 24.6 px gives 26. The false flag makes AbsoluteSizeSpan use pixels.
                    int newSize = Math.max(12, (int) (currentSize + 2)); // at least 12px
                    spannableString.setSpan(
                            new android.text.style.AbsoluteSizeSpan(newSize, false),
                            startIndex, endIndex,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                android.util.Log.e(TAG, "Error setting text size span: " + e.getMessage());
            }
        }

        // Pick the text colors for the current user mode
        int mainColor;
        int highlightColor;
        // User mode 3 selects the transparent_40 and transparent_60 pair; every other mode uses
        // the other two colors.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            mainColor = context.getColor(R.color.transparent_40);
            highlightColor = context.getColor(R.color.transparent_60);
        } else {
            mainColor = context.getColor(R.color.color_66000000);
            highlightColor = context.getColor(R.color.media_transparent_0_5);
        }
        // Apply the main color to the entire text
        spannableString.setSpan(
                new android.text.style.ForegroundColorSpan(mainColor),
                0, fullText.length(),
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Separate color for the highlight part
        spannableString.setSpan(
                new android.text.style.ForegroundColorSpan(highlightColor),
                startIndex, endIndex,
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set the text to the TextView
        desView.setText(spannableString);

        builder.setView(view);
        android.app.AlertDialog dialog = builder.create();
        // Shown before reading the window attributes, so the width change below applies to the
        // created window.
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (ScreenUtil.getContextScreenType(context) == 1) {
            // Integer math multiplies before dividing. For example, a window height of 1080 gives
            // 345 when the screen type is 1 and 604 otherwise.
            params.width = 32 * ScreenUtil.getWindowHeight(context) / 100;
        } else {
            params.width = 56 * ScreenUtil.getWindowHeight(context) / 100;
        }

        dialog.getWindow().setAttributes(params);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(smoothContainerDrawable2);
        }

        confirmBtn.setOnClickListener(v -> onConfirmClicked(dialog, listener, v));
    }

    public static void onConfirmClicked(android.app.AlertDialog dialog,
            View.OnClickListener listener, View v) {
        // Dismisses first, then notifies the caller.
        dialog.dismiss();
        if (listener != null) {
            // The listener receives null, not the clicked view.
            listener.onClick(null);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds non-negative results to the nearest pixel. For
        // example, 20 dp at density 2.625 gives 52.5 + 0.5, which is 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static UpdateAppDialog showUpdateDialog(Context context, UpdateAppDialog adhoc,
            String title, String content, boolean isFromNotification) {
        // A dialog passed in is reused; otherwise a new one is created with the update dialog
        // style. Callers keep the returned instance.
        if (adhoc == null) {
            adhoc = WindowUtils.createSystemDialog(context,
                    R.style.UpdateAppDialog);
        }
        adhoc.setCanceledOnTouchOutside(false);
        // When the dialog is already showing, the title and content are left unchanged and the
        // same instance is returned.
        if (!adhoc.isShowing()) {
            // The adhoc parameter may be reassigned above, so the delayed task needs this copy to
            // capture the dialog.
            UpdateAppDialog shownDialog = adhoc;
            adhoc.setListener(adhoc::dismiss);
            adhoc.show();
            // Title and content are set after show().
            adhoc.setTitleText(title);
            adhoc.setContentText(content);
            if (isFromNotification) {
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The sleep runs on a background task, so the main thread is not
                            // blocked while waiting four seconds.
                            Thread.sleep(4 * 1000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        // Dismissing happens on the main thread.
                        ThreadUtils.runOnMainThread(shownDialog::dismiss);
                    }
                });
            }
        }
        return adhoc;
    }
}
