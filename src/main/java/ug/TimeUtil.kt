package ug

import android.app.Application
import android.os.Looper
import android.os.Process
import java.util.concurrent.atomic.AtomicLong

/**
 * Clock, thread and process facts of the ability clients and the AI service connectors.
 */
object TimeUtil {

    private val ids = AtomicLong(System.currentTimeMillis())

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** A fresh identifier each call, e.g. for a bind Intent. */
    @JvmStatic
    fun nextId(): String = ids.incrementAndGet().toString()

    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    @JvmStatic
    fun timestamp(): Long = System.currentTimeMillis()

    @JvmStatic
    fun processName(): String = Application.getProcessName() ?: Process.myPid().toString()
}
