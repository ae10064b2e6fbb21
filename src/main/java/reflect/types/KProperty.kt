/*
 * Property base with const and lateinit flags, whose getter is typed as a function.
 */
package reflect.types

import kotlin.reflect.KCallable

interface KProperty<V> : KCallable<V> {
    val isConst: Boolean
    val isLateinit: Boolean
    interface KPropertyGetter<V> : KFunction<V> {
    }
}
