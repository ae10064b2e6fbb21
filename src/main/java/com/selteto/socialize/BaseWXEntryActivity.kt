/*
 * Entry activity with no UI of its own, used for share callbacks. On first use it creates the
 * shared API in ShareApiHolder and registers it with ShareConfig.appId, then passes the launching
 * intent to it with this activity as listener. Requests are only logged and responses are
 * forwarded to ShareResultDispatcher. The activity finishes in both cases, and subclasses may
 * override onResponse.
 */
package com.selteto.socialize

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import api.ShareListener
import api.ShareSenderFactory
import base.BaseReq
import base.BaseResp
import core.ShareConfig
import core.ShareResultDispatcher
import holder.ShareApiHolder
import logging.ShareLogger
import message.ShowMessageRequest

abstract class BaseWXEntryActivity : AppCompatActivity(), ShareListener {

    companion object {
        private const val TAG = "BaseWXEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val shareSender = ShareApiHolder
        // Only the first entry creates and registers the API; later launches reuse the instance
        // stored in the holder.
        if (shareSender.api == null) {
            shareSender.api = ShareSenderFactory.create(applicationContext, ShareConfig.appId, true)
            shareSender.api?.registerApp(ShareConfig.appId)
        }
        shareSender.api?.handleIntent(intent, this)
    }
    override fun onReq(req: BaseReq?) {
        req?.apply {
            toBundle(Bundle())
            // type 4 carries a deeplink message
            if (this.getType() == 4) {
                // The cast relies on every type-4 request being a ShowMessageRequest; any other
                // class would throw here.
                val deeplink = (this as ShowMessageRequest).mediaMessage.deeplink
                ShareLogger.log(TAG, String.format("BaseReq deeplink %s", deeplink))
            } else {
                ShareLogger.log(TAG, String.format("BaseReq type %d", this.getType()))
            }
        }
        // Finishes whether req is null or not, so the activity closes right after handling the
        // request.
        finish()
    }

    /**
     * An override that skips super loses both the dispatch and the finish() call.
     */
    open override fun onResponse(resp: BaseResp?) {
        ShareResultDispatcher.dispatch(resp)
        finish()
    }

}
