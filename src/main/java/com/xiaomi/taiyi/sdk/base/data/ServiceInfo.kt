package com.xiaomi.taiyi.sdk.base.data

import android.content.Context
import com.xiaomi.taiyi.sdk.transfer.data.AIBody
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse

/**
 * Where an ability runs: the AI service's bind action and component, or this app's own process
 * (a local service).
 */
class ServiceInfo(
    val id: String,
    val action: String,
    val packageName: String,
    val name: String,
    val isLocal: Boolean = false,
) {

    companion object {
        private const val KEY_ID = "service_id"
        private const val KEY_ACTION = "service_action"
        private const val KEY_PACKAGE = "service_package"
        private const val KEY_NAME = "service_name"

        /** Reads the service named in the response body; null when the body names none. */
        @JvmStatic
        fun parse(response: AIResponse): ServiceInfo? {
            val body = response.body
            val id = body.getString(KEY_ID, "")
            val packageName = body.getString(KEY_PACKAGE, "")
            val name = body.getString(KEY_NAME, "")
            if (id.isNullOrEmpty() || packageName.isNullOrEmpty() || name.isNullOrEmpty()) {
                return null
            }
            return ServiceInfo(id, body.getString(KEY_ACTION, "") ?: "", packageName, name)
        }

        /** The app's own process as the service of an ability loaded inside it. */
        @JvmStatic
        fun localService(context: Context): ServiceInfo {
            return ServiceInfo("local:${context.packageName}", "", context.packageName, "", true)
        }
    }

    fun fill(body: AIBody) {
        body.putString(KEY_ID, id)
        body.putString(KEY_ACTION, action)
        body.putString(KEY_PACKAGE, packageName)
        body.putString(KEY_NAME, name)
    }

    override fun toString(): String = "Service($id, $packageName/$name, local=$isLocal)"
}
