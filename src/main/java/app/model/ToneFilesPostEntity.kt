package app.model

import com.google.gson.annotations.SerializedName

/**
 * ToneFilesPostEntity 用于构造传送语气词表的数据类的数据类
 *
 * @param requestId 请求id
 * @param vendorId 供应商id
 * @param speak 语气词列表
 */
data class ToneFilesPostEntity(
    @SerializedName("request_id")
    val requestId: String,
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("speak")
    val speak: List<String>,
)
