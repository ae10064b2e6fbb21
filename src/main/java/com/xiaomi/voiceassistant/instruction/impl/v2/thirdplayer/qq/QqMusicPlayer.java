/*
 * Adapts QQ Music to the assistant's player interface by delegating to the QqPlayControllerV2
 * singleton. connect starts the QQ Music process and binds its API service, with the singleton as
 * the ServiceConnection. If the first bind fails but the process start returned 0, it retries the
 * bind. isConnected turns true once the singleton's connection callback runs. playList sends
 * either the song list or, when playback is locked or the list is empty, the personal radio.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.qq;

import android.content.Context;
import android.content.Intent;

import com.jalririx.common.utils.LogUtils;
import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.fastjson.music.MusicItem;

import app.voice.assistant.AppContextHolder;

import hi.PlaybackSettings;

import ii.BaseMusicPlayer;
import ii.MusicPlayerCallback;

import java.lang.reflect.Field;
import java.util.List;

import app.helper.ListUtils;
import app.helper2.RetryWithDelay;

import tj.BindEmitter;
import tj.ObservableCreator;

public class QqMusicPlayer extends BaseMusicPlayer {
    private static final String TAG = "QqMusicPlayerV2";

    @Override
    public String getSourceName() {
        return AppContextHolder.getContext().getString(R.string.media_origin_qq);
    }

    @Override
    public boolean supportsPlaylist() {
        // Always true, so callers hand song lists to playList.
        return true;
    }

    /**
     * Playlists are never cleared; the call does nothing.
     */
    @Override
    public void clearPlaylist(List<MusicItem> data, int request) {
        // ignore
    }

    @Override
    public void playList(List<MusicItem> list, int index, String uuid) {
        // A locked state or an empty list falls back to personal radio, and markPlayHandled is
        // called only on that path.
        if (PlaybackSettings.isPlayLocked() || ListUtils.isEmpty(list)) {
            QqPlayControllerV2.getInstance().playPersonalRadio(uuid);
            PlaybackSettings.markPlayHandled();
        } else {
            QqPlayControllerV2.getInstance().playSongList(list, index, uuid);
        }
    }

    @Override
    public boolean isConnected() {
        return QqPlayControllerV2.getInstance().isBound();
    }

    public QqMusicPlayer() {
        // Passes the QQ Music package name to BaseMusicPlayer.
        super("com.tencent.qqmusic");
    }

    @Override
    public void registerCallback(MusicPlayerCallback callback) {
        QqPlayControllerV2.getInstance().registerCallback(callback);
    }

    @Override
    public void connect() {
        // When already bound, binding is skipped and only the state broadcast is sent again.
        if (!QqPlayControllerV2.getInstance().isBound()) {
            bindQQMusicApi();
        } else {
            // 已绑定时只发送一次状态刷新广播
            QqPlayControllerV2.getInstance().onAuthorized();
        }
    }

    // 确保 QQ 音乐开启后才能绑定 QQ 音乐的 API 服务
    private void bindQQMusicApi() {
        // Started before binding; its result only decides whether a failed bind is retried.
        int result = CommonCmd.startQQMusicProcess(AppContextHolder.getContext(), AppContextHolder.getContext().getPackageName());
        boolean bindRet = bindQQMusicApiService();
        LogUtils.logInfoRaw(TAG, "bindQQMusicApi: bindRet: " + bindRet + " ,result " + result);
        if (!bindRet) {
            if (result == 0) {
                tryBindCMApiService();
            } else {
                LogUtils.logError(TAG, "bindQQMusicApi bindQQMusicApiService failure result=" + result);
            }
        }
    }

    private boolean bindQQMusicApiService() {
        LogUtils.logInfoRaw(TAG, "bindQQMusicApiService: ===============");
        Intent intent = new Intent("com.tencent.qqmusic.third.api.QQMusicApiService");
        intent.setPackage("com.tencent.qqmusic");
        int bindForegroundServiceFlag = getBindForegroundServiceFlag();
        // The singleton receives the connection callbacks. BIND_AUTO_CREATE is ORed with the
        // reflected foreground flag, or with itself when reflection fails.
        return AppContextHolder.getContext().bindService(intent, QqPlayControllerV2.getInstance(), Context.BIND_AUTO_CREATE | bindForegroundServiceFlag);
    }

    /**
     * 绑定失败时重试绑定 QQ 音乐的 API 服务
     */
    private void tryBindCMApiService() {
        // Each retry runs tryBindService again as RetryWithDelay(5, 200) allows; completion or the
        // final error is only logged.
        ObservableCreator.create(this::tryBindService)
                .retryWhen(new RetryWithDelay(5, 200))
                .subscribe(QqMusicPlayer::onBindSuccess, QqMusicPlayer::onBindFailure);
    }

    private void tryBindService(BindEmitter emitter) {
        boolean bindStatus = bindQQMusicApiService();
        if (bindStatus) {
            emitter.onComplete();
        } else {
            // Signalling an error is what makes retryWhen schedule the next attempt.
            emitter.onError(new Throwable("bind service failure"));
        }
    }

    private static void onBindSuccess(Void aVoid) {
        LogUtils.logInfoRaw(TAG, "tryBindCMApiServiceRecursively onComplete ");
    }

    private static void onBindFailure(Throwable e) {
        LogUtils.logError(TAG, "tryBindCMApiServiceRecursively failure msg = " + e.getMessage());
    }

    private static int getBindForegroundServiceFlag() {
        int bindForegroundServiceFlag = Context.BIND_AUTO_CREATE;
        try {
            // Looked up by name through reflection; any exception leaves the value at
            // BIND_AUTO_CREATE.
            Field declaredField = Class.forName("android.content.Context").getDeclaredField("BIND_FOREGROUND_SERVICE");
            declaredField.setAccessible(true);
            bindForegroundServiceFlag = declaredField.getInt(null);
        } catch (Exception e) {
            LogUtils.logInfoRaw(TAG, "getBindForegroundServiceFlag " + e.getMessage());
        }
        return bindForegroundServiceFlag;
    }
}
