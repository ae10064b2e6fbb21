/*
 * Runs a callback for an element that could not be delivered and turns anything it throws into an
 * UndeliveredElementException. That exception is either returned to the caller for merging or
 * handed to the context's coroutine exception handler. undeliveredHandler wraps reportUndelivered
 * as a lambda that ignores its Throwable argument.
 */
package app.coroutines.undelivered

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException

fun <E> undeliveredHandler(onUndeliveredElement: (E) -> Unit, element: E, context: CoroutineContext): (Throwable) -> Unit = { _: Throwable ->
    reportUndelivered(onUndeliveredElement, element, context)
}

@OptIn(InternalCoroutinesApi::class)
fun <E> reportUndelivered(onUndeliveredElement: (E) -> Unit, element: E, context: CoroutineContext) {
    val ex = invokeHandler(onUndeliveredElement, element, null)
    if (ex != null) handleCoroutineException(context, ex)
}

fun <E> invokeHandler(
        onUndeliveredElement: (E) -> Unit,
        element: E,
        urgentException: UndeliveredElementException? = null,
): UndeliveredElementException? {
    return try {
        onUndeliveredElement(element)
        urgentException
    } catch (t: Throwable) {
        // A new wrapper is built when nothing is pending or the pending exception already has t as
        // its cause; otherwise t is added to the pending one as suppressed.
        if (urgentException == null || urgentException.cause === t) {
            return UndeliveredElementException("Exception in undelivered element handler for $element", t)
        } else {
            urgentException.addSuppressed(t)
            return urgentException
        }
    }
}
