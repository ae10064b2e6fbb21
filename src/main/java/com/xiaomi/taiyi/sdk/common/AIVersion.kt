/*
 * Reports this SDK's own version and reads the AI service package's SDK version and name from that
 * package's manifest metadata, so callers can check whether the service is installed and which
 * level it reports. Metadata that is missing or not a number maps to VERSION_CODES.INVALID.
 */
package com.xiaomi.taiyi.sdk.common

import android.content.Context
import ug.PackageMeta

public object AIVersion {

    public const val META_KEY_AI_SDK_NAME: String = "ai_sdk_name"

    public const val META_KEY_AI_SDK_CODE: String = "ai_sdk_code"

    public const val SDK_INT: Int = 100

    public const val SDK_NAME: String = "1.0.0-3f73dfd-250913-SNAPSHOT04"

    /**
     * Returns INVALID (-1) when the metadata is absent or does not parse as an integer, for
     * example "abc".
     */
    @JvmStatic
    public fun SERVICE_SDK_INT(context: Context): Int {
        return PackageMeta.metaData(
            context, "com.xiaomi.aiservice", META_KEY_AI_SDK_CODE
        )?.toIntOrNull() ?: VERSION_CODES.INVALID
    }

    @JvmStatic
    public fun SERVICE_SDK_NAME(context: Context): String {
        return PackageMeta.metaData(
            context, "com.xiaomi.aiservice", META_KEY_AI_SDK_NAME
        ).orEmpty()
    }

    /**
     * A parsed code of 0 or more counts as support; only missing or unparsable metadata (INVALID)
     * fails.
     */
    @JvmStatic
    public fun isServiceSupport(context: Context): Boolean {
        return SERVICE_SDK_INT(context) > VERSION_CODES.INVALID
    }

    public object VERSION_CODES {
        public const val INVALID: Int = -1

        public const val OS_3_1_0: Int = 1
    }

}
