/*
 * Supplies AbstractRandom's delegate from localRandom, fetched on every access.
 */
package app.random

internal class PlatformRandom : AbstractRandom() {
    private val localRandom = RandomThreadLocal()
    override val delegate: java.util.Random get() = localRandom.get()
}
