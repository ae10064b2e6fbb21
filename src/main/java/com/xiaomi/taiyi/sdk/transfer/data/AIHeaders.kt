package com.xiaomi.taiyi.sdk.transfer.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ug.TimeUtil

/**
 * Headers of a request or response between the app and the AI service: who asks (package,
 * process, client, thread), for which api and method, and the timing marks.
 */
class AIHeaders : AIPackage {

    constructor() : super()

    constructor(context: Context) : super() {
        putString(KEY_PACKAGE, context.packageName)
        putString(KEY_PROCESS, TimeUtil.processName())
        putInt(KEY_PID, Process.myPid())
        putInt(KEY_UID, Process.myUid())
    }

    constructor(parcel: Parcel) : super(parcel)

    var requestId: String
        get() = getString(KEY_REQUEST_ID, "") ?: ""
        set(value) = putString(KEY_REQUEST_ID, value)

    var api: String
        get() = getString(KEY_API, "") ?: ""
        set(value) = putString(KEY_API, value)

    var apiLevel: Int
        get() = getInt(KEY_API_LEVEL, 0)
        set(value) = putInt(KEY_API_LEVEL, value)

    var clientId: String
        get() = getString(KEY_CLIENT_ID, "") ?: ""
        set(value) = putString(KEY_CLIENT_ID, value)

    var tid: Long
        get() = getLong(KEY_TID, 0L)
        set(value) = putLong(KEY_TID, value)

    val method: String
        get() = getString(KEY_METHOD, "") ?: ""

    fun setMethod(method: String) = putString(KEY_METHOD, method)

    var abilityName: String
        get() = getString(KEY_ABILITY_NAME, "") ?: ""
        set(value) = putString(KEY_ABILITY_NAME, value)

    var abilityVersion: Long
        get() = getLong(KEY_ABILITY_VERSION, 0L)
        set(value) = putLong(KEY_ABILITY_VERSION, value)

    val packageName: String
        get() = getString(KEY_PACKAGE, "") ?: ""

    val processName: String
        get() = getString(KEY_PROCESS, "") ?: ""

    val isLocalAffinity: Boolean
        get() = getBoolean(KEY_LOCAL_AFFINITY, false)

    fun enableLocalAffinity() = putBoolean(KEY_LOCAL_AFFINITY, true)

    /** Stamps the headers with the current time. */
    fun setTime() = putLong(KEY_TIME, TimeUtil.now())

    /** The stamped time as text, e.g. "20261218223000123". */
    val formatTime: String
        get() = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(Date(getLong(KEY_TIME, 0L)))

    companion object CREATOR : Parcelable.Creator<AIHeaders> {
        private const val KEY_REQUEST_ID = "request_id"
        private const val KEY_API = "api"
        private const val KEY_API_LEVEL = "api_level"
        private const val KEY_CLIENT_ID = "client_id"
        private const val KEY_TID = "tid"
        private const val KEY_METHOD = "method"
        private const val KEY_ABILITY_NAME = "ability_name"
        private const val KEY_ABILITY_VERSION = "ability_version"
        private const val KEY_PACKAGE = "package_name"
        private const val KEY_PROCESS = "process_name"
        private const val KEY_PID = "pid"
        private const val KEY_UID = "uid"
        private const val KEY_LOCAL_AFFINITY = "local_affinity"
        private const val KEY_TIME = "time"

        override fun createFromParcel(parcel: Parcel): AIHeaders = AIHeaders(parcel)
        override fun newArray(size: Int): Array<AIHeaders?> = arrayOfNulls(size)
    }
}
