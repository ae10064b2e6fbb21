/*
 * Wraps one remote AI ability behind a blocking request/response call that must run off the main
 * thread. execute2 connects on demand through startSync, which loads the service and then binds it
 * in bindAbility. It then runs preProcess to attach and distribute the shared-memory body, calls
 * the remote ability, and runs postProcess to fill missing headers, free shared memory and sync
 * the pool. abilityConnection is the shared state: bindAbility sets it, isConnected checks it, and
 * release's callback clears it. TraceHub.recorder is notified at each stage.
 */
package app.ability

import android.app.Application
import android.content.Context
import android.os.RemoteException
import com.xiaomi.taiyi.sdk.base.data.AIConfig
import com.xiaomi.taiyi.sdk.core.AIClientStub
import com.xiaomi.taiyi.sdk.core.connect.AIManager
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import ug.AbilityUtils
import com.jalririx.common.utils.LogUtils
import app.service.AIResponseListener
import xg.ServiceAbility
import zg.TraceHub

/**
 * Subclasses must supply apiLevel and may override isAvailable and createRequest to change
 * availability checks or request headers.
 */
abstract class AbilityClient(context: Context, api: String) {
    val api = api
    val tag = "AIAbility($api)"
    lateinit var _settings: MemoryConfig
    /**
     * The first read keeps _settings if it was already assigned, otherwise it stores a default
     * MemoryConfig; the lazy keeps that first object, so later reassignments of _settings are not
     * seen through settings().
     */
    val settingsLazy = lazy {
        if (!::_settings.isInitialized) {
            _settings = MemoryConfig()
        }
        _settings
    }
    val abilityKey: String
    val app: Context
    internal val connector: AIManager
    /**
     * Built on first use; the same stub is passed to the remote side in bind and owns the memory
     * and sharePool used around each request.
     */
    internal val coreLazy = lazy { AIClientStub(this) }
    private val postProcessorLazy = lazy { TrackManager.holder.getInstance(this.app) }
    var abilityConnection: ServiceAbility? = null
    var abilityId: String = ""

    companion object {
        private val instanceCounts = HashMap<String, Int>()
    }

    init {
        // Only an application-level context is kept, so the instance does not retain the caller's
        // context.
        this.app = context.let{if (it is Application) it else it.applicationContext}
        connector = AIManager.holder.getInstance(this.app)
        // instanceCounts is a plain HashMap shared by all instances, so it is read and updated
        // only while holding its lock.
        val count = synchronized(instanceCounts) {
            // Gives each instance for the same api its own number, so the first and second clients
            // for api "x" end their keys in "x$1" and "x$2"; the count is never decremented.
            val next = (instanceCounts[api] ?: 0) + 1
            instanceCounts[api] = next
            next
        }
        LogUtils.info(tag, "init counter: $count")
        abilityKey = "ability:${AbilityUtils.ownerKey()}:${AbilityUtils.processKey()}:${api}$${count}"
    }

    /**
     * 判断能力是否可用；
     * 未连接能力时会检查对应能力的配置，如果需要自行判断则可以复写该方法。
     *
     * @return [Boolean] true 为可用，false 为不可用
     */
    open fun isAvailable(): Boolean {
        // An existing connection counts as available without consulting the config, even if the
        // service has since died.
        if (abilityConnection != null) {
            return true
        }

        val config = abilityConfig()
        // A missing config is treated the same as a disabled one.
        if (config == null || config.disabled) {
            return false
        }
        return true
    }

