/*
 * A property read from one receiver and written by a setter that takes the receiver and the new
 * value.
 */
package reflect.types

interface KMutableProperty1<T, V> : KProperty<V>, KProperty1<T, V> {

    val setter: KMutableProperty1Setter<T, V>
    interface KMutableProperty1Setter<T, V> : Function2<T, V, Unit>,
        KPropertySetter<V>
}
