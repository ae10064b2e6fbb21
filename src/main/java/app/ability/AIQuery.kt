/*
 * Reads AI service metadata from a content provider. Each getter rejects a request whose api is
 * empty, then sends it through query. query is queryByCall with the "query" method and the
 * getter's name as sub-method. The getter then hands the returned AIResponse to a parse call.
 * queryByCall turns each failure point it catches into its own numeric code on a new response
 * built from the request. A failed response is logged but still passed to the parser.
 */
package app.ability

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.DeadObjectException
import com.xiaomi.taiyi.sdk.base.data.AIConfig
import com.xiaomi.taiyi.sdk.base.data.AIDetail
import com.xiaomi.taiyi.sdk.base.data.ServiceInfo
import com.xiaomi.taiyi.sdk.common.AIVersion
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import com.jalririx.common.utils.LogUtils
import app.service.AiServiceConfig

internal object AIQuery {

    @JvmStatic
    fun getAIConfig(context: Context, request: AIRequest): AIConfig? {
        val api = request.api
        if (api.isEmpty()) {
            LogUtils.error("AIQuery", "getAIConfig $api empty!")
            return null
        }

        val response = query(context, request, "getAIConfig")
        if (!response.isSuccessful) {
            LogUtils.error("AIQuery", "getAIConfig $api failed! ${response.code}")
        }
        return AIConfig.parse(api, response)
    }

    @JvmStatic
    fun getAIDetail(context: Context, request: AIRequest): AIDetail? {
        val api = request.api
        if (api.isEmpty()) {
            LogUtils.error("AIQuery", "getAIDetails $api empty!")
            return null
        }

        val response = query(context, request, "getAIDetail")
        if (!response.isSuccessful) {
            LogUtils.error("AIQuery", "getAIDetails $api failed! ${response.code}")
        }
        return AIDetail.parse(api, response)
    }

    @JvmStatic
    fun getAIDetailByApi(context: Context, api: String, headers: Bundle? = null): AIDetail? {
        // Builds a provider request for the api and merges any optional headers into it, so
        // callers can add header values without building an AIRequest themselves.
        val request = AIRequest.CREATOR.createProviderRequest(context, api)
        if (headers != null) {
            request.headers.putAll(headers)
        }
        return getAIDetail(context, request)
    }

    @JvmStatic
    fun getAIInfo(context: Context, request: AIRequest): AiServiceConfig? {
        val api = request.api
        if (api.isEmpty()) {
            LogUtils.error("AIQuery", "getAIInfo $api empty!")
            return null
        }

        val response = query(context, request, "getAIInfo")
        if (!response.isSuccessful) {
            LogUtils.error("AIQuery", "getAIInfo $api failed! ${response.code}")
        }
        // Both parses read the same response, and both must succeed; a null from either makes the
        // whole result null.
        val config = AIConfig.parse(api, response) ?: return null
        val serviceInfo = ServiceInfo.parse(response) ?: return null
        return AiServiceConfig(config, serviceInfo)
    }

    // failures are reported as an error code on the returned response
    @JvmStatic
    fun queryByCall(context: Context, request: AIRequest, method: String, subMethod: String): AIResponse {
        // Checked before touching the provider, so an unsupported device gets code 10100 without
        // any IPC.
        if (!AIVersion.isServiceSupport(context)) {
            LogUtils.error("AIQuery", "queryByCall service not support!")
            return AIResponse.CREATOR.create(request).also { it.code = 10100 }
        }

        // obtain provider
        val resolver = context.contentResolver
        // Each way of failing to get a client has its own code: a null client gives 10202,
        // DeadObjectException 10201, a RuntimeException whose message contains "Permission" 10213,
        // any other RuntimeException 10200 and anything else 10203. The catches are ordered so the
        // Throwable catch-all comes last.
        val (provider, providerCode) = try {
            resolver.acquireUnstableContentProviderClient("com.xiaomi.aiservice.authority.open")
                ?.run { Pair(this, 0) } ?: Pair(null, 10202)
        } catch (e: DeadObjectException) {
            LogUtils.error("AIQuery", "queryByCall $subMethod DeadObjectException. ${e.message}")
            Pair(null, 10201)
        } catch (e: RuntimeException) {
            LogUtils.error("AIQuery", "queryByCall $subMethod RuntimeException. ${e.message}")
            if(e.message?.contains("Permission") == true) {
                Pair(null, 10213)
            } else {
                Pair(null, 10200)
            }
        } catch (e: Throwable) {
            LogUtils.error("AIQuery", "queryByCall $subMethod Throwable. ${e.message}")
            Pair(null, 10203)
        }
        if (provider == null) {
            return AIResponse.CREATOR.create(request).also { it.code = providerCode }
        }

        // call
        val params = Bundle().also {
            it.putString("sub_method", subMethod)
            it.putParcelable("request", request)
        }
        try {
            val bundle = provider.call("com.xiaomi.aiservice.authority.open", method, "", params)
                ?: return AIResponse.CREATOR.create(request).also { it.code = 10205 }

            // The bundle's class loader is set before getParcelable so the AIResponse class can be
            // found when the bundle is unmarshalled.
            bundle.classLoader = AIQuery::class.java.classLoader
            // API 33 and later use the typed getParcelable overload, older releases the deprecated
            // untyped one. A null bundle gives 10205 and a missing response gives 10206.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("response", AIResponse::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<AIResponse>("response")
            } ?: AIResponse.CREATOR.create(request).also { it.code = 10206 }
        } catch (e: DeadObjectException) {
            LogUtils.error("AIQuery", "queryByCall $subMethod Dead. ${e.message}")
            return AIResponse.CREATOR.create(request).also { it.code = 10207 }
        } catch (e: Throwable) {
            LogUtils.error("AIQuery", "queryByCall $subMethod Error. ${e.message}")
            return AIResponse.CREATOR.create(request).also { it.code = 10208 }
        } finally {
            // Runs on every path after the client was acquired, including the returns inside the
            // try block.
            provider.close()
        }
    }

    fun query(context: Context, request: AIRequest, subMethod: String): AIResponse {
        return queryByCall(context, request, "query", subMethod)
    }

}
