/*
 * Records timing and memory marks on a request and its response across binding, loading,
 * pre-processing, running and post-processing, then folds them into a flat trace. The mark
 * functions write timestamps into header bundles, and memory or load flags into body bundles,
 * under fixed keys. buildTrace reads the same keys back, turns start and end pairs into durations
 * with measureSpan, and adds memory taken at build time and process names. toBundle then exports
 * every field. Request marks must be made before buildTrace runs, or their values read back as
 * zero or false.
 */
package ai.tracking

import android.os.Bundle
import com.xiaomi.taiyi.sdk.transfer.data.AIHeaders
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse
import ug.MemoryUtil
import ug.TimeUtil

class CallTrace {
    companion object {
        /**
         * Each mark stores the current TimeUtil.now() reading, and measureSpan subtracts a start
         * from its end directly, so both must come from this same clock.
         */
        fun markBindStart(request: AIRequest) = request.headers.putLong(KEY_START_BIND, TimeUtil.now())
        fun markBindEnd(request: AIRequest) = request.headers.putLong(KEY_END_BIND, TimeUtil.now())
        /**
         * Besides the start time, this takes system and app memory into the request body, so
         * buildTrace can set them beside the memory it reads at build time.
         */
        fun markLoadStart(request: AIRequest) {
            request.headers.putLong(KEY_START_LOAD, TimeUtil.now())
            request.body.putInt(KEY_LOAD_SYS_MEM, MemoryUtil.sysMemory())
            request.body.putInt(KEY_LOAD_APP_MEM, MemoryUtil.appMemory())
        }

        fun markLoadEnd(request: AIRequest) = request.headers.putLong(KEY_END_LOAD, TimeUtil.now())
        fun markAppPreProcStart(request: AIRequest) =
            request.headers.putLong(KEY_START_APP_PRE_PROC, TimeUtil.now())

        fun markAppPreProcEnd(request: AIRequest) =
            request.headers.putLong(KEY_END_APP_PRE_PROC, TimeUtil.now())

        fun markAppPostProcStart(response: AIResponse) =
            response.headers.putLong(KEY_START_APP_POST_PROC, TimeUtil.now())

        fun markAppPostProcEnd(response: AIResponse) =
            response.headers.putLong(KEY_END_APP_POST_PROC, TimeUtil.now())


        /**
         * Stored in the response headers; buildTrace reads it back with a default of false when it
         * was never set.
         */
        fun markRunInternal(response: AIResponse, inside: Boolean) {
            response.headers.putBoolean(KEY_RUN_INSIDE, inside)
        }

        /**
         * Setting a code also marks loading as enabled; without this call buildTrace reports
         * enableLoad false and loadCode 0.
         */
        fun markLoadCode(request: AIRequest, code: Int) {
            request.body.putBoolean(KEY_ENABLE_LOAD, true)
            request.body.putInt(KEY_LOAD_CODE, code)
        }


        // time between two marks, 0 when the start is missing or the end precedes it
        fun measureSpan(startKey: String, endKey: String, headers: AIHeaders): Long {
            val start = headers.getLong(startKey, 0);
            if (start == 0L) {
                return 0L
            }
            val end = headers.getLong(endKey, 0)
            // For example, start 1000 and end 1250 give 250, while an end of 900, or a missing end
            // read as 0, gives 0.
            if (end < start) {
                return 0L
            }
            return end - start
        }

        /**
         * Creates a fresh trace and fills it from both messages: the request gives bind, load and
         * app pre-processing spans, and the response gives ability name, version, codes, run,
         * service and app post-processing spans.
         */
        fun buildTrace(request: AIRequest, response: AIResponse): CallTrace {
            val trace = CallTrace()
            trace.api = request.api
            trace.level = request.headers.apiLevel
            trace.name = response.headers.abilityName
            trace.version = response.headers.abilityVersion
            trace.method = request.headers.method

            trace.code = response.code
            trace.specCode = response.body.getSpecCode()

            trace.bindCost = measureSpan(KEY_START_BIND, KEY_END_BIND, request.headers)
            trace.loadCost = measureSpan(KEY_START_LOAD, KEY_END_LOAD, request.headers)
            trace.appPreCost =
                measureSpan(KEY_START_APP_PRE_PROC, KEY_END_APP_PRE_PROC, request.headers)
            // App post-processing marks are read from the response, unlike the other app marks,
            // because markAppPostProcStart and markAppPostProcEnd write to the response.
            trace.appPostCost =
                measureSpan(KEY_START_APP_POST_PROC, KEY_END_APP_POST_PROC, response.headers)
            // No mark function in this class writes the service or run keys; they come from the
            // response headers and give 0 when absent.
            trace.servicePreCost =
                measureSpan(KEY_START_SERVICE_PRE_PROC, KEY_END_SERVICE_PRE_PROC, response.headers)
            trace.servicePostCost =
                measureSpan(KEY_START_SERVICE_POST_PROC, KEY_END_SERVICE_POST_PROC, response.headers)
            trace.runCost = measureSpan(KEY_START_RUN, KEY_END_RUN, response.headers)

            // Must come after every span assignment because sumCost reads those fields; if it ran
            // earlier, the spans set later would be left out.
            trace.totalCost = trace.sumCost()
            trace.runInternal = response.headers.getBoolean(KEY_RUN_INSIDE, false)
            trace.enableLoad = request.body.getBoolean(KEY_ENABLE_LOAD, false)
            trace.loadCode = request.body.getInt(KEY_LOAD_CODE, 0)

            trace.loadSysMem = request.body.getInt(KEY_LOAD_SYS_MEM, 0)
            trace.loadAppMem = request.body.getInt(KEY_LOAD_APP_MEM, 0)
            trace.loadServiceMem = response.body.getInt(KEY_LOAD_SERVICE_MEM, 0)

            // mem on proc
            trace.procSysMem = MemoryUtil.sysMemory()
            // These two readings are taken now, at build time, while their load counterparts were
            // taken in markLoadStart.
            trace.procAppMem = MemoryUtil.appMemory()
            trace.procServiceMem = response.body.getInt(KEY_PROC_SERVICE_MEM, 0)

            // The app process name comes from TimeUtil and the service process name from the
            // response headers.
            trace.appProcess = TimeUtil.processName()
            trace.serviceProcess = response.headers.processName

            return trace
        }

        /**
         * The mark functions and buildTrace share these keys; changing a string on only one side
         * silently turns that value into its default.
         */
        private const val KEY_START_BIND = "track:start_bind"
        private const val KEY_END_BIND = "track:end_bind"

        private const val KEY_START_LOAD = "track:start_load"
        private const val KEY_END_LOAD = "track:end_load"
        private const val KEY_ENABLE_LOAD = "track:enable_load"
        private const val KEY_LOAD_CODE = "track:load_code"

        private const val KEY_START_RUN = "track:run_start"
        private const val KEY_END_RUN = "track:run_end"
        private const val KEY_RUN_INSIDE = "track:run_internal"


        private const val KEY_START_APP_PRE_PROC = "track:start_app_pre_proc"
        private const val KEY_END_APP_PRE_PROC = "track:end_app_pre_proc"

        private const val KEY_START_APP_POST_PROC = "track:start_app_post_proc"
        private const val KEY_END_APP_POST_PROC = "track:end_app_post_proc"

        private const val KEY_START_SERVICE_PRE_PROC = "track:start_service_pre_proc"
        private const val KEY_END_SERVICE_PRE_PROC = "track:end_service_pre_proc"

        private const val KEY_START_SERVICE_POST_PROC = "track:start_service_post_proc"
        private const val KEY_END_SERVICE_POST_PROC = "track:end_service_post_proc"

        private const val KEY_LOAD_SYS_MEM = "track:load_sys_mem"
        private const val KEY_LOAD_APP_MEM = "track:load_app_mem"
        private const val KEY_LOAD_SERVICE_MEM = "track:load_service_mem"
        private const val KEY_PROC_SERVICE_MEM = "track:proc_service_mem"

    }

