/*
 * A property read without a receiver that can also be written through a one-argument setter
 * function.
 */
package reflect.types

interface KMutableProperty0<V> : KProperty<V>,
    KProperty0<V> {
    val setter: KMutableProperty0Setter<V>
    interface KMutableProperty0Setter<V> : KPropertySetter<V>, Function1<V, Unit> {
    }
}
