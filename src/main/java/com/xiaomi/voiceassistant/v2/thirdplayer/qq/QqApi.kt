/*
 * Wraps calls to the QQ Music third-party API interface. Each method builds a Bundle of arguments,
 * calls execute or executeAsync with a command name, and catches RemoteException by logging it
 * instead of rethrowing. A null api reference turns every call into a no-op, so callers get null
 * or no callback at all. Asynchronous results arrive through IQQMusicApiCallback stubs that run
 * the caller's lambda with the returned Bundle as receiver.
 */
package com.xiaomi.voiceassistant.v2.thirdplayer.qq

import android.os.Bundle
import android.os.RemoteException

import com.jalririx.common.utils.LogUtils
import com.tencent.qqmusic.third.api.contract.IQQMusicApi
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener

object QqApi {
    /**
     * This is a synchronous call; it returns null both when the api is null and when the remote
     * call throws.
     */
    fun getCurrentSong(qqMusicApi: IQQMusicApi?): Bundle? {
        var ret: Bundle? = null
        try {
            // The also block assigns ret only if execute returns, so ret stays null when the call
            // throws.
            qqMusicApi?.execute("getCurrentSong", null).also { ret = it }
        } catch (e: RemoteException) {
            LogUtils.d("QqMusicPlayerApi", "execute getCurrentSong RemoteException = ${e.message}")
        }
        return ret
    }

    /**
     * The page number is sent under "page", and block runs only if the service calls onReturn.
     */
    fun getPlayList(qqMusicApi: IQQMusicApi?, page: Int, block: Bundle.() -> Unit) {
        val bundle = Bundle().apply {
            putInt("page", page)
        }
        try {
            qqMusicApi?.executeAsync("getPlayList", bundle, object : IQQMusicApiCallback.Stub() {
                override fun onReturn(result: Bundle) {
                    result.block()
                }
            })
        } catch (e: RemoteException) {
            LogUtils.d("QqMusicPlayerApi", "execute getPlayList RemoteException = ${e.message}")
        }
    }

    /**
     * Unlike the inline callbacks, this receiver is nullable, so block must handle a null Bundle.
     */
    class GetSongListCallback(private val block: Bundle?.() -> Unit) : IQQMusicApiCallback.Stub() {
        override fun onReturn(bundle: Bundle?) {
            bundle.block()
        }
    }

    fun playSongMidAtIndex(
        qqMusicApi: IQQMusicApi?,
        songMidList: ArrayList<String>,
        index: Int,
        block: Bundle.() -> Unit
    ) {
        // The list and the position within it travel together in one Bundle under "midList" and
        // "index".
        val bundle = Bundle().apply {
            putStringArrayList("midList", songMidList)
            putInt("index", index)
        }
        try {
            qqMusicApi?.executeAsync("playSongMidAtIndex", bundle, object : IQQMusicApiCallback.Stub() {
                override fun onReturn(result: Bundle) {
                    result.block()
                }
            })
        } catch (e: RemoteException) {
            LogUtils.d("QqMusicPlayerApi", "execute playSongMidAtIndex RemoteException = ${e.message}")
        }
    }

    /**
     * A RemoteException is only logged, so callers get no signal that registration failed.
     */
    fun registerEventListener(qqMusicApi: IQQMusicApi?, events: List<String>, eventListener: IQQMusicApiEventListener.Stub) {
        try {
            qqMusicApi?.registerEventListener(events, eventListener)
        } catch (e: RemoteException) {
            LogUtils.d("QqMusicPlayerApi", "execute registerEventListener RemoteException = ${e.message}")
        }
    }

    /**
     * Errors are handled the same way as in registerEventListener: logged, never rethrown.
     */
    fun unregisterEventListener(qqMusicApi: IQQMusicApi?, events: List<String>, eventListener: IQQMusicApiEventListener.Stub) {
        try {
            qqMusicApi?.unregisterEventListener(events, eventListener)
        } catch (e: RemoteException) {
            LogUtils.d("QqMusicPlayerApi", "execute unregisterEventListener RemoteException = ${e.message}")
        }
    }

    fun voiceShortcut(qqMusicApi: IQQMusicApi?, intent: String, block: Int.() -> Unit) {
        val bundle = Bundle().apply {
            putString("intent", intent)
        }
        try {
            qqMusicApi?.executeAsync("voiceShortcut", bundle, object : IQQMusicApiCallback.Stub() {
                // The result is nullable here, unlike getPlayList's callback, so a missing Bundle
                // can still be turned into a code.
                override fun onReturn(result: Bundle?) {
                    // 无返回结果时回调错误码 2
                    result ?: return block(2)
                    // Bundle.getInt returns 0 when the "code" key is absent, so a Bundle without a
                    // code reads as 0.
                    val code = result.getInt("code")
                    block.invoke(code)
                }
            })
        } catch (e: RemoteException) {
            LogUtils.d("QqMusicPlayerApi", "execute voiceShortcut RemoteException = ${e.message}")
        }
    }

    /**
     * Holds block and runs it with the returned non-null Bundle as receiver.
     */
    class AddToFavouriteCallback(private val block: Bundle.() -> Unit) : IQQMusicApiCallback.Stub() {
        override fun onReturn(result: Bundle) {
            result.block()
        }
    }

    /**
     * Same shape as AddToFavouriteCallback; only the class type differs.
     */
    class RemoveFromFavouriteCallback(private val block: Bundle.() -> Unit) : IQQMusicApiCallback.Stub() {
        override fun onReturn(result: Bundle) {
            result.block()
        }
    }
}
