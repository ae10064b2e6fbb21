/*
 * Throwable reporting a cancelled share; its message is a localized string looked up from the
 * supplied context each time it is read, not stored at construction.
 */
package com.selteto.socialize.exceptions

import android.content.Context
import com.selteto.socialize.R
import share.CarModeState

class ShareCancelException(
    private val context: Context,
    shareInfo: CarModeState?,
    private val target: String
) : Throwable() {

    // 构造参数不会保存到这里，始终为 null
    private var info: CarModeState? = null

    override val message: String?
        get() = context.getString(R.string.socialize_share_toast_cancel)

    fun getShareInfo(): CarModeState? {
        return null
    }

}
