/*
 * Base for map entry sets that sends the set's contains and remove through two abstract entry
 * hooks, so a subclass implements lookup and removal once, in entry terms.
 */
package app.collections

internal abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    /**
     * Checks if the given [entry] is contained in this entry set.
     *
     * @return `true` if the entry is present in this entry set; `false` otherwise.
     */
    abstract fun containsEntry(entry: Map.Entry<K, V>): Boolean

    /**
     * Removes the given [entry] from this set.
     *
     * @return `true` if the entry was present in this entry set, `false` otherwise.
     */
    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean

    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    /**
     * Final, so a subclass cannot bypass removeEntry; the typed element is passed on as a plain
     * entry.
     */
    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

}
