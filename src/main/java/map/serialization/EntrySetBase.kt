/*
 * Routes both entry membership checks and entry removal through two abstract hooks, so a subclass
 * implements entry lookup and removal once and both collection operations use them.
 */
package map.serialization

import kotlin.collections.f_2

/**
 * contains and remove are final, so subclasses supply only containsEntryImpl and removeEntryImpl
 * and cannot bypass them.
 */
internal abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : f_2<E>() {
    /**
     * Implementation of [AbstractCollection.contains] using the abstract [containsEntryImpl] operation.
     */
    final override fun contains(element: E): Boolean = containsEntryImpl(element)

    /**
     * Implementation of remove using the abstract [removeEntryImpl] operation.
     */
    final override fun remove(element: E): Boolean = removeEntryImpl(element)

    /** Checks whether the set contains the given [Map.Entry] instance. */
    abstract fun containsEntryImpl(element: Map.Entry<K, V>): Boolean

    /** Removes the given [Map.Entry] instance from the set.
     * @return `true` if the entry was removed.
     */
    abstract fun removeEntryImpl(element: Map.Entry<*, *>): Boolean

}
