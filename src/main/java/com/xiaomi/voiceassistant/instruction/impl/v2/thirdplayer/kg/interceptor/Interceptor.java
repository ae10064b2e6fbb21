/*
 * One step of the chain: works on the shared state, then reports through the callback.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import androidx.annotation.NonNull;

/**
 * 拦截器
 */
public interface Interceptor {
    void intercept(@NonNull InterceptorState state, @NonNull InterceptorCallback callback);
}
