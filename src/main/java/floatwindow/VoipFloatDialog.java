package floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalririx.launcher.R;

/**
 * Small float on the car screen while an internet voice call is going on: shown for
 * MODE_IN_COMMUNICATION, hidden for any other audio mode.
 */
public class VoipFloatDialog extends Dialog {

    public VoipFloatDialog(Context context) {
        super(context, R.style.TextDialog);
        TextView text = new TextView(context);
        text.setText(R.string.voip_call_in_progress);
        setContentView(text);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.END);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void updateCallState(int state) {
        if (state == AudioManager.MODE_IN_COMMUNICATION) {
            if (!isShowing()) {
                show();
            }
        } else if (isShowing()) {
            dismiss();
        }
    }
}
