package app.model

import com.google.gson.annotations.SerializedName

/**
 * DataEntity 有关app数据上报的数据类
 *
 * @param watermark 水印
 * @param deviceId 设备号
 * @param privacyEntity 隐私数据
 * @param status 状态
 */
data class DataEntity(
    @SerializedName("watermark")
    var watermark: Long,
    @SerializedName("device_id")
    var deviceId: String,
    @SerializedName("privacy")
    val privacyEntity: PrivacyEntity?,
    @SerializedName("status")
    var status: Boolean
)
