package com.jalririx.launcher.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririx.launcher.R;

/** The one-time notice shown when Tencent's car map is the home map: confirm (remembered by the caller) or cancel (asked again). */
public class TencentMapDialog extends Dialog {
    public static final int DISMISS_CONFIRM = 0;
    public static final int DISMISS_CANCEL = 1;

    public interface Callback {
        void onConfirm();

        void onCancel();

        void onDismiss(int reason);
    }

    public Callback callback;

    public TencentMapDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(R.string.tencent_map_dialog_message);
        Button confirm = new Button(context);
        confirm.setText(R.string.tencent_map_dialog_confirm);
        confirm.setOnClickListener(v -> close(true));
        Button cancel = new Button(context);
        cancel.setText(R.string.tencent_map_dialog_cancel);
        cancel.setOnClickListener(v -> close(false));
        root.addView(message);
        root.addView(confirm);
        root.addView(cancel);
        setContentView(root);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void close(boolean confirmed) {
        Callback cb = callback;
        dismiss();
        if (cb != null) {
            if (confirmed) {
                cb.onConfirm();
            } else {
                cb.onCancel();
            }
            cb.onDismiss(confirmed ? DISMISS_CONFIRM : DISMISS_CANCEL);
        }
    }
}
