/*
 * Shows a short message in a dialog that closes itself two seconds after each start. The
 * constructor inflates the message view at once, so the setters work before show. onStart queues
 * message 1 on handler, handleMessage dismisses when it arrives, and release drops any message
 * still queued.
 */
package ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalririx.launcher.R;

public class ToastDialog extends Dialog {
    public Context context;
    public View contentView;
    public TextView messageView;
    /**
     * Created with the no-argument constructor, it runs on the looper of the thread that builds
     * the dialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (getWindow() != null) {
                    // Dismisses only while the decor view is still attached, so a message arriving
                    // after the window is gone does nothing.
                    if (getWindow().getDecorView().isAttachedToWindow()) {
                        dismiss();
                    }
                }
            }
        }
    };

    public ToastDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.toast_message_view, null);
        messageView = contentView.findViewById(R.id.textView);
        setContentView(contentView);
        // A touch outside closes the dialog before the two seconds are up.
        setCanceledOnTouchOutside(true);
    }

    public void setMessageRes(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setContentVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    /** Drops the pending self-dismiss, so nothing runs on the dialog after its owner is gone. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start replaces any queued message, so every showing stays open for two seconds.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }
}
