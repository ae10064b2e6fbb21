/*
 * Drives AlraRen audio casting. startCast registers a disconnect listener, loads the
 * Bluetooth-play preference into E2Manager and hooks CarMicCallback into EConnectStreamController.
 * openCastSession then opens the music, TTS and VR streams unless Bluetooth playback is chosen,
 * and registers CarRecordCallBack for car-mic data when the SDK supports a car mic. CarMicCallback
 * relays stream start, data and stop events to EcSdkManager, mapping stream types through
 * toEcAudioType. stopCast runs on client disconnect as well and undoes the stream and callback
 * setup.
 */
package com.jalririx.audio;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalririx.common.utils.LogUtils;

import alraren.client.CarDeviceManager;
import alraren.client.ClientInfoListener;
import alraren.client.E2Manager;
import alraren.stream.EConnectStreamController;
import alraren.stream.StreamCallback;
import events.AudioRecordStartEvent;

import net.fennora.carman.common.RecordCallBack;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.carman.sdk_communication.EcSdkManager;
import net.fennora.carman.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.carman.sdk_communication.PXCService;

/**
 * EC 相关的音频播放功能处理
 */
public final class AlraRenAudioCast {
    private static final String TAG = "AlraRenAudio";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static AlraRenAudioCast instance = null;
    private PhoneAudioBluetooth session;
    private CarMicCallback carMicCallback = new CarMicCallback();
    private RecordCallBack recordCallBack = new CarRecordCallBack();
    private Context context = null;
    private SharedPreferences prefs;
    ///监听连接端的连接情况
    private ClientInfoListener clientInfoListener = new ClientInfoListener() {
        @Override
        public void onClientInfoConnectionDisconnect() {
            // On disconnect the listener stops the cast and unregisters itself, so a later
            // startCast must add it again.
            stopCast();
            CarDeviceManager.getInstance().removeListener(this);
        }
    };

    public static AlraRenAudioCast getInstance() {
        if (instance == null)
            synchronized (AlraRenAudioCast.class) {
                if (instance == null)
                    instance = new AlraRenAudioCast();
            }
        return instance;
    }

    // 1: 音乐, 2: TTS, 3: 语音识别
    public ECP_AUDIO_TYPE toEcAudioType(int type) {
        // Any other value returns null, which callers pass on unchanged to EcSdkManager.
        if (type == 1) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC;
        } else if (type == 2) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
        } else if (type == 3) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR;
        }
        return null;
    }

    public void startCast(Context c) {
        context = c;
        CarDeviceManager.getInstance().addListener(clientInfoListener);
        // Mode 0 is Context.MODE_PRIVATE. The preference defaults to false, so audio goes through
        // AlraRen streams unless Bluetooth play was saved.
        prefs = context.getSharedPreferences("file_prefer_app_091703", 0);
        E2Manager.getInstance().setBluetoothPlay(prefs.getBoolean("prefer_auto_bt_play_econnect", false));
        LogUtils.debug(TAG, "currently selecting bluetooth for playing audio: "
                + E2Manager.getInstance().isBluetoothPlay());
        LogUtils.debug(TAG, "START CAST");
        EConnectStreamController.getInstance().addCallback(carMicCallback);
        EConnectStreamController.getInstance().init(c);
    }

    public void openCastSession() {
        // The session needs the context stored by startCast. Calling this method first leaves
        // session null and only logs.
        if (context != null)
            session = new PhoneAudioBluetooth(context);
        else
            LogUtils.debug(TAG, "mContext is null");
        if (!E2Manager.getInstance().isBluetoothPlay()) {
            E2Manager.getInstance().setAudioOpened(true);
            EConnectStreamController.getInstance().openStream(1);
            EConnectStreamController.getInstance().openStream(2);

            EConnectStreamController.getInstance().openStream(3);
        } else {
            // In Bluetooth mode no streams are opened. Instead an AudioRecordStartEvent is
            // published under the key audio_record_start_event.
            LiveEventBus.get("audio_record_start_event", AudioRecordStartEvent.class).post(new AudioRecordStartEvent() {
            });
        }
        if (isSupportCarMic2()) {
            EcSdkManager.getInstance().setCarMicRecordCallBack(recordCallBack);
        }
        E2Manager.getInstance().setSupportCarMic(isSupportCarMic2());
    }

    public void stopCast() {
        LogUtils.debug(TAG, "STOP CAST");
        // Streams are closed only when Bluetooth play is off, matching the condition under which
        // openCastSession opens them. The flag is read at stop time.
        if (!E2Manager.getInstance().isBluetoothPlay()) {
            EConnectStreamController.getInstance().closeStreams();
        }
        EConnectStreamController.getInstance().removeCallback(carMicCallback);
        if (session != null) {
            session.release();
            session = null;
        }
    }

    public boolean isSupportCarMic2() {
        return EcSdkManager.getInstance().isSupportCarMic();
    }


    private class CarMicCallback implements StreamCallback {
        @Override
        public void startAudio(int audioType, int sampleRates, int byteNum, int channelNum) {
            // Type 3 is the VR stream. Its start and stop also tell the car whether VR audio is
            // being sent.
            if (audioType == 3) {
                setVrStatusSending(true);
            }
            EcSdkManager.getInstance().startAudio(toEcAudioType(audioType), sampleRates, byteNum, channelNum);
        }

        @Override
        public void stopAudio(int audioType) {
            if (audioType == 3) {
                setVrStatusSending(false);
            }
            EcSdkManager.getInstance().stopAudio(toEcAudioType(audioType));
        }

        @Override
        public void processAudio(int audioType, byte[] data, int length) {
            EcSdkManager.getInstance().processAudio(toEcAudioType(audioType), data, length);
        }

        @Override
        public void startCarMicRecord() {
            LogUtils.debug(TAG, "startCarMICRecord");
            EcSdkManager.getInstance().startCarMICRecord();
        }

        @Override
        public void stopCarMicRecord() {
            EcSdkManager.getInstance().stopCarMICRecord();
        }
    }

    private void setVrStatusSending(boolean isSending) {
        // Uses the context stored by startCast. The status command is queued to the car only if
        // the PXC link is connected.
        ECP_P2C_VR_STATUS status = new ECP_P2C_VR_STATUS(context);
        status.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
        status.setStatus(isSending);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(status);
    }

}
