/*
 * Picks the Random implementation by platform API level. It returns AlternativeRandom from level
 * 34 up, and otherwise the inherited default.
 */
package peldavo

import platform.RandomProvider
import random.AlternativeRandom
import kotlin.random.Random

public open class ApiLevelRandomProvider : RandomProvider() {
    /**
     * The reflection runs once, on first access. A failure or a non-positive value leaves sdkInt
     * null.
     */
    private object SdkIntHolder {
        @JvmField
        val sdkInt: Int? = try {
            // sdkInt = Build.VERSION.SDK_INT
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null)
                as? Int
        }
        catch (e: Throwable) {
            null
        }?.let { api -> if (api > 0) api else null}
    }

    /**
     * A null level counts as meeting any threshold, so off the platform AlternativeRandom is
     * chosen.
     */
    private fun Int.isApiLevelAtLeast(): Boolean =
        SdkIntHolder.sdkInt == null || SdkIntHolder.sdkInt!! >= this

    public override fun createRandom(): Random {
        return if (34.isApiLevelAtLeast()) AlternativeRandom() else super.createRandom()
    }
}
