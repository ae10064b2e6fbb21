package com.xiaomi.taiyi.sdk.base.utils

import com.google.gson.Gson
import com.jalririx.common.utils.LogUtils
import java.lang.reflect.Type

/**
 * JSON of the AI service's answers, read with Gson; text that does not parse gives null.
 */
object JsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            LogUtils.error("JsonUtil", "fromJson error. ${e.message}")
            null
        }
    }
}
