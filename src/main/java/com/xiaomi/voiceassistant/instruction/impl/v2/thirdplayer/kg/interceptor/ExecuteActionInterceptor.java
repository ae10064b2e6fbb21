/*
 * Sends the recognized semantic slots to the bound music API as the last step of the chain.
 * intercept keeps the state and callback, then acts only when the slots string is non-empty and
 * parses as a JSON object; otherwise it returns without calling the callback. executeSlots signs
 * the request, calls executeAsync with it, and reports the reply code through the callback: 0
 * gives onResult with the state's message, anything else gives onError with that code. It then
 * asks the service to show its player, whether or not the async call was accepted.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.kugou.android.third.api.IKGMusicApi;
import com.kugou.android.third.api.IKGMusicApiCallback;

import base.AppContext;

import app.common.PackageUtil;
import app.common.SignUtil;

/**
 * 执行Action
 */
public class ExecuteActionInterceptor implements Interceptor {

    private InterceptorState state;
    private InterceptorCallback callback;

    /**
     * Parse failures return false instead of throwing. A valid array such as [1,2] or a bare
     * number also returns false, so only object text like {...} passes.
     */
    private static boolean isJsonObject(String slots) {
        JsonElement jsonElement;
        try {
            jsonElement = new JsonParser().parse(slots);
        } catch (Exception e) {
            return false;
        }
        if (jsonElement == null) {
            return false;
        }
        return jsonElement.isJsonObject();
    }

    @Override
    public void intercept(@NonNull InterceptorState state, @NonNull InterceptorCallback callback) {
        this.state = state;
        this.callback = callback;
        String slots = state.getSlots();
        LogUtils.info("KgMusicPlayerV2:ExecuteActionInterceptor", ".......<ExecuteActionInterceptor>..... enter");
        if (!TextUtils.isEmpty(slots) && isJsonObject(slots)) {
            executeSlots(slots);
        }
    }

    private void executeSlots(String slots) {
        IKGMusicApi api = state.getApi();
        // Without an API binder nothing is sent and the callback is not called.
        if (api == null) {
            return;
        }
        // Seconds since the epoch, for example 12345678 ms becomes 12345; the same value is signed
        // and sent as a string in the bundle.
        long timeStamp = System.currentTimeMillis() / 1000L;
        String sign = SignUtil.sign("YOUR_APP_ID" + "YOUR_APP_SECRET" + getVersionCode() + timeStamp);
        Bundle bundle = new Bundle();
        bundle.putString("appid", "YOUR_APP_ID");
        bundle.putString("ver", String.valueOf(getVersionCode()));
        bundle.putString("client", "\u5c0f\u7231\u540c\u5b66");
        bundle.putString("timestamp", String.valueOf(timeStamp));
        bundle.putString("sign", sign);
        bundle.putString("semanticslots", slots);
        try {
            api.executeAsync("kgSemanticSlots",
                    bundle, new IKGMusicApiCallback.Stub() {
                        @Override
                        public void onResult(Bundle result) {
                            // Runs on a binder thread when the service replies.
                            int code = result.getInt("code");
                            LogUtils.d("KgMusicPlayerV2:ExecuteActionInterceptor", "result: code = " + code +
                                    ", data= " + result.getString("data", "") +
                                    ", slots=" + slots);
                            if (code == 0) {
                                callback.onResult(state.getMessage());
                            } else {
                                callback.onError(code, state.getMessage());
                            }
                        }
                    });
        } catch (RemoteException e) {
            LogUtils.d("KgMusicPlayerV2:ExecuteActionInterceptor", "........<executeAsyncSlots> e=" + e.getMessage());
            callback.onError(-1, state.getMessage());
        }
        try {
            api.execute("showPlayer", null);
        } catch (RemoteException remoteException) {
            LogUtils.error("KgMusicPlayerV2:ExecuteActionInterceptor", "service execute fail: " + remoteException.getLocalizedMessage());
        }

    }

    private int getVersionCode() {
        return PackageUtil.getVersionCode(AppContext.getContext(), AppContext.getContext().getPackageName());
    }
}
