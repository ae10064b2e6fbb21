/*
 * Binds VoIPService and relays phone-audio control between the app and the remote IPhoneAudioCast
 * service. startPhoneService stores a PhoneAudioCallback and binds; serviceConnection then stores
 * the binder, registers phoneAudioCallback with the service and reports readiness. The stub
 * forwards remote events to the stored callback or writes state into static fields read by
 * isCastActive, isCarMicMuted and getStateFlags. setCasting refreshes galderaFlag, updates the
 * recorder state and schedules wakeMic on the main-thread handler. wakeMic drives the remote
 * recorder when bound, otherwise local capture for GaldeRa or AlraRen connections. Remote calls
 * are skipped while phoneService is null.
 */
package com.jalririx.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.galdera.CallStateManager;
import app.carlink3.AlraRenAudioConfig;
import app.carwith.api.ApiProvider;
import app.audio.AudioSource;
import app.gate.FeatureGate;
import audio.AudioCaptureManager;
import recorder.AudioRecorderManager;
import audio2.AudioRecordManager;
import car.call.ContextUtil;
import com.jalririx.audio.service.CallStateService;
import com.jalririx.audio.service.VoIPService;
import com.jalririx.audio.services.IPhoneAudioCallback;
import com.jalririx.audio.services.IPhoneAudioCast;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import asr.AsrQualityChecker;

public class PhoneAudioCast {
    /**
     * These static flags are shared by every instance and written mostly by the binder stub;
     * getStateFlags returns seven of them in a fixed order.
     */
    public static boolean monitoring = false;
    public static PhoneAudioCast instance = null;
    public static boolean hfpSupported = false;
    public static boolean wiredHeadConnected = false;
    public static boolean wiredHeadActive = false;
    public static boolean phoneAudioActive = false;
    public static boolean carMicMuted = false;
    public static boolean melreRiaMuteState = false;
    public static boolean melreRiaInitState = false;
    public static boolean galderaFlag = false;
    /**
     * Counts ready signals between forwards; see onAuthAndControlChannelReady.
     */
    public static int readyCount = 0;

    /**
     * Passed to VoIPService as the "mIsCastViaP2p" intent extra when binding.
     */
    public boolean useP2p;
    public String castDeviceName;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; each remote wrapper
     * below checks it first.
     */
    public IPhoneAudioCast phoneService = null;
    public PhoneAudioBluetooth audioPlayer = null;
    public boolean casting = false;
    /**
     * Set by startPhoneService and cleared by stopService; while null, the stub's forwarding
     * methods drop their events.
     */
    public PhoneAudioCallback callback = null;
    /**
     * melreRiaInit, melreRiaState and carMicMuteState are written by setMelreRiaInitState and
     * setCarMicMuteState, separately from the similarly named flags written by setPhoneAudioState.
     */
    public static boolean melreRiaInit = false;
    public static boolean melreRiaState = false;
    public static boolean carMicMuteState = false;

