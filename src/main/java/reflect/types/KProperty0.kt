/*
 * A property read without a receiver: invoking it or its getter gives the value, and delegate
 * exposes any delegate.
 */
package reflect.types

import reflect.types.KProperty.KPropertyGetter

interface KProperty0<V> : KProperty<V>, Function0<V> {

    val getter: KProperty0Getter<V>

    val delegate: Any?

    interface KProperty0Getter<V> : Function0<V>, KPropertyGetter<V> {

    }
}
