/*
 * Handles the MCU's request to start an OTA upgrade. It logs the raw payload in hex, parses a
 * protobuf OTAStart, and converts each resource to a JSON object keyed by sid and vc. It then
 * passes that list, together with the split size and frequency, to the callback.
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

import org.json.JSONObject;

/**
 * MCU请求OTA升级
 */
public class MCU_C2P_START_OTA extends ReceiveCmdProcessor {
    private static final String TAG = "MCU_C2P_START_OTA";
    private static final int CMD = 17301568;

    public MCU_C2P_START_OTA(@NonNull IPxcCallback callback) {
        super(callback);
    }

    /**
     * byte数组转十六进制字符串
     */
    public static String byteArrayToHex(byte[] byteArray) {
        L.d(TAG, "byteArray.length: " + byteArray.length);
        StringBuilder sb = new StringBuilder();
        for (byte b : byteArray) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int process() {
        ECTinyPlus.OTAStart otaStart = null;
        if (mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0) {
            try {
                L.d(TAG, "data is: " + mCmdBaseReqWithData.getByteDataLength() + ", "
                        + byteArrayToHex(mCmdBaseReqWithData.getByteData()));
                // A parse failure is only logged: otaStart stays null, the callback is skipped and
                // 0 is returned.
                otaStart = ECTinyPlus.OTAStart.parseFrom(getWrappedData(mCmdBaseReqWithData.getByteData(), mCmdBaseReqWithData.getByteDataLength()));
            } catch (InvalidProtocolBufferException e) {
                L.e(TAG, e);
            }
        }
        L.d(TAG, "receive: " + otaStart);
        if (otaStart != null) {
            // Unlike the check command, an empty resource list is not filtered out, and the
            // callback still fires with an empty list and the split settings.
            List<ECTinyPlus.OTAStart.Resource> res_list_list = otaStart.getResListList();

            List<JSONObject> list = new ArrayList<>();

            try {
                JSONObject object;
                for (ECTinyPlus.OTAStart.Resource resource : res_list_list) {
                    object = new JSONObject();
                    object.put(MCU_C2P_CHECK_OTA.KEY_SID, resource.getSid());
                    object.put(MCU_C2P_CHECK_OTA.KEY_VC, resource.getVc());

                    list.add(object);
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }

            mPxcCallback.onMCUStartOTA(list, otaStart.getSplitSize(), otaStart.getFrequency());
        }
        return 0;
    }
}
