/*
 * Manages one bound connection to the AI service described by a ServiceInfo and lets worker
 * threads wait for it. connect registers a ConnectWaiter and calls init, which binds or reports an
 * existing state. It then blocks on a latch for up to 2000 ms while BindingConnection authorizes
 * and posts the result. State lives in the volatile state and service fields. Listeners are
 * notified on the main looper, so the waiting thread must not be the main thread. destroy, reached
 * from unbind, binding death or binder death, resets to INIT and drops every listener.
 */
package app.ability

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.xiaomi.taiyi.sdk.base.data.ServiceInfo
import com.xiaomi.taiyi.sdk.common.AIVersion
import com.xiaomi.taiyi.sdk.transfer.core.IAIManager
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import com.jalririx.common.utils.LogUtils
import ug.TimeUtil
import app.service.PlayerListener

internal class ServiceConnector(private val info: ServiceInfo) {

    companion object {

        const val INIT = 0
        const val CONNECTED = 1
        const val CONNECTING = 2
        const val FAILED = 3

        /**
         * Maps INIT to onPlay, CONNECTED to onPause, CONNECTING to onStop and FAILED to onError;
         * any other value does nothing. Iterating a copy-on-write set tolerates listeners being
         * removed during dispatch.
         */
        private fun dispatchState(state: ServiceConnector, status: Int, code: Int, msg: String) {
            state.callbacks.forEach {
                when (status) {
                    INIT -> it.onPlay()
                    CONNECTED -> it.onPause()
                    CONNECTING -> it.onStop()
                    FAILED -> it.onError(code, msg)
                }
            }
        }

        /**
         * Same mapping as dispatchState, for a single listener.
         */
        private fun dispatchTo(status: Int, listener: PlayerListener, code: Int, msg: String) {
            when (status) {
                INIT -> listener.onPlay()
                CONNECTED -> listener.onPause()
                CONNECTING -> listener.onStop()
                FAILED -> listener.onError(code, msg)
            }
        }

        @JvmStatic
        private fun onBinderDied(owner: ServiceConnector) {
            LogUtils.warn(owner.tag, "binderDied")
            owner.destroy()
        }

    }

    /**
     * Written by the caller thread in init and destroy, and by BindingConnection's callbacks on
     * the main thread, so it is volatile.
     */
    @Volatile
    var state: Int = INIT

    val tag = "ServiceConnection(${info.id})"
    private val handler = Handler(Looper.getMainLooper())
    var app: Context? = null
    /**
     * Replaced at the start of each connect; ConnectWaiter counts down whichever latch is current
     * when its callback runs.
     */
    var latch = CountDownLatch(1)
    private val callbacks = CopyOnWriteArraySet<PlayerListener>()

    @Volatile
    var service: IAIManager? = null
    private val connectionListener = BindingConnection(this)
    /**
     * Linked by BindingConnection after authorization and unlinked in destroy.
     */
    val deathRecipient = IBinder.DeathRecipient { onBinderDied(this) }

