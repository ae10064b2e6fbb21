/*
 * Ends the request's ReqMonitor record when a response arrives, then forwards the response to the
 * listener once. Because the listener is cleared afterwards, a later delivery still reaches
 * ReqMonitor.end but is not forwarded.
 */
package com.xiaomi.taiyi.sdk.core

import com.xiaomi.taiyi.sdk.transfer.core.IAICallback
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import app.service.AIResponseListener
import zg.ReqMonitor

internal class RequestCallback(
    private val request: AIRequest,
    private var listener: AIResponseListener?
) : IAICallback.Stub() {

    override fun onResponse(response: AIResponse) {
        ReqMonitor.end(request)
        listener?.onResponse(response)
        listener = null
    }
}
