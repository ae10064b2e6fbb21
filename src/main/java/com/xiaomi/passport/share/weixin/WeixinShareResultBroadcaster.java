/*
 * Rebroadcasts each share response as a wei_xin_share_result intent carrying the error code and
 * error string, and ignores requests.
 */
package com.xiaomi.passport.share.weixin;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

import ib.BaseReq;
import ib.BaseResp;
import mb.ShareListener;

public class WeixinShareResultBroadcaster implements ShareListener {
    /**
     * Weak, so a listener left in a static field does not keep a finished activity alive.
     */
    public WeakReference<Activity> activityRef;

    public WeixinShareResultBroadcaster(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override // mb.ShareListener
    public void onReq(BaseReq req) {
    }

    @Override // mb.ShareListener
    public void onResp(BaseResp resp) {
        Activity activity = this.activityRef.get();
        // Once the activity has been collected, the response is dropped without a broadcast.
        if (activity != null) {
            Intent intent = new Intent("wei_xin_share_result");
            intent.putExtra("wei_xin_share_result_err_code", resp.errCode);
            intent.putExtra("wei_xin_share_result_err_str", resp.errStr);
            activity.sendBroadcast(intent);
        }
    }
}
