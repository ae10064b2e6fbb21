/*
 * Keeps one shared object that passes the app's audio recording and routing state to a remote
 * audio callback obtained from VoIPService. Most setters forward a value to that callback and
 * return quietly when none is bound; RemoteException is logged, not thrown. The post* variants
 * hand the call to a ThreadUtils task that retries on a false result. Static flags for HFP, wired
 * headset and car mic are reset by disconnect() together with the recorder. init must run first:
 * it stores the context needed by getAudioManager and isWeChatTop, creates the AudioRecorder, and
 * fills destroyStatus, which removeDestroyStatus drains. A handler built by initUpdateHandler
 * recomputes remote latency from the foreground package whenever requestTopAppUpdate is called.
 */
package app.carwith.api;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import app.audio.AudioSource;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.galdera.CallStateManager;
import app.carlink2.CarlinkAudioConfig;
import app.carlink3.AlraRenAudioConfig;
import app.video.ActiveStateHelper;

import com.jalririx.audio.service.CallStateService;
import com.jalririx.audio.service.VoIPService;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;

import audio.recorder2.AudioRecorder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiProvider {
    private static final String TAG = "ApiProvider";
    /**
     * Set by getInstance; the update handler reaches the AudioManager through getInstance(), so it
     * depends on this object having had init called.
     */
    public static ApiProvider instance = null;
    public final int priority = 1;
    /**
     * Milliseconds releaseUpdateHandler waits for the "TopAppUpdater" thread to quit.
     */
    public final int timeoutMs = 100;
    /**
     * Shared recorder, created by init and nulled by disconnect; startRecord, stopRecord and
     * updateRecorderState check for null, but setRecorderMute and disableAudioOutput use it
     * directly and so need init to have run.
     */
    public static AudioRecorder audioRecorder;
    public AudioStateListener listener = null;
    public Context context;
    public Handler updateHandler;
    /**
     * Only the keys matter, since every stored value is true; init adds thread names and
     * removeDestroyStatus removes them.
     */
    public static Map<String,Boolean> destroyStatus=new HashMap<>();
    public static boolean hfpSupported = false;
    public static boolean wiredHeadOn = false;
    public static boolean carMicOn = false;
    /**
     * Written by isWeChatTop, so it holds the package seen by the last check and stays "" until
     * one happens.
     */
    public String topPackage = "";

    public ApiProvider() {
        LogUtils.error(TAG, "ApiProvider+++++");
    }

    public static ApiProvider getInstance() {
        if (instance == null) {
            instance = new ApiProvider();
        }
        return instance;
    }

    /**
     * Runs on the ThreadUtils task queued by postPhoneState, which checked that the callback
     * existed before queuing.
     */
    public static void sendPhoneState(int audioType, boolean isCallActive) {
        try {
            VoIPService.getAudioCallback().sendCurrentPhoneState(audioType, isCallActive);
        } catch (RemoteException ex) {
            LogUtils.error(TAG, "sendCurrentPhoneState RemoteException");
        }
    }

    public static void setAudioPlayerState2(int isAudioPlaying, int duration, int currentPosition, int playState, int processId, String processName) {
        try {
            // retry a few times while the remote side reports failure
            int times = 3;
            boolean ret = false;
            // Each false result consumes one count before the next try: a callback that always
            // fails is called four times, with times going 3, 2, 1, 0, and the loop breaks when
            // the check sees 0.
            while (!(ret = VoIPService.getAudioCallback().setAudioPlayerState(isAudioPlaying, duration, currentPosition, playState, processId, processName))) {
                if (times-- <= 0) {
                    break;
                }
            }
            // ret can only be false here after every attempt has failed.
            if (!ret) {
                LogUtils.error(TAG, "setCarMicState enabled, ret = " + ret);
            }
        } catch (RemoteException ex) {
            LogUtils.error(TAG, "setAudioPlayerState RemoteException: " + ex.getLocalizedMessage());
        }
    }

    public static void sendMicrophoneState2(boolean isInCall, int type, int value, int priority) {
        try {
            // retry a few times while the remote side reports failure
            int times = 3;
            boolean ret = false;
            // Same retry count as setAudioPlayerState2: up to four calls while the remote side
            // keeps returning false.
            while (!(ret = VoIPService.getAudioCallback().sendMicrophoneState(isInCall, type, value, priority))) {
                if (times-- <= 0) {
                    break;
                }
            }
            if (!ret) {
                LogUtils.error(TAG, "setCarMicState enabled, ret = " + ret);
            }
        } catch (RemoteException ex) {
            LogUtils.error(TAG, "setCarMicState RemoteException: " + ex.getLocalizedMessage());
        }
    }

    /**
     * canRouteAudio also refreshes topPackage when it gets as far as isWeChatTop.
     */
    public static boolean isAudioAllowed(ApiProvider provider) {
        return provider.canRouteAudio();
    }

    public static String getTopPackage(ApiProvider provider) {
        return provider.topPackage;
    }

    public static List getVideoAppPackages() {
        return videoAppPackages;
    }

    /**
     * Fixed-size list of package names; a foreground package found here makes the update handler
     * use device latency instead of 1.
     */
    public final static List<String> videoAppPackages = Arrays.asList(
            "tv.danmaku.bili",
            "com.youku.phone",
            "com.tencent.qqlive",
            "com.qiyi.video",
            "com.ss.android.ugc.aweme",
            "com.smile.gifmaker",
            "com.kuaishou.nebula",
            "com.ss.android.article.video",
            "com.duowan.kiwi",
            "com.hunantv.imgo.activity",
            "com.sohu.sohuvideo",
            "com.example.pptv",
            "com.funshion.video.mobile",
            "com.ss.android.ugc.live",
            "com.ss.android.ugc.aweme.lite",
            "com.ss.android.yumme.video",
            "com.tencent.weishi",
            "com.baidu.haokan",
            "com.cctv.yangshipin.app.androidp",
            "com.yixia.videoeditor",
            "com.cmcc.cmvideo",
            "com.sup.android.superb",
            "com.ss.android.article.news",
            "com.zhihu.android",
            "com.sina.weibo",
            "io.dushu.fandengreader",
            "com.tencent.news",
            "tv.danmaku.bilibilihd",
            "com.sinyee.babybus.story",
            "com.qiyi.video.lite",
            "com.wondertek.miguaikan",
            "air.tv.douyu.android",
            "com.ss.android.article.lite",
            "com.douyu.rush",
            "android.zhibo8",
            "com.ss.android.auto",
            "com.phoenix.read",
            "com.xingin.xhs",
            "com.hupu.games",
            "cn.xiaochuankeji.tieba",
            "com.tencent.qqsports",
            "com.dongqiudi.news",
            "com.baidu.searchbox.lite",
            "com.mihoyo.hyperion",
            "com.baidu.tieba",
            "com.kwai.videoeditor",
            "com.immomo.momo",
            "com.cat.readall",
            "com.gotokeep.keep",
            "com.xtuone.android.syllabus"
    );

    public void setCarMicMuted(boolean flag) {
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        try {
            VoIPService.getAudioCallback().setCarMicMuteState(flag);
        } catch (RemoteException e) {
            LogUtils.error(TAG, "setCarMicMuteState failed with " + e);
        }
    }

    public void postAudioPlayerState(int isAudioPlaying, int duration, int currentPosition, int playState, int processId, String processName) {
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        // The callback null check runs on the caller's thread; the state is then sent from a
        // background task.
        ThreadUtils.submitTask(() -> setAudioPlayerState2(isAudioPlaying, duration, currentPosition, playState, processId, processName));
    }

    public void postMicrophoneState(boolean isInCall, int type, int value, int priority) {
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        ThreadUtils.submitTask(() -> sendMicrophoneState2(isInCall, type, value, priority));
    }

    /**
     * Has an effect only for Carlink in normal work mode; otherwise neither the flag nor the
     * remote side changes, even though the exception is declared.
     */
    public void setHfpSupported(boolean supported) throws RemoteException {
        if(ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()){
            hfpSupported = supported;
            if (VoIPService.getAudioCallback() == null) {
                return;
            }
            try {
                VoIPService.getAudioCallback().setHFPSupportStatus(supported);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "setHFPSupportStatus failed with " + e);
            }
            // Runs only after the status has been sent, and is skipped when there is no callback,
            // because the early return above comes first.
            if (hfpSupported) {
                if (CarlinkAudioConfig.getInstance().getDefaultCallDevice() != 0) {
                    VoIPService.checkBluetoothRoute();
                }
            }
        }
    }

    public void setMonitoring(boolean isMonitoring) {
        if (VoIPService.getAudioCallback() != null) {
            try {
                VoIPService.getAudioCallback().setIsMonitoring(isMonitoring);
                LogUtils.debug(TAG, "is monitoring : " + isMonitoring);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "setIsMonitoring failed with " + e);
            }
        }
    }

    public void setMelreRiaInit(boolean isMelreRia, boolean isHfp) {
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        try {
            VoIPService.getAudioCallback().setMelreRiaInitState(isMelreRia, isHfp);
        } catch (RemoteException e) {
            LogUtils.error(TAG, "setPhoneAudioState failed with " + e);
        }
    }

    public void setPhoneAudio(boolean isInCall, boolean isPhone, boolean isAudio, boolean isCar, boolean isPhoneInCall) {
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        try {
            VoIPService.getAudioCallback().setPhoneAudioState(isInCall, isPhone, isAudio, isCar, isPhoneInCall);
        } catch (RemoteException e) {
            LogUtils.error(TAG, "setPhoneAudioState failed with " + e);
        }
    }

    public void setListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public void postPhoneState(int audioType, boolean isCallActive) {
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        ThreadUtils.submitTask(() -> sendPhoneState(audioType, isCallActive));
    }

    /**
     * Throws if called before init or after disconnect, since audioRecorder is then null.
     */
    public void setRecorderMute(boolean isMute) {
        audioRecorder.setRingSuppressed(isMute);
    }

    /**
     * Only types 6 (TTS thread) and 3 (assistant thread) are handled and other types are ignored;
     * this method only turns sending off and never back on.
     */
    public void disableAudioOutput(short audioType) {
        if (audioRecorder.getTtsThread() != null) {
            if (audioType == 6) {
                audioRecorder.getTtsThread().setSending(false);
            }
        }
        if (audioRecorder.getAssistantThread() != null) {
            if (audioType == 3) {
                audioRecorder.getAssistantThread().setSending(false);
            }
        }
    }

    /**
     * Returns null until init has stored a context.
     */
    public AudioManager getAudioManager() {
        Context context = this.context;
        if (context != null) {
            return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The flag is always stored, but a route change is started only when the mic turns on in a
     * Carlink normal cast; unlike the wired headset state, this is not sent to the callback.
     */
    public void setCarMicOn(boolean isMicOn) {
        carMicOn = isMicOn;
        if (ConnectTypeUtil.isCarlink() && VoIPService.isNormalCastMode()) {
            if (carMicOn) {
                VoIPService.onRouteChange();
            }
        }
    }

    public boolean isCarMicOn() {
        return carMicOn;
    }

    /**
     * Order is: store the flag, trigger a route change for Carlink normal cast, send the status,
     * then check the wired route when a default call device is set.
     */
    public void setWiredHeadConnected(boolean isConnected) throws RemoteException {
        wiredHeadOn = isConnected;
        if (ConnectTypeUtil.isCarlink() && VoIPService.isNormalCastMode()) {
            if (wiredHeadOn) {
                VoIPService.onRouteChange();
            }
        }
        // Returning here also skips checkWiredRoute, although the flag and any route change above
        // have already taken effect.
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        try {
            VoIPService.getAudioCallback().setWiredHeadStatus(isConnected);
        } catch (RemoteException e) {
            LogUtils.error(TAG, "setWiredHeadStatus failed with " + e);
        }
        if (wiredHeadOn) {
            if (CarlinkAudioConfig.getInstance().getDefaultCallDevice()!= 0){
                VoIPService.checkWiredRoute();
            }
        }
    }

    public boolean isWiredHeadOn() {
        return wiredHeadOn;
    }


    public void notifyListenerStart() {
        // Copied into a local so a concurrent setListener cannot swap the field between the null
        // check and the call.
        AudioStateListener listener = this.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    public void notifyListenerMic(boolean isMicOpen) {
        AudioStateListener listener = this.listener;
        if (listener != null) {
            listener.onMicChanged(isMicOpen);
        }
    }

    public void notifyListenerStop() {
        AudioStateListener listener = this.listener;
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * While ringing, TTS playback is disabled. When ringing ends it is enabled again only if the
     * TTS thread is not paused and the connection is not Galdera.
     */
    public void updateRecorderState(boolean isRinging) {
        if (audioRecorder == null) {
            return;
        }

        // On Galdera the assistant mic flag follows the ringing state; resumeRecording clears it
        // again.
        if (ConnectTypeUtil.isGaldera()) {
            audioRecorder.setAssistantMic(isRinging);
        }

        if (audioRecorder.getTtsThread() != null) {
            if (isRinging) {
                audioRecorder.getTtsThread().setRecordingEnabled(false);
            } else {
                // TTS recording stays off after ringing when its thread is paused, and always on
                // Galdera, matching the comment above.
                if (!audioRecorder.getTtsThread().isPaused() && !ConnectTypeUtil.isGaldera()) {
                    audioRecorder.getTtsThread().setRecordingEnabled(true);
                }
            }
        }
    }

    /**
     * Checks run in this order: recorder present, channel open, diversion (types 3, 5 and 6 are
     * dropped while it is closed), then the list of accepted types. Type 6 with diversion closed
     * returns at the diversion check; type 8 fails the list and is only logged.
     */
    public void startRecord(audio.policy.AudioRecorder audioSource, short audioType) {
        if (audioRecorder == null) {
            LogUtils.error(TAG, "startRecord : mAudioRecorderMulThread is null.");
            return;
        }
        if (ActiveStateHelper.isCarwithChannelClosed()) {
            LogUtils.debug(TAG,"carwith audio channel is close.");
            return;
        }
        if(ActiveStateHelper.isDiversionClosed()){
            if(audioType == 3 || audioType == 6 || audioType == 5){
                LogUtils.debug(TAG,"audio diversion is close.");
                return;
            }
        }
        switch (audioType){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 15:
                break;
            default:
                LogUtils.error(TAG, "startRecord : AudioType is error.");
                return;
        }
        audioRecorder.startRecord(audioSource, audioType);
        // Type 6 also registers the map-changed receiver; stopRecord unregisters it for the same
        // type, so the two must stay paired.
        if (audioType == 6) {
            audioRecorder.registerMapChangedReceiver();
        }
    }

    /**
     * Unlike startRecord, stopping ignores the channel and diversion state, so a valid type always
     * reaches the recorder.
     */
    public void stopRecord(audio.policy.AudioRecorder audioSource, short audioType) {
        if (audioRecorder == null) {
            LogUtils.error(TAG, "stopRecord : mAudioRecorderMulThread is null.");
            return;
        }
        switch (audioType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 15:
                break;
            default:
                LogUtils.error(TAG, "stopRecord AudioType is error: AudioType = " + audioType);
                return;
        }
        audioRecorder.stopRecording(audioType);
        if (audioType == 6) {
            audioRecorder.unregisterMapChangedReceiver();
        }
    }

    public void resumeRecording() {
        if (audioRecorder != null) {
            audioRecorder.setAssistantMic(false);
        }
    }

    /**
     * Runs on the named looper thread "TopAppUpdater"; message 1 is the only one handled, and
     * other values are ignored.
     */
    public void initUpdateHandler() {
        updateHandler = new Handler(HandlerThreadManager.getLooper2("TopAppUpdater")) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // video apps in the foreground get the device latency, everything else gets 1
                        if (isAudioAllowed(ApiProvider.this)) {
                            int deviceType;
                            // canRouteAudio can only return true after isWeChatTop has run, so
                            // topPackage is current here.
                            if (getVideoAppPackages().contains(getTopPackage(ApiProvider.this))) {
                                if(ConnectTypeUtil.isCarlink()){
                                    deviceType = CarlinkAudioConfig.getInstance().getDeviceType();
                                }else {
                                    deviceType = AudioSource.mAudioLatency;
                                }
                            } else {
                                deviceType = 1;
                            }
                            CarlinkAudioConfig.getInstance().setRemoteLatency(getInstance().getAudioManager(), deviceType);
                        } else {
                            // When routing is not allowed, Carlink always resets latency to 1;
                            // other connections do so only if AudioSource.mHasLatency is set.
                            if(ConnectTypeUtil.isCarlink()){
                                CarlinkAudioConfig.getInstance().setRemoteLatency(getInstance().getAudioManager(), 1);
                            }else {
                                if(AudioSource.mHasLatency){
                                    CarlinkAudioConfig.getInstance().setRemoteLatency(getInstance().getAudioManager(), 1);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void releaseUpdateHandler() {
        Handler handler = updateHandler;
        if (handler != null) {
            // Pending updates are dropped and the field is cleared before the thread quits, so a
            // later requestTopAppUpdate does nothing.
            handler.removeMessages(1);
        }
        updateHandler = null;
        HandlerThreadManager.quitThreadWithTimeout("TopAppUpdater", timeoutMs);
    }

    public void requestTopAppUpdate() {
        Handler handler = updateHandler;
        if (handler != null) {
            // Removing the pending message first means a burst of requests leaves a single
            // recompute queued.
            handler.removeMessages(1);
            updateHandler.sendEmptyMessage(1);
        }
    }

    public void controlPlayer(int mediaControl, int isAudioPlayer, int cardCondition) {
        if (VoIPService.getAudioCallback() != null) {
            try {
                VoIPService.getAudioCallback().controlAudioPlayer(mediaControl, isAudioPlayer, cardCondition);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "controlAudioPlayer failed with " + e);
            }
        }
    }

    /**
     * Synchronized so concurrent removals see a consistent size; unknown names are ignored, and
     * the destroy event is posted only when a removal here leaves the map empty.
     */
    public synchronized void removeDestroyStatus(String clazz) {
        if (destroyStatus.get(clazz) != null) {
            destroyStatus.remove(clazz);
            LogUtils.debug(TAG, "current destroy status: " + destroyStatus.size());
            if (destroyStatus.size() == 0) {
                LiveEventBus.get("com.miui.carlink.record.destroy").post("com.miui.carlink.record.destroy");
            }
        }
    }

    public void sendAudioData3(byte[] audioSource, int  audioData) {
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        try {
            VoIPService.getAudioCallback().sendAudioData(audioSource, audioData);
        } catch (RemoteException e) {
            LogUtils.error(TAG, "sendAudioData RemoteException: " + e.getLocalizedMessage());
        }
    }

    /**
     * State is cleared before the callback check, so the flags and recorder reset even when no
     * remote side is bound.
     */
    public void disconnect() {
        audioRecorder = null;
        hfpSupported = false;
        wiredHeadOn = false;
        carMicOn = false;
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        try {
            VoIPService.getAudioCallback().disConnect();
        } catch (RemoteException e) {
            LogUtils.error(TAG, "disConnect RemoteException: " + e.getLocalizedMessage());
        }
    }

    /**
     * Carlink needs VoIPService not busy and no foreground WeChat app; other connections also need
     * no active call and AudioSource.mHasLatency. Short-circuit evaluation means isWeChatTop runs
     * only when the earlier conditions pass.
     */
    public final boolean canRouteAudio() {
        if (ConnectTypeUtil.isCarlink()) {
            return !(VoIPService.isBusy()) && !isWeChatTop();
        } else {
            return !(CallStateService.isInCall()) && !isWeChatTop() && AudioSource.mHasLatency;
        }
    }

    public final boolean isWeChatTop() {
        // getContext() is null before init, so this needs init to have run.
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Uses the top activity of the first task returned, and records its package in topPackage
        // before comparing it.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        topPackage = cn.getPackageName();
        if (topPackage.equals("com.tencent.mm")) {
            return true;
        } else {
            return false;
        }
    }

    public void init(Context context) {
        // && binds tighter than ||, so this reads as: Galdera with mixing enabled, or AlraRen with
        // mixing enabled, or diversion closed; in those cases only the source thread is awaited.
        if (ConnectTypeUtil.isGaldera() && CallStateManager.getInstance().isAudioMixEnabled() || ConnectTypeUtil.isAlraRen() && AlraRenAudioConfig.getInstance().isAudioMixEnabled() || ActiveStateHelper.isDiversionClosed()) {
            destroyStatus.put("AudioSourceThread", true);
        } else {
            destroyStatus.put("AudioSourceThread", true);
            destroyStatus.put("AudioRecorderMulThread", true);
        }
        // A Carlink normal-mode session with diversion closed got only the source thread from the
        // first branch; this adds the recorder thread back. Putting an existing key again
        // overwrites it, so no duplicates result.
        if(ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()){
            if(ActiveStateHelper.isDiversionClosed()){
                destroyStatus.put("AudioSourceThread", true);
                destroyStatus.put("AudioRecorderMulThread", true);
            }
        }
        this.context = context;
        // The recorder survives repeated init calls; only disconnect clears it.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
    }
}
