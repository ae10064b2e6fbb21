/*
 * Fetches a verification config from the given URL and turns its JSON body into a
 * ServiceDataManager holding maxDuration and frequency. Every failure path ends in null: no
 * response, unparsable JSON, or a network or access error. Callers must treat null as "no config".
 */
package com.xiaomi.verificationsdk.internal;

import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.utils.EasyMap;

import java.io.IOException;

import com.jalririx.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import request.AppIconUtils;
import request.BleAdvParser;

import verify.ServiceDataManager;

public class VerifyConfigRequest {
    public static ServiceDataManager requestVerifyConfig(String url) {
        EasyMap easyMap = new EasyMap();
        // The request always carries one form parameter, type, set to the string "2".
        easyMap.easyPut("type", String.valueOf(2));
        try {
            BleAdvParser.ResponseContent responseBody = AppIconUtils.requestContent(url, easyMap, null, null, true);
            if (responseBody == null) {
                return null;
            }
            JSONObject jSONObject = new JSONObject(responseBody.getBody());
            // optInt yields 0 for a missing or non-numeric key, so an incomplete body still builds
            // a config with zeros instead of failing.
            int maxDuration = jSONObject.optInt("maxDuration");
            int frequency = jSONObject.optInt("frequency");
            ServiceDataManager verifyConfig = new ServiceDataManager();
            verifyConfig.setMaxDuration(maxDuration);
            verifyConfig.setFrequency(frequency);
            return verifyConfig;
        } catch (JSONException e) {
            LogUtils.log("VerifyRequest", "fail to parse JSONObject", e);
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (AccessDeniedException e3) {
            e3.printStackTrace();
        } catch (AuthenticationFailureException e4) {
            e4.printStackTrace();
        }
        return null;
    }
}
