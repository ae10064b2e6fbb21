package xg

import com.xiaomi.taiyi.sdk.base.data.ServiceInfo
import com.xiaomi.taiyi.sdk.transfer.core.IAIAbility
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest

/**
 * A loaded ability together with the service it runs in; the ability clients keep it as their
 * connection.
 */
class ServiceAbility(val ability: IAIAbility, val serviceInfo: ServiceInfo) {

    /** Runs inside this process (a local service) rather than in the AI service. */
    val isInternal: Boolean
        get() = serviceInfo.isLocal

    fun ability(): IAIAbility = ability

    fun serviceInfo(): ServiceInfo = serviceInfo

    fun name(): String = ability.name()

    fun allowInternal(): Boolean = isInternal

    fun isAlive(): Boolean = ability.asBinder().pingBinder()

    fun isBinderAlive(): Boolean = ability.asBinder().isBinderAlive

    fun isBound(): Boolean = isBinderAlive()

    fun hasSession(): Boolean = ability.hasSession()

    fun unbind(clientId: String, request: AIRequest): Int = ability.unbind(clientId, request)

    override fun toString(): String = "ServiceAbility(${serviceInfo.id})"
}
