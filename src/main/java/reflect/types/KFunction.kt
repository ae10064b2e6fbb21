/*
 * Describes a callable function and exposes modifier flags such as external, infix, inline and
 * operator.
 */
package reflect.types

import kotlin.reflect.KCallable

interface KFunction<R> : Function<R>,
    KCallable<R> {

    val isExternal: Boolean
    val isInfix: Boolean
    val isInline: Boolean
    val isOperator: Boolean
    override val isSuspend: Boolean
}
