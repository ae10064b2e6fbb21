/*
 * Handles messages on the given Looper's thread, choosing the action by msg.what. Byte arrays go
 * to app.I().i, InstructionWrapper objects go to app.I().g, and ResultCode errors go to
 * DownloadCapability.onError before app.O() is called.
 */
package app.offline2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.ai.android.core.a_2;
import com.xiaomi.ai.core.InstructionWrapper;
import logwriter.CarModeState;
import result.ResultCode;
import capability.DownloadCapability;

public final class DownloadHandler extends Handler {

    public a_2 app;

    public DownloadHandler(a_2 app, Looper looper) {
        super(looper);
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // raw data bytes
            case 2:
                // msg.obj must match the type for its code, or the cast throws ClassCastException
                // on the looper thread.
                app.I().i((byte[]) msg.obj);
                break;
            // parsed instruction
            case 1:
                app.I().g((InstructionWrapper) msg.obj);
                break;
            // error result
            case 3:
                DownloadCapability downloadCapability = app.k(DownloadCapability.class);
                if (downloadCapability == null) {
                    CarModeState.error("DownloadHandler",
                            "handleMessage:ErrorCapability not register");
                    // Without a registered capability the error is only logged and app.O() is
                    // skipped.
                    break;
                }
                downloadCapability.onError((ResultCode)msg.obj);
                app.O();
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
