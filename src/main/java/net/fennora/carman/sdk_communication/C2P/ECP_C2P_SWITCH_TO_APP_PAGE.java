/*
 * Handles a request to switch the app to a page: decodes the UTF-8 JSON payload and, when it names
 * a "type", passes that type and an optional "channel" to the callback.
 */
package net.fennora.carman.sdk_communication.C2P;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.carman.sdk_communication.IPxcCallback;
import net.fennora.carman.sdk_communication.ReceiveCmdProcessor;
import net.fennora.carman.utils.L;

import org.json.JSONObject;

public class ECP_C2P_SWITCH_TO_APP_PAGE extends ReceiveCmdProcessor implements ECP_C2P_STANDARD_PAGES {
    private static final String TAG = "ECP_C2P_SWITCH_TO_APP_PAGE";
    public static final int CMD = 66544;

    public ECP_C2P_SWITCH_TO_APP_PAGE(@NonNull IPxcCallback _PxcCallback) {
        super(_PxcCallback);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int process() {
        String srcDataStr = mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0 ? new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8) : "";
        L.d(TAG, "receive:" + srcDataStr);
        if (srcDataStr.length() > 0) {
            try {
                JSONObject json = new JSONObject(srcDataStr);
                // A payload without "type" is ignored. "channel" defaults to 0, so {"type":2}
                // reaches the callback as (2, 0).
                if (json.has("type")) {
                    int channel = 0;
                    if (json.has("channel")) {
                        channel = json.getInt("channel");
                    }
                    mPxcCallback.onReceiveSwitchToAppPage(json.getInt("type"), channel);
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
        return 0;
    }
}
