package com.xiaomi.taiyi.sdk.base.data

import com.google.gson.reflect.TypeToken
import com.xiaomi.taiyi.sdk.base.utils.JsonUtil

/**
 * A resource (model files, data) an ability needs, as the AI service describes it in JSON.
 */
class AIResource : AIRes() {

    var jsonSource = ""

    companion object {
        /** Keeps the source JSON so that AIDetail.fill can send it back unchanged. */
        @JvmStatic
        fun fromJson(json: String): AIResource? {
            val resource = JsonUtil.fromJson<AIResource>(json, object : TypeToken<AIResource>() {}.type)
            resource?.jsonSource = json
            return resource
        }
    }
}
