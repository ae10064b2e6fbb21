package ug

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/**
 * Facts about an installed package (the AI service): its manifest meta-data and whether it is
 * part of the system image.
 */
object PackageMeta {

    /** The meta-data value [key] of package [packageName], or null when the package or key is absent. */
    @JvmStatic
    fun metaData(context: Context, packageName: String, key: String): String? {
        return try {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /** An ability may run in this process only when the AI service is a system package. */
    @JvmStatic
    fun isTsbDetected(context: Context): Boolean {
        return try {
            val info = context.packageManager.getApplicationInfo("com.xiaomi.aiservice", 0)
            info.flags and ApplicationInfo.FLAG_SYSTEM != 0
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
