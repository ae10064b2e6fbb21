/*
 * Sends usage traces for AI requests to a content provider, limited per API. track reads a
 * manifest meta-data flag once, captures the ability's settings and a fresh request on the calling
 * thread, then posts process to one background handler thread started on first use. process keeps
 * a CallSession per API in apiStates, decides whether to send or only count the call, and on
 * sending puts the trace into the request body and passes it to callProvider. apiStates is only
 * touched inside posted tasks, so the plain HashMap is read and written from that one thread.
 */
package app.ability

import ai.tracking.CallSession
import ai.tracking.CallTrace
import ai.tracking.LimitSettings
import android.content.ContentProviderClient
import android.content.Context
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.HandlerThread
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import com.jalririx.common.utils.LogUtils
import ug.PackageMeta
import ug.SingleArgHolder
import ug.TimeUtil

class TrackManager(private val context: Context) {
    private val handler = lazy {
        createHandler()
    }

    private val apiStates: HashMap<String, CallSession> = HashMap()
    private val trackEnabled = lazy {
        isTrackEnabled(context)
    }

    fun callProvider(request: AIRequest) {
        // If the client cannot be acquired, client stays null and no call is made; a null result
        // and each failure kind map to distinct codes. RuntimeException must be caught before
        // Throwable to keep its own code.
        val (client: ContentProviderClient?, code: Int) = try {
            val client = context.contentResolver.acquireUnstableContentProviderClient(
                "com.xiaomi.aiservice.authority.data"
            )
            Pair(client, if (client != null) 0 else 10202)
        } catch (ex: DeadObjectException) {
            LogUtils.error("TrackManager", "track DeadObjectException. ${ex.message}")
            Pair(null, 10201)
        } catch (ex: RuntimeException) {
            LogUtils.error("TrackManager", "track RuntimeException. ${ex.message}")
            Pair(null, 10200)
        } catch (ex: Throwable) {
            LogUtils.error("TrackManager", "track Throwable. ${ex.message}")
            Pair(null, 10203)
        }
        // The finally block releases the unstable client even when call throws.
        client?.let { client ->
            val bundle = Bundle()
            bundle.putParcelable("request", request)
            try {
                client.call("com.xiaomi.aiservice.authority.data", "app_track", "", bundle)
            } catch (ex: DeadObjectException) {
                LogUtils.error("TrackManager", "track Dead. ${ex.message}")
            } catch (ex: Throwable) {
                LogUtils.error("TrackManager", "track Error. ${ex.message}")
            } finally {
                client.close()
            }
        }
    }

    private fun isTrackEnabled(context: Context): Boolean {
        // parseBoolean yields true only for "true" in any letter case, so a missing or other value
        // disables tracking.
        return java.lang.Boolean.parseBoolean(
            PackageMeta.metaData(context, "com.xiaomi.aiservice", "ai_track_enable"))
    }

    fun track(ability: AbilityClient, request: AIRequest, response: AIResponse) {
        // The flag is read on the first track call and cached; while it is false, each call logs a
        // warning and posts nothing.
        if (!this.trackEnabled.value) {
            LogUtils.warn("TrackManager", "track not support!")
            return
        }
        val settings = ability.settingsLazy.value.trackSettings
        val trackRequest = ability.createRequest()
        this.handler.value.post{
            process(request, this, settings, response, trackRequest)
        }
    }

    private fun createHandler(): Handler {
        val handlerThread = HandlerThread("AITrack").apply {
            start()
        }
        return Handler(handlerThread.looper)
    }

    companion object : SingleArgHolder<TrackManager, Context>(::TrackManager) {
        private fun process(
            request: AIRequest,
            manager: TrackManager,
            settings: LimitSettings,
            response: AIResponse,
            trackRequest: AIRequest
        ) {
            val api = request.api
            // The first call for an API fixes its settings in the new session, so later settings
            // for that API are not used.
            var state = manager.apiStates[api]
            if (state == null) {
                state = CallSession(api, settings)
                manager.apiStates[api] = state
            }
            // A trace is sent when sampling is off, the skip limit is reached or the time window has passed;
            // otherwise the call is only counted.
            val track = if (state.settings.priority == 0 || (state.retryCount >= state.settings.limit - 1) || TimeUtil.now() - state.lastUpdate >= state.timeoutMillis) {
                val count = state.retryCount + 1
                state.lastUpdate = TimeUtil.now()
                state.retryCount = 0
                CallTrace.buildTrace(request, response).apply {
                    // sample counts the calls this trace stands for, including the current one.
                    this.sample = count
                }
            } else {
                state.retryCount++
                null
            }

            track?.let {
                val requestTrack = trackRequest
                val body = trackRequest.body
                // The trace goes into the body of the request made by ability.createRequest, not
                // into the original request.
                body.putBundle("app_track", it.toBundle())
                manager.callProvider(requestTrack)
            }
        }
    }

}
