/*
 * Hands a response to the listener, then drops the listener; when no listener is set, for example
 * on a second delivery, the response is closed instead.
 */
package com.xiaomi.taiyi.sdk.core

import com.xiaomi.taiyi.sdk.transfer.core.IAICallback
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import app.service.AIResponseListener

class DefaultResponseCallback(private var listener: AIResponseListener?) : IAICallback.Stub() {
    override fun onResponse(response: AIResponse) {
        listener?.onResponse(response) ?: response.close()
        listener = null
    }
}
