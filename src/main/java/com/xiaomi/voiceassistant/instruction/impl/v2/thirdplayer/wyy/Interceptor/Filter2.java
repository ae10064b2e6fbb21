/*
 * Contract for one pipeline step: read FilterInfo, then report through FilterCallback.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import androidx.annotation.NonNull;

/**
 * 过滤器策略接口
 *
 */
public interface Filter2 {

    void filter(@NonNull FilterInfo filterInfo, @NonNull FilterCallback callback);

}
