/*
 * Makes sure the shared InterceptorInfo holds a usable access token before signalling onReady.
 * intercept stores the info and callback, and checkAndFetchToken either reuses the current token
 * or calls fetchToken. fetchToken sends an encrypted timestamp to the bound service's token
 * command and decrypts the reply. On success it stores the token and its fetch time, broadcasts a
 * music-state change and calls onReady; failures go to onError. It needs the service already
 * placed in the info, as BindServiceInterceptor does.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.netease.cloudmusic.third.api.contract.ICMApi;
import com.netease.cloudmusic.third.api.contract.ICMApiCallback;

import base.AppContext;

import app.music2.MusicStateBroadcasts;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import crypto.rsa.EncryptHelper;

public class DoTokenInterceptor implements Interceptor {

    public InterceptorInfo filterInfo;
    public Callback callback;

    @Override
    public void intercept(@NonNull InterceptorInfo filterInfo, @NonNull Callback callback) {
        this.filterInfo = filterInfo;
        this.callback = callback;
        checkAndFetchToken();
    }

    /**
     * A token that is still fresh skips the remote call but still sends the state broadcast before
     * onReady.
     */
    public final void checkAndFetchToken() {
        if (isTokenExpired(filterInfo)) {
            fetchToken();
        } else {
            MusicStateBroadcasts.sendMusicStateChange(AppContext.getContext());
            callback.onReady(filterInfo);
        }
    }
    public final void handleTokenError(Bundle bundle){
        // A missing code reads as 0, and a missing message becomes an empty string.
        int code = bundle.getInt("code");
        String msg = bundle.getString("msg", "");
        LogUtils.e("WyyMusicPlayerV2:DoTokenInterceptor", " getToken enter error code= " + code + "...msg = " + msg);
        callback.onError(code, msg);
    }
    public final void fetchToken() {
        LogUtils.i("WyyMusicPlayerV2:DoTokenInterceptor", "DoTokenFilter getToken enter ");
        Map<String, String> map = new HashMap<>();
        // The request payload is the current time in milliseconds as decimal text, encrypted by
        // EncryptHelper and sent as {"encRequest": ...} in the "data" entry.
        map.put("encRequest", EncryptHelper.encryptByPublicKey(System.currentTimeMillis() + ""));

        JSONObject jsonObject = new JSONObject(map);
        Bundle params = new Bundle();
        params.putString("data", jsonObject.toString());

        ICMApi service = filterInfo.getService();
        // Without a bound service, -1000 is reported before any remote call.
        if (service == null){
            callback.onError(-1000, "");
            return;
        }

        try {
            // The token argument is empty because this call is the one that obtains it.
            service.executeAsync("CMAPI_GET_TOKEN", "", params, new ICMApiCallback.Stub() {
                @Override
                public void onReturn(Bundle bundle) {
                    // Only code 200 is parsed. A null bundle produces no callback, and any other
                    // code goes through handleTokenError.
                    if (bundle != null && bundle.getInt("code") == 200){
                        String result = bundle.getString("encResult");
                        String decryptStr = EncryptHelper.decryptByPrivateKey(result);
                        JSONTokener jsonTokener = new JSONTokener(decryptStr);
                        try {
                            // ClassCastException covers a decrypted reply whose top-level JSON
                            // value is not an object.
                            JSONObject object = (JSONObject) jsonTokener.nextValue();
                            filterInfo.setToken(object.getString("token"));
                            // The fetch time recorded here is what isTokenExpired measures
                            // against.
                            filterInfo.setTokenTime(System.currentTimeMillis());
                            MusicStateBroadcasts.sendMusicStateChange(AppContext.getContext());
                            callback.onReady(filterInfo);

                        } catch (JSONException | ClassCastException e) {
                            LogUtils.e("WyyMusicPlayerV2:DoTokenInterceptor", "DoTokenFilter get token error:" + e.getMessage());
                            callback.onError(-1000, "");
                        }
                    }else if (bundle != null){
                        handleTokenError(bundle);
                    }

                }
            });
        } catch (RemoteException e) {
            LogUtils.e("WyyMusicPlayerV2:DoTokenInterceptor", "DoTokenFilter RemoteException:" + e.getMessage());
            callback.onError(-1000, "");
        }
    }

    // the token is fetched again after 50 minutes or when it is missing
    public final boolean isTokenExpired(InterceptorInfo filterInfo) {
        // A token fetched 2,999,999 ms ago is reused, but one fetched 3,000,000 ms ago is not.
        return (System.currentTimeMillis() - filterInfo.getTokenTime()) >= 3000000L
                || TextUtils.isEmpty(filterInfo.getToken());
    }


}