    /**
     * 内部实现能力执行
     * 1.启动能力 [startSync]
     * 2.执行能力请求，内部会通过 TaiYi SDK AIDL 通道发送请求
     * 3.在请求的前置处理 [preProcess] 和后置处理中 [postProcess] 会处理有关 ShareMem 和
     * TraceHub 的记录或释放
     *
     * @param request [AIRequest] 请求信息，可以通过工厂方法
     *  [AIRequest.createAbilityRequest] 方法创建
     * @return [AIResponse] 能力返回
     */
    @Throws(RemoteException::class)
    protected fun execute2(request: AIRequest): AIResponse {
        // The check comes first because startSync and the remote call both block.
        if (AbilityUtils.isMainThread()) {
            LogUtils.error(tag, "execute must on work thread!")
            return AIResponse.create(request).apply { code = 10300 }
        }
        // Reconnects when there is no connection, the service is dead or it is unbound; TraceHub
        // records a start only on this path.
        if (!isConnected()) {
            val code = startSync(request)
            TraceHub.recorder.onStart(request, code)
            if (code != 0) {
                LogUtils.error(tag, "execute start fail. $code")
                return AIResponse.create(request).apply { this.code = code }
            }
        }
        // This can be null after a zero code, for example when loadSync returns no connection with
        // code 0, so it is checked separately.
        val connection = abilityConnection ?: run {
            LogUtils.error(tag, "execute ability is null")
            return AIResponse.create(request).apply { code = 10500 }
        }
        try {
            val preCode = preProcess(request)
            if (preCode != 0) {
                return AIResponse.create(request).apply { code = preCode }
            }
            // postProcess runs only when the remote call returns, so a thrown call or a non-zero
            // preProcess code skips freeing memory.
            return connection.ability().execute(request).also {
                postProcess(request, it)
            }
        } catch (e: RemoteException) {
            LogUtils.error(tag, "execute remote error. ${e.message}")
            return AIResponse.create(request).apply { code = 10501 }
        } catch (e: Throwable) {
            LogUtils.error(tag, "execute error. ${e.message}")
            return AIResponse.create(request).apply { code = 10502 }
        }
    }

    /**
     * 执行能力请求，且执行能力处理能力结果
     */
    fun executeWithPostProcess(request: AIRequest): AIResponse {
        val response = execute2(request)
        // Tracking sees every response from execute2, including error codes created locally.
        if (settings().tracking) {
            postProcessorLazy.value.track(this, request, response)
        }

        return response
    }

    /**
     * 启动语音助手能力
     */
    @Throws(RemoteException::class)
    private fun startSync(request: AIRequest): Int {
        if (isConnected()) {
            LogUtils.debug(tag, "start already initialized")
            return 0
        }
        if (AbilityUtils.isMainThread()) {
            LogUtils.error(tag, "start must on work thread")
            return 10300
        }
        // Any shared blocks left from a previous connection are closed before a new load.
        val pool = coreLazy.value.sharePool.value
        pool.closeAndClear()
        val connector = connector
        request.headers.tid = AbilityUtils.threadId()
        if (settings().enabled) {
            LogUtils.debug(tag, "startSync enableLocalAffinity")
            request.headers.enableLocalAffinity()
        }
        // loadSync yields the connection and a code; without a connection, that code is returned
        // unchanged.
        val loadResult = connector.loadSync(request)
        val connection = loadResult.first
        val connectResult = loadResult.second
        LogUtils.debug(tag, "startSync code = $connectResult ability = $connection")
        if (connection == null) {
            return connectResult
        }

        val bindResult = bindAbility(connection)
        LogUtils.debug(tag, "startSync bind = $bindResult")
        return bindResult
    }

    protected fun bindAbility(connection: ServiceAbility): Int {
        // The connection is stored before bind, so a failed bind still leaves it set and
        // isConnected then depends on isBound.
        abilityConnection = connection
        abilityId = connection.serviceInfo().id
        return try {
            connection.ability().bind(coreLazy.value, createRequest())
        } catch (e: Throwable) {
            LogUtils.error(tag, "bind error. ${e.message}")
            10505
        }
    }

    /**
     * clientId carries abilityKey, which postProcess also uses to look up this client's remote
     * memory, and the three track headers copy priority, level and limit from trackSettings.
     */
    open fun createRequest(): AIRequest {
        val request = AIRequest.createAbilityRequest(app, api)
        request.headers.apiLevel = apiLevel()
        request.headers.clientId = abilityKey
        val trackConfig = settings().trackSettings
        request.headers.putInt("track_type", trackConfig.priority)
        request.headers.putInt("track_period", trackConfig.level)
        request.headers.putInt("track_num", trackConfig.limit)
        return request
    }

