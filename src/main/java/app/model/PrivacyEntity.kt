package app.model

import com.google.gson.annotations.SerializedName

/**
 * PrivacyEntity 有关app数据上报的数据类
 *
 * @param address 地址属性
 * @param smartTravel 智能出行属性
 * @param simulation 仿真属性
 * @param contact 通讯录属性
 * @param personalize 个性化属性
 * @param voiceWakeup 语音唤醒属性
 * @param continuousTalk 连续对话属性
 * @param schedule 日程属性
 */
data class PrivacyEntity(
    @SerializedName("address") var address: Boolean = false,
    @SerializedName("smart_travel") var smartTravel: Boolean = false,
    @SerializedName("simulation") var simulation: Boolean = false,
    @SerializedName("contact") var contact: Boolean = false,
    @SerializedName("personalize") var personalize: Boolean = false,
    @SerializedName("voice_wakeup") var voiceWakeup: Boolean = false,
    @SerializedName("continuous_talk") var continuousTalk: Boolean = false,
    @SerializedName("schedule") var schedule: Boolean = false,
)
