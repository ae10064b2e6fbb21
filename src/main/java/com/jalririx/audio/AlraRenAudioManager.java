/*
 * Routes local audio streams and car-microphone events between AudioRecordManager and EcSdkManager
 * for one connection. startCast stores the context, registers clientListener with AlraRenProxy,
 * loads the auto Bluetooth play preference into AlraRenAudioConfig, and attaches callbackBridge to
 * AudioRecordManager before init. startAudio2 then either starts recording on stream types 1 to 3
 * or, when Bluetooth is selected, posts an AudioRecordStartEvent, and installs the car-mic
 * callback. stopCast, called directly or from the proxy's disconnect callback, releases the
 * recorder only when Bluetooth is not selected, detaches the bridge and releases castManager.
 * setVrStatus builds its command with the context stored by startCast.
 */
package com.jalririx.audio;

import android.content.Context;
import android.content.SharedPreferences;

import app.carlink3.AlraRenAudioConfig;
import app.carlink3.AlraRenProxy;
import app.carlink3.ProxyListener;
import audio2.AudioRecordListener;
import audio2.AudioRecordManager;
import com.jalririx.common.utils.LogUtils;
import events.AudioRecordStartEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import net.fennora.carman.common.RecordCallBack;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.carman.sdk_communication.EcSdkManager;
import net.fennora.carman.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.carman.sdk_communication.PXCService;

/**
 * Bridges local audio streams and the car microphone to the AlraRen SDK for the life of one
 * connection.
 */
public final class AlraRenAudioManager {
    /**
     * Volatile, so the unlocked first check in getInstance sees either null or a fully constructed
     * object.
     */
    public static volatile AlraRenAudioManager instance = null;

    public PhoneAudioBluetooth castManager;

    public CarAudioBridge callbackBridge = new CarAudioBridge();
    public RecordCallBack recordCallback = new CarMicRecordCallback();
    public SharedPreferences preferences;
    public Context context = null;

