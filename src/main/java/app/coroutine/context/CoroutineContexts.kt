// Uses internal declarations of kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.coroutine.context

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.UndispatchedMarker

/**
 * Always returns null, whatever elements the receiver holds.
 */
fun CoroutineContext.coroutineNameOf(): String? = null

/**
 * Folds over every element and answers true as soon as one is a CopyableThreadContextElement; an
 * empty context folds to false. The callers use it to choose between plain context addition and
 * the slower per-element merge.
 */
private fun CoroutineContext.containsThreadElement(): Boolean {
    return fold(false) { acc: Boolean, element: Element ->
        acc || element is CopyableThreadContextElement<*>
    }
}

/**
 * Merges the scope's context with the given one as for a new coroutine, so the scope's thread
 * elements that the given context does not override are copied for the child. Dispatchers.Default
 * is then added only when the result has no ContinuationInterceptor, so a dispatcher that either
 * side supplies is kept.
 */
@PublishedApi
internal fun CoroutineScope.withDefaultDispatcher(context: CoroutineContext): CoroutineContext {
    val combined = mergeContexts(coroutineContext, context, isNewCoroutine = true)
    return if (combined === Dispatchers.Default || combined[ContinuationInterceptor] != null) {
        combined
    } else {
        combined + Dispatchers.Default
    }
}

/**
 * The decision looks only at the argument: when it holds no copyable thread element, plain `+` is
 * enough. Otherwise the merge runs with isNewCoroutine = false, so the receiver's unmatched thread
 * elements are kept as they are and only keys present on both sides go through mergeForChild.
 */
internal fun CoroutineContext.plusContext(context: CoroutineContext): CoroutineContext {
    if (!context.containsThreadElement()) {
        return this + context
    }
    return mergeContexts(this, context, isNewCoroutine = false)
}

/**
 * Walks up callerFrame links. It returns null when a DispatchedCoroutine is met or the chain ends,
 * and otherwise returns the first UndispatchedCoroutine above the start. The starting frame is
 * only tested for being dispatched, never returned itself.
 */
private fun CoroutineStackFrame.findUndispatchedCaller(): UndispatchedCoroutine<*>? {
    var current = this
    while (true) {
        if (current is DispatchedCoroutine<*>) return null
        current = current.callerFrame ?: return null
        if (current is UndispatchedCoroutine<*>) return current
    }
}

/**
 * Gives up with null unless the receiver is a stack frame and the context carries
 * UndispatchedMarker. Otherwise the nearest undispatched caller, if any, has
 * saveThreadContext(context, oldValue) applied and is returned.
 */
fun Continuation<*>.updateUndispatchedCaller(
    context: CoroutineContext,
    oldValue: Any?
): UndispatchedCoroutine<*>? {
    if (this !is CoroutineStackFrame) return null
    if (context[UndispatchedMarker] == null) return null
    return findUndispatchedCaller()?.apply { saveThreadContext(context, oldValue) }
}

/**
 * Merges two [CoroutineContext] into single one where right-hand side takes precedence.
 * [isNewCoroutine] denotes whether unmatched thread elements of the left-hand side are copied for a child.
 */
private fun mergeContexts(
    left: CoroutineContext,
    right: CoroutineContext,
    isNewCoroutine: Boolean
): CoroutineContext {
    val leftHasElement = left.containsThreadElement()
    val rightHasElement = right.containsThreadElement()
    // Fast-path -- avoid lambda creation
    if (!leftHasElement && !rightHasElement) return left + right
    // Starts as the whole right side and loses each key that a left thread element claims, so
    // after the fold it holds only what the left side did not match.
    var leftoverContext = right
    val folded = left.fold<CoroutineContext>(EmptyCoroutineContext) { acc: CoroutineContext, element: Element ->
        if (element !is CopyableThreadContextElement<*>) return@fold (acc + element)
        val removed = leftoverContext[element.key]
        if (removed == null) {
            // A left thread element with no counterpart on the right is copied for the child only
            // when a new coroutine is being built; otherwise it is kept as is.
            return@fold if (isNewCoroutine) acc + element.copyForChild() else acc + element
        }
        // Makes sure we use CopyableThreadContextElement#mergeForChild if both are defined
        leftoverContext = leftoverContext.minusKey(element.key)
        acc + element.mergeForChild(removed)
    }
    // Thread elements left on the right side are always passed through copyForChild, whatever
    // isNewCoroutine says. Example: left {A(k1, thread), N} and right {A'(k1), B(k2, thread)} fold
    // to N + A.mergeForChild(A'), with leftover B.copyForChild().
    if (rightHasElement) {
        leftoverContext = leftoverContext.fold<CoroutineContext>(EmptyCoroutineContext) { acc: CoroutineContext, element: Element ->
            if (element is CopyableThreadContextElement<*>) acc + element.copyForChild() else acc + element
        }
    }
    // The leftover is added last, so for non-thread keys present on both sides the right-hand
    // element replaces the left one.
    return folded + leftoverContext
}
