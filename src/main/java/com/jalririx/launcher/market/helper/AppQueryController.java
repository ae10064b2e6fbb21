/*
 * Starts one batch app-info query and lets its owner cancel the completion. create makes the
 * controller and calls startQuery, which builds the caller bundle and runs a BatQueryRunnable as a
 * background task. The runnable shares this controller's WeakReference, so clearing it in release
 * silences any later onComplete.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.market.IQueryAppInfoService;

import signing.AppSignature;

import java.lang.ref.WeakReference;

public class AppQueryController {


    public WeakReference<QueryCallback> callbackRef;
    public BatQueryRunnable queryRunnable;

    public AppQueryController(WeakReference<QueryCallback> callbackRef) {
        this.callbackRef = callbackRef;
    }

    public static AppQueryController create(IQueryAppInfoService service,
                                            WeakReference<QueryCallback> callbackRef) {
        AppQueryController controller = new AppQueryController(callbackRef);
        controller.startQuery(service);
        return controller;
    }

    /**
     * Afterwards both fields are null, and a reply still in flight finds an empty reference and
     * does nothing.
     */
    public void release() {
        if (callbackRef != null) {
            callbackRef.clear();
        }
        callbackRef = null;
        if (queryRunnable != null) {
            queryRunnable.clearRef();
        }
        queryRunnable = null;
    }

    public void startQuery(IQueryAppInfoService service) {
        Bundle bundle = new Bundle();
        bundle.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
        bundle.putString("appSignature", AppSignature.signature);
        // The runnable receives this same WeakReference object, so clearing either side's
        // reference clears both.
        queryRunnable = new BatQueryRunnable(bundle, service, callbackRef);
        ThreadUtils.submitTask(queryRunnable);
    }

    public interface QueryCallback {
        void onComplete();
    }
}
