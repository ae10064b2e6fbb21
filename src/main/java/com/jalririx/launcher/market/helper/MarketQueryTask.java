/*
 * Starts one batch query of the market apps and controls whether its result is still delivered.
 * create builds the task and starts it at once; start fills the request bundle with the caller
 * package and signature and submits a BatQueryRunnable to the worker pool. release clears the weak
 * callback reference so a result arriving later notifies no one.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.market.IQueryAppInfoService;

import java.lang.ref.WeakReference;

import signature.AppSignature;

public class MarketQueryTask {
    public WeakReference<QueryCallback> callbackRef;
    public BatQueryRunnable runnable;

    public interface QueryCallback {
        void onQueryDone();
    }

    public MarketQueryTask(WeakReference<QueryCallback> callbackRef) {
        this.callbackRef = callbackRef;
    }

    public void start(IQueryAppInfoService service) {
        Bundle queryBundle = new Bundle();
        queryBundle.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
        queryBundle.putString("appSignature", AppSignature.SIGNATURE);
        // The runnable receives the same WeakReference object, so clearing it in either place
        // silences both.
        this.runnable = new BatQueryRunnable(queryBundle, service, callbackRef);
        ThreadUtils.submitTask(runnable);
    }

    /**
     * Can be called more than once, since null checks skip what is already gone. The submitted
     * runnable is not cancelled and still stores its results.
     */
    public void release() {
        if (callbackRef != null) callbackRef.clear();
        this.callbackRef = null;
        if (this.runnable != null) this.runnable.clearCallback();
        this.runnable = null;
    }

    public static MarketQueryTask create(IQueryAppInfoService service, WeakReference<QueryCallback> callbackRef) {
        MarketQueryTask task = new MarketQueryTask(callbackRef);
        task.start(service);
        return task;
    }
}
