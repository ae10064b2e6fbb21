/*
 * Describes one AI ability configuration decoded from JSON, with its type code, version, plugin,
 * libraries and models. fromJson decodes the text and keeps the raw string in jsonSource, which
 * params re-reads later and AIDetail writes back out. parse takes that JSON from a response body
 * and hands it to fromJson. Two configs count as the same when their name:version identifiers
 * match.
 */
package com.xiaomi.taiyi.sdk.base.data

import com.google.gson.reflect.TypeToken
import com.xiaomi.taiyi.sdk.base.utils.JsonUtil
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import com.jalririx.common.utils.LogUtils
import org.json.JSONObject

class AIConfig {

    companion object {

        private const val TAG = "AIConfig"

        const val TYPE_LOCAL = 0
        const val TYPE_CLOUD = 1
        const val TYPE_UNKNOWN = -1
        const val TYPE_MIXED = 2

        @JvmStatic
        fun fromJson(json: String): AIConfig? {
            val type = object : TypeToken<AIConfig>() {}.type
            val config = JsonUtil.fromJson<AIConfig>(json, type)
            config?.let {
                it.jsonSource = json
            }
            return config
        }

        @JvmStatic
        fun parse(api: String, response: AIResponse): AIConfig? {
            val configJson = response.body.getString("ai_config_json", "")
            // A missing or empty ai_config_json entry yields null after a warning, so callers must
            // handle null.
            if (configJson.isNullOrEmpty()) {
                LogUtils.warn(TAG, "parse $api empty!")
                return null
            }
            return fromJson(configJson)
        }
    }

    var code = ""
    var type = 0
    var version = 0L
    var api = ""
    var name = ""
    var disabled = false
    var isLLM = false
    var plugin: AIPlugin? = null
    var filter = mutableListOf<String>()
    var libraries = mutableListOf<AILibrary>()
    var parent: String? = null
    var models = mutableListOf<AIModel>()

    var jsonSource = ""
    /**
     * Reparsed from jsonSource on every read; an absent params object yields a fresh empty
     * JSONObject.
     */
    val params: JSONObject
        get() {
            val config = JSONObject(jsonSource)
            val params = config.optJSONObject("params")
            return params ?: JSONObject()
        }

    fun identifier(): String {
        // For example, name "ocr" with version 3 gives "ocr:3".
        return "$name:$version"
    }

    fun isAtom(): Boolean {
        return plugin?.id?.isNotEmpty() == true
    }

    fun isFilter(): Boolean {
        return filter.isNotEmpty()
    }

    fun match(anotherConfig: AIConfig?): Boolean {
        // A null argument puts null on the right side, so the comparison is false.
        return (identifier() == anotherConfig?.identifier())
    }

    override fun toString(): String {
        return "AI($api, $name, $version, $disabled)"
    }

}
