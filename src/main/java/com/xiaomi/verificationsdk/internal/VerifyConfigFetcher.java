/*
 * Fetches a verification config by sending one request with the parameter type=2 to the given URL.
 * It then reads maxDuration and frequency from the JSON reply into a new VerifyConfig. A field
 * missing from the reply becomes 0 through optInt. A null response, unparsable JSON, I/O errors
 * and access or authentication failures all return null instead of throwing, so callers must
 * handle a null result.
 */
package com.xiaomi.verificationsdk.internal;

import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.utils.EasyMap;

import request.HttpClient;
import request.HttpResult;

import com.jalririx.common.utils.LogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import verification.VerifyConfig;

public class VerifyConfigFetcher {

    public static VerifyConfig fetchVerifyConfig(String url) {
        try {
            HttpResult.Response response = HttpClient.request(url, new EasyMap<String, String>().easyPut("type", String.valueOf(2)), null, null, true);
            if (response == null) {
                return null;
            }
            JSONObject json = new JSONObject(response.getBody());
            int maxDuration = json.optInt("maxDuration");
            int frequency = json.optInt("frequency");
            VerifyConfig config = new VerifyConfig();
            config.setMaxDuration(maxDuration);
            config.setFrequency(frequency);
            return config;
        } catch (JSONException e) {
            LogUtils.errorWithThrowable("VerifyRequest", "fail to parse JSONObject", e);
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (AccessDeniedException e) {
            e.printStackTrace();
            return null;
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
            return null;
        }
    }
}
