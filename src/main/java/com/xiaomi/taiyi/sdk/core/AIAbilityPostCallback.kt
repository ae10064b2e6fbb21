/*
 * Wraps a caller's ResponseCallback as a binder callback, so each response passes through the
 * ability's post-process bridge and, when settings configure one, its post-processor before the
 * caller sees it.
 */
package com.xiaomi.taiyi.sdk.core

import com.xiaomi.taiyi.sdk.transfer.core.IAICallback
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import vg.ResponseCallback
import app.ability.AbilityClient

internal class AIAbilityPostCallback(
    private val ability: AbilityClient,
    private val request: AIRequest,
    private val callback: ResponseCallback
) : IAICallback.Stub() {

    override fun onResponse(response: AIResponse) {
        ability.postProcessBridge(request, response)
        if (ability.settings.hasPostProcessor()) {
            ability.postProcessor.postProcess(ability, request, response)
        }
        callback.onResponse(response)
    }

}
