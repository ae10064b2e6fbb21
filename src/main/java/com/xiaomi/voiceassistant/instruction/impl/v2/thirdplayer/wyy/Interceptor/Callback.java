/*
 * Receives an interceptor's outcome: ready to continue, failed, or done.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

public interface Callback {
     void onReady(InterceptorInfo filterInfo);
     void onError(int errorCode, String errorMsg);
     void onSuccess();
}
