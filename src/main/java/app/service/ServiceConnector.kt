/*
 * Binds to a bound Android service for the given action and component and tracks the link as one
 * of four states. Changes are reported to PlayerListener callbacks on the main thread. initialize
 * starts the bind and registers the caller's listener, and the ServiceConnection then moves the
 * state to connected or error and broadcasts it. connect wraps initialize for worker threads,
 * blocking on a latch until a listener event arrives or timeoutMillis passes. destroy runs on a
 * direct call, on disconnect, on binding death or on binder death; it unbinds, drops the binder
 * and clears the callbacks.
 */
package app.service

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.xiaomi.taiyi.sdk.common.AIVersion
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import com.jalririx.common.utils.LogUtils
import ug.TimeUtil

/**
 * Service connect
 */
class ServiceConnector(val action: String?, val component: ComponentName, val timeoutMillis: Long) {

    private val tag = "ServiceConnector${component.toShortString()}"
    /**
     * Set by the first initialize call to an application-level context. Later calls keep it, and
     * unbindService uses it.
     */
    private var context: Context? = null

    /**
     * Written from binder callbacks and caller threads, so it is volatile and readers such as
     * isConnected see the latest value.
     */
    @Volatile
    private var state: Int = STATE_DISCONNECTED

    @Volatile
    private var binder: IBinder? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write, so notifyAllCallbacks can iterate on the main thread while other threads add
     * or remove listeners.
     */
    private val callbacks = CopyOnWriteArraySet<PlayerListener>()
    /**
     * Replaced with a fresh one-count latch at the start of each connect call, because a latch
     * that has counted down cannot be reused.
     */
    private var latch = CountDownLatch(1)

    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.warn(tag, "onServiceDisconnected $name")
            destroy()
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            binder = service
            LogUtils.debug(tag, "onServiceConnected $service")
            // A null binder counts as failure: state ERROR and code 10101 go to all registered
            // callbacks.
            if (service == null) {
                updateState(STATE_ERROR)
                dispatchEvent(STATE_ERROR, 10101, "service null")
                return
            }

