/*
 * Binds to the target music app's API service and stores the resulting binder in the shared
 * InterceptorInfo before signalling onReady. intercept saves the info and callback; if already
 * bound it continues at once, otherwise bindCloudMusic checks that the app is installed and
 * listed, binds, or launches the app through a cmapi URI and then retries binding. The connection
 * callbacks set or clear the bound state and register the play-error listener. Each intercept call
 * overwrites mFilterInfo and mCallback, so later connection and error events reach the most recent
 * caller.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.NavigationController;
import com.netease.cloudmusic.third.api.contract.ICMApi;
import com.netease.cloudmusic.third.api.contract.ICMApiEventListener;

import base.AppContext;

import app.common.PackageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import util.ArrayUtil;

import org.json.JSONException;
import org.json.JSONObject;

import reactive.Observable2;
import reactive.Emitter;
import util.ErrorResult;

public class BindServiceInterceptor implements Interceptor {
    /**
     * Set in onServiceConnected and later used by onServiceDisconnected to unregister the event
     * listener.
     */
    public ICMApi mIcmApi;
    public InterceptorInfo mFilterInfo;
    public Callback mCallback;
    /**
     * Subscribes only to play-error events and forwards each one's code and message to the current
     * callback; a null bundle is dropped silently.
     */
    public final ICMApiEventListener.Stub mEventListener = new ICMApiEventListener.Stub() {
        @Override
        public List<String> events() {
            return Collections.singletonList("EVENT_PLAY_ERROR");
        }

        @Override
        public void onEvent(String eventName, Bundle bundle) {
            if (bundle != null) {
                // Bundle.getInt yields 0 when "code" is absent.
                int code = bundle.getInt("code");
                String msg = bundle.getString("msg", "");
                LogUtils.e("WyyMusicPlayerV2:BindServiceInterceptor", "onEvent : " + eventName + " bundle code : " + code + " msg : " + msg);
                mCallback.onError(code, msg);
            }
        }
    };

    @Override
    public void intercept(@NonNull InterceptorInfo filterInfo, @NonNull Callback callback) {
        mFilterInfo = filterInfo;
        mCallback = callback;
        LogUtils.i("WyyMusicPlayerV2:BindServiceInterceptor", "BindServiceFilter execute enter isBind()=" + mFilterInfo.isBound());
        // An existing binding is reused, so no second bindService call happens while the info says
        // bound.
        if (mFilterInfo.isBound()) {
            mCallback.onReady(mFilterInfo);
        } else {
            bindCloudMusic();
        }
    }

    public final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.i("WyyMusicPlayerV2:BindServiceInterceptor", "onServiceConnected:" + name);
            // On success, the info gets the service and the bound flag before onReady runs, so
            // later interceptors can call the service. A failure to register the listener is only
            // logged, and onReady is still called.
            mIcmApi = ICMApi.Stub.asInterface(service);
            if (mIcmApi != null) {
                mFilterInfo.setService(mIcmApi);
                mFilterInfo.setBound(true);
                try {
                    mIcmApi.registerEventListener(mEventListener);
                } catch (RemoteException e) {
                    LogUtils.e("WyyMusicPlayerV2:BindServiceInterceptor", "mIcmApi fail: " + e.getLocalizedMessage());
                }
                mCallback.onReady(mFilterInfo);
            } else {
                // No callback fires on this path, so the caller waits without a result.
                LogUtils.e("WyyMusicPlayerV2:BindServiceInterceptor", "onServiceConnected: service == null");
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.i("WyyMusicPlayerV2:BindServiceInterceptor", "onServiceDisconnected:" + name);
            if (mIcmApi != null) {
                try {
                    mIcmApi.unregisterEventListener(mEventListener);
                } catch (RemoteException e) {
                    LogUtils.e("WyyMusicPlayerV2:BindServiceInterceptor", "mIcmApi unregisterEventListener fail: " + e.getLocalizedMessage());
                }
            }
            // Resetting the token time to 0 makes DoTokenInterceptor treat the token as expired
            // (now − 0 ≥ 3,000,000 ms), and clearing the bound flag makes the next intercept bind
            // again.
            if (mFilterInfo != null) {
                mFilterInfo.setBound(false);
                mFilterInfo.setTokenTime(0);
                mFilterInfo.setPlayMode(0);
            }
        }
    };

    public final boolean bindCMApiService() {
        Intent intent = new Intent("com.netease.cloudmusic.third.api.CMApiService");
        intent.setPackage("com.netease.cloudmusic");

        // Uses an explicit package so the action resolves only inside the target app;
        // BIND_AUTO_CREATE starts the service if needed. True means the bind was accepted, and
        // readiness still comes later through onServiceConnected.
        return AppContext.getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void bindCloudMusic() {

        // Checks run in order with distinct codes: not installed gives -1001 and not in the list
        // gives -1002.
        if (!PackageUtil.isPackageInstalled(AppContext.getContext(),"com.netease.cloudmusic")) {
            mCallback.onError(-1001, "");
            return;
        }

        if (!ArrayUtil.isPackageInList(AppContext.getContext(),"com.netease.cloudmusic")) {
            // The package is added to the list before reporting -1002, so a repeated call passes
            // this check.
            ArrayUtil.addToList("com.netease.cloudmusic");
            mCallback.onError(-1002, "");
            return;
        }

        // When bindService accepts at once, nothing more happens here; onServiceConnected finishes
        // the flow.
        if (!bindCMApiService()) {
            int result = launchCloudMusic(AppContext.getContext(),AppContext.getContext().getPackageName());
            LogUtils.i("WyyMusicPlayerV2:BindServiceInterceptor", "bindCloudMusic startCMProcess: result=" + result);

            if(result == 1){
                bindWithRetry();
            }else{
                LogUtils.e("WyyMusicPlayerV2:BindServiceInterceptor", "bindCloudMusic startCMProcess failure result=" + result);
                mCallback.onError(-1000, "");
            }
        }
    }

    /**
     * 启动网易云audio模块
     * @param context 应用上下文
     * @param packageName 当前应用包名
     */
    public  static int launchCloudMusic(Context context, String packageName) {

        // Return codes: 1 means launched or handled in UI mode, 2 means no activity handles the
        // URI, and -1 means an empty package name or any other start failure.
        if (packageName.isEmpty()) {
            return -1;
        }

        // Builds {"cmd":"start","action":0,"packageName":...}; a JSONException is only printed,
        // and the remaining fields are still sent.
        JSONObject params = new JSONObject();

        try {
            params.put("cmd", "start");
            params.put("action", 0);
            params.put("packageName", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If encoding fails, the URI is built with an empty p parameter.
        String paramEncode = "";
        try {
            paramEncode = URLEncoder.encode(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("WyyMusicPlayerV2:BindServiceInterceptor", "URLEncoder fail: " + e.getLocalizedMessage());
        }

        String toLaunchActivityUri = String.format("cmapi://music.163.com/aidl?p=%s", paramEncode);

        Intent launchActivityIntent = new Intent();
        launchActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchActivityIntent.setAction(Intent.ACTION_VIEW);
        launchActivityIntent.setData(Uri.parse(toLaunchActivityUri));

        // In UI mode, no activity is started; endCall is invoked and 1 is returned, so the caller
        // still goes on to retry binding.
        if(WorkModeHelper.getInstance().isUiModeEnabled()){
            NavigationController.getInstance().endCall();
            return 1;
        }

        try {
            context.startActivity(launchActivityIntent);
            return 1;
        } catch (ActivityNotFoundException e) {
            return 2;
        } catch (Exception e) {
            return -1;
        }
    }

    public final void bindWithRetry() {

        // Each subscription runs one bind attempt, and ErrorResult(5, 200) governs the
        // resubscription after a failed attempt. When retries end in failure, onBindError reports
        // -1000.
        Observable2.create(this::bindServiceAsync)
                .retryWhen(new ErrorResult(5, 200))
                .subscribe(BindServiceInterceptor::onBindComplete, this::onBindError);
    }

    private  void bindServiceAsync(Emitter emitter) {
        // True completes the stream and stops retries; false emits an error that retryWhen sees.
        boolean bindRet = bindCMApiService();
        LogUtils.d("WyyMusicPlayerV2:BindServiceInterceptor", "tryBindCMApiServiceRecursively bindRet=" + bindRet);
        if (bindRet) {
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("bind service failure"));
        }
    }

    public static void onBindComplete(Void unused) {
        // Only logs, because the service connection callback delivers onReady.
        LogUtils.i("WyyMusicPlayerV2:BindServiceInterceptor", "tryBindCMApiServiceRecursively onComplete ");
    }

    private  void onBindError(Throwable throwable) {
        LogUtils.e("WyyMusicPlayerV2:BindServiceInterceptor", "tryBindCMApiServiceRecursively failure msg = " + throwable.getMessage());
        // Reported when every bind attempt has failed.
        mCallback.onError(-1000, "");
    }
}
