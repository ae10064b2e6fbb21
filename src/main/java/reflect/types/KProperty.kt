package reflect.types

interface KProperty<V> : Callable<V> {
    val isConst: Boolean
    val isLateinit: Boolean
    /**
     * Getters are functions that return the property type V.
     */
    interface KPropertyGetter<V> : KFunction<V> {
    }
}
