package com.jalririx.audio.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.telecom.CallAudioState;
import android.telephony.TelephonyManager;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import app.carwith.api.ApiProvider;
import app.carwith.api.AudioStateListener;
import car.call.AudioRecordingState;
import car.call.CallStateManager;
import app.carlink2.CarlinkAudioConfig;
import app.video.ActiveStateHelper;
import app.audio2.AudioRecordingUtils;
import app.audio.AudioSource;
import recorder.AudioRecorderManager;
import voice.AudioBufferPool;
import audio.recorder2.AudioDispatcher;
import audio.recorder2.SystemRecorderCloser;
import com.jalririx.audio.PhoneAudioBluetooth;
import com.jalririx.audio.audio.AudioConfig;
import com.jalririx.audio.services.IPhoneAudioCallback;
import com.jalririx.audio.services.IPhoneAudioCast;
import com.jalririx.common.telecom.InCallServiceImpl;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.thkj.liveeventbus.VoiceAssistData;

import app.flags.AudioStateReporter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import audio.policy.AudioRecorder;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class VoIPService extends Service {

    private static ArrayMap<String, CountDownLatch> latchCache;

    private static boolean sessionSuccess = false;
    private static boolean assistantRecording = false;
    private static boolean audioServiceReady = false;
    private static AudioConfig phoneAudioConfig = null;
    private static AudioConfig weChatAudioConfig = null;
    private static AudioConfig carAudioConfig = null;
    private static AudioConfig audioConfigD = null;
    private static AudioConfig audioConfigF = null;
    private static IPhoneAudioCallback audioCallback = null;
    private static AudioRecorder audioProcessor = null;
    private static AtomicBoolean weChatActive = new AtomicBoolean(false);
    private static boolean speakerphoneOn = false;
    private static AudioManager audioManager;
    @SuppressLint("StaticFieldLeak")
    private static PhoneAudioBluetooth featureManager = null;
    private static TelephonyManager telephonyManager = null;
    // TelephonyManager call state + 1
    private static int phoneCallState = TelephonyManager.CALL_STATE_IDLE + 1;
    private static boolean sosMode = false;
    private static boolean pendingCallTransfer = false;
    private static int transferDelay = 0;
    private static boolean melreRiaActive = false;
    private static boolean carAudioRequested = false;
    private static AtomicBoolean callAudioEnabled = new AtomicBoolean(true);
    private static boolean audioReadyFlag = true;
    private static AtomicBoolean transferPaused = new AtomicBoolean(false);
    private static AtomicBoolean callStateBusy = new AtomicBoolean(false);
    private static boolean normalCastMode = false;
    private static boolean p2pCast = false;
    private static AudioRecorder audioSourceProcessor = null;
    private static AudioBufferPool playbackBuffer = null;
    private static boolean switchingToCar = false;
    private static boolean carReady = false;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static ExecutorService workerPool;
    private static ApiProvider sessionManager = null;
    private static AudioTrack.Builder audioTrackBuilder = null;
    private static AudioTrack callAudioTrack = null;
    private static AudioTrack weChatAudioTrack = null;
    private static int preVoiceVolume;
    private static boolean micMuted = false;
    private static boolean micMuteRequested = false;
    private static AtomicBoolean callActive = new AtomicBoolean(false);
    private boolean trackFailed = false;
    private IPhoneAudioCastStub castStub;
    private AudioPlayThread playThread;
    private CallStateReceiver stateReceiver = null;
    private AudioManager.OnModeChangedListener modeListener = null;
    private boolean modeListenerRegistered = false;
    private boolean receiverRegistered = false;
    private final Observer<VoiceAssistData> voiceAssistObserver = new Observer<VoiceAssistData>() {
        @Override
        public void onChanged(VoiceAssistData voiceAssistData) {
            onVoiceAssist(voiceAssistData);
        }
    };

    private void onVoiceAssist(VoiceAssistData voiceAssistData) {
        RouteCommandTask command = new RouteCommandTask(this, voiceAssistData);
        ThreadUtils.submitTask(command);
    }

    private final PhoneAudioBluetooth.StateListener callStateListener = new PhoneAudioBluetooth.StateListener() {
        @Override
        public void updateHfpState(boolean connected) {
            switchRecordMode(connected);
        }
    };

    public static void switchToPhoneAudio() {
        switchAudioTransferToPhone();
    }

    private static void switchAudioSourceToCar2() {
        switchAudioTransferToCar();
    }

    public static void setAudioReady(boolean ready) {
        VoIPService.audioReadyFlag = ready;
    }

    public static AtomicBoolean getTransferPaused() {
        return transferPaused;
    }

    public static boolean isSosMode() {
        return sosMode;
    }

    public static void setSosMode(boolean mode) {
        VoIPService.sosMode = mode;
    }

    public static boolean isServiceRunning() {
        return audioServiceReady;
    }

    public static boolean isCallActive() {
        return callActive.get();
    }

    public static boolean isWeChatActive() {
        return weChatActive.get();
    }

    public static boolean isBusy() {
        return callStateBusy.get();
    }

    public static boolean isNormalCastMode() {
        return normalCastMode;
    }

    private static void onSpeakerphoneChanged() {
        stopWeChatPlayback();
    }

    public static void onRouteChange() {
        stopWeChatPlayback();
    }

    public static boolean isAssistantRecording() {
        return assistantRecording;
    }

    public static AudioTrack.Builder getAudioTrackBuilder(){
        return audioTrackBuilder;
    }

    private static void createCallAudioTrack() {
        createCallAudioTrackAsync();
    }

    public static void setCarAudioFlag(boolean enable) {
        VoIPService.carAudioRequested = enable;
    }

    /**
     * Muting saves the voice-call volume and lowers it to the stream minimum. Unmuting restores
     * the saved volume only if the previous call asked for mute, so two unmute calls in a row
     * never restore a stale value.
     */
    private static void muteMicrophone(boolean muteState) {
        LogUtils.debug("VoIPService", "Phone muteState = " + muteState + ", currentMicState = " + audioManager.isMicrophoneMute());
        if (muteState) {
            VoIPService.preVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMinVolume(AudioManager.STREAM_VOICE_CALL), 0);
            audioManager.setMicrophoneMute(true);
            boolean micMute = audioManager.isMicrophoneMute();
            LogUtils.info("VoIPService", "startPlaying turn on Phone mic mute, mPreVoiceVolume = " + VoIPService.preVoiceVolume + ", micMute = " + micMute);
        } else {
            if (VoIPService.micMuteRequested) {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, VoIPService.preVoiceVolume, 0);
            }
            audioManager.setMicrophoneMute(false);
        }
        // Keeps the mute state the system actually reports; enforceMicMute uses it to turn mute
        // back on when something else clears it.
        micMuted = audioManager.isMicrophoneMute();
        VoIPService.micMuteRequested = muteState;
        LogUtils.debug("VoIPService", "Phone mic is mute = " + audioManager.isMicrophoneMute() + ", current volume = " + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    /**
     * Stop is tried only on an initialized track, and release is always tried; each step logs its
     * own failure so a failed stop still lets release run. The field is nulled so
     * createCallAudioTrackAsync can build a new track.
     */
    private static synchronized void releaseCallAudioTrack() {
        if (callAudioTrack != null) {
            if (callAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                try {
                    callAudioTrack.stop();
                } catch (Exception e) {
                    LogUtils.error("VoIPService", "Exception : " + e);
                }
            }
            try {
                callAudioTrack.release();
            } catch (Exception e) {
                LogUtils.error("VoIPService", "Exception : " + e);
            }
            LogUtils.info("VoIPService", "mCallAudioTrack:release");
            callAudioTrack = null;
        }
    }

    public static AtomicBoolean getCallActive() {
        return callActive;
    }

    public static boolean isMelreRiaActive() {
        return melreRiaActive;
    }

    public static void setMelreRiaActive(boolean melreRiaActive) {
        VoIPService.melreRiaActive = melreRiaActive;
    }

    public static boolean isCarAudioRequested() {
        return carAudioRequested;
    }

    public static void notifyCallStopped() {
        sessionManager.startRecord(audioProcessor, (short) 2);
    }

    private static void stopCallRecording() {
        AudioDispatcher.getInstance().stopRecord();
        sessionManager.stopRecord(audioProcessor, (short) 2);
    }

    /**
     * Does nothing while the debugging assistant is enabled or when no WeChat call is active.
     * Turning callAudioEnabled back on is what lets onAudioModeChange restart the type 1 and 4
     * recordings later.
     */
    private static synchronized void stopWeChatPlayback() {
        if (ActiveStateHelper.isWechatEnabled()){
            LogUtils.debug("VoIPService","Debugging assistant enabled WeChat call fixed on the car machine!");
            return;
        }
        if (weChatActive.get()) {
            LogUtils.debug("VoIPService",
                    "speaker: " + audioManager.isSpeakerphoneOn() +
                    "wired head: " + ApiProvider.getInstance().isWiredHeadOn() +
                    "hfp: " + ApiProvider.getInstance().isCarMicOn());
            callAudioEnabled.set(true);
            weChatActive.set(false);

            playOrQueueAudio("wechat_call_stop");
            sessionManager.postAudioPlayerState(
                    4,
                    1,
                    getWeChatAudioConfig().getChannel(),
                    getWeChatAudioConfig().getFormat(),
                    getWeChatAudioConfig().getSampleRate(),
                    getWeChatAudioConfig().getMimeType()
            );
            sessionManager.stopRecord(audioProcessor, (short) 4);
            sessionManager.stopRecord(audioProcessor, (short) 1);

            if (weChatAudioTrack != null && weChatAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                weChatAudioTrack.stop();
            }
            sessionManager.postPhoneState(phoneCallState, weChatActive.get());
            sessionManager.postMicrophoneState(false, 4, 2, 16000);
        }
    }

    private static void switchToSpeaker(VoIPService service) {
        service.switchToSpeakerSource();
    }

    private static void switchToHeadSet(VoIPService service) {
        service.switchToHeadSetSource();
    }

    private static void switchToBluetooth() {
        LogUtils.debug("VoIPService", "switch the audio source to bluetooth");
        switchAudioTransferToPhone();
        InCallServiceImpl.routeAudio(CallAudioState.ROUTE_BLUETOOTH);
        sessionManager.setPhoneAudio(false, false, true, false, false);
    }

    private static void switchToBluetoothSource() {
        switchToBluetooth();
    }

    private static void switchToWired() {
        LogUtils.debug("VoIPService", "switch the audio source to wired");
        switchAudioTransferToPhone();
        InCallServiceImpl.routeAudio(CallAudioState.ROUTE_WIRED_HEADSET);
        sessionManager.setPhoneAudio(false, false, false, true, false);
    }

    private static void switchToWiredSource() {
        switchToWired();
    }

    public static void checkBluetoothRoute() {
        if (InCallServiceImpl.getAudioRoute() != CallAudioState.ROUTE_BLUETOOTH) {
            if (phoneCallState != TelephonyManager.CALL_STATE_IDLE + 1) {
                switchToBluetooth();
            }
        }
    }

    public static void checkWiredRoute() {
        if (InCallServiceImpl.getAudioRoute() != CallAudioState.ROUTE_WIRED_HEADSET) {
            if (phoneCallState != TelephonyManager.CALL_STATE_IDLE + 1) {
                switchToWired();
            }
        }
    }

    /**
     * Clears the car-transfer flags every time, but tears down the call track, recording and mic
     * mute only when a car transfer is active, so calling it again is harmless.
     */
    private static void switchAudioTransferToPhone() {
        switchingToCar = false;
        carReady = false;
        sessionManager.setMelreRiaInit(false, false);
        if (callActive.get()) {
            LogUtils.debug("VoIPService", "switchAudioTransferToPhone");
            callActive.set(false);
            releaseCallAudioTrack();
            // The pause is cleared before the car mic state is posted, so the car always gets told
            // the mic is not muted.
            transferPaused.set(false);
            stopCallRecording();
            muteMicrophone(false);
            sessionManager.postMicrophoneState(false, 12, 2, 8000);
            playOrQueueAudio("phone_call_stop");
            sessionManager.setCarMicMuted(transferPaused.get());
        }
    }

    public static boolean isSwitchingToCar() {
        return switchingToCar;
    }

    public static boolean isCarReady() {
        return carReady;
    }

    /**
     * Runs the mic mute, track creation and recording start only once per transfer; a repeated
     * call just posts the phone audio state again and re-arms the ready timer.
     */
    private static synchronized void switchAudioTransferToCar() {
        LogUtils.debug("VoIPService", "switchAudioTransferToCar");

        switchingToCar = true;
        carReady = false;
        sessionManager.setMelreRiaInit(true, false);
        sessionManager.postPhoneState(phoneCallState, weChatActive.get());
        ApiProvider.getInstance().controlPlayer(
                2,
                ActiveStateHelper.getPlayControl(3)[0],
                ActiveStateHelper.getPlayControl(3)[1]
        );
        sessionManager.setPhoneAudio(false, true, false, false, false);

        if (!callActive.get()) {
            muteMicrophone(true);
            createCallAudioTrackAsync();
            callActive.set(true);
            sessionManager.postMicrophoneState(true, 12, 2, 8000);
            playOrQueueAudio("phone_call_player");
            // When the system recorder has an activity, the session recording starts only if
            // CallStateManager has no pending audio transfer; otherwise it starts at once.
            SystemRecorderCloser.closeRecorder(appContext, haveActivity -> {
                if (haveActivity) {
                    AudioDispatcher.getInstance().startRecord(getAppContext());
                    if (!CallStateManager.isAudioTransferPending()) {
                        getSessionManager().startRecord(getAudioProcessor(), (short) 2);
                    }
                } else {
                    getSessionManager().startRecord(getAudioProcessor(), (short) 2);
                }
            });
            // A ringing state left over from before the call is finished here by posting a player
            // stop for the WeChat configuration.
            if (pendingCallTransfer) {
                pendingCallTransfer = false;
                sessionManager.postAudioPlayerState(
                        4,
                        1,
                        getWeChatAudioConfig().getChannel(),
                        getWeChatAudioConfig().getFormat(),
                        getWeChatAudioConfig().getSampleRate(),
                        getWeChatAudioConfig().getMimeType()
                );
            }
        }
        sessionManager.setPhoneAudio(false, true, false, false, false);
        // carReady stays false until this delayed callback runs, and RouteCommandTask ignores
        // route requests while switchingToCar is true and carReady is false.
        ThreadUtils.getMainHandler().postDelayed(() -> onTransferTimeout(), transferDelay);
    }

    /**
     * Runs off the caller's thread and does nothing while a track already exists or the builder
     * has not been built yet; createAudioTrackBuilder runs asynchronously too, so an early call
     * may create no track.
     */
    public static void createCallAudioTrackAsync() {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                if (getCallAudioTrack() == null && getAudioTrackBuilder() != null) {
                    try {
                        setCallAudioTrack(getAudioTrackBuilder().build());
                        // Routes playback to the telephony output device; if there is no such
                        // device, findTelephonyDevice returns null.
                        getCallAudioTrack().setPreferredDevice(findTelephonyDevice());
                        AudioDeviceInfo audioDeviceInfo = getCallAudioTrack().getPreferredDevice();
                        if (audioDeviceInfo != null) {
                            LogUtils.debug("VoIPService", "mCallAudioTrack audioDeviceInfo.getType() = " +audioDeviceInfo.getType());
                        }
                        getCallAudioTrack().play();
                    } catch (Exception e) {
                        LogUtils.error("VoIPService", "Exception: " + e);
                    }
                }
            }
        });
    }

    /**
     * Returns the first output device of type TYPE_TELEPHONY, or null if there is none.
     */
    public static AudioDeviceInfo findTelephonyDevice() {
        AudioManager audioManager = getAudioManager();
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_TELEPHONY) {
                return device;
            }
        }
        return null;
    }

    public static AudioConfig getAudioConfigD() {
        return audioConfigD;
    }

    public static void routeAudioByState() {
        routeAudioByDevice();
    }

    /**
     * Always takes the transfer back from the car first, then tells the session which phone output
     * is in use; an unknown route counts as wired if a headset is on, otherwise earpiece.
     */
    public static void routeAudioByDevice() {
        switchAudioTransferToPhone();
        if (InCallServiceImpl.getAudioRoute() == CallAudioState.ROUTE_BLUETOOTH) {
            sessionManager.setPhoneAudio(false, false, true, false, false);
        } else if (InCallServiceImpl.getAudioRoute() == CallAudioState.ROUTE_WIRED_HEADSET) {
            sessionManager.setPhoneAudio(false, false, false, true, false);
        } else if (InCallServiceImpl.getAudioRoute() == CallAudioState.ROUTE_SPEAKER){
            sessionManager.setPhoneAudio(true, false, false, false, false);
        } else {
            if (ApiProvider.getInstance().isWiredHeadOn()) {
                sessionManager.setPhoneAudio(false, false, false, true, false);
            } else {
                sessionManager.setPhoneAudio(false, false, false, false, true);
            }
        }
    }

    public static AudioConfig getAudioConfigF() {
        return audioConfigF;
    }

    /**
     * Before the session succeeds, each state gets one latch keyed by its name and a worker thread
     * waits on it; the same state queued twice shares one latch, so both waits are released
     * together.
     */
    public static void playOrQueueAudio(String state) {
        if (sessionSuccess) {
            LogUtils.debug("VoIPService", "Session has finish");
            playCallState(state);
        } else {
            // The pool and latch map are created lazily on first use, so latchCache stays null
            // until a state is queued before the session succeeds.
            if (workerPool == null) {
                latchCache = new ArrayMap<>();
                workerPool = Executors.newFixedThreadPool(2);
            }
            CountDownLatch countDownLatch = latchCache.get(state);
            if (countDownLatch == null) {
                latchCache.put(state, new CountDownLatch(1));
            }
            LogUtils.debug("VoIPService", "wait for the session to complete");
            try {
                // After onDestroy has shut the pool down, queued states are dropped rather than
                // played.
                if (!workerPool.isShutdown()) {
                    workerPool.execute(() -> awaitAndPlay(state));
                }
            } catch (RejectedExecutionException e) {
                LogUtils.error("VoIPService", "task rejected");
            }
        }
    }

    /**
     * If the latch was already counted down and removed from the cache, the state plays right away
     * with no wait.
     */
    private static void awaitAndPlay(String state) {
        try {
            CountDownLatch countDownLatch = latchCache.get(state);
            if (countDownLatch != null) {
                countDownLatch.await();
            }
            LogUtils.debug("VoIPService", "setAudioPlayerState after onSessionSuccess type = " + state);
            playCallState(state);
        } catch (InterruptedException e) {
            LogUtils.error("VoIPService", "countDownLatchCache fail: " + e.getLocalizedMessage());
        }
    }

    private static void playCallState(String state) {
        if ("phone_call_player".equals(state)) {
            sessionManager.postAudioPlayerState(
                    2,
                    0,
                    phoneAudioConfig.getChannel(),
                    phoneAudioConfig.getFormat(),
                    8000,
                    phoneAudioConfig.getMimeType()
            );
        } else if ("phone_call_stop".equals(state)) {
            sessionManager.postAudioPlayerState(
                    2,
                    1,
                    phoneAudioConfig.getChannel(),
                    phoneAudioConfig.getFormat(),
                    8000,
                    phoneAudioConfig.getMimeType()
            );
        } else if ("wechat_call_player".equals(state)) {
            sessionManager.postAudioPlayerState(
                    1,
                    0,
                    carAudioConfig.getChannel(),
                    carAudioConfig.getFormat(),
                    carAudioConfig.getSampleRate(),
                    carAudioConfig.getMimeType()
            );
        } else if ("wechat_call_stop".equals(state)) {
            sessionManager.postAudioPlayerState(
                    1,
                    1,
                    carAudioConfig.getChannel(),
                    carAudioConfig.getFormat(),
                    carAudioConfig.getSampleRate(),
                    carAudioConfig.getMimeType()
            );
        } else {
            LogUtils.debug("VoIPService", "The current state does not exist type = " + state);
        }
    }

    private static void startAudioTransfer(VoIPService service) {
        service.startAudioCast();
    }

    private static boolean isP2pCast() {
        return p2pCast;
    }

    private static void startCallStateService(VoIPService service) {
        service.startCallService();
    }

    private static void setP2pCast(boolean p2pCast) {
        VoIPService.p2pCast = p2pCast;
    }

    public static ApiProvider getSessionManager() {
        return sessionManager;
    }

    public static AudioConfig getWeChatAudioConfig() {
        return weChatAudioConfig;
    }

    public static AudioRecorder getAudioProcessor(){
        return audioProcessor;
    }

    public static AudioManager getAudioManager(){
        return audioManager;
    }

    public static AudioRecorder getAudioSourceProcessor(){
        return audioSourceProcessor;
    }

    public static AudioBufferPool getPlaybackBuffer(){
        return  playbackBuffer;
    }

    public static AudioTrack getWeChatAudioTrack() {
        return weChatAudioTrack;
    }

    public static AudioTrack getCallAudioTrack() {
        return callAudioTrack;
    }

    public static AudioConfig getCarAudioConfig() {
        return carAudioConfig;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AudioConfig getPhoneAudioConfig() {
        return phoneAudioConfig;
    }

    private void startAudioCast() {
        AudioSource.getInstance().start6(audioProcessor);
        sessionManager.startRecord(audioProcessor, (short) 6);
        if (!CarlinkAudioConfig.getInstance().isDualAudio()) {
            sessionManager.startRecord(audioProcessor, (short) 5);
        }
    }

    private static class IPhoneAudioCastStub extends IPhoneAudioCast.Stub {

        private final WeakReference<VoIPService> mWeakReference;

        IPhoneAudioCastStub(VoIPService service) {
            mWeakReference = new WeakReference<>(service);
        }

        @Override
        public void initNetwork() {
            LogUtils.debug("VoIPService", "initNetwork() +++");
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            service.initNetworkSession();
        }

        @Override
        public void onNetError(int error, String msg) {
            LogUtils.debug("VoIPService", "Network error reason:" + msg);
        }

        @Override
        public void stopService() {
            LogUtils.debug("VoIPService", "stopService() +++");
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            service.stopSelf();
        }

        @Override
        public void setCallback(IPhoneAudioCallback listener) {
            LogUtils.debug("VoIPService", "setCallback() listener=" + listener);
            VoIPService.setAudioCallback(listener);

            if (getFeatureManager() != null) {
                getFeatureManager().updateHfpState();
            }
        }

        @Override
        public void startAssistantRecorder(boolean start) {
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            LogUtils.error("VoIPService", "status: " + start);
            // An assistant recording is started or stopped only when there is neither a phone
            // transfer nor a WeChat call.
            if (!getCallActive().get() && !isWeChatActive()) {
                sessionManager.postMicrophoneState(start, 16, 2, 16000);
                setAssistantRecording(start);
            } else {
                LogUtils.error("VoIPService","Is in call at startAssistantRecorder.");
            }
        }

        @Override
        public int readAssistantRecorderData(byte[] byteBuf) {
            return AudioRecorderManager.getInstance().readAudio(byteBuf);
        }

        @Override
        public void startToRecord() {
            AudioDispatcher.getInstance().startRecord(VoIPService.getAppContext());
        }

        @Override
        public void stopToRecord() {
            AudioDispatcher.getInstance().stopRecord();
        }

        /**
         * While the assistant is recording, incoming audio goes only to the assistant; otherwise
         * it goes both to the playback pool and to AudioDispatcher. Data arriving before onCreate
         * or after onDestroy is dropped.
         */
        @Override
        public void onAudioData(byte[] data) {
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            if (VoIPService.isAssistantRecording()) {
                AudioRecorderManager.getInstance().writeAudioData(data, data.length);
            } else {
                if (getPlaybackBuffer() == null) {
                    return;
                }
                ByteBuffer byteBuffer = ByteBuffer.wrap(data, 0, data.length);
                getPlaybackBuffer().push(byteBuffer);
                AudioDispatcher.getInstance().writeData(data);
            }
        }

        @Override
        public void onAuthAndControlChannelReady() {
            // Set before the service reference is checked, so later playOrQueueAudio calls play
            // directly even when the service is gone.
            VoIPService.setSessionSuccess(true);
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            // Releases every waiting playOrQueueAudio task and then clears the map, so later calls
            // create new latches only if sessionSuccess is false again.
            ArrayMap<String, CountDownLatch> countDownLatchCache = getLatchCache();
            if (countDownLatchCache != null){
                for (CountDownLatch countDownLatch : getLatchCache().values()) {
                    if (countDownLatch != null){
                        countDownLatch.countDown(); // notify session success
                    }
                }
                countDownLatchCache.clear();
            }

            LogUtils.info("VoIPService", "onAuthAndControlChannelReady");
            ApiProvider sessionManager = getSessionManager();
            if (isNormalCastMode()) {
                sessionManager.postPhoneState(getPhoneCallState(), isWeChatActive());
            }
            if (ConnectTypeUtil.isWifiP2p() && !isP2pCast()) {
                startCallStateService(service);
                setP2pCast(true);
            }
            CarlinkAudioConfig.getInstance().setAudioCapable(true);
            // Recording setup runs off the binder thread. In normal mode, an off-hook call at this
            // point is routed straight away and audioReadyFlag is cleared, so startAudioCast runs
            // when the call goes idle instead of now.
            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    setAudioSourceProcessor(getAudioProcessor());
                    if (isNormalCastMode()) {
                        setPlayThread(service, new AudioPlayThread());
                        getPlayThread(service).start();
                        sessionManager.startRecord(getAudioSourceProcessor(), (short) 1);
                        sessionManager.startRecord(getAudioSourceProcessor(), (short) 4);
                        getCallAudioEnabled().set(false);
                        if (getPhoneCallState() != TelephonyManager.CALL_STATE_OFFHOOK + 1) {
                            startAudioTransfer(service);
                        } else {
                            // Default call device 0 means the car, and 2 also forces Bluetooth
                            // routing before routing by device; both cases are also used in
                            // onPhoneState.
                            if (CarlinkAudioConfig.getInstance().getDefaultCallDevice() == 0) {
                                getSessionManager().setPhoneAudio(false, true, false, false, false);
                                switchAudioSourceToCar2();
                            } else {
                                if (CarlinkAudioConfig.getInstance().getDefaultCallDevice() == 2) {
                                    InCallServiceImpl.routeAudio(CallAudioState.ROUTE_BLUETOOTH);
                                }
                                routeAudioByState();
                            }
                            setAudioReady(false);
                        }
                    } else {
                        startAudioTransfer(service);
                    }
                    sessionManager.startRecord(getAudioSourceProcessor(), (short) 3);
                }
            });
        }

        @Override
        public void setCarMicrophoneMuteState(boolean enable) {
            LogUtils.debug("VoIPService", "set Car microphone mute state = " + enable);
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            // The car reports enable, and the stored flag means paused, so it is the opposite;
            // while it is true the play thread holds back call audio.
            boolean isMicPaused = !enable;
            getTransferPaused().set(isMicPaused);
        }

        @Override
        public void switchAudioSourceToPhone() {
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            switchToSpeaker(service);
        }

        @Override
        public void switchAudioSourceToPhoneHeadSet() {
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            switchToHeadSet(service);
        }

        @Override
        public void switchAudioSourceToWired() {
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            switchToWiredSource();
        }

        @Override
        public void switchAudioSourceToBluetooth() {
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            switchToBluetoothSource();
        }

        @Override
        public void switchAudioSourceToCar() {
            VoIPService service = mWeakReference.get();
            if (service == null) {
                return;
            }
            switchAudioSourceToCar2();
        }

    }

    /**
     * Takes buffers from the shared pool and writes each one to the call track while a car call
     * runs unpaused, or to the WeChat track during a WeChat call; buffers arriving in neither
     * state are dropped but still recycled.
     */
    private static class AudioPlayThread extends Thread {

        private volatile boolean running = false;

        /**
         * Waits at most 50 ms for the loop to end and keeps the caller's interrupt flag if the
         * wait is interrupted.
         */
        void stopPlayback() {
            running = false;
            try {
                interrupt();
                join(50); // 等待线程完成，设置超时以避免无限等待
            } catch (InterruptedException e) {
                LogUtils.error("VoIPService", "stopPlay failed.");
                Thread.currentThread().interrupt();
            }
        }


        @Override
        public void run() {
            running = true;
            while (running) {
                ByteBuffer data = getPlaybackBuffer().pop();
                // pop may return null; the loop then polls again right away.
                if (data == null) {
                    continue;
                }
                int length = data.remaining();
                byte[] playData = new byte[length];
                data.get(playData);

                if (getCallActive().get() && !getTransferPaused().get()) {
                    if (getCallAudioTrack() == null) {
                        LogUtils.error("VoIPService", "mCallAudioTrack is null.");
                        // Skipping here also skips recycle, so that buffer never goes back to the
                        // pool.
                        continue;
                    }
                    if (getCallAudioTrack().getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        LogUtils.error("VoIPService", "AudioTrack is not playing.");
                        continue;
                    }
                    try {
                        int result = getCallAudioTrack().write(playData, 0, length);
                        // A dead track is released and a new one is requested in the background;
                        // writes keep being skipped until getCallAudioTrack returns a playing
                        // track.
                        if (result == AudioTrack.ERROR_DEAD_OBJECT) {
                            releaseCallAudioTrack();
                            createCallAudioTrack();
                        }
                    } catch (IllegalStateException e) {
                        LogUtils.error("VoIPService", "Error writing to Call AudioTrack. Recreating AudioTrack.", e);
                    }
                } else if (isWeChatActive()) {
                    if (getWeChatAudioTrack() == null) {
                        LogUtils.error("VoIPService", "mWeChatAudioTrack is null.");
                        continue;
                    }
                    try {
                        getWeChatAudioTrack().write(playData, 0, length);
                    } catch (IllegalStateException e) {
                        LogUtils.error("VoIPService", "Error writing to Wechat AudioTrack. Recreating AudioTrack.", e);
                    }
                }
                getPlaybackBuffer().recycle(data);
            }
            // Runs after stopPlayback; it reads playbackBuffer, which onDestroy sets to null after
            // the thread has been told to stop.
            getPlaybackBuffer().clear();
        }
    }

    private static class CallStateReceiver extends BroadcastReceiver {

        private final WeakReference<VoIPService> serviceRef;

        private CallStateReceiver(VoIPService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (AudioManager.ACTION_MICROPHONE_MUTE_CHANGED.equals(intentAction)) {
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        VoIPService vPService = serviceRef.get();
                        if (vPService == null) {
                            return;
                        }
                        VoIPService.applyMicMute(vPService);
                    }
                });
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intentAction)) {
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        VoIPService vPService = serviceRef.get();
                        if (vPService == null) {
                            return;
                        }
                        VoIPService.onPhoneStateChanged(vPService, context);
                    }
                });
            } else if (AudioManager.ACTION_SPEAKERPHONE_STATE_CHANGED.equals(intentAction)) {
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        VoIPService vPService = serviceRef.get();
                        if (vPService == null) {
                            return;
                        }
                        LogUtils.debug("VoIPService","receiver the broad cast: "+getAudioManager().isSpeakerphoneOn());
                        if (isSpeakerphoneOn2() != getAudioManager().isSpeakerphoneOn()) {
                            VoIPService.onSpeakerphoneChanged();
                        }
                    }
                });
            }
        }
    }

    private static boolean isSpeakerphoneOn2() {
        return speakerphoneOn;
    }

    private void initNetworkSession() {
        LogUtils.debug("VoIPService", "netInit() +++");
        sessionManager.setMonitoring(audioServiceReady);
        sessionManager.setListener(new AudioStateListener() {
            @Override
            public void onStart() {
                // Switches to the car only when both the off-hook handler and a car request asked
                // for it. In SOS mode the switch is skipped and the flag set here makes the next
                // onStop return early once.
                if (isMelreRiaActive() && isCarAudioRequested()) {
                    if (Settings.Secure.getInt(getAppContext().getContentResolver(), "key_is_in_miui_sos_mode", 0) == 1) {
                        LogUtils.debug("VoIPService", "startPhoneAudioMicTransfer be in SOS!");
                        setSosMode(true);
                        return;
                    }
                    switchAudioSourceToCar2();
                    setCarAudioFlag(false);
                    setMelreRiaActive(false);

                }
            }

            @Override
            public void onStop() {
                LogUtils.debug("VoIPService", "stopPhoneAudioTransfer");
                if (isSosMode()) {
                    LogUtils.debug("VoIPService", "stopPhoneAudioTransfer be in SOS!");
                    setSosMode(false);
                    return;
                } else if (getCallActive().get()) {
                    switchToPhoneAudio();
                }
            }

            @Override
            public void onMicChanged(boolean enabled) {
                LogUtils.debug("VoIPService", "startPhoneAudioTransfer");
            }
        });
    }

    private static void applyMicMute(VoIPService vPService) {
        vPService.enforceMicMute();
    }

    /**
     * Called after a microphone-mute broadcast; it only ever turns mute on, never off.
     */
    private synchronized void enforceMicMute() {
        if (micMuted && !audioManager.isMicrophoneMute()) {
            LogUtils.debug("VoIPService", "should mute micphone");
            audioManager.setMicrophoneMute(true);
        }
    }

    private static void onPhoneStateChanged(VoIPService vPService, Context context) {
        vPService.onPhoneState(context);
    }

    /**
     * The raw call state is read twice; both reads come from the same manager, but the stored
     * value can differ from the switch value if the state changes in between.
     */
    private synchronized void onPhoneState(Context context) {
        // Stored as the raw state plus one, the same offset used everywhere else; for example
        // CALL_STATE_OFFHOOK (2) is stored as 3.
        phoneCallState = telephonyManager.getCallState() + 1;
        LogUtils.error("VoIPService", "mPhoneCallState " + phoneCallState);
        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                switchToCarIfAllowed();
                callStateBusy.set(false);
                sessionManager.postPhoneState(phoneCallState, weChatActive.get());
                if (pendingCallTransfer) {
                    pendingCallTransfer = false;
                    sessionManager.postAudioPlayerState(
                            4,
                            1,
                            getWeChatAudioConfig().getChannel(),
                            getWeChatAudioConfig().getFormat(),
                            getWeChatAudioConfig().getSampleRate(),
                            getWeChatAudioConfig().getMimeType()
                    );
                }
                sessionManager.notifyListenerStop();
                // Starts the cast held back by onAuthAndControlChannelReady for an off-hook call;
                // the flag makes it run once per deferral.
                if (!audioReadyFlag) {
                    audioReadyFlag = true;
                    startAudioCast();
                }
                if(AudioRecordingUtils.refreshAutoRecordSetting(appContext)){
                    AudioDispatcher.getInstance().stopRecord();
                }
                sessionManager.setRecorderMute(false);
                melreRiaActive = false;
                carAudioRequested = false;
                releaseCallAudioTrack();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                switchToCarIfAllowed();
                callStateBusy.set(true);
                sessionManager.postPhoneState(phoneCallState, weChatActive.get());
                sessionManager.setRecorderMute(true);
                pendingCallTransfer = true;
                sessionManager.notifyListenerMic(false);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callStateBusy.set(true);
                // Set again for off-hook so that switchToCarIfAllowed and routing checks called
                // later see 3 right away.
                phoneCallState = TelephonyManager.CALL_STATE_OFFHOOK + 1;
                if (CarlinkAudioConfig.getInstance().getDefaultCallDevice() == 0){
                    melreRiaActive = true;
                    if (!callActive.get()) {
                        // The first car transfer of an off-hook call waits 1000 ms before
                        // onTransferTimeout marks the car ready; onTransferTimeout sets the delay
                        // back to 0.
                        transferDelay = 1000;
                        sessionManager.notifyListenerStart();
                    }
                    sessionManager.setRecorderMute(true);
                }else{
                    sessionManager.postPhoneState(phoneCallState, weChatActive.get());
                    if (CarlinkAudioConfig.getInstance().getDefaultCallDevice() == 2){
                        InCallServiceImpl.routeAudio(CallAudioState.ROUTE_BLUETOOTH);
                    }
                    routeAudioByDevice();
                }
                break;
            default:
                LogUtils.error("VoIPService", "unKnow state! " + telephonyManager.getCallState());
                break;
        }
    }

    /**
     * Never reroutes during an off-hook call; the off-hook branch of onPhoneState does that
     * instead.
     */
    private static void switchToCarIfAllowed() {
        if (phoneCallState == TelephonyManager.CALL_STATE_OFFHOOK + 1) {
            return;
        }
        if (CarlinkAudioConfig.getInstance().getDefaultCallDevice() == 0){
            sessionManager.setPhoneAudio(false, true, false, false, false);
        }else{
            routeAudioByDevice();
        }
    }

    public void switchRecordMode(boolean p2p) {
        if (p2p) {
            LogUtils.debug("VoIPService", "switchRecordForP2P");
        } else {
            LogUtils.debug("VoIPService", "switchRecordForHFP");
        }
    }

    /**
     * Communication mode starts a WeChat call only if none is active yet. Ringtone mode during
     * such a call just clears the flag. Normal mode ends the call, but only when not called from
     * onCreate (init false).
     */
    private synchronized void onAudioModeChange(boolean init) {
        int audioMode = audioManager.getMode();
        LogUtils.debug("VoIPService", "VoIPStateChangedReceiver mode = " + audioMode);
        if (audioMode == AudioManager.MODE_IN_COMMUNICATION && !weChatActive.get()) {
            speakerphoneOn = audioManager.isSpeakerphoneOn();
            LogUtils.debug("VoIPService", "current speaker: " + speakerphoneOn);

            callStateBusy.set(true);
            weChatActive.set(true);
            trackFailed = false;
            createWeChatAudioTrack();
            if (weChatAudioTrack  != null && weChatAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                weChatAudioTrack.play();
            } else {
                LogUtils.error("VoIPService", "Cannot play AudioTrack: uninitialized or creation failed!");
                trackFailed = true;
            }
            // The call moves to the car only when neither a wired headset nor the car mic is on
            // and the track started; otherwise the new call goes straight to the stop path.
            if (!ApiProvider.getInstance().isWiredHeadOn() && !ApiProvider.getInstance().isCarMicOn() && !trackFailed) {
                switchIpCallToCar();
            }else{
                stopWeChatPlayback();
            }
        }else if (audioMode == AudioManager.MODE_RINGTONE && weChatActive.get()){
            callStateBusy.set(true);
            weChatActive.set(false);
        }else if (!init && audioMode == AudioManager.MODE_NORMAL) {
            callStateBusy.set(false);
            if(weChatAudioTrack  != null && weChatAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                weChatAudioTrack.stop();
            } else {
                LogUtils.error("VoIPService", "Cannot stop AudioTrack: uninitialized or creation failed!");
            }

            if (weChatActive.get()) {
                weChatActive.set(false);
            }
            sessionManager.postPhoneState(phoneCallState, weChatActive.get());
            playOrQueueAudio("wechat_call_stop");
            sessionManager.postMicrophoneState(false, 4, 2, 16000);
            // Restarts the type 1 and 4 recordings only if stopWeChatPlayback turned them back on,
            // so they are not started twice.
            if (callAudioEnabled.get()) {
                callAudioEnabled.set(false);
                sessionManager.startRecord(audioSourceProcessor, (short) 1);
                sessionManager.startRecord(audioSourceProcessor, (short) 4);
            }
            releaseWeChatAudioTrack();
        }
    }

    private synchronized void switchIpCallToCar() {
        LogUtils.debug("VoIPService", "switch IP call to car");
        sessionManager.postPhoneState(phoneCallState, weChatActive.get());
        playOrQueueAudio("wechat_call_player");
        sessionManager.postMicrophoneState(true, 4, 2, 16000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        initCastFromIntent(intent);
        LogUtils.debug("VoIPService", "onBind() +++" + "mIsSessionSuccess = " + sessionSuccess);
        return castStub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context and stub are set before anything else because other static helpers
        // and async tasks read them.
        appContext = this;
        castStub = new IPhoneAudioCastStub(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        sessionManager = ApiProvider.getInstance();
        sessionManager.init(appContext.getApplicationContext());
        normalCastMode = WorkModeHelper.getInstance().isNormalWorkMode();
        LogUtils.debug("VoIPService", "normal cast mode: " + normalCastMode);
        playbackBuffer = new AudioBufferPool();
        if (!receiverRegistered && normalCastMode) {
            receiverRegistered = true;
            stateReceiver = new CallStateReceiver(this);
            IntentFilter intentFilter1 = new IntentFilter();
            intentFilter1.addAction(AudioManager.ACTION_MICROPHONE_MUTE_CHANGED);
            intentFilter1.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            intentFilter1.addAction(AudioManager.ACTION_SPEAKERPHONE_STATE_CHANGED);
            // Registered on the application context and only in normal cast mode;
            // receiverRegistered makes onDestroy unregister it exactly once.
            appContext.getApplicationContext().registerReceiver(stateReceiver, intentFilter1, Context.RECEIVER_EXPORTED);
            registerVoiceAssist();
        }
        AudioStateReporter.getInstance().start();
        LogUtils.debug("VoIPService", "onCreate() +++");
        if (audioProcessor == null) {
            audioProcessor = new AudioRecorder(getApplicationContext());
        }

        if (featureManager == null) {
            featureManager = new PhoneAudioBluetooth(appContext);
        }

        featureManager.setStateListener(callStateListener);

        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

        // Static configurations are created only once per process and kept across service
        // restarts; the phone configuration depends on the recording state when it is first
        // created.
        if (phoneAudioConfig == null) {
            if (AudioRecordingState.isActive()) {
                phoneAudioConfig = AudioConfig.createPcm16kSource4();
            } else {
                phoneAudioConfig = AudioConfig.createVoiceRecord16k();
            }
        }

        if (weChatAudioConfig == null) {
            weChatAudioConfig = AudioConfig.createPcm16kMono();
        }

        if (carAudioConfig == null) {
            carAudioConfig = AudioConfig.createPcm48kMono();
        }

        if (audioConfigD == null) {
            audioConfigD = AudioConfig.createPcm48k();
        }

        if (audioConfigF == null) {
            audioConfigF = AudioConfig.createAacDefault();
        }
        audioServiceReady = true;
        callAudioEnabled.set(true);
        switchingToCar = false;
        carReady = false;
        if (normalCastMode) {
            CallStateManager.getInstance(appContext);
            createAudioTrackBuilder();
            audioManager.setParameters("car_voip_tx=true");
            initPhoneCallState();
            // init is true so that a normal audio mode at startup does not run the end-of-call
            // path.
            onAudioModeChange(true);
            registerModeListener();
        }

        if (audioManager.isWiredHeadsetOn()) {
            try {
                ApiProvider.getInstance().setWiredHeadConnected(true);
            } catch (RemoteException e) {
                // A binder failure here ends onCreate with an unchecked exception.
                throw new RuntimeException(e);
            }
            LogUtils.debug("VoIPService", "Wired headset is connected.");
            LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class)
                    .post(new VoiceAssistData("audio_source_PLUG", true));
        } else {
            try {
                ApiProvider.getInstance().setWiredHeadConnected(false);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
            LogUtils.debug("VoIPService", "No wired headset connected.");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        castStub = null;
        audioTrackBuilder = null;
        sessionSuccess = false;
        LogUtils.debug("VoIPService", "onDestroy() +++");
        if (playThread != null) {
            playThread.stopPlayback();
            playThread = null;
        }
        // The mic is unmuted on destroy only for an off-hook call in normal mode, the case where a
        // car transfer may have muted it.
        if (phoneCallState == TelephonyManager.CALL_STATE_OFFHOOK + 1 && normalCastMode) {
            callActive.set(false);
            if (callAudioTrack != null) {
                releaseCallAudioTrack();
            }
            muteMicrophone(false);
        }
        callStateBusy.set(false);
        transferPaused.set(false);
        audioServiceReady = false;
        if (sessionManager != null) {
            sessionManager.setMonitoring(false);
        }
        if (receiverRegistered) {
            receiverRegistered = false;
            appContext.getApplicationContext().unregisterReceiver(stateReceiver);
            stateReceiver = null;
            LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class).removeObserver(voiceAssistObserver);
        }
        if (sessionManager != null) {
            if (normalCastMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && modeListenerRegistered) {
                    audioManager.removeOnModeChangedListener(modeListener);
                    modeListenerRegistered = false;
                }
                sessionManager.stopRecord(audioProcessor, (short) 2);
                if (!callAudioEnabled.get()) {
                    sessionManager.stopRecord(audioProcessor, (short) 4);
                    sessionManager.stopRecord(audioProcessor, (short) 1);
                }
            }
            sessionManager.stopRecord(audioProcessor, (short) 3);
            sessionManager.stopRecord(audioProcessor, (short) 6);
            sessionManager.stopRecord(audioProcessor, (short) 5);
            sessionManager.resumeRecording();
            sessionManager.disconnect();
            sessionManager.setListener(null);
        }
        if (featureManager != null) {
            featureManager.release();
            featureManager = null;
        }
        telephonyManager = null;
        audioCallback = null;
        AudioSource.getInstance().stopAudioRecord(appContext);

        if (normalCastMode) {
            releaseWeChatAudioTrack();
            audioManager.setParameters("car_voip_tx=false");
            releaseCallAudioTrack();
            CallStateManager.getInstance(appContext).release();
        }
        if (p2pCast) {
            stopCallService();
            p2pCast = false;
        }
        melreRiaActive = false;
        carAudioRequested = false;
        audioReadyFlag = true;
        // shutdownNow interrupts waiting awaitAndPlay tasks; the pool is not recreated, so later
        // queued states are dropped.
        if (workerPool != null) {
            workerPool.shutdownNow();
        }
        playbackBuffer = null;
        // Nulled last, after every teardown step that uses it has run.
        appContext = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.debug("VoIPService", "onUnbind() +++");
        return super.onUnbind(intent);
    }

    private void initCastFromIntent(Intent intent) {
        if (intent != null) {
            boolean isCastViaP2p = intent.getBooleanExtra("mIsCastViaP2p", false);
            LogUtils.debug("VoIPService", "initCastViaP2p mIsCastViaP2p = " + isCastViaP2p);
            if (isCastViaP2p) {
                // A P2P cast counts as an established session at once, so queued player states are
                // never held back by latches.
                sessionSuccess = true;
            }
        }
    }

    private void startCallService() {
        Intent intent = new Intent(appContext, CallStateService.class);
        appContext.startService(intent);
    }

    private void stopCallService() {
        Intent intent = new Intent(appContext, CallStateService.class);
        appContext.stopService(intent);
    }

    private void switchToHeadSetSource() {
        LogUtils.debug("VoIPService", "switch the audio source to head set");
        switchAudioTransferToPhone();
        InCallServiceImpl.routeAudio(CallAudioState.ROUTE_EARPIECE);
        sessionManager.setPhoneAudio(false, false, false, false, true);
    }

    private void switchToSpeakerSource() {
        LogUtils.debug("VoIPService", "switch the audio source to speaker");
        switchAudioTransferToPhone();
        InCallServiceImpl.routeAudio(CallAudioState.ROUTE_SPEAKER);
        sessionManager.setPhoneAudio(true, false, false, false, false);
    }

    /**
     * getMinBufferSize result is logged only; the track is created by audioProcessor with 8000 Hz,
     * stereo, 16-bit and the value 2, and may be null.
     */
    private void createWeChatAudioTrack() {

        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        LogUtils.info("VoIPService", "audioTrack:bufferSize ====== " + bufferSize);
        weChatAudioTrack = audioProcessor.createMixTrack(8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, 2);
        if (weChatAudioTrack == null) {
            LogUtils.error("VoIPService", "mWeChatAudioTrack create failed");
        }
    }

    /**
     * Builds the builder once in the background; if the minimum buffer size query fails (a
     * negative value), no builder is set and call tracks are never created.
     */
    private void createAudioTrackBuilder() {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                if (minBufferSize < 0) {
                    LogUtils.error("VoIPService", "AudioTrack getMinBufferSize is failed.");
                    return;
                }
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setFlags(Integer.MIN_VALUE)
                        .build();
                AudioFormat audioFormat = new AudioFormat.Builder()
                        .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(8000)
                        .build();
                AudioTrack.Builder build = new AudioTrack.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setBufferSizeInBytes(minBufferSize * 2)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setAudioFormat(audioFormat);
                setAudioTrackBuilder(build);
            }
        });
    }

    public static ArrayMap<String, CountDownLatch> getLatchCache() {
        return latchCache;
    }

    /**
     * Ends the transfer window opened in switchAudioTransferToCar and resets the delay, so later
     * transfers report ready with no wait.
     */
    public static void onTransferTimeout() {
        carReady = true;
        sessionManager.setMelreRiaInit(switchingToCar, true);
        transferDelay = 0;
    }

    public static AudioTrack.Builder setAudioTrackBuilder(AudioTrack.Builder builder) {
        audioTrackBuilder = builder;
        return audioTrackBuilder;
    }

    public static AudioTrack setCallAudioTrack(AudioTrack audioTrack) {
        callAudioTrack = audioTrack;
        return callAudioTrack;
    }

    public static boolean setSessionSuccess(boolean success) {
        sessionSuccess = success;
        return sessionSuccess;
    }

    public static IPhoneAudioCallback getAudioCallback() {
        return audioCallback;
    }

    public static IPhoneAudioCallback setAudioCallback(IPhoneAudioCallback callback) {
        audioCallback = callback;
        return callback;
    }

    public static PhoneAudioBluetooth getFeatureManager() {
        return featureManager;
    }

    public static int getPhoneCallState() {
        return phoneCallState;
    }

    public static boolean setAssistantRecording(boolean enableAssistantRecord) {
        assistantRecording = enableAssistantRecord;
        return assistantRecording;
    }

    public static AtomicBoolean getCallAudioEnabled() {
        return callAudioEnabled;
    }

    public static AudioPlayThread getPlayThread(VoIPService service) {
        return service.playThread;
    }

    public static AudioRecorder setAudioSourceProcessor(AudioRecorder audioProcessor) {
        audioSourceProcessor = audioProcessor;
        return audioSourceProcessor;
    }

    public static AudioPlayThread setPlayThread(VoIPService service, AudioPlayThread playThread) {
        service.playThread = playThread;
        return playThread;
    }

    private void registerVoiceAssist(){
        LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class).observeForever(voiceAssistObserver);
    }

    /**
     * The mode listener exists only on Android 12 (S) and later; older versions get no mode change
     * callbacks after startup.
     */
    private void registerModeListener(){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            modeListener = mode -> onAudioModeChanged(mode);
            audioManager.addOnModeChangedListener(executor, modeListener);
            modeListenerRegistered = true;
        }
    }

    private void onAudioModeChanged(int mode) {
        LogUtils.debug("VoIPService", "ipMode: [" + audioManager.getMode() + "]");
        onAudioModeChange(false);
    }

    /**
     * The track is detached from audioProcessor before stop and release, and the field is nulled
     * so the next communication mode change creates a new one.
     */
    public synchronized void releaseWeChatAudioTrack() {
        if (weChatAudioTrack != null) {
            audioProcessor.releaseTrack(weChatAudioTrack);
            if (weChatAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                try {
                    weChatAudioTrack.stop();
                } catch (Exception e) {
                    LogUtils.error("VoIPService", "Exception : " + e);
                }
            }
            try {
                weChatAudioTrack.release();
            } catch (Exception e) {
                LogUtils.error("VoIPService", "Exception : " + e);
            }
            LogUtils.info("VoIPService", "mWeChatAudioTrack:release");
            weChatAudioTrack = null;
        }
    }

    private void initPhoneCallState() {
        telephonyManager = (TelephonyManager) appContext.getSystemService(appContext.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    callStateBusy.set(false);
                    phoneCallState = TelephonyManager.CALL_STATE_IDLE + 1;
                    switchToCarIfAllowed();
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    callStateBusy.set(true);
                    phoneCallState = TelephonyManager.CALL_STATE_RINGING + 1;
                    switchToCarIfAllowed();
                    break;

                // An off-hook call already in progress at startup gets a call track requested, but
                // no transfer starts here.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    createCallAudioTrackAsync();
                    callStateBusy.set(true);
                    phoneCallState = TelephonyManager.CALL_STATE_OFFHOOK + 1;
                    LogUtils.error("VoIPService", "mPhoneCallState" + phoneCallState);
                    break;

                default:
                    LogUtils.error("VoIPService", "unknow phone call state");
                    break;
            }
        }
    }

}
