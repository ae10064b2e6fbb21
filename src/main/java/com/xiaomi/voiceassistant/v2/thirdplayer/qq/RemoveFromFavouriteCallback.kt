/*
 * Forwards each non-null result Bundle from the IQQMusicApiCallback stub's onReturn straight to
 * the lambda given at construction.
 */
package com.xiaomi.voiceassistant.v2.thirdplayer.qq

import android.os.Bundle
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback

class RemoveFromFavouriteCallback(private val block: (Bundle) -> Unit) : IQQMusicApiCallback.Stub() {
    override fun onReturn(result: Bundle) {
        block.invoke(result)
    }
}
