/*
 * Confirmation dialog shown before a resolution change, with a short note or a longer warning
 * chosen by the constructor flag. Both buttons dismiss the dialog and then call the matching
 * TipDialogListener method. show centres the title once the dialog's views exist.
 */
package com.jalririx.launcher.settings.phone.resolution;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.R;

import miuix.appcompat.app.AlertDialog;

public class ResolutionChangeTipDialog extends AlertDialog {
    public interface TipDialogListener {
        void onConfirm();

        /**
         * A default no-op, so callers that ignore cancel only implement onConfirm.
         */
        default void onCancel() {
        }
    }

    public ResolutionChangeTipDialog(Context context, boolean isCurrentCarRecommend,
            TipDialogListener listener) {
        super(context);
        setTitle("分辨率调整");
        if (isCurrentCarRecommend) {
            setMessage("切换分辨率将在下一次连接生效");
        } else {
            setMessage("该分辨率可能导致页面异常、连接异常等问题，若出现问题请重置分辨率。切换分辨率后将在下一次连接生效");
        }
        setCancelable(true);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(com.jalririx.common.R.string.cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
        setButton(DialogInterface.BUTTON_POSITIVE, "确认",
                (dialog, which) -> handleConfirm(listener, dialog, which));

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            // This assignment replaces all other window flags with FLAG_NOT_TOUCH_MODAL, which
            // lets touches outside the dialog reach the windows behind it.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(lp);
        }
    }

    public static void handleConfirm(TipDialogListener listener, DialogInterface dialog,
            int which) {
        // Dismissed before onConfirm, so the listener runs with the dialog already closed.
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public void show() {
        super.show();
        // Looked up after super.show because the title view exists only once the dialog's content
        // is created. If the layout lacks alertTitle, nothing changes.
        TextView titleView = findViewById(R.id.alertTitle);
        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
    }
}
