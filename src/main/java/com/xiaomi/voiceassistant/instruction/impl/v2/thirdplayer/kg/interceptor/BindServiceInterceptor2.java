/*
 * Ensures the session holds a connected music service binder before later steps run. If already
 * bound it proceeds at once; otherwise it checks that the music app package is installed and
 * openable, then binds. The chain advances only from onServiceConnected, which stores the api,
 * marks the session bound and calls proceed. A failed first bind launches the app and binds again
 * with retries. onServiceDisconnected clears bound, verified and api, so the next run rebinds and
 * re-verifies.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.kugou.android.third.api.IKGMusicApi;

import gi.CloudMusicInstallUtils;
import gi.RetryPolicy;

import lj.Emitter;
import lj.Observable;

import base.AppContext;

import app.util3.PackageUtils;

import app.kugou.KugouLauncher;

public class BindServiceInterceptor2 implements Interceptor {
    private static final String TAG = "KgMusicPlayerV2:BindServiceInterceptor";

    public InterceptorCallback callback;
    public PlaySession session;

    @Override
    public void intercept(@NonNull PlaySession session, @NonNull InterceptorCallback callback) {
        this.session = session;
        this.callback = callback;
        if (this.session.isBound()) {
            this.callback.proceed(session);
        } else {
            startBinding();
        }
    }

    public final void startBinding() {
        // 检查是否安装酷狗app
        if (!PackageUtils.isPackageInstalled(AppContext.getContext(), "com.kugou.android")) {
            // -1001 and -1002 are local codes that InterceptorChain turns into not-installed and
            // cannot-open messages; -11 means the service could not be started.
            callback.onError(-1001, session.getMessage());
            return;
        }
        // 检查酷狗是否可以打开
        if (!CloudMusicInstallUtils.isInstalled(AppContext.getContext(), "com.kugou.android")) {
            CloudMusicInstallUtils.redirectToInstall("com.kugou.android");
            callback.onError(-1002, session.getMessage());
            return;
        }

        // 检查绑定结果
        boolean bindRet = bindCloudMusicService();
        LogUtils.debug(TAG, "bindRet [" + bindRet + "]");
        // A true result only means the bind request was accepted; proceed still waits for
        // onServiceConnected.
        if (!bindRet) {
            // 再次拉起酷狗app
            int startResult = KugouLauncher.launchKugou(AppContext.getContext(),
                    AppContext.getContext().getPackageName(), "selteto");
            if (startResult == 0) {
                // 尝试再次绑定服务
                bindWithRetry();
            } else {
                // 启动酷狗失败
                LogUtils.warning(TAG, "bindCloudMusic startCMProcess failure result=" + startResult);
                callback.onError(-11, session.getMessage());
            }
        }
    }


    // 尝试绑定服务
    public final void bindWithRetry() {
        // Each attempt calls bindService again and completes when the bind is accepted. Failures
        // are retried under RetryPolicy(5, 200), and an error that gets past it reaches
        // onBindError, which reports -11.
        Observable
                .create(emitter -> bindOnSubscribe(emitter))
                .retry(new RetryPolicy(5, 200))
                .subscribe(v -> onBindComplete(v), t -> onBindError(t));
    }


    private void bindOnSubscribe(Emitter emitter) {
        boolean bindOK = bindCloudMusicService();
        if (bindOK) {
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("bind service failure"));
        }
    }


    /**
     * This only logs; the chain's proceed comes from onServiceConnected, not from here.
     */
    public static void onBindComplete(Void result) {
        LogUtils.info(TAG, "tryBindCMApiServiceRecursively onComplete ");
    }

    private void onBindError(Throwable th) {
        LogUtils.warning(TAG, "tryBindCMApiServiceRecursively:failure msg = " + th.getMessage());
        callback.onError(-11, session.getMessage());
    }


    /**
     * 绑定酷狗api音乐播放服务
     */
    public final boolean bindCloudMusicService() {
        // The action plus setPackage target the music app's API service, and BIND_AUTO_CREATE
        // creates the service if it is not running.
        Intent intent = new Intent("com.kugou.android.third.api.KGMusicApiService");
        intent.setPackage("com.kugou.android");
        return AppContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IKGMusicApi api = IKGMusicApi.Stub.asInterface(service);
            // A null api leaves the session unbound and the chain waiting, with no error reported.
            if (api != null) {
                session.setApi(api);
                session.setBound(true);
                callback.proceed(session);
            } else {
                LogUtils.warning(TAG, "onServiceConnected: service == null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (session != null) {
                session.setBound(false);
                session.setVerified(false);
                session.setApi(null);
            }
        }
    };

}
