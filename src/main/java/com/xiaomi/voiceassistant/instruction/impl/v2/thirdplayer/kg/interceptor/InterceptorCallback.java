/*
 * Lets a step advance the chain, report an error code, or report a result.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

public interface InterceptorCallback {
    void onProceed(InterceptorState state);

    void onError(int code, String message);

    void onResult(String msg);
}
