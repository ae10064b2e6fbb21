/*
 * Links media apps' session callbacks to the car UI: it tracks which media package is current,
 * forwards that app's updates and session end to MediaDataHelper, turns playback-state changes
 * into debounced playing/paused posts on a LiveEventBus media-status channel, and starts auto-play
 * when an audio-record-start event arrives. init must run first: it registers appChangeListener,
 * initialises the controller, service and auto-play helpers, subscribes to the record event and,
 * when the channel is open, installs auto-play and auto-stop callbacks. release undoes these
 * registrations and drops queued handler messages. init never sets context or appContext, so
 * setContext or setAppContext must supply one for the handler, dialogs and auto-play to act.
 */
package app.media;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import app.galdera.GalderaProxy;
import app.media3.MediaControllerMgr;
import app.media5.MediaAutoPlayHelper;
import app.media5.MediaCallbackHelper;
import app.media6.AutoPlayCallback;
import app.video.ActiveStateHelper;
import animation.DoubleOpenAppHelper;
import animation.PreferenceUtil;
import error.ConnectionError;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.WorkModeHelper;
import callback.AlbumArtCallback;
import callback.MediaPackageListener;
import events.AudioRecordStartEvent;
import media.MediaServiceManager;
import ra.SysMediaController;
import com.jeremyliao.liveeventbus.LiveEventBus;