    /**
     * Fields default to zero, false or empty, so a value that was never marked still exports as a
     * definite value.
     */
    var level: Int = 0
    var version = 0L
    var code = 0
    var specCode: Int = 0

    var enableLoad = false
    var loadCode = 0

    var bindCost = 0L
    var loadCost = 0L

    var appPreCost = 0L
    var appPostCost = 0L

    var servicePreCost = 0L
    var servicePostCost = 0L

    var runCost = 0L
    var totalCost = 0L
    var runInternal = false

    var loadAppMem = 0
    var loadServiceMem = 0
    var loadSysMem = 0

    var procAppMem = 0
    var procServiceMem = 0
    var procSysMem = 0

    var api: String = ""
    var name: String = ""
    var method: String = ""

    var appProcess: String = ""
    var serviceProcess: String = ""


    /**
     * Set when the object is constructed, which in buildTrace happens before any field is filled.
     */
    var timestamp = TimeUtil.timestamp()
    /**
     * Defaults to 1, and buildTrace does not change it.
     */
    var sample: Int = 1

    /**
     * Adds the seven stage spans, so time between stages is not counted; bind 20, load 100 and run
     * 300, with the rest 0, give 420.
     */
    fun sumCost(): Long {
        return this.bindCost + this.loadCost +
                this.appPreCost + this.appPostCost + this.servicePreCost + this.servicePostCost +
                this.runCost
    }

    /**
     * Each field is exported under a key equal to its property name, with its own type, such as
     * version as a Long; readers of the bundle depend on these exact keys and types.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("api", api)
            putInt("level", level)

            putString("name", name)
            putLong("version", version)
            putString("method", method)

            putInt("code", code)
            putInt("specCode", specCode)
            putBoolean("enableLoad", enableLoad)
            putInt("loadCode", loadCode)

            putLong("bindCost", bindCost)
            putLong("loadCost", loadCost)

            putLong("appPreCost", appPreCost)
            putLong("appPostCost", appPostCost)

            putLong("servicePreCost", servicePreCost)
            putLong("servicePostCost", servicePostCost)

            putLong("totalCost", totalCost)
            putLong("runCost", runCost)

            putString("appProcess", appProcess)
            putString("serviceProcess", serviceProcess)
            putBoolean("runInternal", runInternal)

            putInt("loadAppMem", loadAppMem)
            putInt("loadServiceMem", loadServiceMem)
            putInt("loadSysMem", loadSysMem)

            putInt("procAppMem", procAppMem)
            putInt("procServiceMem", procServiceMem)
            putInt("procSysMem", procSysMem)

            putLong("timestamp", timestamp)
            putInt("sample", sample)
        }
    }
}
