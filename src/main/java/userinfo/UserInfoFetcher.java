/*
 * Fetches simple user info by GET on "user/get_simple_userinfo", handing parameters from
 * createParams and a wrapped callback to HttpUtils.l.
 */
package userinfo;

import android.content.Context;
import android.os.Bundle;

import com.tencent.open.utils.HttpUtils;

import config.RequestConfig;

import request.BaseRequest;

import rb.AppContext;

import listener.UserInfoCallback;

public class UserInfoFetcher extends BaseRequest {
    /**
     * The context argument is not stored; only config reaches BaseRequest.
     */
    public UserInfoFetcher(Context context, RequestConfig config) {
        super(config);
    }

    public void getSimpleUserInfo(UserInfoCallback callback) {
        Bundle params = createParams();
        BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback(callback);
        HttpUtils.l(config, AppContext.getAppContext(), "user/get_simple_userinfo", params, "GET", responseCallback);
    }
}
