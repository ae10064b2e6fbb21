/*
 * Once a message with pollWhat arrives, the handler re-sends it every 1000 ms on its looper until
 * that message is removed.
 */
package app.intent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PollingHandler extends Handler {
    public int pollWhat = 0x1;

    public PollingHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null && msg.what == pollWhat) {
            sendEmptyMessageDelayed(pollWhat, 1000);
        }
    }
}