            // Registers for binder death, so a crashed service process leads to destroy through
            // onBinderDied.
            service.linkToDeath(deathRecipient, 0)
            updateState(STATE_CONNECTED)
            dispatchEvent(STATE_CONNECTED)
        }

        override fun onBindingDied(name: ComponentName?) {
            LogUtils.warn(tag, "onBindingDied $name")
            destroy()
        }
    }

    private val deathRecipient = IBinder.DeathRecipient { onBinderDied() }

    fun addCallback(callback: PlayerListener) {
        callbacks.add(callback)
    }

    fun initialize(context: Context, playerListener: PlayerListener?, event: Bundle?) {
        // An Application argument is kept as is; any other context is replaced by its application
        // context. Once a context is stored, later arguments are not stored.
        val application = if (this.context == null) {
            (context as? Application) ?: context.applicationContext
        } else {
            this.context
        }
        this.context = application
        // The listener is added before the state checks, so it also hears later broadcasts such as
        // the connected event.
        playerListener?.let { addCallback(it) }
        // Already connecting or connected: no new bind happens, and only this listener gets the
        // current state posted to it.
        if (isConnecting()) {
            LogUtils.debug(tag, "init service connecting...")
            playerListener?.let { postCallback(it, STATE_CONNECTING) }
        } else if (isConnected()) {
            LogUtils.debug(tag, "init service connected")
            playerListener?.let { postCallback(it, STATE_CONNECTED) }
        } else {
            //bind service
            if (AIVersion.isServiceSupport(context)) {
                LogUtils.debug(tag, "init service bind start")
                val intent = Intent(action).also { it.setComponent(component) }
                if (event != null) {
                    intent.putExtras(event)
                }
                // Gives each bind intent a fresh identifier, so repeated binds with the same
                // action and component are distinct intents.
                intent.setIdentifier(TimeUtil.nextId())
                runCatching {
                    // On Android 14 and later, the bind also lets the service start activities.
                    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        Context.BIND_AUTO_CREATE or Context.BIND_ALLOW_ACTIVITY_STARTS
                    } else {
                        Context.BIND_AUTO_CREATE
                    }
                    val bound = application?.bindService(intent, connection, flags) == true
                    if (!bound) {
                        throw IllegalStateException("bindService returned false")
                    }
                    // If bindService throws or returns false, the state becomes ERROR and only this
                    // listener hears code 10105.
                    updateState(STATE_CONNECTING)
                    dispatchEvent(STATE_CONNECTING)
                }.onFailure {
                    updateState(STATE_ERROR)
                    LogUtils.error(tag, "init bind service error. ${it.message}")
                    playerListener?.let { p ->
                        postCallback(p, STATE_ERROR, 10105, it.message ?: "")
                    }
                }
            } else {
                // Unsupported service: state ERROR, and code 10100 goes to this listener only,
                // with no bind attempted.
                updateState(STATE_ERROR)
                LogUtils.error(tag, "init service not support!")
                playerListener?.let { p ->
                    postCallback(p, STATE_ERROR, 10100, "init service not support!")
                }
            }
        }
    }

    /**
     * Blocks until the service is connected, fails or the timeout elapses.
     */
    @Synchronized
    fun connect(context: Context, event: Bundle?): Pair<IBinder?, Int> {
        // Fast path: a live, connected binder is returned at once with code 0.
        val local = binder
        if (local != null && isConnected()) {
            LogUtils.debug(tag, "connect connected.")
            return local to 0
        }
        // Callbacks are posted to the main thread, so blocking it here would keep the latch from
        // counting down before the timeout. Code 10300 is returned instead.
        if (TimeUtil.isMainThread()) {
            LogUtils.error(tag, "connect on main thread!")
            return binder to 10300
        }
        LogUtils.debug(tag, "connect start")
        latch = CountDownLatch(1)

        var resultCode = 0
        // Through notifyCallback, onPlay means disconnected and records 10103, onPause means
        // connected, and onError records its code. onStop means connecting and leaves the latch
        // waiting.
        val playerListener = object : PlayerListener {
            override fun onPlay() {
                resultCode = 10103
                latch.countDown()
            }

            override fun onPause() {
                latch.countDown()
            }

            override fun onStop() {
                super.onStop()
            }

            override fun onError(errorCode: Int, msg: String) {
                resultCode = errorCode
                latch.countDown()
            }
        }
        initialize(context, playerListener, event)
        try {
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            LogUtils.error(tag, "connect await error. ${e.message}")
            if (binder == null) {
                resultCode = 10301
            }
        }
        removeCallback(playerListener)
        // Examples: a timeout with no binder and no event gives 10302. An error of 10105 with no
        // binder keeps 10105. Any non-null binder sets the code to 0.
        if (binder == null && resultCode == 0) {
            resultCode = 10302
            LogUtils.error(tag, "connect await timeout $timeoutMillis")
        } else if (binder != null) {
            resultCode = 0
        }
        LogUtils.debug(tag, "connect end. service = $binder code =  $resultCode")
        return binder to resultCode
    }

    fun destroy() {
        if (!isDisconnected()) {
            LogUtils.debug(tag, "destroy")
            updateState(STATE_DISCONNECTED)
            // Each posted runnable already holds its listener, so every snapshotted listener still
            // gets onPlay after callbacks is cleared.
            callbacks.toList().forEach { postCallback(it, STATE_DISCONNECTED) }
            // Failures here are only logged, so the binder is still set to null.
            runCatching {
                binder?.unlinkToDeath(deathRecipient, 0)
                context?.unbindService(connection)
            }.onFailure {
                LogUtils.warn(tag, "unlinkToDeath or unbindService error. ${it.message}")
            }
            binder = null
        } else {
            LogUtils.info(tag, "destroy has disconnected")
        }
        // Runs in both branches, so destroy on a disconnected connector still drops every
        // listener.
        callbacks.clear()
    }

    fun postCallback(callback: PlayerListener, event: Int, code: Int = 0, msg: String = "") {
        handler.post {
            notifyCallback(event, callback, code, msg)
        }
    }

    fun dispatchEvent(event: Int, code: Int = 0, msg: String = "") {
        handler.post {
            notifyAllCallbacks(event, code, msg)
        }
    }

    /**
     * run on main thread
     */
    private fun notifyCallback(event: Int, callback: PlayerListener, code: Int, msg: String) {
        // DISCONNECTED maps to onPlay, CONNECTED to onPause, CONNECTING to onStop, and ERROR to
        // onError with the code and message. notifyAllCallbacks uses the same mapping.
        when (event) {
            STATE_DISCONNECTED -> callback.onPlay()
            STATE_CONNECTED -> callback.onPause()
            STATE_CONNECTING -> callback.onStop()
            STATE_ERROR -> callback.onError(code, msg)
        }
    }

    private fun notifyAllCallbacks(event: Int, code: Int, msg: String) {
        callbacks.forEach {
            when (event) {
                STATE_DISCONNECTED -> it.onPlay()
                STATE_CONNECTED -> it.onPause()
                STATE_CONNECTING -> it.onStop()
                STATE_ERROR -> it.onError(code, msg)
            }
        }
    }

    private fun onBinderDied() {
        LogUtils.warn(tag, "binderDied")
        destroy()
    }

    fun updateState(state: Int) {
        this.state = state
    }

    fun getBinder(): IBinder? {
        return binder
    }

    /**
     * Needs both the CONNECTED state and a live binder, so a dead service process counts as not
     * connected before its death notice arrives.
     */
    fun isConnected() = state == STATE_CONNECTED && binder?.isBinderAlive == true

    fun isConnecting() = state == STATE_CONNECTING

    /**
     * ERROR counts as disconnected, so destroy takes its early branch and initialize binds again.
     */
    fun isDisconnected() = state == STATE_DISCONNECTED || state == STATE_ERROR

    fun removeCallback(callback: PlayerListener) {
        callbacks.remove(callback)
    }

    companion object {
        private const val STATE_DISCONNECTED = 0
        private const val STATE_CONNECTED = 1
        private const val STATE_CONNECTING = 2
        private const val STATE_ERROR = 3
    }
}
