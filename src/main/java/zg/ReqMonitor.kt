package zg

import ai.tracking.CallTrace
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest

/**
 * Marks the start and end of loading an ability on the request, for the call trace.
 */
object ReqMonitor {

    @JvmStatic
    fun begin(request: AIRequest) = CallTrace.markLoadStart(request)

    @JvmStatic
    fun end(request: AIRequest) = CallTrace.markLoadEnd(request)
}
