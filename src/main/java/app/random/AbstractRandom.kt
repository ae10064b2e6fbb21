/*
 * Adapts a java.util.Random from subclasses to the Kotlin Random API, forwarding each call to
 * delegate, which is read anew every time.
 */
package app.random

import kotlin.random.Random

internal abstract class AbstractRandom : Random()   {

    abstract val delegate: java.util.Random
    /**
     * Takes the top bitCount bits of a fresh 32-bit int.
     */
    override fun nextBits(bitCount: Int): Int =
        delegate.nextInt().takeUpperBits(bitCount)

    override fun nextBoolean(): Boolean = delegate.nextBoolean()

    override fun nextBytes(array: ByteArray): ByteArray =
        array.also { delegate.nextBytes(array) }

    override fun nextDouble(): Double = delegate.nextDouble()

    override fun nextFloat(): Float = delegate.nextFloat()

    override fun nextInt(): Int = delegate.nextInt()

    override fun nextLong(): Long = delegate.nextLong()

    override fun nextInt(until: Int): Int = delegate.nextInt(until)
}
