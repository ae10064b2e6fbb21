/*
 * Shows a short message dialog that closes itself. The constructor inflates the toast layout once,
 * setMessage fills its text view from a string resource, and each onStart queues message 1 on the
 * instance handler, which dismisses the dialog two seconds later. A touch outside also cancels it.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalririx.dialer.R;

public class CallToastDialog  extends Dialog {
    public Context context;
    public View contentView;
    public TextView messageView;

    /**
     * Only message 1 acts. Dismiss runs only while the decor view is still attached, so a timeout
     * that lands after the window is gone does nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //close current Dialog
            if (msg.what == 1) {
                if (getWindow() != null && getWindow().getDecorView().isAttachedToWindow()) {
                    dismiss();
                }
            }
        }
    };

    public CallToastDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.toast_message_view, null);
        messageView = (TextView) contentView.findViewById(R.id.textView);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setMessage(int message) {
        messageView.setText(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every onStart clears any earlier pending timeout before queuing a new one, so a reshown
        // dialog stays open for its full two seconds.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }
}
