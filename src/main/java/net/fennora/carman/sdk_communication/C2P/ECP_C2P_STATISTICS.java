/*
 * Handles an incoming statistics command: decodes the payload as UTF-8 JSON, pulls out its "key"
 * and "value" strings and hands them to the callback.
 */
package net.fennora.carman.sdk_communication.C2P;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.carman.sdk_communication.IPxcCallback;
import net.fennora.carman.sdk_communication.ReceiveCmdProcessor;
import net.fennora.carman.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_C2P_STATISTICS extends ReceiveCmdProcessor {
    public static final String TAG = ECP_C2P_STATISTICS.class.getSimpleName();
    public static final int CMD = 66416;

    public ECP_C2P_STATISTICS(@NonNull IPxcCallback _PxcCallback) {
        super(_PxcCallback);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int process() {

        // Only the first getByteDataLength() bytes are decoded. A null or empty payload becomes
        // "", is skipped below, and returns 0 without calling the callback.
        String srcDataStr = mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0 ? new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8) : "";
        if(srcDataStr.length() > 0){
            try {
                JSONObject jsonObject = new JSONObject(srcDataStr);
                // optString yields "" when a field is absent, so a payload of {} still reaches the
                // callback with two empty strings.
                String key = jsonObject.optString("key");
                String value = jsonObject.optString("value");
                mPxcCallback.onReceiveStatistics(key, value);
            } catch (JSONException e) {
                L.e(TAG, e);
                // Malformed JSON is kept in mProcessException and reported through a negative
                // return value instead of 0.
                mProcessException = e;
                return -0x7FFFFFFF;
            }
        }
        return 0;
    }
}
