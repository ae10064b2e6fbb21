/*
 * Gathers the AI configs and resources returned for one api and treats the config whose api
 * matches as the primary one. parse builds it from the JSON string lists in a response body, and
 * fill writes the same keys back into a body so the data can be passed on. The size, download and
 * availability queries read the raw result package and the primary config's disabled flag. isLLM
 * and type derive their values from all configs and store them in private fields for later calls.
 */
package com.xiaomi.taiyi.sdk.base.data

import com.xiaomi.taiyi.sdk.transfer.data.AIBody
import com.xiaomi.taiyi.sdk.transfer.data.AIPackage
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import com.jalririx.common.utils.LogUtils

class AIDetail(
    val api: String,
    val name: String,
    val config: AIConfig,
) {

    companion object {

        private const val TAG = "AIDetail"

        @JvmStatic
        fun parse(api: String, response: AIResponse): AIDetail? {
            val result = response.body
            val configStringList =
                result.getStringArrayList("ai_config_json_list", ArrayList())
            val resourceStringList =
                result.getStringArrayList("ai_resource_json_list", ArrayList())
            if (configStringList.isNullOrEmpty()) {
                LogUtils.warn(TAG, "parse $api data empty! configs = $configStringList")
                return null
            }

            val configs = hashMapOf<String, AIConfig>()
            val resources = hashMapOf<String, AIResource>()

            var name = ""
            for (configString in configStringList) {
                val aiConfig = AIConfig.fromJson(configString)
                if (aiConfig != null) {
                    // Configs are keyed by name, so a later config with the same name replaces an
                    // earlier one; unparsable strings are skipped.
                    configs[aiConfig.name] = aiConfig
                    // The primary name comes from the config whose api equals the requested one;
                    // if several match, the last one wins.
                    if (aiConfig.api == api) {
                        name = aiConfig.name
                    }
                }
            }

            resourceStringList?.let {
                for (resourceString in resourceStringList) {
                    val aiResource = AIResource.fromJson(resourceString)
                    if (aiResource != null) {
                        // Resources are keyed by id, and duplicates overwrite earlier entries.
                        resources[aiResource.id] = aiResource
                    }
                }
            }

            val config = configs[name]
            // Returns null with a warning when the chosen name has no config.
            if (config == null) {
                LogUtils.warn(TAG, "parse $api no config for $name")
                return null
            }

            val detail = AIDetail(api, name, config)
            detail.result = result
            detail.code = response.code
            detail.configs = configs
            detail.resources = resources
            detail.allowInternal = result.getBoolean("allow_internal", false)
            detail.service = ServiceInfo.parse(response)

            LogUtils.info(TAG, "parse $api. $detail")
            return detail
        }

    }

    var configs = hashMapOf<String, AIConfig>()
    var resources = hashMapOf<String, AIResource>()
    var result: AIPackage? = null
    var code: Int = 0

    var service: ServiceInfo? = null
    var allowInternal = false

    private var typeInner: Int? = null
    private var isLLMInner: Boolean? = null

    fun fill(body: AIBody) {
        // Writes each config's and resource's raw jsonSource under the same keys parse reads, so
        // parsing the filled body rebuilds these maps; list order follows hash map iteration.
        val configStringList = ArrayList<String>()
        for (config in configs.values) {
            configStringList.add(config.jsonSource)
        }
        body.putStringArrayList("ai_config_json_list", configStringList)

        val resourceStringList = ArrayList<String>()
        for (resource in resources.values) {
            resourceStringList.add(resource.jsonSource)
        }
        body.putStringArrayList("ai_resource_json_list", resourceStringList)

        body.setErrorCode(code)
        body.putBoolean("allow_internal", allowInternal)

        service?.fill(body)
    }

    fun totalSize(): Long {
        // Each size is 0 when there is no result package or the key is absent.
        return result?.getLong("total_size", 0L) ?: 0
    }

    fun localSize(): Long {
        return result?.getLong("local_size", 0L) ?: 0
    }

    fun downloadSize(): Long {
        return result?.getLong("download_size", 0L) ?: 0
    }

    fun downloadType(): Int {
        // A missing result or a disabled primary config forces type 0, which makes needDownload
        // false.
        return if (result == null || !isSupport()) {
            0
        } else {
            result!!.getInt("download_type", 0)
        }

    }

    fun findByApi(findApi: String): AIConfig? {
        // The primary config is checked first; otherwise the first config with that api in map
        // iteration order is returned.
        if (findApi == api) {
            return config
        }
        for (config in configs.values) {
            if (config.api == findApi) {
                return config
            }
        }
        return null
    }

    fun findByName(findName: String): AIConfig? {
        if (findName == name) {
            return config
        }
        return configs[findName]
    }

    fun isAvailable(): Boolean {
        return isSupport() && code == 0
    }

    fun isLLM(): Boolean {
        // The answer is cached after the first call, so later changes to configs do not alter it.
        isLLMInner?.let {
            return it
        }
        for (config in configs.values) {
            if (config.isLLM) {
                isLLMInner = true
                return true
            }
        }
        isLLMInner = false
        return false
    }

    fun isSupport(): Boolean {
        return !config.disabled
    }

    fun needDownload(): Boolean {
        return downloadType() != 0
    }

    override fun toString(): String {
        return "AIDetail($api, $name, $configs, $allowInternal, $code)"
    }

    // 全部本地为本地，全部云端为云端，其余算混合
    fun type(): Int {
        // A result cached by an earlier call is returned as is.
        if (typeInner != null) {
            return typeInner!!
        }
        val total = configs.size
        if (total == 0) {
            typeInner = AIConfig.TYPE_UNKNOWN
            return AIConfig.TYPE_UNKNOWN
        }
        var localCount = 0
        var cloudCount = 0
        // Types other than local or cloud count toward neither total, so any such config makes the
        // result mixed; two local configs and one cloud config also give TYPE_MIXED.
        for (config in configs.values) {
            when (config.type) {
                AIConfig.TYPE_LOCAL -> {
                    localCount++
                }

                AIConfig.TYPE_CLOUD -> {
                    cloudCount++
                }
            }
        }

        if (localCount == total) {
            return AIConfig.TYPE_LOCAL
        }

        val type = if (cloudCount == total) AIConfig.TYPE_CLOUD else AIConfig.TYPE_MIXED
        typeInner = type
        return type
    }


}
