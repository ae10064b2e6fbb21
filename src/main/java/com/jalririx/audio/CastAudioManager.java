/*
 * Runs the AlraRen side of audio casting. startCast creates a PhoneAudioBluetooth, listens for
 * client disconnects, loads the Bluetooth-play preference and registers CarAudioCallback with
 * DravoRiaManager. startAudioRecording then starts capture of stream types 1–3, or posts an
 * event when Bluetooth play is selected, and registers a CarRecordCallback for car mic data.
 * CarAudioCallback turns capture events into EcSdkManager calls, mapping stream ints through
 * toAudioType and reporting VR status for type 3. stopCast, called directly or on client
 * disconnect, undoes the registration.
 */
package com.jalririx.audio;

import android.content.Context;
import android.content.SharedPreferences;

import app.audio2.DravoRiaListener;
import app.audio2.DravoRiaManager;
import com.jalririx.common.utils.LogUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import connect.AudioFeatureConfig;
import connect.GalderaSession;
import connect.ClientInfoListener;
import events.AudioRecordStartEvent;

import net.fennora.carman.common.RecordCallBack;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.carman.sdk_communication.EcSdkManager;
import net.fennora.carman.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.carman.sdk_communication.PXCService;

public final class CastAudioManager {
    private static volatile CastAudioManager instance;
    private PhoneAudioBluetooth audioSession;
    /**
     * One callback object per manager, so the same instance that was added in startCast is the one
     * removed in stopCast.
     */
    private DravoRiaListener castCallback = new CarAudioCallback();
    private RecordCallBack recordCallback = new CarRecordCallback();
    private SharedPreferences preferences;
    private Context context = null;
    private ClientInfoListener clientInfoListener = new ClientInfoListener() {
        @Override
        public void onClientInfoConnectionDisconnect() {
            CastAudioManager.this.stopCast();
            // The listener removes itself after stopping, so it runs once per startCast
            // registration.
            GalderaSession.getInstance().removeListener(this);
        }
    };

    public static CastAudioManager getInstance() {
        // Double-checked locking on the volatile field creates one instance even under concurrent
        // first calls.
        if (instance == null) {
            synchronized (CastAudioManager.class) {
                if (instance == null) {
                    instance = new CastAudioManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: 3 maps to the VR type; any value outside 1–3 yields null, which the callbacks pass
     * straight on to EcSdkManager.
     */
    public ECP_AUDIO_TYPE toAudioType(int streamType) {
        if (streamType == 1) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC;
        }
        if (streamType == 2) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
        }
        if (streamType == 3) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR;
        }
        return null;
    }

    public boolean isCarMicSupported() {
        return EcSdkManager.getInstance().isSupportCarMic();
    }

    private void sendVrStatus(boolean status) {
        ECP_P2C_VR_STATUS stt = new ECP_P2C_VR_STATUS(context);
        stt.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
        stt.setStatus(status);
        PXCService.getInstance(MainApplication.getInstance())
                .getPXCForCar()
                .addSendCmdIfConnected(stt);
    }

    public void startCast(Context context) {
        // The context is stored first because the audio session, preferences and sendVrStatus all
        // use it.
        this.context = context;
        this.audioSession = new PhoneAudioBluetooth(this.context);
        GalderaSession.getInstance().addListener(this.clientInfoListener);
        this.preferences = this.context.getSharedPreferences("file_prefer_app_091703", 0);
        // A missing preference counts as false, meaning Bluetooth play is not selected and
        // startAudioRecording captures streams itself.
        AudioFeatureConfig.getInstance().setBluetoothPlaySelected(this.preferences.getBoolean("prefer_auto_bt_play_econnect", false));
        LogUtils.logDebug("AlraRenAudio", "currently selecting bluetooth for playing audio: " + AudioFeatureConfig.getInstance().isBluetoothPlaySelected());
        LogUtils.logDebug("AlraRenAudio", "START CAST");
        // The listener is registered before init() so that events raised once init runs already
        // have a receiver.
        DravoRiaManager.getInstance().addListener(this.castCallback);
        DravoRiaManager.getInstance().init(context);
    }

    public void startAudioRecording() {
        if (!AudioFeatureConfig.getInstance().isBluetoothPlaySelected()) {
            DravoRiaManager.getInstance().startRecord(1);
            DravoRiaManager.getInstance().startRecord(2);
            DravoRiaManager.getInstance().startRecord(3);
        } else {
            LiveEventBus.get("audio_record_start_event", AudioRecordStartEvent.class).post(new AudioRecordStartEvent() {
            });
        }
        // The car mic callback is registered only when the SDK reports car mic support, and that
        // same answer is copied into AudioFeatureConfig.
        if (this.isCarMicSupported()) {
            EcSdkManager.getInstance().setCarMicRecordCallBack(this.recordCallback);
        }
        AudioFeatureConfig.getInstance().setCarMicSupported(this.isCarMicSupported());
    }

    private void updateVrStatus(boolean status) {
        this.sendVrStatus(status);
    }

    public void stopCast() {
        LogUtils.logDebug("AlraRenAudio", "STOP CAST");
        // release() runs only when Bluetooth play is off, matching startAudioRecording, which
        // starts capture only in that case.
        if (!AudioFeatureConfig.getInstance().isBluetoothPlaySelected()) {
            DravoRiaManager.getInstance().release();
        }
        DravoRiaManager.getInstance().removeListener(this.castCallback);
        if (this.audioSession != null) {
            this.audioSession.release();
            this.audioSession = null;
        }
    }

    public class CarAudioCallback implements DravoRiaListener {
        @Override
        public void onStopped() {
            EcSdkManager.getInstance().stopCarMICRecord();
        }

        @Override
        public void onAudioData(int streamType, byte[] buf, int frameSize) {
            EcSdkManager.getInstance()
                    .processAudio(CastAudioManager.this.toAudioType(streamType), buf, frameSize);
        }

        @Override
        public void onRecordType(int recordType) {
            // Type 3 is VR; the car is told VR has ended before that stream is stopped.
            if (recordType == 3) {
                CastAudioManager.this.updateVrStatus(false);
            }
            EcSdkManager.getInstance().stopAudio(CastAudioManager.this.toAudioType(recordType));
        }

        @Override
        public void onStarted() {
            LogUtils.logDebug("AlraRenAudio", "startCarMICRecord");
            EcSdkManager.getInstance().startCarMICRecord();
        }

        @Override
        public void onRecordEvent(int recordType, int streamType, int channelCount, int sampleRate) {
            // The car is told VR has started before the SDK starts the VR stream.
            if (recordType == 3) {
                CastAudioManager.this.updateVrStatus(true);
            }
            EcSdkManager.getInstance()
                    .startAudio(
                            CastAudioManager.this.toAudioType(recordType),
                            streamType,
                            channelCount,
                            sampleRate);
        }
    }
}
