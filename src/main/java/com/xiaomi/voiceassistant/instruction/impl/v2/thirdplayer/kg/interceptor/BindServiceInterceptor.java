/*
 * Makes sure the shared state holds a live binding to the music app's API service before the chain
 * moves on. intercept passes straight through when the state is already bound. Otherwise connect
 * checks that the package is installed and enabled, then binds with auto-create. A successful
 * connection stores the API binder in the state, marks it bound and calls onProceed. A
 * disconnection clears bound, verified and the API, so the next run binds and verifies again. When
 * the first bind is refused, a helper process is started and the bind is retried through
 * Observable2.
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

import app.cloudmusic.CloudMusicStarter;

import base.AppContext;

import app.common.PackageUtil;

import app.utils.ArrayUtil;
import app.utils.ErrorResult;

import app.rx.Observable2;
import app.rx.Emitter;

/**
 * 绑定酷狗服务
 */
public class BindServiceInterceptor implements Interceptor {

    /**
     * Set on each intercept call and read later by the connection callbacks, so they report to the
     * most recent caller.
     */
    private InterceptorCallback callback;
    private InterceptorState state;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // A null result leaves the state untouched and the chain does not advance.
            IKGMusicApi api = IKGMusicApi.Stub.asInterface(iBinder);
            if (api != null) {
                state.setApi(api);
                state.setBound(true);
                callback.onProceed(state);
            } else {
                LogUtils.error("KgMusicPlayerV2:BindServiceInterceptor", "onServiceConnected: service == null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (state != null) {
                state.setBound(false);
                state.setVerified(false);
                state.setApi(null);
            }
        }
    };

    @Override
    public void intercept(@NonNull InterceptorState state, @NonNull InterceptorCallback callback) {
        this.state = state;
        this.callback = callback;
        // A bound state skips binding entirely, for example on a second command after a successful
        // first one.
        if (state.isBound()) {
            this.callback.onProceed(this.state);
        } else {
            connect();
        }
    }

    private void connect() {
        // InterceptorChain.onError maps these codes to messages: -1001 to the app-not-installed
        // text and -1002 to the open-app failure text.
        if (!PackageUtil.isPackageInstalled(AppContext.getContext(), "com.kugou.android")) {
            callback.onError(-1001, state.getMessage());
            return;
        }
        if (!ArrayUtil.isAppEnabled(AppContext.getContext(), "com.kugou.android")) {
            ArrayUtil.forceStop("com.kugou.android");
            callback.onError(-1002, state.getMessage());
            return;
        }
        boolean bindRet = bindService();
        LogUtils.d("KgMusicPlayerV2:BindServiceInterceptor", "bindRet [" + bindRet + "]");
        // A refused bind tries to start a process through CloudMusicStarter; only a result of 0
        // leads to retries, and any other result reports -11.
        if (!bindRet) {
            int result = CloudMusicStarter.startProcess(AppContext.getContext(),
                    AppContext.getContext().getPackageName(), "selteto");
            if (result == 0) {
                startBindRetry();
            } else {
                LogUtils.error("KgMusicPlayerV2:BindServiceInterceptor", "bindCloudMusic startCMProcess failure result=" + result);
                callback.onError(-11, state.getMessage());
            }
        }
    }

    private boolean bindService() {
        Intent intent = new Intent("com.kugou.android.third.api.KGMusicApiService");
        intent.setPackage("com.kugou.android");
        return AppContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startBindRetry() {
        // Each subscription attempt calls bindService once. An error from bindWithRetry causes a
        // resubscription under the ErrorResult(5, 200) policy, and onRetryFailure reports -11 when
        // that policy gives up.
        Observable2.create(this::bindWithRetry)
                .retry(new ErrorResult(5, 200))
                .subscribe(this::onRetryComplete, this::onRetryFailure);
    }

    private void bindWithRetry(Emitter emitter) {
        if (bindService()) {
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("bind service failure"));
        }
    }

    private void onRetryComplete(Void aVoid) {
        LogUtils.info("KgMusicPlayerV2:BindServiceInterceptor", "tryBindCMApiServiceRecursively onComplete ");
    }

    private void onRetryFailure(Throwable throwable) {
        LogUtils.error("KgMusicPlayerV2:BindServiceInterceptor", "tryBindCMApiServiceRecursively:failure msg = " + throwable.getMessage());
        callback.onError(-11, state.getMessage());
    }
}
