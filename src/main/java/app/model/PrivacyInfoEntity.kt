package app.model

import com.google.gson.annotations.SerializedName

/**
 * PrivacyInfoEntity 有关app数据上报的数据类
 *
 * @param code 状态码
 * @param dataEntity 传回的数据包 -> 数据包内是有关隐私数据的布尔值
 * @param message 传回的消息字符串
 */
data class PrivacyInfoEntity(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("data")
    val dataEntity: DataEntity? = null,
    @SerializedName("message")
    val message: String? = null,
)
