/*
 * Turns AI requests into bound ServiceAbility connections, caches them by api and tears them down.
 * loadSync holds a per-api lock, reuses a cached ability whose service connection and ability are
 * still alive, and otherwise loads it either in process through the reflective local loader or
 * over binder through a RemoteAbilityLoader kept per service id. Results are pairs of an ability,
 * or null, and a status code. unbindSync drops the cache entry once an ability has no sessions
 * left, and requestAsync runs it on a background thread.
 */
package com.xiaomi.taiyi.sdk.core.connect

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import com.xiaomi.taiyi.sdk.base.data.AIDetail
import com.xiaomi.taiyi.sdk.base.data.ServiceInfo
import com.xiaomi.taiyi.sdk.core.ability.IAbilityLoader
import com.xiaomi.taiyi.sdk.transfer.core.IAICoreService
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.Pair
import ug.ApiLockMap
import com.jalririx.common.utils.LogUtils
import ug.PackageMeta
import ug.SingleArgHolder
import app.service.AIResponseListener
import app.service.ServiceConnector
import app.ability.AIQuery
import app.ability.RemoteAbilityLoader
import xg.ServiceAbility
import zg.ReqMonitor

internal class AIManager(private val context: Context) {

    companion object : SingleArgHolder<AIManager, Context>(ConnectManagerFactory) {
        private const val tag = "AIManager"

        private fun newLoaderThread(r: Runnable): Thread {
            return Thread(r, "Taiyi-Sdk-AIManager")
        }

        /**
         * Used lazily by checkBackground only, to ask the core service to prepare a request.
         */
        fun createCoreConnector(): ServiceConnector {
            return ServiceConnector(
                "com.xiaomi.aiservice.AI_CORE",
                ComponentName("com.xiaomi.aiservice", "com.xiaomi.aiservice.core.AICoreService"),
                2000L
            )
        }
    }

    /**
     * loadSync and unbindSync both hold locks.lockFor(api) around their cache checks and loading,
     * so their work for one api runs under the same lock.
     */
    private val locks = ApiLockMap()

    /**
     * A single thread, so requestAsync jobs run one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor(::newLoaderThread)

    /**
     * Keyed by service id; nothing in this class removes entries, so later requests for the same
     * service reuse one loader and its connection.
     */
    private val loaders: ConcurrentHashMap<String, RemoteAbilityLoader> = ConcurrentHashMap()

    /**
     * Resolved on first use; a null result is kept as well, so the reflective lookup runs at most
     * once.
     */
    private val localLoader: Lazy<IAbilityLoader?> = lazy { newLocalLoader() }

    /**
     * Written only by loadSync; entries are removed when the alive checks find them dead or when
     * unbindSync sees that no sessions are left.
     */
    private val abilityCache: ConcurrentHashMap<String, ServiceAbility> = ConcurrentHashMap()

    private val sessions: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    private val coreConnector = lazy { createCoreConnector() }

    private fun newLocalLoader(): IAbilityLoader? {
        return IAbilityLoader.localLoader(context)
    }

    fun acquireLoader(context: Context, request: AIRequest): Pair<RemoteAbilityLoader?, Int> {
        val info = AIQuery.getAIInfo(context, request)
        if (info == null) {
            LogUtils.error(tag, "acquireLoader $request info is null!")
            return Pair(null, 10401)
        }
        // Two callers can each create a loader, but putIfAbsent keeps the first stored one and
        // the other caller uses it instead of its own unused loader.
        var loader = loaders[info.service.id]
        if (loader == null) {
            loader = RemoteAbilityLoader(info.service)
            LogUtils.debug(tag, "acquireLoader $request create new loader $loader")
            loader = loaders.putIfAbsent(info.service.id, loader) ?: loader
        }
        return Pair(loader, 0)
    }

    fun requestAsync(api: String, request: AIRequest, callback: AIResponseListener) {
        // Runs unbindSync, not a load, on the loader thread and delivers its response to the
        // callback from that thread.
        executor.execute {
            callback.onResponse(unbindSync(api, request))
        }
    }

