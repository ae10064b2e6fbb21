/*
 * Starts one background query against the app-info query service and keeps the handles needed to
 * cancel its result delivery. create builds the task and calls start at once, so a task from
 * create is already running. start packs this app's package name and its signature hash into a
 * Bundle and submits a BatQueryRunnable with the service and weak callback through ThreadUtils.
 * release drops both the weak callback and the runnable's callback.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.market.IQueryAppInfoService;

import java.lang.ref.WeakReference;

public class AppQueryTask {

    public interface QueryCallback {
        void onResult();
    }

    public BatQueryRunnable runnable;

    public WeakReference<QueryCallback> callback;

    public AppQueryTask(WeakReference<QueryCallback> callback) {
        this.callback = callback;
    }

    /**
     * 创建查询任务并开始
     * @param service 查询服务Binder
     * @param callback 回调
     */
    public static AppQueryTask create(IQueryAppInfoService service, WeakReference<QueryCallback> callback) {
        AppQueryTask task = new AppQueryTask(callback);
        task.start(service);
        return task;
    }

    /**
     * Clearing the WeakReference itself, not just the field, also empties the reference the
     * runnable was given, since start passed it that same object.
     */
    public void release() {
        if (callback != null) {
            callback.clear();
        }
        callback = null;
        if (runnable != null) {
            runnable.clearCallback();
        }
        runnable = null;
    }

    public void start(IQueryAppInfoService service) {
        // 拼接Bundle
        Bundle bundle = new Bundle();
        bundle.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
        // Comes from MarketDataManager.getAppSignature, a SHA-256 hex string, or "" if it could
        // not be read.
        bundle.putString("appSignature", MarketDataManager.getAppSignature());
        // launch task
        ThreadUtils.submitTask(runnable = new BatQueryRunnable(bundle, service, callback));
    }
}
