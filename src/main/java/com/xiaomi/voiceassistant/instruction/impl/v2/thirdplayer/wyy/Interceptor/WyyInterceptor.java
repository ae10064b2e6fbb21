package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import androidx.annotation.NonNull;

/**
 * One step of the chain: reads and updates the shared FilterInfo, then reports through the
 * callback.
 */
public interface WyyInterceptor {
    void intercept(@NonNull FilterInfo filterInfo, @NonNull WyyInterceptorCallback callback);
}