    fun loadSync(request: AIRequest): Pair<ServiceAbility?, Int> {
        val api = request.api
        // An empty api cannot key a lock or a cache entry, so it fails with 10400 before any lock
        // is taken.
        if (api.isEmpty()) {
            LogUtils.error(tag, "loadSync api is empty!")
            return Pair(null, 10400)
        }
        // The lock is taken before the cache check, so a second concurrent load of the same api
        // waits and then finds the first load's cached ability instead of loading again.
        val lock = locks.lockFor(api)
        lock.acquire()
        var ability = getAliveCache(api)
        if (ability != null) {
            lock.release()
            LogUtils.debug(tag, "loadSync $api from cache $ability")
            return Pair(ability, 0)
        }

        val abilityPair: Pair<ServiceAbility?, Int>
        try {
        // Local affinity path: it falls back to remote when there is no plugin or detail, or when
        // the tsb check or the allowInternal rule fails. It stops instead when the ability is
        // unsupported (10600) or unavailable (the detail's own code).
        if (request.headers.isLocalAffinity) {
            if (localLoader.value == null) {
                LogUtils.error(tag, "loadSync $api localLoader is null")
                abilityPair = loadSyncByRemote(request)
            } else {
                val abilityDetail = AIQuery.getAIDetail(context, request)
                if (abilityDetail == null) {
                    LogUtils.error(tag, "loadSync $api detail is null!")
                    abilityPair = loadSyncByRemote(request)
                } else if (abilityDetail.isSupport().not()) {
                    LogUtils.warn(tag, "loadSync $abilityDetail not support!")
                    lock.release()
                    return Pair(null, 10600)
                } else if (abilityDetail.isAvailable().not()) {
                    LogUtils.warn(tag, "loadSync $abilityDetail not available!")
                    lock.release()
                    return Pair(null, abilityDetail.code)
                } else if (PackageMeta.isTsbDetected(context).not()) {
                    LogUtils.warn(tag, "loadSync $abilityDetail tsb detect failed!")
                    abilityPair = loadSyncByRemote(request)
                } else if (abilityDetail.allowInternal.not() && context.packageName != "com.xiaomi.aiservice") {
                    LogUtils.error(tag, "loadSync $abilityDetail not allowInternal!")
                    abilityPair = loadSyncByRemote(request)
                } else {
                    abilityPair = loadSyncByLocal(request, abilityDetail)
                }
            }
        } else {
            abilityPair = loadSyncByRemote(request)
        }

        // Only a non-null ability is cached; a failure is returned with its code, and the next
        // call tries again.
        ability = abilityPair.first
        if (ability != null) {
            abilityCache[api] = ability
        }
        // Any exception thrown by a loader above is handled by the release in the catch below.
        lock.release()
        return abilityPair
        } catch (e: Throwable) {
            lock.release()
            throw e
        }
    }

    /**
     * On success the code is whatever the service reported, not necessarily 0.
     */
    fun loadSyncByRemote(request: AIRequest): Pair<ServiceAbility?, Int> {
        val api = request.api
        val loaderPair = acquireLoader(context, request)
        val loader = loaderPair.first
        val acquireLoaderCode = loaderPair.second
        if (loader == null) {
            LogUtils.error(tag, "loadSyncByRemote $api acquireLoader failed! code $acquireLoaderCode")
            return Pair(null, acquireLoaderCode)
        }
        // The ability is tagged with this loader's service id, so later alive checks test this
        // same loader's connection.
        val response = loader.loadAbility(context, request)
        val ability = response.ability
        return if (ability == null) {
            Pair(null, response.code)
        } else {
            Pair(ServiceAbility(ability, loader.serviceId), response.code)
        }
    }

    fun loadSyncByLocal(request: AIRequest, initialDetail: AIDetail): Pair<ServiceAbility?, Int> {
        val api = request.api
        val loader = localLoader.value
        if (loader == null) {
            LogUtils.error(tag, "loadSyncByLocal $api localLoader is null")
            return Pair(null, 10303)
        }
        // Paired with the ReqMonitor.end after the loader's loadSync returns.
        ReqMonitor.begin(request)
        var detail = initialDetail
        val detailResult = detail.result
        // If the detail's result bundle sets resource_unwrapped to false (a missing key counts as
        // true), the core service is asked to prepare and the detail is fetched again. A missing
        // detail then gives 10401, and a flag that is still false gives 11018.
        if (detailResult != null && detailResult.getBoolean("resource_unwrapped", true).not()) {
            checkBackground(request)
            detail = AIQuery.getAIDetail(context, request) ?: return Pair(null, 10401)
            val result = detail.result
            if (result != null && result.getBoolean("resource_unwrapped", true).not()) {
                LogUtils.warn(tag, "loadSyncByLocal $api resource not unwrapped")
                return Pair(null, 11018)
            }
        }
        // The refreshed detail, when one was fetched, is what the loader receives.
        val response = loader.loadSync(request, detail)
        ReqMonitor.end(request)
        val ability = response.ability
        return if (ability == null) {
            Pair(null, response.code)
        } else {
            Pair(ServiceAbility(ability, ServiceInfo.localService(context)), response.code)
        }
    }

