/*
 * Setter base for mutable properties, modeled as a function that returns Unit.
 */
package reflect.types

interface KPropertySetter<V> : KFunction<Unit> {
}
