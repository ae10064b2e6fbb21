/*
 * Hands a share result intent to a sender created and registered for this app's package name, and
 * returns what the sender's handleIntent reports. Requests and responses are relayed to the static
 * callback field as it stands when each one arrives, not when share was called, so callers set
 * callback beforehand.
 */
package com.xiaomi.passport.share.weixin;

import android.app.Activity;
import android.content.Intent;

import ib.BaseReq;
import ib.BaseResp;
import mb.ShareListener;
import mb.ShareSender;
import mb.ShareSenderFactory;

import od.PackageUtils;

public class WeixinShare {
    /**
     * Shared by every share call and read on each result, so replacing or nulling it redirects or
     * drops results still pending.
     */
    public static ShareListener callback;

    public static boolean share(Activity activity, Intent data) {
        String packageName = PackageUtils.getPackageName(activity);
        ShareSender sender = ShareSenderFactory.create(activity, packageName, true);
        sender.register(packageName);
        // Forwards the results to whichever listener is currently set in callback
        return sender.handleIntent(data, new ShareListener() {
            @Override // mb.ShareListener
            public void onReq(BaseReq bundle) {
                // A null callback silently discards the request.
                if (getCallback() != null) {
                    getCallback().onReq(bundle);
                }
            }

            public final ShareListener getCallback() {
                return WeixinShare.callback;
            }

            @Override // mb.ShareListener
            public void onResp(BaseResp resp) {
                if (getCallback() != null) {
                    getCallback().onResp(resp);
                }
            }
        });
    }
}
