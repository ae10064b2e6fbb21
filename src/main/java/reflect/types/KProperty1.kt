/*
 * A property read from one receiver; invoking it with a receiver returns the value, and
 * getDelegate returns the delegate for that receiver.
 */
package reflect.types

import reflect.types.KProperty.KPropertyGetter

interface KProperty1<T, V> : KProperty<V>,
    Function1<T, V> {

    val getter: KProperty1Getter<T, V>
    fun getDelegate(receiver: T): Any?
    interface KProperty1Getter<T, V> : Function1<T, V>,
        KPropertyGetter<V> {
    }
}