    //延迟唤醒麦克风(1)、延迟关闭录音(2)
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    // casting is read when the message is delivered, not when it was queued, so a
                    // later setCasting changes what wakeMic receives.
                    PhoneAudioCast.this.wakeMic(isCasting(PhoneAudioCast.this));
                    return;
                case 2:
                    // Recording is switched off only if VR capture is not active when the delayed
                    // message arrives; otherwise it stays on.
                    if (!AudioCaptureManager.getInstance().isVrActive()) {
                        AudioSource.getInstance().setRecordEnabled(false);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    //手机到车机的手机音频状态设置
    public IPhoneAudioCallback phoneAudioCallback = new IPhoneAudioCallback.Stub() {
        /**
         * 手机播放状态控制
         */
        @Override
        public void controlAudioPlayer(int streamType, int requestType, int loudness) {
            // Each forwarding method here drops the event when no callback is registered, for
            // example after stopService.
            if (callback != null) {
                callback.controlAudioPlayer(streamType, requestType, loudness);
            }
        }

        /**
         * 断开连接，关闭服务
         */
        @Override
        public void disConnect() {
            if (callback != null) {
                callback.disConnect();
            }
        }

        /**
         * 错误回调
         */
        @Override
        public void onError(int i, String str) {
            if (callback != null) {
                callback.onError(i, str);
            }
        }

        /**
         * 网络已连接
         */
        @Override
        public void onNetConnect() {
            // A network connect is reported as onServiceStarted, distinct from onServiceReady,
            // which fires when the binding completes.
            if (callback != null) {
                callback.onServiceStarted();
            }
        }

        /**
         * 音频数据接收
         */
        @Override
        public void sendAudioData(byte[] data, int length) {
            if (callback != null) {
                callback.sendAudioData(data, length);
            }
        }

        /**
         * 当前手机状态
         */
        @Override
        public void sendCurrentPhoneState(int phoneState, boolean isStart) {
            if (callback != null) {
                callback.sendCurrentPhoneState(phoneState, isStart);
            }
        }

        /**
         * 麦克风状态
         */
        @Override
        public boolean sendMicrophoneState(boolean asrReady, int vadEnergy, int sourceSampleCnt, int decoderSampleCnt) {
            if (callback != null) {
                return callback.sendMicrophoneState(asrReady, vadEnergy, sourceSampleCnt, decoderSampleCnt);
            }
            // With no callback, the service is answered false.
            return false;
        }

        /**
         * 播放状态控制
         */
        @Override
        public boolean setAudioPlayerState(int state, int playingModuleType, int successCount, int failCount, int totalCount, String currentModule) {
            if (callback != null) {
                return callback.setAudioPlayerState(state, playingModuleType, successCount, failCount, totalCount, currentModule);
            }
            return false;
        }

        /**
         * 音频端口设置
         */
        @Override
        public void setAudioPort(int port) {
            if (callback != null) {
                callback.setAudioPort(port);
            }
        }

        /**
         * 车机通话初始化状态设置
         */
        @Override
        public void setMelreRiaInitState(boolean melreRiaInit, boolean melreRiaState) {
            // melreRiaInit and melreRiaState both come from one binder call, so isCastActive never
            // sees one updated without the other.
            PhoneAudioCast.this.setMelreRiaInit(melreRiaInit);
            PhoneAudioCast.this.setMelreRiaState(melreRiaState);
        }

        /**
         * 车机麦克风静音状态设置
         */
        @Override
        public void setCarMicMuteState(boolean carMicMuteState) {
            // Writes the static carMicMuteState that isCarMicMuted returns and toggleCarMicMute
            // flips.
            PhoneAudioCast.this.setCarMicMute(carMicMuteState);
        }

        /**
         * HFP支持状态
         */
        @Override
        public void setHFPSupportStatus(boolean hfpSupported) {
            // The static flag is reported at index 5 of getStateFlags and reset to false by
            // stopService.
            PhoneAudioCast.this.setHfpSupported(hfpSupported);
        }

        /**
         * 监听状态设置
         */
        @Override
        public void setIsMonitoring(boolean isMonitoring) {
            PhoneAudioCast.this.setMonitoring(isMonitoring);
        }

        /**
         * 手机音频状态设置
         */
        @Override
        public void setPhoneAudioState(boolean melreRiaInit, boolean melreRiaState, boolean carMicMute, boolean carMicMuteState, boolean galderaFlag) {
            // The five arguments land in differently named fields (galderaFlag goes to
            // wiredHeadActive, for example), and getStateFlags reports them in this order.
            PhoneAudioCast.this.setMelreRiaActive(melreRiaInit);
            PhoneAudioCast.this.setMelreRiaMute(melreRiaState);
            PhoneAudioCast.this.setCarMicState(carMicMute);
            PhoneAudioCast.this.setCarPhoneState(carMicMuteState);
            PhoneAudioCast.this.setWiredActive(galderaFlag);
        }

        /**
         * 有线耳机状态设置
         */
        @Override
        public void setWiredHeadStatus(boolean wiredHeadStatus) {
            // Reported at index 6 of getStateFlags and reset to false by stopService.
            PhoneAudioCast.this.setWiredHeadConnected(wiredHeadStatus);
        }
    };

    //服务连接
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The stub is registered with the service before onServiceReady is raised; if that
            // registration throws, onServiceReady is skipped but phoneService stays set.
            PhoneAudioCast.setPhoneService(PhoneAudioCast.this, IPhoneAudioCast.Stub.asInterface(service));
            try {
                PhoneAudioCast.getPhoneService(PhoneAudioCast.this).setCallback(PhoneAudioCast.getPhoneAudioCallback(PhoneAudioCast.this));
                if (PhoneAudioCast.getCallback(PhoneAudioCast.this) != null) {
                    PhoneAudioCast.getCallback(PhoneAudioCast.this).onServiceReady();
                }
            } catch (RemoteException e) {
                LogUtils.error("PhoneAudioCast", "onServiceConnected() RemoteException=" + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing phoneService makes the remote wrappers no-ops and sends readMicData and
            // wakeMic to their local paths; callback is notified but kept.
            PhoneAudioCast.setPhoneService(PhoneAudioCast.this, null);
            if (PhoneAudioCast.getCallback(PhoneAudioCast.this) != null) {
                PhoneAudioCast.getCallback(PhoneAudioCast.this).onServiceStopped();
            }
        }
    };

    /**
     * Static accessors taking the instance, used by the handler and the service connection to read
     * and write its fields.
     */
    public static boolean isCasting(PhoneAudioCast phoneAudioCast) {
        return phoneAudioCast.casting;
    }

    public static PhoneAudioCallback getCallback(PhoneAudioCast phoneAudioCast) {
        return phoneAudioCast.callback;
    }

    /**
     * Static setters store the value and return it unchanged.
     */
    public static boolean setMelreRiaState(boolean melreRiaState2) {
        melreRiaState = melreRiaState2;
        return melreRiaState2;
    }

    public static boolean setMonitoring(boolean monitoring) {
        PhoneAudioCast.monitoring = monitoring;
        return monitoring;
    }

    public static IPhoneAudioCast getPhoneService(PhoneAudioCast phoneAudioCast) {
        return phoneAudioCast.phoneService;
    }

    public static IPhoneAudioCallback getPhoneAudioCallback(PhoneAudioCast phoneAudioCast) {
        return phoneAudioCast.phoneAudioCallback;
    }

    /**
     * Captured when the instance is constructed and used for both bindService and unbindService.
     */
    public Context context = ContextUtil.getContext();

    public static IPhoneAudioCast setPhoneService(PhoneAudioCast phoneAudioCast, IPhoneAudioCast phoneService) {
        phoneAudioCast.phoneService = phoneService;
        return phoneService;
    }

    public static boolean setHfpSupported(boolean hfpSupported) {
        PhoneAudioCast.hfpSupported = hfpSupported;
        return hfpSupported;
    }

    public static boolean setWiredHeadConnected(boolean wiredHeadConnected) {
        PhoneAudioCast.wiredHeadConnected = wiredHeadConnected;
        return wiredHeadConnected;
    }

    public static boolean setMelreRiaActive(boolean melreRiaInitState2) {
        melreRiaInitState = melreRiaInitState2;
        return melreRiaInitState2;
    }

    public static boolean setMelreRiaMute(boolean melreRiaMuteState2) {
        melreRiaMuteState = melreRiaMuteState2;
        return melreRiaMuteState2;
    }

    public static boolean setCarMicState(boolean carMicMuted2) {
        carMicMuted = carMicMuted2;
        return carMicMuted2;
    }

    public static boolean setCarPhoneState(boolean phoneAudioActive2) {
        phoneAudioActive = phoneAudioActive2;
        return phoneAudioActive2;
    }

    public static boolean setWiredActive(boolean wiredHeadActive2) {
        wiredHeadActive = wiredHeadActive2;
        return wiredHeadActive2;
    }

    public static boolean setMelreRiaInit(boolean melreRiaInit2) {
        melreRiaInit = melreRiaInit2;
        return melreRiaInit2;
    }

    public static boolean setCarMicMute(boolean carMicMuteState2) {
        carMicMuteState = carMicMuteState2;
        return carMicMuteState2;
    }
    /**
     * Creates the single instance on the first call and returns it afterwards.
     */
    public static PhoneAudioCast getInstance() {
        if (instance == null) {
            instance = new PhoneAudioCast();
        }
        return instance;
    }

    /**
     * Only every second call reaches the service. First call: count 1, nothing forwarded, log
     * shows 1. Second call: count reaches 2, resets to 0, the service is notified, log shows 0. If
     * phoneService is null on the second call the signal is not forwarded, yet the count still
     * resets.
     */
    public synchronized void onAuthAndControlChannelReady() {
        int i = readyCount + 1;
        readyCount = i;
        if (i == 2) {
            readyCount = 0;
            if (this.phoneService != null) {
                try {
                    this.phoneService.onAuthAndControlChannelReady();
                } catch (RemoteException e) {
                    LogUtils.error("PhoneAudioCast", "onServiceConnected() RemoteException=" + e);
                }
            }
        }
        LogUtils.info("PhoneAudioCast", "onAuthAndControlChannelReady mCountReady = " + readyCount);
    }

    /**
     * Returns the number of bytes read, or -1 when the remote call fails or no service and no
     * GaldeRa or AlraRen source is present.
     */
    public int readMicData(byte[] data) {
        // A bound service takes priority over the local recorder for every connection type.
        if (this.phoneService != null) {
            try {
                return this.phoneService.readAssistantRecorderData(data);
            } catch (RemoteException e) {
                return -1;
            }
        } else {
            // GaldeRa and AlraRen both read from AudioRecorderManager, which CarMicRecordCallback
            // fills with car-mic data.
            if (ConnectTypeUtil.isGaldera()) {
                LogUtils.d("PhoneAudioCast", "galdera received mic data");
                return AudioRecorderManager.getInstance().readAudio(data);
            } else if (ConnectTypeUtil.isAlraRen()) {
                LogUtils.d("PhoneAudioCast", "alraren received mic data");
                return AudioRecorderManager.getInstance().readAudio(data);
            } else {
                return -1;
            }
        }
    }

    public void setCastDeviceName(String name) {
        this.castDeviceName = name;
    }

    public void setUseP2p(boolean isCastViaP2p) {
        this.useP2p = isCastViaP2p;
    }

    /**
     * galderaFlag is refreshed first because the recorder-state and wake logic below depend on it.
     * It stays unchanged for connection types other than GaldeRa and AlraRen.
     */
    public void setCasting(boolean casting2) {
        if (ConnectTypeUtil.isGaldera()) {
            galderaFlag = CallStateManager.getInstance().isHandsFreeCallStatus();
        } else if (ConnectTypeUtil.isAlraRen()) {
            galderaFlag = AlraRenAudioConfig.getInstance().isHandsFreeCallStatus();
        }
        // The quality checker is told the new casting value before any recorder or wake logic
        // runs.
        if (AsrQualityChecker.isQualityCheckEnabled()) {
            AsrQualityChecker.getInstance().onSpeakingChanged(casting2);
        }
        // With the feature gate inactive, the recorder state follows casting2 for GaldeRa outside
        // a hands-free call, or when the service is bound and neither VoIPService check reports
        // activity.
        if (!FeatureGate.getInstance().isActive()) {
            if (ConnectTypeUtil.isGaldera() && !galderaFlag) {
                ApiProvider.getInstance().updateRecorderState(casting2);
            } else if (this.phoneService != null && !VoIPService.isCallActive() && !VoIPService.isWeChatActive()) {
                ApiProvider.getInstance().updateRecorderState(casting2);
            }
            // Acts only when turning casting on or when it is currently on. Example: casting false
            // and setCasting(false) does nothing; casting true and setCasting(false) sets casting
            // false and queues message 1 at once, so wakeMic(false) runs.
            if (casting2 || this.casting) {
                this.casting = casting2;
                if (casting2) {
                    // Any pending wake is dropped so only the latest state is applied; GaldeRa
                    // waits 1000 ms and other types wait 300 ms before the mic wakes.
                    handler.removeMessages(1);
                    if (ConnectTypeUtil.isGaldera()) {
                        handler.sendEmptyMessageDelayed(1, 1000L);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 300L);
                    }
                } else {
                    // Stopping cancels any pending delayed wake and sends the stop immediately, so
                    // a queued wake cannot follow the stop.
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
            }
        } else if (ConnectTypeUtil.isGaldera() && !galderaFlag) {
            ApiProvider.getInstance().updateRecorderState(casting2);
        }
    }

    public void startPhoneService(PhoneAudioCallback callback2) {
        Intent intent = new Intent(this.context, VoIPService.class);
        intent.putExtra("mIsCastViaP2p", this.useP2p);
        // The callback is stored before binding so onServiceConnected can find it.
        this.callback = callback2;
        this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        LogUtils.d("PhoneAudioCast", "startPhoneService");
    }

    /**
     * The remote wrappers pass RemoteException to the caller and do nothing while unbound.
     */
    public void startToRecord() throws RemoteException {
        if (this.phoneService != null) {
            this.phoneService.startToRecord();
        }
    }

    public void stopService() {
        // Without a callback nothing is torn down, which makes a second call a no-op after
        // callback is cleared. A failing remote stop does not skip the local teardown and unbind.
        if (this.phoneService != null && this.callback != null) {
            try {
                this.phoneService.stopService();
            } catch (Exception e) {
                LogUtils.error("PhoneAudioCast", "stopService fail: " + e.getLocalizedMessage());
            }
            try {
                clearCasting();
                wiredHeadConnected = false;
                hfpSupported = false;
                this.context.unbindService(this.serviceConnection);
                this.callback = null;
            } catch (Exception e) {
                LogUtils.error("PhoneAudioCast", "stopService fail: " + e.getLocalizedMessage());
            }
        }
    }

    public void stopToRecord() throws RemoteException {
        if (this.phoneService != null) {
            this.phoneService.stopToRecord();
        }
    }

    public void switchAudioSourceToCar() throws RemoteException {
        if (this.phoneService != null) {
            this.phoneService.switchAudioSourceToCar();
        }
    }

    public void switchAudioSourceToPhone() throws RemoteException {
        if (this.phoneService != null) {
            this.phoneService.switchAudioSourceToPhone();
        }
    }

    public void switchAudioSourceToWired() throws RemoteException {
        // Both branches call phoneService only when it is bound.
        if (this.phoneService != null && ApiProvider.getInstance().isWiredHeadOn()) {
            this.phoneService.switchAudioSourceToWired();
        } else if (this.phoneService != null) {
            // When the ApiProvider check reports no wired headset, the phone headset route is
            // requested instead.
            this.phoneService.switchAudioSourceToPhoneHeadSet();
        }
    }

    public void switchAudioSourceToBluetooth() throws RemoteException {
        if (this.phoneService != null) {
            this.phoneService.switchAudioSourceToBluetooth();
        }
    }

    /**
     * Unlike switchAudioSourceToWired, this requests the wired route without checking ApiProvider.
     */
    public void switchAudioSourceToWiredHeadset() throws RemoteException {
        if (this.phoneService != null) {
            this.phoneService.switchAudioSourceToWired();
        }
    }

    /**
     * The current value is sent first and only then inverted locally. Example: carMicMuteState
     * false sends false and leaves the flag true. While unbound, nothing is sent and the flag
     * stays as it was.
     */
    public void toggleCarMicMute() throws RemoteException {
        if (this.phoneService != null) {
            this.phoneService.setCarMicrophoneMuteState(carMicMuteState);
            carMicMuteState = !carMicMuteState;
        }
    }

    public void wakeMic(boolean casting2) {
        // A RemoteException from the remote recorder is ignored, and the local record switch below
        // is still set to casting2.
        if (this.phoneService != null) {
            try {
                this.phoneService.startAssistantRecorder(casting2);
            } catch (RemoteException e) {
            }
            if (casting2) {
                AudioSource.getInstance().setRecordEnabled(true);
            } else {
                AudioSource.getInstance().setRecordEnabled(false);
            }
        } else if (ConnectTypeUtil.isGaldera()) {
            LogUtils.d("PhoneAudioCast", "galdera wake mic, states [" + casting2 + "]");
            if (casting2) {
                // While a GaldeRa call is active the phone mic is not enabled and playing streams
                // are not interrupted. Stream ids are 1 music, 2 TTS, 3 VR, each with its own
                // output-disable code.
                if (!galderaFlag) {
                    AudioSource.getInstance().setRecordEnabled(true);
                    if (AudioCaptureManager.getInstance().isMusicActive()) {
                        AudioCaptureManager.getInstance().notifyRecordEvent(1, 0);
                    }
                    if (AudioCaptureManager.getInstance().isTtsActive()) {
                        AudioCaptureManager.getInstance().notifyRecordEvent(2, 0);
                        ApiProvider.getInstance().disableAudioOutput((short) 6);
                    }
                    if (AudioCaptureManager.getInstance().isVrActive()) {
                        AudioCaptureManager.getInstance().notifyRecordEvent(3, 0);
                        ApiProvider.getInstance().disableAudioOutput((short) 3);
                    }
                }
                // The audio state is dispatched on every GaldeRa start, including during a
                // hands-free call when the mic and streams are left alone.
                AudioCaptureManager.getInstance().dispatchAudioState(1);
                return;
            }
            // On stop, any pending record-off message is replaced: it is sent at once when the
            // feature gate is paused or supported, otherwise after 2000 ms, and the handler then
            // keeps recording on if VR capture is active. During a GaldeRa hands-free call no
            // record-off is scheduled.
            AudioCaptureManager.getInstance().dispatchAudioState(0);
            if (!galderaFlag) {
                handler.removeMessages(2);
                if (FeatureGate.getInstance().isPaused() || FeatureGate.getInstance().isSupported()) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessageDelayed(2, 2000L);
                }
            }
        } else if (ConnectTypeUtil.isAlraRen()) {
            LogUtils.d("PhoneAudioCast", "alraren wake mic, states [" + casting2 + "]");
            if (casting2) {
                // For AlraRen, start and stop are dispatched through AudioRecordManager; a
                // connection of neither type without a service does nothing.
                AudioRecordManager.getInstance().dispatchStart();
            } else {
                AudioRecordManager.getInstance().dispatchStop();
            }
        }
    }

