package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

/**
 * onReady hands FilterInfo onward; onSuccess and onError end the chain.
 */
public interface WyyInterceptorCallback {

    void onReady(FilterInfo mFilterInfo);

    void onSuccess();

    void onError(int code, String msg);

}
