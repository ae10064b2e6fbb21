/*
 * Starts a BatQueryRunnable on a ThreadUtils.submit2 worker, with a bundle identifying the caller
 * by package name and signature, and keeps the runnable so release can detach it. create builds
 * and starts a manager in one step. release cuts delivery through the weak callback reference that
 * the manager and runnable share.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.market.IQueryAppInfoService;

import java.lang.ref.WeakReference;

import auth.AppSignature;

public class BatQueryManager {
    public WeakReference<BatQueryCallback> callbackRef;
    public BatQueryRunnable runnable;

    public BatQueryManager(WeakReference<BatQueryCallback> callbackRef) {
        this.callbackRef = callbackRef;
    }

    /**
     * After release, a query already sent still finishes and caches its data, but onDone is no
     * longer delivered.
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

    public interface BatQueryCallback {
        void onDone();
    }

    public void start(IQueryAppInfoService service) {
        Bundle bundle = new Bundle();
        bundle.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
        bundle.putString("appSignature", AppSignature.signature);

        // Each start makes a new runnable and replaces the stored one, so release detaches only
        // the latest runnable.
        runnable = new BatQueryRunnable(bundle, service, callbackRef);
        ThreadUtils.submitTask(runnable);
    }

    public static BatQueryManager create(IQueryAppInfoService service,
                                         WeakReference<BatQueryCallback> callbackRef) {
        BatQueryManager obj = new BatQueryManager(callbackRef);
        obj.start(service);
        return obj;
    }
}
