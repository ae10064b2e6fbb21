/*
 * One step in a chain that works on the shared FilterInfo and reports through the callback.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import androidx.annotation.NonNull;

/**
 * 命令执行器
 */
public interface ActionInterceptor {
    void execute(@NonNull FilterInfo info, @NonNull InterceptCallback nextCallBack);
}
