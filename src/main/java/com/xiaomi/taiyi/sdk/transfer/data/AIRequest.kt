package com.xiaomi.taiyi.sdk.transfer.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * A request from the app to the AI service: headers name the api and method, the body carries the data.
 */
class AIRequest : AITransfer {

    val requestId: String
        get() = headers.requestId

    val api: String
        get() = headers.api

    private constructor(context: Context, api: String) : super(context) {
        headers.requestId = UUID.randomUUID().toString()
        headers.api = api
    }

    constructor(parcel: Parcel) : super(parcel)

    override fun toString(): String {
        return "AIRequest{id = $requestId, api = $api, headers = $headers, body = $body}"
    }

    companion object CREATOR : Parcelable.Creator<AIRequest> {
        override fun createFromParcel(parcel: Parcel): AIRequest = AIRequest(parcel)
        override fun newArray(size: Int): Array<AIRequest?> = arrayOfNulls(size)

        /** A request to an ability ("ocr", ...). */
        @JvmStatic
        fun createAbilityRequest(context: Context, api: String) = AIRequest(context, api)

        /** A query to the service's content provider about an api. */
        @JvmStatic
        fun createProviderRequest(context: Context, api: String) = AIRequest(context, api)

        /** A request to the service itself (bind, authorize). */
        @JvmStatic
        fun createServiceRequest(context: Context) = AIRequest(context, "")
    }
}
