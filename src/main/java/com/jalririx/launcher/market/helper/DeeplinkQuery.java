/*
 * Starts one batch app-info query and ties its lifetime to an owner. create builds the query and
 * at once runs a BatQueryRunnable on a background thread, handing it the same weak callback
 * reference. release clears that reference and drops the runnable, so a late result no longer
 * reaches onFinished.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.market.IQueryAppInfoService;

import java.lang.ref.WeakReference;

import signature.AppSignature;

public class DeeplinkQuery {
    public BatQueryRunnable queryRunnable;
    public WeakReference<DeeplinkCallback> listenerRef;

    public static DeeplinkQuery create(IQueryAppInfoService service, WeakReference<DeeplinkCallback> listener) {
        DeeplinkQuery query = new DeeplinkQuery(listener);
        query.startQuery(service);
        return query;
    }

    public DeeplinkQuery(WeakReference<DeeplinkCallback> listenerRef) {
        this.listenerRef = listenerRef;
    }

    /**
     * Clearing the shared WeakReference is enough to silence the runnable, since both hold the
     * same object; the remote call itself is not cancelled.
     */
    public void release() {
        if (null != listenerRef) {
            listenerRef.clear();
        }
        listenerRef = null;

        if (null != queryRunnable) {
            queryRunnable.clearListener();
        }
        queryRunnable = null;
    }

    public void startQuery(IQueryAppInfoService service) {
        Bundle params = new Bundle();
        params.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
        params.putString("appSignature", AppSignature.value);
        queryRunnable = new BatQueryRunnable(params, service, listenerRef);
        ThreadUtils.submitTask(queryRunnable);
    }

    public interface DeeplinkCallback {
        void onFinished();
    }
}