    @Synchronized
    fun connect(context: Context): Pair<IAIManager?, Int> {
        val current = service
        // isConnected also requires a live binder, so a cached service whose process died falls
        // through to a fresh connect.
        if (current != null && isConnected()) {
            LogUtils.debug(tag, "connect connected.")
            return Pair(current, 0)
        } else if (TimeUtil.isMainThread()) {
            LogUtils.error(tag, "connect on main thread!")
            return Pair(service, 10300)
        } else {
            LogUtils.debug(tag, "connect start")
        }

        // init connection
        latch = CountDownLatch(1)
        val result = Ref.IntRef()
        val waiter = ConnectWaiter(this, result)
        init(context, waiter)

        // wait till connected or timeout
        try {
            // The boolean result is ignored; the outcome is read from service and result
            // afterwards.
            latch.await(2000L, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            LogUtils.error(tag, "connect await error. ${e.message}")
            if (service == null) {
                result.element = 10301
            }
        }
        // Removing the waiter keeps later state changes from reaching it and counting down the
        // latch of a later connect.
        callbacks.remove(waiter)
        // A set service always wins with 0. Otherwise a code already recorded by ConnectWaiter or
        // by the interrupt is kept. A timeout with no code becomes 10302. Example: CONNECTING is
        // posted, which ConnectWaiter ignores, then nothing arrives for 2000 ms; service is null
        // and the result is 0, so 10302 is returned.
        if (service == null && result.element == 0) {
            result.element = 10302
            LogUtils.error(tag, "connect await timeout 2000")
        } else if (service != null) {
            result.element = 0
        }
        LogUtils.debug(tag, "connect end. service = $service code =  ${result.element}")
        return Pair(service, result.element)
    }

    fun destroy() {
        // INIT and FAILED count as already disconnected, so only CONNECTING or CONNECTED reach the
        // unbind. The listener set is cleared in both cases.
        if (state == INIT || state == FAILED) {
            LogUtils.info(tag, "destroy has disconnected")
        } else {
            LogUtils.debug(tag, "destroy")
            state = INIT
            // The posted lambdas hold their listeners, so the clear below does not cancel
            // delivery; a connect still waiting ends with 10103.
            callbacks.forEach { postTo(INIT, it, 0, "") }
            // release service
            runCatching {
                val binder = service?.asBinder()
                binder?.unlinkToDeath(deathRecipient, 0)
                val context = app
                if (context != null) {
                    context.unbindService(connectionListener)
                }
            }.onFailure {
                LogUtils.warn(tag, "unlinkToDeath or unbindService error. ${it.message}")
            }
            service = null
        }
        callbacks.clear()
    }

    fun postState(state: Int, code: Int, msg: String) {
        handler.post { dispatchState(this, state, code, msg) }
    }

    private fun postTo(state: Int, listener: PlayerListener, code: Int, msg: String) {
        handler.post { dispatchTo(state, listener, code, msg) }
    }

    fun init(context: Context, listener: PlayerListener?) {
        // Only the first context seen is kept, and it is reduced to the application context so no
        // Activity is held.
        if (this.app == null) {
            this.app = if (context is Application) {
                context
            } else {
                context.applicationContext
            }
        }
        if (listener != null) {
            callbacks.add(listener)
        }

        // has in CONNECTING
        if (state == CONNECTING) {
            LogUtils.debug(tag, "init service connecting...")
            if (listener != null) {
                postTo(CONNECTING, listener, 0, "")
            }
            return
        }

        // has in CONNECTED
        if (isConnected()) {
            LogUtils.debug(tag, "init service connected")
            if (listener != null) {
                postTo(CONNECTED, listener, 0, "")
            }
            return
        }

        // init service
        if (!AIVersion.isServiceSupport(context)) {
            state = FAILED
            LogUtils.error(tag, "init service not support!")
            if (listener != null) {
                postTo(FAILED, listener, 10100, "init service not support!")
            }
            return
        }

        // bind service
        LogUtils.debug(tag, "init service bind start")
        // The intent carries a freshly timed service request. Setting the identifier from its
        // formatted time means intents from different times do not compare equal under
        // Intent.filterEquals when binding.
        val intent = Intent(info.action).also {
            it.component = ComponentName(info.packageName, info.name)
            val request = AIRequest.CREATOR.createServiceRequest(context)
            request.headers.setTime()
            it.putExtra("request", request)
            it.identifier = request.headers.formatTime
        }
        try {
            // BIND_ALLOW_ACTIVITY_STARTS is added from API 34 on.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Context.BIND_AUTO_CREATE or Context.BIND_ALLOW_ACTIVITY_STARTS
            } else {
                Context.BIND_AUTO_CREATE
            }
            // A false return is thrown so it takes the generic 10107 path; a SecurityException
            // instead gets 10105.
            if (app?.bindService(intent, connectionListener, flags) != true) {
                throw IllegalStateException("bindService returned false")
            }
            // CONNECTING is set only after bindService succeeded. It is posted to every callback,
            // including the listener just added.
            state = CONNECTING
            postState(CONNECTING, 0, "")
        } catch (e: SecurityException) {
            state = FAILED
            LogUtils.error(tag, "init bind service SecurityException. ${e.message}")
            if (listener != null) {
                postTo(FAILED, listener, 10105, e.message ?: "")
            }
        } catch (e: Throwable) {
            state = FAILED
            LogUtils.error(tag, "init bind service error. ${e.message}")
            if (listener != null) {
                postTo(FAILED, listener, 10107, e.message ?: "")
            }
        }
    }

    /**
     * Requires both the CONNECTED state and a live binder, so a stale CONNECTED with a dead
     * process reads as not connected.
     */
    fun isConnected(): Boolean {
        return state == CONNECTED && service?.asBinder()?.isBinderAlive == true
    }

}
