/*
 * Adapts a Kotlin lambda to the IQQMusicApiCallback binder stub: each onReturn result Bundle is
 * passed straight to block.
 */
package com.xiaomi.voiceassistant.v2.thirdplayer.qq

import android.os.Bundle
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback

class AddToFavouriteCallback(private val block: (Bundle) -> Unit) : IQQMusicApiCallback.Stub() {
    override fun onReturn(result: Bundle) {
        block.invoke(result)
    }
}
