/*
 * Starts a BatQueryRunnable on a background task with a bundle carrying this app's package name
 * and AppSignature.signature, and lets the owner detach through release. The owner's WeakReference
 * is handed to the runnable itself, so clearing it here also stops the runnable's notifications.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.market.IQueryAppInfoService;

import java.lang.ref.WeakReference;

import security.AppSignature;

/**
 * QueryController
 * ----------------------------------------------------------------------------
 * 负责管理远端查询任务（BatQueryRunnable）的生命周期：
 * <p>
 * 功能：
 * 1. 创建并启动查询任务 {@link #startQuery(IQueryAppInfoService, java.lang.ref.WeakReference)}；
 * 2. 弱引用持有外部回调；
 * 3. 提供 {@link #release()} 能力，解除与回调及内部 Runnable 的引用；
 * 4. 将调用方包名与签名封装进 Bundle，下发给远端服务；
 * 5. 通过后台任务执行 {@link BatQueryRunnable}.
 */
public class QueryController {
    public BatQueryRunnable runnable;
    public WeakReference<QueryCallback> callbackRef;

    // 构造函数 ：仅持弱引用
    public QueryController(WeakReference<QueryCallback> callback) {
        this.callbackRef = callback;
    }

    public static QueryController startQuery(IQueryAppInfoService service, WeakReference<QueryCallback> ref) {
        QueryController controller = new QueryController(ref);
        controller.runQuery(service);
        return controller;
    }

    /**
     * After release a pending completion finds a cleared reference and stays silent, though a
     * reply that still arrives is saved to preferences.
     */
    public void release() {
        if (callbackRef != null) callbackRef.clear();
        callbackRef = null;
        if (runnable != null) runnable.clearCallback();
        runnable = null;
    }


    /**
     * Every runnable created here gets the same reference object, so release silences earlier runs
     * too, not just the one held in the field.
     */
    public void runQuery(IQueryAppInfoService service) {
        Bundle bundle = new Bundle();
        bundle.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
        bundle.putString("appSignature", AppSignature.signature);
        runnable = new BatQueryRunnable(bundle, service, callbackRef);
        ThreadUtils.submitTask(this.runnable);
    }

    public interface QueryCallback {
        void onQueryFinished();
    }
}
