/*
 * Abstract one-value handler whose toString shows the class name and identity hash in hex.
 */
package app.coroutines.undelivered

abstract class ElementHandler {
    abstract fun handle(it: Any?): Any?

    override fun toString(): String {
        return this::class.java.simpleName + "@" + Integer.toHexString(System.identityHashCode(this))
    }
}
