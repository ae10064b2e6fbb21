/*
 * Sets up AlraRen audio forwarding and car-mic recording. start stores the context, registers
 * a disconnect listener, loads the bluetooth-playback preference and hooks CarAudioSink into
 * AudioSourceController. startCast then opens the three phone audio sources, or posts a
 * record-start event when bluetooth playback is chosen, and registers CarRecordCallback for car
 * mic buffers. CarAudioSink maps each source's int type and passes its start, data and stop to
 * EcSdkManager, toggling the car VR status for type 3. stopCast undoes the sources, the sink and
 * the session; start must come before startCast, which needs the context.
 */
package com.jalririx.audio;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalririx.common.utils.LogUtil;
import com.jalririx.common.utils.LogUtils;

import alraren.ClientInfoHub;
import alraren.ClientInfoListener;
import alraren.AlraRenAudioManager;

import events.AudioRecordStartEvent;

import audiosource.AudioSourceController;
import audiosource.CarAudioCallback;

import com.jeremyliao.liveeventbus.LiveEventBus;

import net.fennora.carman.common.RecordCallBack;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.carman.sdk_communication.EcSdkManager;
import net.fennora.carman.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.carman.sdk_communication.PXCService;

/**
 * AlraRen 连接下的音频转发与车机麦克风录音
 */
public final class CarMicAudioCast {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public volatile static CarMicAudioCast instance;
    public Context context = null;
    public CarAudioSink audioSink = new CarAudioSink();
    public RecordCallBack recordCallback = new CarRecordCallback();
    public SharedPreferences preferences;
    public AppContextHolder session;

    /**
     * Singleton mode
     *
     * @return instance
     */
    public static CarMicAudioCast getInstance() {
        if (instance == null) {
            synchronized (CarMicAudioCast.class) {
                if (instance == null) {
                    instance = new CarMicAudioCast();
                }
            }
        }
        return instance;
    }

    /**
     * On disconnect the cast stops and the listener removes itself, so the next start adds it back
     * exactly once.
     */
    public ClientInfoListener clientInfoListener = new ClientInfoListener() {
        @Override
        public void onClientInfoConnectionDisconnect() {
            stopCast();
            ClientInfoHub.getInstance().removeListener(this);
        }
    };


    /**
     * Maps 1, 2 and 3 to music, TTS and VR; any other value gives null, which is passed to
     * EcSdkManager unchanged.
     */
    public ECP_AUDIO_TYPE toAudioType(int audioType) {
        ECP_AUDIO_TYPE ecpAudioType = null;
        if (audioType == 1) {
            ecpAudioType = ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC;
        } else if (audioType == 2) {
            ecpAudioType = ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
        } else if (audioType == 3) {
            ecpAudioType = ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR;
        }
        return ecpAudioType;
    }

    public boolean isSupportCarMic() {
        return EcSdkManager.getInstance().isSupportCarMic();
    }

    public final void setVrStatus(boolean open) {
        // Needs the context set by start; the command is handed to the car link through
        // PXCService.
        ECP_P2C_VR_STATUS cmd = new ECP_P2C_VR_STATUS(context);
        cmd.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
        cmd.setStatus(open);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar()
                .addSendCmdIfConnected(cmd);
    }

    /**
     * 初始化音频转发
     *
     * @param context 上下文
     */
    public void start(Context context) {
        this.context = context;
        ClientInfoHub.getInstance().addListener(clientInfoListener);
        // The preference defaults to false when missing, so audio goes through the car sources
        // unless bluetooth playback was saved.
        preferences = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        AlraRenAudioManager.getInstance().setBluetoothAudio(preferences.getBoolean("prefer_auto_bt_play_econnect", false));
        LogUtils.d("AlraRenAudio", "currently selecting bluetooth for playing audio: " + AlraRenAudioManager.getInstance().isBluetoothAudio());
        LogUtils.d("AlraRenAudio", "START CAST");
        AudioSourceController.getInstance().addCallback(audioSink);
        AudioSourceController.getInstance().init(context);
    }

    /**
     * 开始音频转发
     */
    public void startCast() {
        if (context != null) {
            // Without a prior start, the session is not created and stopCast has nothing to
            // release.
            session = new AppContextHolder(context);
        } else {
            LogUtils.d("AlraRenAudio", "mContext is null");
        }
        // The three sources opened here are the types toAudioType maps to music, TTS and VR.
        if (!AlraRenAudioManager.getInstance().isBluetoothAudio()) {
            AlraRenAudioManager.getInstance().setCarAudioOpened(true);
            AudioSourceController.getInstance().openSource(1);
            AudioSourceController.getInstance().openSource(2);
            AudioSourceController.getInstance().openSource(3);
        } else {
            LiveEventBus.get("audio_record_start_event", AudioRecordStartEvent.class).post(new AudioRecordStartEvent() {});
        }
        // The car mic callback is registered only when the SDK reports car-mic support; the same
        // answer is then stored on AlraRenAudioManager.
        if (isSupportCarMic()) {
            EcSdkManager.getInstance().setCarMicRecordCallBack(recordCallback);
        }
        AlraRenAudioManager.getInstance().setSupportCarMic(isSupportCarMic());
    }

    /**
     * 停止音频转发
     */
    public void stopCast() {
        LogUtils.d("AlraRenAudio", "STOP CAST");
        // Sources are closed only when not in bluetooth mode, matching startCast, which opened
        // them only in that case.
        if (!AlraRenAudioManager.getInstance().isBluetoothAudio()) {
            AudioSourceController.getInstance().closeAll();
        }
        AudioSourceController.getInstance().removeCallback(audioSink);

        if (session != null) {
            session.release();
            session = null;
        }
    }

    /**
     * 把手机端音频转发给车机
     */
    public class CarAudioSink implements CarAudioCallback {

        @Override
        public void startAudio(int audioType, final int codec, final int sampleRate, final int bitPerSample) {
            //如果是语音识别状态修改
            if (audioType == 3) {
                setVrStatus(true);
            }
            EcSdkManager.getInstance().startAudio(toAudioType(audioType),
                    codec, sampleRate, bitPerSample);
        }

        @Override
        public void processAudio(int audioType, final byte[] data, final int len) {
            EcSdkManager.getInstance().processAudio(toAudioType(audioType), data, len);
        }

        @Override
        public void startCarMicRecord() {
            LogUtils.d("AlraRenAudio", "startCarMICRecord");
            EcSdkManager.getInstance().startCarMICRecord();
        }

        @Override
        public void stopAudio(int audioType) {
            //如果是语音识别状态修改
            if (audioType == 3) {
                setVrStatus(false);
            }
            EcSdkManager.getInstance().stopAudio(toAudioType(audioType));
        }

        @Override
        public void stopCarMicRecord() {
            EcSdkManager.getInstance().stopCarMICRecord();
        }
    }
}
