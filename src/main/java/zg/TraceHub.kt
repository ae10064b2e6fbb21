package zg

import ai.tracking.CallTrace
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse

/**
 * Puts the ability client's stage marks (start code, pre/post processing, internal run) on the
 * request and response, where CallTrace.buildTrace reads them.
 */
object TraceHub {

    @JvmStatic
    val recorder = Recorder()

    class Recorder {
        fun onStart(request: AIRequest, code: Int) = CallTrace.markLoadCode(request, code)
        fun onPreProcessStart(request: AIRequest) = CallTrace.markAppPreProcStart(request)
        fun onPreProcessEnd(request: AIRequest) = CallTrace.markAppPreProcEnd(request)
        fun onPostProcessStart(response: AIResponse) = CallTrace.markAppPostProcStart(response)
        fun onPostProcessEnd(response: AIResponse) = CallTrace.markAppPostProcEnd(response)
        fun onInternalState(response: AIResponse, inside: Boolean) = CallTrace.markRunInternal(response, inside)
    }
}
