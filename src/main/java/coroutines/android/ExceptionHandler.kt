/*
 * A coroutine context element registered under the CoroutineExceptionHandler key whose handler
 * discards every exception passed to it.
 */
package coroutines.android

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),CoroutineExceptionHandler {
    @Volatile
    private var _preHandler: Any = this

    // Exceptions are intentionally ignored here.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