    /**
     * After stopping the cast the listener removes itself from the proxy, so a disconnect tears
     * down this connection once and the next startCast registers it again.
     */
    public ProxyListener clientListener = new ProxyListener() {
        @Override
        public void onClientInfoConnectionDisconnect() {
            AlraRenAudioManager.this.stopCast();
            AlraRenProxy.getInstance().removeListener(this);
        }
    };

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both passed the outer one from each creating an instance.
     */
    public static AlraRenAudioManager getInstance() {
        if (instance == null) {
            synchronized (AlraRenAudioManager.class) {
                if (instance == null) {
                    instance = new AlraRenAudioManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the recorder's stream codes to SDK types: 1 music, 2 TTS, 3 VR. Any other code returns
     * null, and the bridge methods pass that null straight to EcSdkManager; for example
     * toAudioType(2) gives ECP_AUDIO_TYPE_TTS.
     */
    public ECP_AUDIO_TYPE toAudioType(int sameType) {
        if (sameType == 1) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC;
        }
        if (sameType == 2) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
        }
        if (sameType == 3) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR;
        }
        return null;
    }

    public boolean isCarMicSupported() {
        return EcSdkManager.getInstance().isSupportCarMic();
    }

    /**
     * Receives AudioRecordManager events and forwards each one to EcSdkManager with the stream
     * code converted by toAudioType. Stream 3 also drives the car VR status: true when its state
     * changes, false when its mode callback arrives.
     */
    public class CarAudioBridge implements AudioRecordListener {
        @Override
        public void onStateChanged(int refType, int type, int state, int count) {
            // For the VR stream the car is sent VR status true before the SDK is told the stream
            // started.
            if (refType == 3) {
                AlraRenAudioManager.this.setVrStatus(true);
            }
            EcSdkManager.getInstance().startAudio(AlraRenAudioManager.this.toAudioType(refType), type, state, count);
        }

        @Override
        public void onAudioData(int refType, byte[] data, int length) {
            EcSdkManager.getInstance().processAudio(AlraRenAudioManager.this.toAudioType(refType), data, length);
        }

        @Override
        public void onStart() {
            LogUtils.d("AlraRenAudio", "startCarMICRecord");
            EcSdkManager.getInstance().startCarMICRecord();
        }

        @Override
        public void onStop() {
            EcSdkManager.getInstance().stopCarMICRecord();
        }

        @Override
        public void onMode(int typeMode) {
            // onMode ends a stream on the SDK side; for VR the status is cleared first, then
            // stopAudio runs.
            if (typeMode == 3) {
                AlraRenAudioManager.this.setVrStatus(false);
            }
            EcSdkManager.getInstance().stopAudio(AlraRenAudioManager.this.toAudioType(typeMode));
        }
    }

    /**
     * Each call builds a new status command tagged with the VR source and hands it to the car-side
     * PXC channel through addSendCmdIfConnected.
     */
    public final void setVrStatus(boolean status) {
        ECP_P2C_VR_STATUS vrStatus = new ECP_P2C_VR_STATUS(this.context);
        vrStatus.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
        vrStatus.setStatus(status);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(vrStatus);
    }

    public void startCast(Context context) {
        this.context = context;
        AlraRenProxy.getInstance().addListener(this.clientListener);
        // When the preference has never been written, getBoolean returns false and auto Bluetooth
        // play stays off.
        this.preferences = this.context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        AlraRenAudioConfig.getInstance().setAutoBtPlay(this.preferences.getBoolean("prefer_auto_bt_play_econnect", false));
        LogUtils.d("AlraRenAudio", "currently selecting bluetooth for playing audio: " + AlraRenAudioConfig.getInstance().isBluetoothSelected());
        LogUtils.d("AlraRenAudio", "START CAST");
        // The bridge is registered before init, so it is already attached when the recorder starts
        // producing events.
        AudioRecordManager.getInstance().addListener(this.callbackBridge);
        AudioRecordManager.getInstance().init(context);
    }

    public void startAudio2() {
        if (this.context != null) {
            // castManager is created only when startCast has already stored a context; otherwise
            // the call only logs and the field keeps its previous value.
            this.castManager = new PhoneAudioBluetooth(this.context);
        } else {
            LogUtils.d("AlraRenAudio", "mContext is null");
        }

        // Without Bluetooth, car audio is enabled and recording starts on all three stream codes;
        // with Bluetooth, only an AudioRecordStartEvent is posted on LiveEventBus for its
        // observers.
        if (!AlraRenAudioConfig.getInstance().isBluetoothSelected()) {
            AlraRenAudioConfig.getInstance().setCarAudioEnabled(true);
            AudioRecordManager.getInstance().startRecord(1);
            AudioRecordManager.getInstance().startRecord(2);
            AudioRecordManager.getInstance().startRecord(3);
        } else {
            LiveEventBus.get("audio_record_start_event", AudioRecordStartEvent.class).post(new AudioRecordStartEvent() {
            });
        }
        // The car-mic callback is installed only when the SDK reports support, but the config is
        // told the support result either way.
        if (isCarMicSupported()) {
            EcSdkManager.getInstance().setCarMicRecordCallBack(this.recordCallback);
        }
        AlraRenAudioConfig.getInstance().updateCarMicSupport(isCarMicSupported());
    }

    public void stopCast() {
        LogUtils.d("AlraRenAudio", "STOP CAST");

        // Matches startAudio2: the recorder is released only when Bluetooth is not selected, the
        // case in which startAudio2 starts recording.
        if (!AlraRenAudioConfig.getInstance().isBluetoothSelected()) {
            AudioRecordManager.getInstance().release();
        }
        AudioRecordManager.getInstance().removeListener(this.callbackBridge);
        if (this.castManager != null) {
            this.castManager.release();
            this.castManager = null;
        }
    }
}
