/*
 * Owns one batch query: create builds the request bundle with the caller package and signature,
 * starts a BatQueryRunnable on a background task, and keeps both the runnable and the shared weak
 * callback reference. release clears that reference and drops the runnable, so a reply arriving
 * later no longer reaches the callback. The query already submitted is not stopped, only silenced.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;


import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.market.IQueryAppInfoService;

import java.lang.ref.WeakReference;

public class MarketQueryHolder {
    public WeakReference<QueryCallback> callbackRef;
    public BatQueryRunnable queryRunnable;

    public interface QueryCallback {
        void onComplete();
    }

    /**
     * The reference is shared with the runnable, so clearing it here also silences the runnable.
     */
    public MarketQueryHolder(WeakReference<QueryCallback> callbackRef) {
        this.callbackRef = callbackRef;
    }

    public static MarketQueryHolder create(IQueryAppInfoService service,
                                           WeakReference<QueryCallback> callbackRef) {
        MarketQueryHolder holder = new MarketQueryHolder(callbackRef);
        holder.startQuery(service);
        return holder;
    }

    public void startQuery(IQueryAppInfoService service) {
        Bundle bundle = new Bundle();
        bundle.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
        bundle.putString("appSignature", MarketDataManager.getAppSignature());
        queryRunnable = new BatQueryRunnable(bundle, service, callbackRef);
        ThreadUtils.submitTask(queryRunnable);
    }

    /**
     * Can be called more than once; the null checks skip whatever is already cleared.
     */
    public void release() {
        if (callbackRef != null) {
            callbackRef.clear();
        }
        this.callbackRef = null;
        if (queryRunnable != null) {
            queryRunnable.clearCallback();
        }
        this.queryRunnable = null;
    }
}
