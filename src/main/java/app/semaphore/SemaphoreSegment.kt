/*
 * A segment, built from an id, a previous segment and a pointer count, keeping slots in an atomic
 * array sized by e_2.f(), the same call n() returns; o() writes e_2.c() into a slot before calling
 * p().
 */
package app.semaphore

import java.util.concurrent.atomic.AtomicReferenceArray
import app.semaphore.e_2
import hj.f_2
import yj.d0_2

class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) : d0_2<SemaphoreSegment>(id, prev, pointers) {
    val slots: AtomicReferenceArray<Any?> = AtomicReferenceArray(e_2.f())

    override fun n(): Int = e_2.f()

    override fun o(index: Int, cause: Throwable?, context: f_2) {
        // Store the marker symbol in the slot
        slots[index] = e_2.c()
        p()
    }

    override fun toString(): String = "SemaphoreSegment[id=$c, hashCode=${hashCode()}]"
}
