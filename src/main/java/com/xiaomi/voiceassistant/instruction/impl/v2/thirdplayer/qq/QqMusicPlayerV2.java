/*
 * Connects the generic music-player base to the music app's remote API by handing almost all work
 * to the shared QqPlayControllerV2 singleton. start() first checks whether the controller already
 * holds a live connection. If it does not, the app process is launched and the API service is
 * bound, using the controller as the ServiceConnection; if that bind fails after a successful
 * process start, binding is retried through RxJava. Play requests go either to personal radio or
 * to an indexed song list. isReady() reports the controller's connected flag, which only the
 * controller's connection callbacks change.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.qq;

import android.content.Context;
import android.content.Intent;

import com.jalririx.common.utils.LogUtils;
import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.fastjson.music.MusicItem;

import base.AppContext;

import app.thirdplayer.BaseMusicPlayer;
import app.thirdplayer.PlayCallback;

import music.operation.PlayerState;

import app.intent.ListUtils;

import io.reactivex.Observable;

import oi.ErrorResult;

import java.lang.reflect.Field;
import java.util.List;

public class QqMusicPlayerV2 extends BaseMusicPlayer {

    public QqMusicPlayerV2() {
        super("com.tencent.qqmusic");
    }

    public static int getBindForegroundServiceFlag() {
        // 通过反射读取 BIND_FOREGROUND_SERVICE 常量
        int bindForegroundServiceFlag = Context.BIND_AUTO_CREATE;
        try {
            // The constant is looked up by name at runtime; any exception, such as a missing field
            // or denied access, is logged and the fallback is returned.
            Class c = Class.forName("android.content.Context");
            Field bindForegroundServiceField = c.getDeclaredField("BIND_FOREGROUND_SERVICE");
            bindForegroundServiceField.setAccessible(true);
            // Passing null works because the field is static.
            bindForegroundServiceFlag = bindForegroundServiceField.getInt(null);
        } catch (Exception e) {
            LogUtils.info("QqMusicPlayerV2", "getBindForegroundServiceFlag "+ e.getMessage());
        }
        return bindForegroundServiceFlag;
    }

    @Override
    public void onEvaluate(PlayCallback cb) {
        QqPlayControllerV2.getInstance().onEvaluate(cb);
    }

    @Override
    public void playFromPackage(final List<MusicItem> obtainList, final int startIndex, String dialogId) {
        // A recommendation query and an empty or null list both go to personal radio, and
        // startIndex is ignored there; the query type is reset only on this path.
        if (PlayerState.isSongRecommendation() || ListUtils.isEmpty(obtainList)) {
            QqPlayControllerV2.getInstance().playPersonalRadio(dialogId);
            PlayerState.resetQueryType();
        } else {
            QqPlayControllerV2.getInstance().playSongAtIndex(obtainList, startIndex, dialogId);
        }
    }

    @Override
    public boolean isReady() {
        return QqPlayControllerV2.getInstance().isConnected();
    }

    /**
     * 准备播放器，处理服务未启动的问题
     */
    @Override
    public void start() {
        // An existing connection is not bound again; the state is rebroadcast so listeners
        // refresh.
        if (!QqPlayControllerV2.getInstance().isConnected()) {
            this.bindQQMusicApi();
        } else {
           QqPlayControllerV2.getInstance().broadcastMusicState();
        }
    }

    public final void bindQQMusicApi() {
        // The process is started before binding, and its return code later decides whether a
        // failed bind is retried.
        int result = CommonCmd.startQQMusicProcess(AppContext.getContext(), AppContext.getContext().getPackageName());
        boolean bindRet = bindQQMusicApiService();

        LogUtils.info("QqMusicPlayerV2", "bindQQMusicApi: bindRet: " + bindRet + " ,result " + result);
        // Only a start result of 0 triggers the retry loop; for example, bindRet false with result
        // 3 only logs an error.
        if (!bindRet) {
            if (result == 0) {
                tryBindCMApiServiceRecursively();
            } else {
                LogUtils.error("QqMusicPlayerV2", "bindQQMusicApi bindQQMusicApiService failure result=" + result);
            }
        }
    }

    public final boolean bindQQMusicApiService() {
        LogUtils.info("QqMusicPlayerV2", "bindQQMusicApiService: ===============");
        Intent intent = new Intent("com.tencent.qqmusic.third.api.QQMusicApiService");
        intent.setPackage("com.tencent.qqmusic");
        int flag = Context.BIND_AUTO_CREATE;
        // If reflection fell back to BIND_AUTO_CREATE, the OR leaves the flag unchanged.
        flag = flag | getBindForegroundServiceFlag();
        // The boolean only says the bind request was accepted; api and connected are set later in
        // the controller's onServiceConnected.
        return AppContext.getContext().bindService(intent, QqPlayControllerV2.getInstance(), flag);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void playItems(List<MusicItem> playList, int entrance) {
        //目前不需要处理
    }

    @Override
    public String getDisplayName() {
        return AppContext.getContext().getString(R.string.media_origin_qq);
    }

    public final void tryBindCMApiServiceRecursively() {
        // Each resubscription made by retryWhen runs this emitter again and calls
        // bindQQMusicApiService afresh; a false return becomes an error that retryWhen sees, and a
        // true return emits once and completes.
        Observable.create(emitter -> {
            boolean result = bindQQMusicApiService();
            if (result) {
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("bind service failure"));
            }
        }).retryWhen(new ErrorResult(5, 200)).subscribe(o ->
                LogUtils.info("QqMusicPlayerV2", "tryBindCMApiServiceRecursively onComplete "), (Throwable throwable) -> {
                    LogUtils.error("QqMusicPlayerV2", "tryBindCMApiServiceRecursively failure msg = " + throwable.getMessage());
                });
    }
}