    fun unbindSync(api: String, request: AIRequest): AIResponse {
        // Uses the binder-level check instead of isAlive; a missing or dead entry is removed, and
        // 10507 is returned without taking the lock.
        val abilityCache = getBinderAliveCache(api)
        val ability = abilityCache
        if (ability == null) {
            val response = AIResponse.CREATOR.create(context, request)
            response.code = 10507
            return response
        }
        // Holding the api lock stops a concurrent loadSync from handing out this ability while its
        // sessions are checked and its cache entry removed.
        val lock = locks.lockFor(api)
        try {
            lock.acquire()
            val code = ability.unbind(request.headers.clientId, request)
            // Only when the last session is gone is the cache entry dropped and, for an internal
            // ability, destroyed in the local loader by name.
            if (ability.hasSession().not()) {
                LogUtils.debug(tag, "unbindSync $api remove by session empty")
                this.abilityCache.remove(api)
                if (ability.isInternal) {
                    localLoader.value?.destroySync(ability.name())
                }
            }
            val result = AIResponse.CREATOR.create(context, request)
            result.code = code
            return result
        } catch (e: Throwable) {
            LogUtils.error(tag, "unbindSync $api err. ${e.message}")
            val result = AIResponse.CREATOR.create(context, request)
            result.code = 10506
            return result
        } finally {
            lock.release()
        }
    }

    fun checkBackground(req: AIRequest) {
        val bundle = Bundle()
        bundle.putParcelable("request", req)
        // When connecting fails (null binder) the method returns quietly and ignores the code; the
        // caller rereads the detail either way.
        val (ipc, code) = coreConnector.value.connect(context, bundle)
        if (ipc == null) {
            return
        }
        // prepare's response is only logged; loadSyncByLocal rereads the detail afterwards to see
        // what changed.
        val resp = IAICoreService.Stub.asInterface(ipc).prepare(req)
        LogUtils.debug(tag, "prepare ${resp.code}")
    }

    /**
     * A connection stays usable while its service does: a local one always, a remote one while its
     * loader's binding to the AI service is connected.
     */
    fun isServiceAlive(ability: ServiceAbility): Boolean {
        val service = ability.serviceInfo
        return service.isLocal || loaders[service.id]?.connector?.isConnected() == true
    }

    /**
     * Returns the entry only when its service is local or its loader is connected, and
     * ability.isAlive holds; otherwise the entry is removed, so the next loadSync reloads it. A
     * missing entry returns null without logging.
     */
    fun getAliveCache(api: String): ServiceAbility? {
        val ability = abilityCache[api] ?: return null
        val service = ability.serviceInfo
        if (service.isLocal || loaders[service.id]?.connector?.isConnected() == true) {
            if (ability.isAlive()) {
                return ability
            }
        }
        LogUtils.error(tag, "getAliveCache $api is dead, remove $ability from cache")
        abilityCache.remove(api)
        return null
    }

    /**
     * Same rules as getAliveCache, but it tests isBinderAlive and also logs and removes when no
     * entry exists.
     */
    fun getBinderAliveCache(api: String): ServiceAbility? {
        val ability = abilityCache[api]
        if (ability != null) {
            val service = ability.serviceInfo
            if (service.isLocal || loaders[service.id]?.connector?.isConnected() == true) {
                if (ability.isBinderAlive()) {
                    return ability
                }
            }
        }
        LogUtils.debug(tag, "getBinderAliveCache $api is dead, remove $ability from cache")
        abilityCache.remove(api)
        return null
    }

}