    public void clearCasting() {
        // Drops every pending wake and record-off message and marks casting off without sending a
        // final wakeMic(false).
        this.handler.removeCallbacksAndMessages(null);
        this.casting = false;
    }

    public boolean isMelreRiaAllowed() {
        // False only on a GaldeRa connection while CallStateService reports an active call; every
        // other connection type returns true.
        return !ConnectTypeUtil.isGaldera() || !CallStateService.isCallActive();
    }

    public String getCastDeviceName() {
        return this.castDeviceName;
    }

    public boolean isCarMicMuted() {
        return carMicMuteState;
    }

    public boolean isCastActive() {
        // True only when the init flag is set and the state flag is clear;
        // setMelreRiaInitState(true, false) makes it true, (true, true) makes it false.
        return melreRiaInit && !melreRiaState;
    }

    public boolean[] getStateFlags() {
        // Indices 0 to 4 hold the setPhoneAudioState values, index 5 hfpSupported and index 6
        // wiredHeadConnected.
        return new boolean[]{melreRiaInitState, melreRiaMuteState, carMicMuted, phoneAudioActive, wiredHeadActive, hfpSupported, wiredHeadConnected};
    }

    public void initNetwork() {
        if (this.phoneService != null) {
            try {
                this.phoneService.initNetwork();
            } catch (RemoteException e) {
                LogUtils.error("PhoneAudioCast", "initNetwork fail: " + e.getLocalizedMessage());
            }
        }
    }

    public void sendAudioData2(byte[] data) {
        if (this.phoneService != null) {
            try {
                // A remote failure is only logged, and while unbound the data is dropped.
                this.phoneService.onAudioData(data);
            } catch (RemoteException e) {
                LogUtils.error("PhoneAudioCast", "onAudioData fail: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Implemented by whoever calls startPhoneService. It receives the stub's forwarded events plus
     * lifecycle calls: onServiceReady after binding, onServiceStarted on a network connect, and
     * onServiceStopped when the service disconnects.
     */
    public interface PhoneAudioCallback {
        void controlAudioPlayer(int i, int i2, int i3);
        void disConnect();
        void onError(int i, String str);
        void onServiceReady();
        void onServiceStarted();
        void onServiceStopped();
        void sendAudioData(byte[] bArr, int i);
        void sendCurrentPhoneState(int i, boolean z);
        boolean sendMicrophoneState(boolean z, int i, int i2, int i3);
        boolean setAudioPlayerState(int i, int i2, int i3, int i4, int i5, String str);
        void setAudioPort(int i);
    }
}
