/*
 * Bridges AlraRen car audio. Streams from AudioRecordManager are passed to EcSdkManager,
 * mapping audio types 1, 2 and 3 to music, TTS and VR, and the car is told the VR status whenever
 * a type 3 stream starts or stops. start must run first: it sets the context that sendVrStatus
 * needs, loads the saved Bluetooth-playback choice and registers the listeners. startCast then
 * either starts recording all three streams locally or, when Bluetooth playback is chosen, posts
 * an event instead. Car microphone data is handled by CarRecordCallback, and stopCast runs on its
 * own when the client connection drops.
 */
package com.jalririx.audio;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalririx.common.utils.LogUtils;

import app.carlink3.AlraRenAudioConfig;
import app.carlink3.AlraRenProxy;
import app.carlink3.ProxyListener;
import audio2.AudioRecordListener;
import audio2.AudioRecordManager;
import events.AudioRecordStartEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import net.fennora.carman.common.RecordCallBack;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.carman.sdk_communication.EcSdkManager;
import net.fennora.carman.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.carman.sdk_communication.PXCService;

/**
 * EasyConnect车机音频播放和车机录音
 */
public final class AlraRenAudio {
    public static volatile AlraRenAudio instance;
    public AlraRenCastCallback castCallback = new AlraRenCastCallback();
    public RecordCallBack recordCallback = new CarRecordCallback();
    public SharedPreferences preferences;
    public PhoneAudioBluetooth recorder;
    public Context context = null;

    /**
     * Double-checked locking on a volatile field, so only one instance is created across threads.
     */
    public static AlraRenAudio getInstance() {
        if (instance == null) {
            synchronized (AlraRenAudio.class) {
                if (instance == null) {
                    instance = new AlraRenAudio();
                }
            }
        }
        return instance;
    }

    /**
     * One-shot listener: it removes itself after stopping the cast, so a later start must register
     * it again.
     */
    public ProxyListener connectionListener = new ProxyListener() {
        @Override
        public void onClientInfoConnectionDisconnect() {
            stopCast();
            AlraRenProxy.getInstance().removeListener(this);
        }
    };

    public class AlraRenCastCallback implements AudioRecordListener {
        @Override
        public void onStateChanged(int audioType, int sampleRate, int bufferSize, int sampleBit) {
            // Type 3 maps to VR, so the car gets VR status on before the stream starts.
            if (audioType == 3) {
                sendVrStatus(true);
            }
            EcSdkManager.getInstance().startAudio(
                    toAudioType(audioType), sampleRate, bufferSize, sampleBit);
        }

        @Override
        public void onMode(int shutdown) {
            // The parameter holds the stopping stream's audio type; type 3 ends the VR status.
            if (shutdown == 3) {
                sendVrStatus(false);
            }
            EcSdkManager.getInstance().stopAudio(toAudioType(shutdown));
        }

        @Override
        public void onAudioData(int audioType, byte[] data, int length) {
            EcSdkManager.getInstance().processAudio(toAudioType(audioType), data, length);
        }

        @Override
        public void onStart() {
            LogUtils.debug("AlraRenAudio", "startCarMICRecord");
            EcSdkManager.getInstance().startCarMICRecord();
        }

        @Override
        public void onStop() {
            EcSdkManager.getInstance().stopCarMICRecord();
        }
    }

    /**
     * Returns null for any type other than 1 to 3, and callers pass that null to EcSdkManager
     * unchecked.
     */
    public ECP_AUDIO_TYPE toAudioType(int type) {
        if (type == 1) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC;
        } else if (type == 2) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
        } else if (type == 3) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR;
        }

        return null;
    }

    public boolean isCarMicSupported() {
        return EcSdkManager.getInstance().isSupportCarMic();
    }

    /**
     * 发送语音状态
     */
    public final void sendVrStatus(boolean pIsOn) {
        // Needs the context set by start.
        final ECP_P2C_VR_STATUS sendStatus = new ECP_P2C_VR_STATUS(context);
        sendStatus.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
        sendStatus.setStatus(pIsOn);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(sendStatus);
    }

    public void start(Context context) {
        this.context = context;
        recorder = new PhoneAudioBluetooth(this.context);
        AlraRenProxy.getInstance().addListener(connectionListener);
        // Reads whether Bluetooth playback was chosen; the default is false, which means recording
        // streams are used.
        preferences = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        boolean autoStartBt = preferences.getBoolean("prefer_auto_bt_play_econnect", false);
        AlraRenAudioConfig.getInstance().setAutoBtPlay(autoStartBt);
        LogUtils.debug("AlraRenAudio", "currently selecting bluetooth for playing audio: " +
                AlraRenAudioConfig.getInstance().isBluetoothSelected());
        LogUtils.debug("AlraRenAudio", "START CAST");
        AudioRecordManager.getInstance().addListener(castCallback);
        AudioRecordManager.getInstance().init(context);
    }

    public void startCast() {
        // Local streams 1 to 3 are recorded only when Bluetooth playback is off, matching the
        // release condition in stopCast.
        if (!AlraRenAudioConfig.getInstance().isBluetoothSelected()) {
            AudioRecordManager.getInstance().startRecord(1);
            AudioRecordManager.getInstance().startRecord(2);
            AudioRecordManager.getInstance().startRecord(3);
        } else {
            LiveEventBus.get("audio_record_start_event", AudioRecordStartEvent.class).
                    post(new AudioRecordStartEvent() {});
        }

        // The record callback is set only when the car supports its microphone, but AlraRenAudioConfig
        // is told the result either way.
        if (isCarMicSupported()) {
            EcSdkManager.getInstance().setCarMicRecordCallBack(recordCallback);
        }
        AlraRenAudioConfig.getInstance().setCarMicSupported(isCarMicSupported());
    }

    public void stopCast() {
        LogUtils.debug("AlraRenAudio", "STOP CAST");
        // AudioRecordManager is released only when startCast started its recordings. The cast
        // listener and recorder are cleared in both modes, so start must run again before the next
        // cast.
        if (!AlraRenAudioConfig.getInstance().isBluetoothSelected()) {
            AudioRecordManager.getInstance().release();
        }
        AudioRecordManager.getInstance().removeListener(castCallback);

        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
