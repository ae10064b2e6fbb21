package ug

import android.os.Debug
import java.io.File

/**
 * Memory figures for the call traces, in MB: what the system has available and what this
 * process uses.
 */
object MemoryUtil {

    @JvmStatic
    fun sysMemory(): Int {
        return try {
            File("/proc/meminfo").readLines()
                .firstOrNull { it.startsWith("MemAvailable:") }
                ?.split(Regex("\\s+"))?.getOrNull(1)?.toLong()?.div(1024)?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun appMemory(): Int = (Debug.getPss() / 1024).toInt()
}
