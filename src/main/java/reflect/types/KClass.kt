/*
 * Declares a class handle that can test whether a given value is an instance of it.
 */
package reflect.types

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KDeclarationContainer

interface KClass<T : Any> : KDeclarationContainer,
    KAnnotatedElement {
    fun isInstance(value: Any?): Boolean
    fun c(): String?
    fun d(): String?
}
