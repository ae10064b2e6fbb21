/*
 * Low-level byte helpers for comparing array ranges, checking an offset and count against a size,
 * reversing the byte order of ints and shorts, and writing bytes and ints as hex with
 * hexDigitChars. The functions keep no state.
 */
package app.garvonor

import app.garvonor.internal.hexDigitChars

/**
 * Returns true when byteCount is zero and stops at the first mismatch; indexes outside either
 * array throw from the array access.
 */
internal fun rangeEquals(a:ByteArray, aOffset:Int, b: ByteArray, bOffset :Int, byteCount:Int ) : Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}

internal fun checkOffsetAndCount(size:Long, offset:Long, byteCount :Long) {
    // (offset or byteCount) < 0 catches either value being negative because OR keeps the sign bit;
    // size=10, offset=8, byteCount=3 throws since 2 < 3.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
}

/** Reverses the order of bytes in [i]. */
internal fun reverseBytesInt(i :Int) :Int = (i and 0xff shl 24) or (i and 0xff0000 ushr 8) or (i and 0xff00 shl 8) or (i and -0x1000000 ushr 24)

/** Reverses the order of bytes in [s]. */
internal fun reverseBytesShort(s :Short):Short {
    // The 0xffff mask drops sign extension, so 0x8001 becomes 0x0180.
    val i = s.toInt() and 0xffff
    return (i and 0xff shl 8 or (i and 0xff00 ushr 8)).toShort()
}

/** Returns [b] as two hex digits. */
internal fun byteToHex(b :Byte):String {
    val digits = charArrayOf(hexDigitChars[b.toInt() ushr 4 and 0xf], hexDigitChars[b.toInt() and 0xf])

    return String(digits)
}

/** Returns [i] in hex without leading zeros. */
internal fun intToHex(i :Int) :String {
    if (i ==0) return "0"

    val digits = CharArray(8)
    digits[0] = hexDigitChars[i ushr 28 and 0xf]
    digits[1] = hexDigitChars[i ushr 24 and 0xf]
    digits[2] = hexDigitChars[i ushr 20 and 0xf]
    digits[3] = hexDigitChars[i ushr 16 and 0xf]
    digits[4] = hexDigitChars[i ushr 12 and 0xf]
    digits[5] = hexDigitChars[i ushr 8 and 0xf]
    digits[6] = hexDigitChars[i ushr 4 and 0xf]
    digits[7] = hexDigitChars[i and 0xf]

    for (start in 0 until 8) {
        if (digits[start] != '0') {
            return String(digits, start, 8 - start)
        }
    }

    return "0"
}
