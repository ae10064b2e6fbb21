/*
 * Adapts a lambda to the IQQMusicApiCallback stub, forwarding a null Bundle as is, so block must
 * handle a missing result.
 */
package com.xiaomi.voiceassistant.v2.thirdplayer.qq

import android.os.Bundle
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback

class GetSongListCallback(private val block: (Bundle?) -> Unit) : IQQMusicApiCallback.Stub() {
    override fun onReturn(bundle: Bundle?) {
        block.invoke(bundle)
    }
}
