/*
 * Contract for loading abilities in process: loadSync turns a request and its detail into a
 * response, and destroySync tears an ability down by api name. localLoader looks up an
 * implementation by reflection through the class loader that loaded AIPackage, so a local loader
 * exists only when that class can be found there.
 */
package com.xiaomi.taiyi.sdk.core.ability

import android.content.Context
import com.xiaomi.taiyi.sdk.base.data.AIDetail
import com.xiaomi.taiyi.sdk.transfer.data.AIPackage
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import com.jalririx.common.utils.LogUtils

internal interface IAbilityLoader {

    fun loadSync(request: AIRequest, detail: AIDetail): AIResponse

    fun destroySync(api: String)

    companion object {

        @JvmStatic
        fun localLoader(context: Context): IAbilityLoader? {
            // Without a class loader there is nothing to search, so the result is null with a
            // warning.
            val classLoader = AIPackage::class.java.classLoader
            if (classLoader == null) {
                LogUtils.warn("IAbilityLoader", "localLoader classloader is null")
                return null
            }
            return try {
                // A missing class, a missing Context constructor or a throwing constructor is
                // logged and yields null; a class that does not implement this interface also
                // yields null through the safe cast.
                val clazz = classLoader.loadClass("com.xiaomi.taiyi.plugin.local.LocalAbilityLoader")
                val ctor = clazz.getConstructor(Context::class.java)
                ctor.isAccessible = true
                val instance = ctor.newInstance(context)
                instance as? IAbilityLoader
            } catch (e: Exception) {
                LogUtils.warn("IAbilityLoader", "localLoader exception: ${e.message}")
                null
            }
        }

    }

}
