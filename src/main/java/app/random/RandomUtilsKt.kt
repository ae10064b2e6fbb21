/*
 * Range checks throw IllegalArgumentException with the shared message unless until exceeds from;
 * also bit helpers.
 */
package app.random

internal fun rangeErrorMessage(from: Any, until: Any): String
        = "Random range is empty: [$from, $until)."


internal inline fun checkRangeNotEmptyDouble(from: Double, until: Double) {
    require(until > from) { rangeErrorMessage(from, until) }
}

internal inline fun checkRangeNotEmptyInt(from: Int, until: Int) {
    require(until > from) { rangeErrorMessage(from, until) }
}

internal inline fun checkRangeNotEmptyLong(from: Long, until: Long) {
    require(until > from) { rangeErrorMessage(from, until) }
}


/**
 * The mask is all ones for bitCount 1 to 32 and zero for 0, since ushr 32 would leave the value
 * unchanged.
 */
internal fun Int.takeUpperBits(bitCount: Int): Int =
    (this ushr (32 - bitCount)) and (-bitCount shr 31)



/**
 * For example 10 gives 3; 0 gives -1.
 */
internal fun Int.floorLog2(): Int =
    31 - Integer.numberOfLeadingZeros(this)
