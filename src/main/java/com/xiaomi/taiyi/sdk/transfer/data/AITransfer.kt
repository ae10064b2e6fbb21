/*
 * AITransfer is the parcelable envelope that pairs an AIHeaders with an AIBody, and subclasses
 * such as AIResponse inherit both fields and the parcel layout. Every constructor assigns both
 * lateinit fields, either fresh or by reading a parcel, so they are set before first use.
 * writeToParcel writes headers then body and readFromParcel reads them in that same order, so the
 * two methods must change together. The setters are internal, so only code in this module can
 * replace the parts.
 */
package com.xiaomi.taiyi.sdk.transfer.data

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

/**
 * AI服务间业务数据传输格式
 */
open class AITransfer : Parcelable {

    /**
     * headers 负责标识基础服务能力，如: id
     */
    lateinit var headers: AIHeaders
        internal set

    /**
     * body 负责附带数据处理结果
     */
    lateinit var body: AIBody
        internal set

    /**
     * 构造函数
     * @param context 上下文
     */
    constructor(context: Context) {
        headers = AIHeaders(context)
        body = AIBody()
    }

    constructor() {
        headers = AIHeaders()
        body = AIBody()
    }

    /**
     * 从Parcel构造对象
     * @param parcel 数据来源
     */
    constructor(parcel: Parcel) {
        readFromParcel(parcel)
    }

    /**
     * 默认实现
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 从Parcel中读取数据
     */
    fun readFromParcel(parcel: Parcel){
        // The class's own loader is passed so the nested AIHeaders and AIBody classes resolve
        // through the loader that loaded this SDK class.
        val customClassLoader = AITransfer::class.java.classLoader
        // API 33 added the typed readParcelable overload; older versions use the deprecated
        // untyped one. A null read falls back to an empty instance so neither lateinit field is
        // left unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            headers = parcel.readParcelable(customClassLoader, AIHeaders::class.java) ?: AIHeaders()
            body = parcel.readParcelable(customClassLoader, AIBody::class.java) ?: AIBody()
        } else {
            @Suppress("DEPRECATION")
            headers = parcel.readParcelable(customClassLoader) ?: AIHeaders()

            @Suppress("DEPRECATION")
            body = parcel.readParcelable(customClassLoader) ?: AIBody()
        }
    }

    /**
     * 将数据写入Parcel
     */
    override fun writeToParcel(dest: Parcel, flags: Int){
        // Order must match readFromParcel: headers first, then body.
        dest.writeParcelable(headers, flags)
        dest.writeParcelable(body, flags)
    }

    /**
     * Subclasses declare their own CREATOR, so unparceling through it yields the subclass and not
     * a plain AITransfer.
     */
    companion object CREATOR : Parcelable.Creator<AITransfer> {
        /**
         * 从Parcel中创建AITransfer对象
         */
        override fun createFromParcel(parcel: Parcel): AITransfer {
            return AITransfer(parcel)
        }

        /**
         * 创建指定大小的AITransfer对象数组
         */
        override fun newArray(size: Int): Array<AITransfer?> {
            return arrayOfNulls(size)
        }
    }

}
