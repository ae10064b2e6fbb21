/*
 * Wraps any Throwable. For a retrofit HttpException, the code, body and message come from the
 * response; otherwise they are -100, null, and the throwable's message or "".
 */
package com.miui.voiceassist.data.error

import okhttp3.ResponseBody
import retrofit2.HttpException

class ApiError(val e: Throwable) : Throwable() {

    fun code() = if (isNetworkError()) (e as HttpException).code() else -100
    fun errorBody(): ResponseBody? = if (isNetworkError()) (e as HttpException).response()?.errorBody() else null
    fun message() = if (isNetworkError()) (e as HttpException).message() else e.message ?: ""

    fun isNetworkError() = e is HttpException
}
