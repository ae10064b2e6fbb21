package ug

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore

/**
 * One lock per api, so that loads of the same api run one at a time.
 */
class ApiLockMap {

    private val locks = ConcurrentHashMap<String, Semaphore>()

    fun lockFor(api: String): Semaphore = locks.getOrPut(api) { Semaphore(1) }
}
