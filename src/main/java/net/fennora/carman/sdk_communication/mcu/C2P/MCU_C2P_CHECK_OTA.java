/*
 * Handles the MCU's OTA check query: parses the protobuf OTAConfig from the payload, turns each
 * listed resource into a JSON object with its sid and vc, and passes the list to the callback.
 * KEY_SID and KEY_VC are shared with MCU_C2P_START_OTA, which builds the same objects.
 */
package net.fennora.carman.sdk_communication.mcu.C2P;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import net.fennora.carman.ECTinyPlus;
import net.fennora.carman.sdk_communication.IPxcCallback;
import net.fennora.carman.sdk_communication.ReceiveCmdProcessor;
import net.fennora.carman.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MCU查询OTA协议
 */
public class MCU_C2P_CHECK_OTA extends ReceiveCmdProcessor {
    private static final String TAG = "MCU_C2P_CHECK_OTA";
    private static final int CMD = 17301552;

    public static final String KEY_SID = "sid";
    public static final String KEY_VC = "vc";

    public MCU_C2P_CHECK_OTA(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int process() {
        ECTinyPlus.OTAConfig config = null;
        if (mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0) {
            try {
                // A parse failure is only logged. config stays null, so nothing is reported and 0
                // is returned.
                config = ECTinyPlus.OTAConfig.parseFrom(getWrappedData(mCmdBaseReqWithData.getByteData(), mCmdBaseReqWithData.getByteDataLength()));
            } catch (InvalidProtocolBufferException e) {
                L.e(TAG, e);
            }
        }
        L.d(TAG, "receive: " + config);
        if (config != null) {
            List<ECTinyPlus.OTAConfig.Resource> res_listList = config.getResListList();
            // An empty resource list returns early, so the callback never receives an empty list
            // from this command.
            if (res_listList.isEmpty()) {
                L.w(TAG, "list is empty");
                return 0;
            }
            List<JSONObject> objectList = new ArrayList<>();
            try {
                for (ECTinyPlus.OTAConfig.Resource resource : res_listList) {
                    JSONObject object = new JSONObject();
                    object.put(KEY_SID, resource.getSid());
                    object.put(KEY_VC, resource.getVc());

                    objectList.add(object);
                }
            } catch (JSONException e) {
                L.e(TAG, e);
            }

            mPxcCallback.onReceiveMCUCheckOTA(objectList);

        }
        return 0;
    }
}
