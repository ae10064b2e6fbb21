/*
 * Builds the outgoing report of a car license download result. Callers fill the public fields,
 * usually through the setters, and then preRequest serialises them into a JSON object that becomes
 * the request's byte payload. The fields keep their values after sending, so the same instance
 * produces the same report until they are changed.
 */
package net.fennora.carman.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.carman.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报 车机授权结果。
 */
public class ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT extends SendCmdProcessor {
    public static final int CMD = 131472;
    public static final String TAG = "ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT";
    public boolean isOk;
    public int errCode;
    public String errMessage;
    public String license;
    public String hardwareId;
    public String info;

    public ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT(@NonNull Context _context) {
        super(_context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int preRequest() {
        // isOk and errCode are always written, and id is put without a check. errMsg, license and
        // client_set appear only when their string is neither null nor empty, so a success
        // carrying a hardware id and a license has four keys.
        JSONObject json = new JSONObject();
        try {
            json.put("isOk", isOk);
            json.put("errCode", errCode);
            json.put("id", hardwareId);
            if (!TextUtils.isEmpty(errMessage)){
                json.put("errMsg", errMessage);
            }
            if (!TextUtils.isEmpty(license)) {
                json.put("license", license);
            }
            if (!TextUtils.isEmpty(info)) {
                json.put("client_set", info);
            }
            mCmdBaseReq.setByteData(json.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setOK(boolean ok) {
        isOk = ok;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
