/*
 * A property read with two receivers and callable as a two-argument function; getDelegate returns
 * the delegate for a given pair of receivers.
 */
package reflect.types

import reflect.types.KProperty.KPropertyGetter

interface KProperty2<D, E, V> : KProperty<V>, Function2<D, E, V> {

    fun getDelegate(first: D, second: E): Any?

    val getter: KProperty2Getter<D, E, V>

    interface KProperty2Getter<D, E, V> : Function2<D, E, V>,
        KPropertyGetter<V> {

    }
}
