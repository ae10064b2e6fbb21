/*
 * Carries a server error alongside the exception message. After the exception is constructed,
 * setErrorInfo parses a JSON response body and, when it holds an "error" object, fills in the code
 * and message that the getters return.
 */
package com.xiaomi.voiceassistant.utils.exception;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BadRequestException extends Exception {
    private static final String TAG = "BadRequestException";
    public static final int ERROR_CODE_REPEATED_QUERY = 2000;
    public static final int ERROR_CODE_ILLEGAL_CONTENT = 1007;

    /**
     * Stays 0, and errorMsg stays null, until setErrorInfo finds an "error" object.
     */
    private int errorCode;
    private String errorMsg;

    public BadRequestException(String error) {
        super(error);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Empty input or a body without "error" leaves both fields unchanged. Malformed JSON, or a
     * missing or mistyped "code" or "msg", is only logged. Because code is read first, a bad "msg"
     * can leave errorCode set while errorMsg keeps its old value.
     */
    public void setErrorInfo(String jsonResult) {
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (jsonObject.has("error")) {
                    JSONObject error = jsonObject.getJSONObject("error");
                    errorCode = error.getInt("code");
                    errorMsg = error.getString("msg");
                }
            }
        } catch (JSONException jsonException) {
            LogUtils.logThrowable(TAG, "post JSONException when set error info :", jsonException);
        }
    }

}
