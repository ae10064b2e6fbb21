/*
 * Gives each data layout, whether an image pixel format or a one- or two-dimensional primitive
 * array, a stable integer code, and maps codes back to entries.
 */
package com.xiaomi.taiyi.sdk.common

public enum class DataFormat(public val value: Int) {
    UNKNOWN(-1),
    IGNORE(0),

    IMAGE_RGBA(1),
    IMAGE_RGB(2),
    IMAGE_BGR(3),
    IMAGE_RGB_565(4),
    IMAGE_HARDWARE(5),

    IMAGE_GRAY(6),
    IMAGE_YUV_NV21(7),
    IMAGE_YUV_NV12(8),
    IMAGE_YUV_420_888(9),
    IMAGE_YUV_444(10),

    ONE_BYTE_ARRAY(20),
    ONE_SHORT_ARRAY(21),
    ONE_INT_ARRAY(22),
    /**
     * ONE_LONG_ARRAY is 24 and ONE_FLOAT_ARRAY is 23, so codes do not follow declaration order;
     * look entries up by value, not ordinal.
     */
    ONE_LONG_ARRAY(24),
    ONE_FLOAT_ARRAY(23),
    ONE_DOUBLE_ARRAY(25),

    TWO_BYTE_ARRAY(26),
    TWO_SHORT_ARRAY(27),
    TWO_INT_ARRAY(28),
    TWO_LONG_ARRAY(29),
    TWO_FLOAT_ARRAY(30),
    TWO_DOUBLE_ARRAY(31),
    ;

    public companion object {

        @JvmStatic
        public fun fromValue(value: Int): DataFormat {
            // Linear search over entries; an unmatched code such as 11 or 19 yields UNKNOWN
            // instead of throwing.
            return DataFormat.entries.firstOrNull { it.value == value } ?: UNKNOWN
        }

    }

}
