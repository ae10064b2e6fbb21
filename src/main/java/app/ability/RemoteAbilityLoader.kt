/*
 * Loads an ability from one remote service, tracing bind and load times with CallTrace. When not
 * connected it blocks in connector.connect; otherwise it reuses the live service. A missing
 * service gives a response carrying the connect code, and a call that throws gives code 10101.
 */
package app.ability

import android.content.Context
import com.xiaomi.taiyi.sdk.base.data.ServiceInfo
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair
import com.jalririx.common.utils.LogUtils
import ai.tracking.CallTrace

internal class RemoteAbilityLoader(val serviceId: ServiceInfo) {

    private val tag = "RemoteAbilityLoader(${serviceId.id})"
    val connector = ServiceConnector(serviceId)
    private val cache = ConcurrentHashMap<Any, Any>()

    fun loadAbility(context: Context, request: AIRequest): AIResponse {
        // service
        var (service, serviceCode) = if (!connector.isConnected()) {
            CallTrace.markBindStart(request)
            val result = connector.connect(context)
            CallTrace.markBindEnd(request)
            result
        } else {
            // A connected state whose service reads as null maps to 10101, the same code used when
            // the call throws.
            connector.service.let { Pair(it, if (it == null) 10101 else 0) }
        }
        if (service == null) {
            return AIResponse.CREATOR.create(request).also { it.code = serviceCode }
        }

        // call
        return try {
            CallTrace.markLoadStart(request)
            // The markLoadEnd in finally pairs with this start on both success and failure.
            service.loadSync(request)
        } catch (e: Throwable) {
            LogUtils.error(tag, "load bindSync exception: ${e.message}")
            AIResponse.CREATOR.create(request, 10101)
        } finally {
            CallTrace.markLoadEnd(request)
        }
    }

    override fun toString(): String {
        return tag
    }

}
