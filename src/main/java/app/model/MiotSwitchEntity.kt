package app.model

import com.google.gson.annotations.SerializedName

/**
 * MiotSwitchEntity 授权开关的数据类
 *
 * @param accreditSwitch 授权开关
 */
data class MiotSwitchEntity (
    @SerializedName("accredit_switch")
    val accreditSwitch: Boolean
)
