/*
 * One step that works on the shared InterceptorInfo and reports through Callback.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import androidx.annotation.NonNull;

public interface Interceptor {
    void intercept(@NonNull InterceptorInfo filterInfo, @NonNull Callback callback);
}
