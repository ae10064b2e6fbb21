/*
 * Receives bind callbacks for a ServiceConnector and drives its state. On connect it casts the
 * binder to IAIManager, then authorizes with a service request built from the owner's app context.
 * Only after that does it store the service, link the owner's death recipient and post CONNECTED.
 * Each failure sets FAILED and posts a code to the owner's callbacks. A disconnect or a dead
 * binding hands over to owner.destroy.
 */
package app.ability

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.xiaomi.taiyi.sdk.transfer.core.IAIManager
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.jalririx.common.utils.LogUtils

internal class BindingConnection(private val owner: ServiceConnector) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = try {
            IAIManager.Stub.asInterface(binder)
        } catch (e: Throwable) {
            LogUtils.error(owner.tag, "onServiceConnected cast error. ${e.message}")
            null
        }
        LogUtils.debug(owner.tag, "onServiceConnected $service")
        if (service == null) {
            owner.state = ServiceConnector.FAILED
            owner.postState(ServiceConnector.FAILED, 10101, "service cast error")
            return
        }

        val app = owner.app
        if (app == null) {
            owner.state = ServiceConnector.FAILED
            owner.postState(ServiceConnector.FAILED, 10108, "app is null")
            return
        }

        // Any exception from authorize becomes 10110, so every failed authorization ends in the
        // FAILED branch below.
        val code = try {
            service.authorize(AIRequest.CREATOR.createServiceRequest(app)).code
        } catch (e: Throwable) {
            LogUtils.error(owner.tag, "authorize error. ${e.message}")
            10110
        }
        if (code != 0) {
            // destroy skips FAILED, so the bind is released here; the waiter still hears the code.
            runCatching { app.unbindService(this) }
            owner.state = ServiceConnector.FAILED
            owner.postState(ServiceConnector.FAILED, code, "authorize failed")
            return
        }

        // The service is stored before state becomes CONNECTED, so a reader that sees CONNECTED
        // here also finds the service set.
        owner.service = service
        service.asBinder()?.linkToDeath(owner.deathRecipient, 0)
        owner.state = ServiceConnector.CONNECTED
        owner.postState(ServiceConnector.CONNECTED, 0, "")
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        LogUtils.warn(owner.tag, "onServiceDisconnected $name")
        owner.destroy()
    }

    override fun onBindingDied(name: ComponentName?) {
        LogUtils.warn(owner.tag, "onBindingDied $name")
        owner.destroy()
    }

}
