/*
 * Casts a value to T after an isInstance check and throws ClassCastException when the check fails.
 */
package reflect.types

fun <T : Any> KClass<T>.cast(value: Any?): T {
    if (!this.isInstance(value)) {
        throw ClassCastException("Value cannot be cast to ${this.c()}")
    }

    return value as T
}
