/*
 * Outcomes of a step: continue with the info, fail with a code, or finish.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

/**
 * 命令执行器回调
 */
public interface InterceptCallback {
    void onProceed(FilterInfo filterInfo);

    void onError(int errCode, String msg);

    void onSuccess();
}
