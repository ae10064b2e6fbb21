/*
 * Returns (highBits·2^27 + lowBits)/2^53; 26- and 27-bit inputs give [0, 1).
 */
package app.random

internal fun nextDoubleFromBits(highBits: Int, lowBits: Int) =
    ((highBits.toLong() shl 27) + lowBits) / (1L shl 53).toDouble()
