package ug

import android.os.Looper
import android.os.Process

/**
 * Keys and thread facts of the ability clients: who owns a client (the app's uid), in which
 * process it lives, on which thread a request runs.
 */
object AbilityUtils {

    @JvmStatic
    fun ownerKey(): String = Process.myUid().toString()

    @JvmStatic
    fun processKey(): String = Process.myPid().toString()

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun threadId(): Long = Thread.currentThread().id
}
