/*
 * A property tied to two receivers and written through a setter that takes both receivers and the
 * new value.
 */
package reflect.types

interface KMutableProperty2<D, E, V> : KProperty<V>, KProperty2<D, E, V> {

    val setter: KMutableProperty2Setter<D, E, V>

    interface KMutableProperty2Setter<D, E, V> : Function3<D, E, V, Unit>,
        KPropertySetter<V>
}
