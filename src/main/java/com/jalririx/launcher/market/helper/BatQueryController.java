/*
 * Starts a batch app-info query on the executor and lets its owner later cut the query off from
 * its callback.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.market.IQueryAppInfoService;

import java.lang.ref.WeakReference;

import app.market2.MarketConfig;

public class BatQueryController {

    public WeakReference<QueryCallback> callbackRef;

    public BatQueryRunnable runnable;

    public static BatQueryController startQuery(
                                                 IQueryAppInfoService service,
                                                 WeakReference<QueryCallback> callbackRef) {
        BatQueryController controller = new BatQueryController(callbackRef);
        controller.runQuery(service);
        return controller;
    }

    public BatQueryController(WeakReference<QueryCallback> callbackRef) {
        this.callbackRef = callbackRef;
    }

    /**
     * Clears the WeakReference the runnable also holds, so a result arriving later posts no
     * onFinished; the query itself keeps running and still caches its results.
     */
    public void release() {
        if (callbackRef != null) {
            callbackRef.clear();
        }
        callbackRef = null;
        if (runnable != null) {
            runnable.clearCallback();
        }
        runnable = null;
    }

    public void runQuery(IQueryAppInfoService service) {
        Bundle queryBundle = new Bundle();
        queryBundle.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
        queryBundle.putString("appSignature", MarketConfig.marketKey);
        // The runnable gets this same reference object, which is what lets release silence it.
        runnable = new BatQueryRunnable(queryBundle, service, callbackRef);
        ThreadUtils.submitTask(runnable);
    }

    /**
     * Called on the main thread once a query ends, whether it succeeded or failed.
     */
    public interface QueryCallback {
        void onFinished();
    }
}