public final class BelsaVoSessionHelper {
    private static final String TAG = "BelsaVoSessionHelper";
    public static volatile BelsaVoSessionHelper instance;
    /**
     * True means the next playing or buffering state must be reported; it starts true so the first
     * play is posted, is cleared once "playing" is sent and is set again on leaving playback.
     */
    public final AtomicBoolean mediaStatusPending = new AtomicBoolean(true);
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(@NonNull Message message) {
            // Messages are dropped without posting while neither context is set; the posted value
            // is inverted relative to the message, so PLAYING posts false and PAUSE posts true.
            if (getValidContext() != null) {
                if (message.what == MEDIA_STATUS_PLAYING) {
                    LiveEventBus.get("com.miui.carlink.MEDIA_STATUS").post(false);
                } else if (message.what == MEDIA_STATUS_PAUSE) {
                    mediaStatusPending.set(true);
                    LiveEventBus.get("com.miui.carlink.MEDIA_STATUS").post(true);
                }
            }
        }
    };
    public final MediaPackageListener appChangeListener = new MediaPackageListener() {
        /**
         * 当前媒体应用改变
         * @param packageName 包名
         */
        @Override
        public void onMediaStarted(String packageName) {
            // Re-announcing the current package returns early, so MediaDataHelper is not switched
            // and mediaListener is not registered twice; on a real change the listener moves from
            // the old app to the new one.
            if (!TextUtils.isEmpty(currentApp)) {
                if (currentApp.equals(packageName)) {
                    return;
                }
                MediaCallbackHelper.getInstance().removeMediaSdkCallback(currentApp, mediaListener);
            }
            MediaDataHelper.getInstance().switchPackage(packageName);
            LogUtils.d(TAG, "changeCurrentApp : " + packageName);
            currentApp = packageName;
            MediaCallbackHelper.getInstance().addMediaSdkCallback(currentApp, mediaListener);
        }


        /**
         * 接收媒体应用的私有事件
         * @param packageName 包名
         * @param evenType 事件类型
         * @param bundle 事件数据
         */
        @Override
        public void onMediaEvent(@NonNull String packageName, @NonNull String evenType, @Nullable Bundle bundle) {
            if (TextUtils.isEmpty(evenType)) {
                return;
            }
            // Only these four event types are acted on; any other string is ignored.
            switch (evenType) {
                case "ucar.media.event.SHOW_DIALOG":
                    MediaDialogHelper.getInstance().showDialog(getValidContext(),packageName, bundle);
                    break;
                case "ucar.media.event.DISMISS_DIALOG":
                    MediaDialogHelper.getInstance().dismissDialog(bundle);
                    break;
                case "ucar.media.event.SEARCH_RESULT":
                    MediaAiPlayUtil.hintSearchResult(getValidContext(), packageName, bundle);
                    break;
                case "ucar.media.event.SHOW_TOAST":
                    MediaDialogHelper.getInstance().showToast(getValidContext(), bundle);
                    break;

                default:
                    break;
            }
        }
    };
    public final AlbumArtCallback mediaListener = new AlbumArtCallback() {
        @Override
        public void onMediaUpdated(@NonNull String packageName) {
            MediaDataHelper.getInstance().onMediaUpdate(packageName);
        }

        @Override
        public void onPlaybackStateChanged(@NonNull String packageName, @Nullable PlaybackStateCompat playbackState) {
            if (playbackState == null) {
                return;
            }
            // State changes are ignored unless init found the channel open; the evaluation is
            // handed to ThreadUtil.submitTask and the results go to the main-looper handler.
            if (audioEventsEnabled) {
                ThreadUtil.submitTask(new Runnable() {
                    public void run() {
                        musicStatus = playbackState.getState();
                        if ((musicStatus == PlaybackStateCompat.STATE_BUFFERING
                                || musicStatus == PlaybackStateCompat.STATE_PLAYING)
                                && mediaStatusPending.get()) {
                            // 进入播放或缓冲状态时立即发送状态消息
                            mediaStatusPending.set(false);
                            removeGalderaMessages();
                            mainHandler.removeMessages(MEDIA_STATUS_PAUSE);
                            mainHandler.sendEmptyMessage(MEDIA_STATUS_PLAYING);
                            LogUtils.d(TAG, "mCurrentMusicStatus " + musicStatus);
                        }
                        // Checked after the first branch; a playing or buffering state fails this
                        // test, so one update never takes both branches.
                        if ((musicStatus != PlaybackStateCompat.STATE_PLAYING
                                && musicStatus != PlaybackStateCompat.STATE_BUFFERING)
                                && !mediaStatusPending.get()
                        ) {
                            mediaStatusPending.set(true);
                            LogUtils.d(TAG, "mCurrentMusicStatus " + musicStatus);
                            // 异步发送，需要先把上一条消息清除
                            removeGalderaMessages();
                            // 离开播放状态时延迟发送状态消息
                            mainHandler.sendEmptyMessageDelayed(MEDIA_STATUS_PAUSE, 2000);
                        }
                    }
                });
            }
        }

        @Override
        public void onSessionDestroyed(@NonNull String packageName) {
            // For a package that CarThirdAppsManager does not report as a supported installed app,
            // playApp is called to reconnect it with auto-play and app launch requested.
            DoubleOpenAppHelper.getInstance().resetLaunchState(packageName);
            MediaDataHelper.getInstance().onMediaAppDestroyed(packageName);
            removeGalderaMessages();
            boolean isSupportedApp = CarThirdAppsManager.getNormalInstance().isSupportedInstalledApp(packageName);
            if (!isSupportedApp) {
                playApp(getValidContext(), packageName);
            }
        }

        /**
         * 接收媒体应用的私有事件
         * @param packageName 包名
         * @param evenType 事件类型
         * @param bundle 事件数据
         */
        @Override
        public void onSessionEvent(@NonNull String packageName, @NonNull String evenType, @Nullable Bundle bundle) {

        }
    };


    /**
     * 主线程状态消息：开始播放时发送 MEDIA_STATUS_PLAYING，离开播放状态后延迟发送 MEDIA_STATUS_PAUSE
     */
    private static final int MEDIA_STATUS_PLAYING = 1;
    private static final int MEDIA_STATUS_PAUSE = 0;
    /**
     * Static and shared by all instances; it holds the last state read by the submitted task and
     * starts as paused.
     */
    public static int musicStatus = PlaybackStateCompat.STATE_PAUSED;
    /**
     * 录音开始事件监听
     */
    public final Observer<AudioRecordStartEvent> audioRecordObserver = event -> tryAutoPlay(event);
    /**
     * 是否支持获取音频事件
     */
    public boolean audioEventsEnabled = false;
    /**
     * 是否有音乐正在播放
     */
    public boolean musicActive = false;
    /**
     * getValidContext prefers this field over appContext.
     */
    @Nullable
    public Context context;
    @Nullable
    public Context appContext;
    public String currentApp;

    public BelsaVoSessionHelper() {}

    public static BelsaVoSessionHelper getInstance() {
        if (instance == null) {
            synchronized (BelsaVoSessionHelper.class) {
                if (instance == null) {
                    instance = new BelsaVoSessionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 尝试自动播放
     */
    private void tryAutoPlay(AudioRecordStartEvent event) {
        // Gates, in order: a non-null event, some context, normal work mode or UI mode, and the
        // "prefer_auto_play" preference, which defaults to false, so nothing plays until it is
        // set; the package is the controller's current one, else the preferred media app.
        if (event == null) {
            //数据无效，不处理
            return;
        }

        Context ctx = getValidContext();
        if (ctx == null) {
            return;
        }

        if (!(WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance().isUiModeEnabled())) {
            return;
        }

        // 自动播放开关关闭
        if (!ctx.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE).getBoolean("prefer_auto_play", false)) {
            return;
        }
        LogUtils.d(TAG, "The audio channel is established. Check whether it plays automatically");
        String playingPkg = MediaControllerMgr.getInstance().getCurrentPackage();
        // 切换过播放器，使用切换播放器；否则使用默认音乐应用
        String pkg = TextUtils.isEmpty(playingPkg) ? PreferenceUtil.getPreferMediaApp(ctx) : playingPkg;
        // 尝试拉起自动播放
        MediaAutoPlayHelper.getInstance().autoPlay(pkg, true);
    }

    /**
     * 播放指定应用的音频
     *
     * @param pkgName 包名
     */
    public void play(Context context, String pkgName) {
        // Null context or empty package is ignored here; playApp itself performs no such check.
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            playApp(context, pkgName);
        }
    }

    /**
     * 播放音频
     * @param pkgName 包名
     */
    public final void playApp(Context context, String pkgName) {
        // The ConnectionError passed along asks for auto-play and for the app to be launched.
        BitmapTintUtils.disposeConnect(context, pkgName, new ConnectionError.Builder().setAutoPlay(true).setLaunchApp(true).build());
    }

    @Nullable
    public final Context getValidContext() {
        return context != null ? context : appContext;
    }

    /**
     * SysMediaController gets the application context and the preferred app, the other helpers the
     * given context; audioEventsEnabled is decided once here, while the record-start observer is
     * registered in both cases and removed only by release.
     */
    public void init(@NonNull final Context context) {
        MediaCallbackHelper.getInstance().addMediaNotifyCallback(appChangeListener);
        DoubleOpenAppHelper.getInstance().checkInstalledPackages(context);
        Context appContext = context.getApplicationContext();
        // 初始化为用户配置的音乐
        String pkg = PreferenceUtil.getPreferMediaApp(context);
        MediaControllerMgr.getInstance().init(context);
        MediaServiceManager.getInstance().setContext(context);
        SysMediaController.getInstance().init(appContext, pkg);
        MediaAutoPlayHelper.getInstance().init(context);
        // 是否支持获取音频事件，支持时注册自动播放/停止回调
        audioEventsEnabled = !ActiveStateHelper.isCarwithChannelClosed();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        LiveEventBus.get("audio_record_start_event", AudioRecordStartEvent.class).observeForever(audioRecordObserver);
        if (audioEventsEnabled) {
            app.media6.MediaAutoPlayHelper.getInstance().setCallback(new AutoPlayCallback() {
                @Override
                public void onAutoPlay() {
                    // 仅在之前有音乐播放时恢复播放
                    if (!musicActive) {
                        return;
                    }
                    LogUtils.d(TAG, "dispose media auto play event");
                    String playingPkg = MediaControllerMgr.getInstance().getCurrentPackage();
                    // 切换过播放器，使用切换播放器；否则使用默认音乐应用
                    String pkg = TextUtils.isEmpty(playingPkg) ? PreferenceUtil.getPreferMediaApp(context) : playingPkg;
                    MediaAutoPlayHelper.getInstance().startAutoPlay(pkg);
                }

                @Override
                public void onAutoStop() {
                    // 仅在有音乐正在播放时暂停
                    if (audioManager == null) {
                        LogUtils.d(TAG, "audioManager is null");
                        return;
                    }
                    // Saved here so the next onAutoPlay can decide whether to resume.
                    musicActive = audioManager.isMusicActive();
                    if (!musicActive) {
                        LogUtils.d(TAG, "pauseAllMediaPlay： no media is playing");
                        return;
                    }
                    LogUtils.d(TAG, "dispose media auto stop event");
                    String playingPkg = MediaControllerMgr.getInstance().getCurrentPackage();
                    // 切换过播放器，使用切换播放器；否则使用默认音乐应用
                    String pkg = TextUtils.isEmpty(playingPkg) ? PreferenceUtil.getPreferMediaApp(context) : playingPkg;
                    MediaControllerMgr.getInstance().pauseMedia(pkg);
                }
            });
        }
    }

    public void release() {
        // audioEventsEnabled and musicActive are not reset, and all callbacks are dropped, so init
        // must run again before this helper reacts to media events.
        LiveEventBus.get("audio_record_start_event", AudioRecordStartEvent.class).removeObserver(audioRecordObserver);
        this.context = null;
        this.appContext = null;
        currentApp = null;
        MediaCallbackHelper.getInstance().removeMediaNotifyCallback(appChangeListener);
        // A null token removes every queued PLAYING and PAUSE message, so no status is posted
        // after release.
        mainHandler.removeCallbacksAndMessages(null);
        MediaCallbackHelper.getInstance().clearAllCallbacks();
        SysMediaController.getInstance().release();
        MediaControllerMgr.getInstance().release(true);
        MediaServiceManager.getInstance().release();
        app.media6.MediaAutoPlayHelper.getInstance().clearCallback();
        MediaDataHelper.getInstance().clear();
    }

    /**
     * GaldeRa 模式下移除消息队列中 MEDIA_STATUS_PLAYING 和 MEDIA_STATUS_PAUSE 的消息
     */

    public final void removeGalderaMessages() {
        // Queued status messages are removed only in GaldeRa mode; in other modes the playing
        // branch drops a pending delayed pause itself.
        if (GalderaProxy.getInstance().isGalderaEnabled()) {
            LogUtils.d(TAG, "removeGalderaMessage");
            mainHandler.removeMessages(MEDIA_STATUS_PLAYING);
            mainHandler.removeMessages(MEDIA_STATUS_PAUSE);
        }
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