    /**
     * 获取 AI API 级别
     *
     * @return [Int] 声明的 API 级别
     */
    protected abstract fun apiLevel(): Int

    private fun isConnected(): Boolean {
        val connection = abilityConnection ?: return false
        // 非本地服务需要对应的服务连接仍然可用
        if (!connector.isServiceAlive(connection)) {
            return false
        }
        return connection.isBound()
    }

    private fun isInternalAllowed(): Boolean {
        if (!settings().enabled) {
            return false
        }

        // Uses the connection's own flag when connected and queries by api otherwise, treating a
        // missing detail as not allowed.
        return abilityConnection?.allowInternal()
            ?: AIQuery.getAIDetailByApi(app, api)?.allowInternal == true
    }

    /**
     * 后置处理。
     * 1.记录返回
     * 2.补全能力名称和版本
     * 3.获取 body 的数据，并释放共享内存
     */
    protected fun postProcess(request: AIRequest, response: AIResponse) {
        val recorder = TraceHub.recorder
        recorder.onPostProcessStart(response)
        recorder.onInternalState(response, isInternalAllowed())
        // Failures while filling name or version are ignored, so the response keeps its original
        // headers.
        runCatching {
            if (response.headers.abilityName.isEmpty()) {
                abilityConnection?.ability()?.name()?.apply {
                    response.headers.abilityName = this
                }
            }
            if (response.headers.abilityVersion <= 0) {
                abilityConnection?.ability()?.version()?.apply {
                    response.headers.abilityVersion = this
                }
            }
        }
        runCatching {
            // Frees the collected shared memory ids in the remote memory for this client. The
            // collect code replaces the response code only if the response succeeded, so response
            // 0 with collect code 5 becomes 5.
            val collectResult = response.body.collect(true)
            val code = collectResult.first
            val items = collectResult.second
            LogUtils.debug(tag, "postProcess $code. ${items.size}")
            abilityConnection?.ability()?.getMemory(abilityKey)?.apply {
                items.map { it.shareMemId }.run { free(this) }
            }
            if (response.code == 0) {
                response.code = code
            }
        }.onFailure {
            LogUtils.error(tag, "postProcess error. ${it.message}")
        }

        // Kept in its own runCatching so a failure in the collection step above cannot skip
        // freeing the bodies or syncing the pool.
        runCatching {
            request.body.free()
            response.body.free()
            // sync from body
            response.body.getMemoryPool()?.apply {
                coreLazy.value.memory.sync(this)
            }
        }
        recorder.onPostProcessEnd(response)
    }

    /**
     * 前置处理
     * 1.记录请求
     * 2.准备共享内存
     */
    protected fun preProcess(request: AIRequest): Int {
        val recorder = TraceHub.recorder
        recorder.onPreProcessStart(request)
        request.headers.tid = AbilityUtils.threadId()
        coreLazy.value.memory.get()?.apply { request.body.setMemoryPool(this) }
        // Shared memory is turned on only when internal access is not allowed.
        request.body.setShareMemoryState(!isInternalAllowed())
        val distributeResult = request.body.distribute()
        val code = distributeResult.first
        val items = distributeResult.second
        LogUtils.debug(tag, "preProcess $code. ${items.size}")

        recorder.onPreProcessEnd(request)
        // A non-zero distribute code makes execute2 return it without calling the remote ability.
        return code
    }

    protected fun abilityConfig(): AIConfig? {
        // Builds a full request, including track headers, on every call.
        return AIQuery.getAIConfig(app, createRequest())
    }

    private fun settings(): MemoryConfig {
        return settingsLazy.value
    }

    fun release() {
        // The release is asynchronous: the pool and connection are cleared only when the response
        // arrives, so until then isConnected can still report the old connection.
        connector.requestAsync(api, createRequest().apply { headers.tid = AbilityUtils.threadId() }, object : AIResponseListener {
            override fun onResponse(response: AIResponse) {
                coreLazy.value.sharePool.value.closeAndClear()
                abilityConnection = null
            }
        })
    }
}
