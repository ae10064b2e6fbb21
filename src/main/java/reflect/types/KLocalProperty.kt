/*
 * Marker interface for annotated local properties; it adds no members of its own.
 */
package reflect.types

import kotlin.reflect.KAnnotatedElement

interface KLocalProperty : KAnnotatedElement {

}
