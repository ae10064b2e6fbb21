/*
 * AIResponse is the reply sent between AI services, built on the AITransfer header and body pair.
 * The request id is kept in the headers, and the error code and an optional IAIAbility binder are
 * kept in the body. The companion create functions copy a request's id, shared-memory flag and
 * memory pool, so the reply is matched to its request and uses the same shared memory. A code of
 * zero counts as success.
 */
package com.xiaomi.taiyi.sdk.transfer.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.xiaomi.taiyi.sdk.transfer.core.IAIAbility

/**
 * AI服务间数据响应
 */
class AIResponse : AITransfer {

    // 请求ID
    val requestId: String
        get() = headers.requestId

    /**
     * Stored as a raw binder under the "ai_ability" key so it survives parceling, and wrapped
     * again with IAIAbility.Stub.asInterface on each read; assigning null passes a null binder.
     */
    var ability: IAIAbility?
        get() = body.getBinder("ai_ability", null)?.let(IAIAbility.Stub::asInterface)
        set(value){ body.putBinder("ai_ability", value?.asBinder())}

    // 错误码，0表示成功，其他表示错误
    var code: Int
        get() = body.getErrorCode()
        set(value) {
            body.setErrorCode(value)
        }

    // 是否成功
    val isSuccessful: Boolean
        get() = code == 0

    /**
     * 构造函数
     */
    private constructor(context: Context) : super(context)

    /**
     * Copies the request's id, shared-memory flag and pool (when present) so the reply stays tied
     * to its request and uses the same memory.
     */
    private constructor(context: Context, request: AIRequest): this(context) {
        setRequestId(request.requestId)
        body.setShareMemoryState(request.body.isShareMemoryEnable())
        request.body.getMemoryPool()?.let { body.setMemoryPool(it) }
    }

    /**
     * Same copying as the Context variant, but the headers are built without a Context.
     */
    private constructor(request: AIRequest) : this() {
        setRequestId(request.requestId)
        body.setShareMemoryState(request.body.isShareMemoryEnable())
        request.body.getMemoryPool()?.let { body.setMemoryPool(it) }
    }

    private constructor() : super()

    /**
     * 从Parcel构造对象
     * @param parcel 数据来源
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * requestId has no setter of its own; it reads back whatever this writes into the headers.
     */
    private fun setRequestId(requestId: String){
        headers.requestId = requestId
    }

    /**
     * Frees the response's shared-memory frames when nobody will read them.
     */
    fun close() {
        body.free()
    }

    override fun toString(): String {
        return "AIResponse{\nid = $requestId" +
                ", \nheaders = $headers" +
                ", \nbody = $body" +
                "\n}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 生成伴生对象，用于创建对象
     */
    companion object CREATOR : Parcelable.Creator<AIResponse> {
        /**
         * 从Parcel中创建AIResponse对象
         */
        override fun createFromParcel(parcel: Parcel): AIResponse {
            return AIResponse(parcel)
        }

        /**
         * 创建指定大小的AIResponse对象数组
         */
        override fun newArray(size: Int): Array<AIResponse?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun create(context: Context) = AIResponse(context)
        @JvmStatic
        fun create(context: Context, request: AIRequest) = AIResponse(context, request)
        @JvmStatic
        fun create(request: AIRequest) = AIResponse(request)
        /**
         * Builds a status reply in one step: create(request, 5) copies the request fields and sets
         * code to 5, so isSuccessful is false.
         */
        @JvmStatic
        fun create(request: AIRequest, errorCode: Int) = AIResponse(request).also { it.code = errorCode }
    }

}
