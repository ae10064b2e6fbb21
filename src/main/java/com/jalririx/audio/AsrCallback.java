/*
 * Runs an AlraRen audio session. startCast stores the context, loads the Bluetooth-play
 * preference into AudioPolicy and registers a disconnect listener plus AudioSink. startCastSession
 * then opens car audio channels, or posts a record-start event when Bluetooth play is chosen, and
 * installs CarRecordCallback for car mic data. stopCast undoes the channels and listener.
 * AudioSink maps DravoRiaManager events to ECP_AUDIO_TYPE and forwards them to EcSdkManager.
 * startCast must precede startCastSession because the session needs the stored context.
 */
package com.jalririx.audio;

import android.content.Context;
import android.content.SharedPreferences;

import dravoria.DravoRiaListener;
import dravoria.DravoRiaManager;
import com.jalririx.common.utils.LogUtils;
import alraren.AudioPolicy;
import alraren.ClientInfoListener;
import alraren.DeviceManager;
import events.AudioRecordStartEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;
import net.fennora.carman.common.RecordCallBack;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.carman.sdk_communication.EcSdkManager;
import net.fennora.carman.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.carman.sdk_communication.PXCService;

public final class AsrCallback {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile AsrCallback instance;
    public PhoneAudioBluetooth session;
    public AudioSink audioSink = new AudioSink();
    public RecordCallBack micCallback = new CarRecordCallback();
    public Context context = null;
    public SharedPreferences prefs;
    public ClientInfoListener clientListener = new ClientInfoListener() {
        // Stops the cast and unregisters itself, so each startCast registration reacts to one
        // disconnect.
        public void onClientInfoConnectionDisconnect() {
            AsrCallback.this.stopCast();
            DeviceManager.getInstance().removeListener(this);
        }
    };

    public static AsrCallback getInstance() {
        if (instance == null) {
            synchronized(AsrCallback.class) {
                if (instance == null) {
                    instance = new AsrCallback();
                }
            }
        }

        return instance;
    }

    public AsrCallback() {
    }

    public ECP_AUDIO_TYPE toAudioType(int audioType) {
        // Maps 1, 2 and 3 to music, TTS and VR. Any other value yields null, which callers pass on
        // to EcSdkManager unchanged.
        if (audioType == 1) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC;
        } else if (audioType == 2) {
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
        } else return audioType == 3 ? ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR : null;
    }

    public final void sendVrStatus(boolean status) {
        ECP_P2C_VR_STATUS vrStatus = new ECP_P2C_VR_STATUS(this.context);
        vrStatus.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
        vrStatus.setStatus(status);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(vrStatus);
    }

    public void startCast(Context context) {
        this.context = context;
        DeviceManager.getInstance().addListener(this.clientListener);
        this.prefs = this.context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        // Defaults to false when unset. It is stored in AudioPolicy before listeners start, so
        // startCastSession, stopCast and PhoneAudioCast.updateAudioRouting all see it.
        boolean autoBluetoothPlay = this.prefs.getBoolean("prefer_auto_bt_play_econnect", false);
        AudioPolicy.getInstance().setBluetoothPlayEnabled(autoBluetoothPlay);
        LogUtils.logDebug("AlraRenAudio", "currently selecting bluetooth for playing audio: " + AudioPolicy.getInstance().isBluetoothPlayEnabled());
        LogUtils.logDebug("AlraRenAudio", "START CAST");
        DravoRiaManager.getInstance().addListener(this.audioSink);
        DravoRiaManager.getInstance().init(context);
    }

    public void startCastSession() {
        // A null context only skips the session object. Channel setup and mic registration still
        // run.
        if (this.context != null) {
            this.session = new PhoneAudioBluetooth(this.context);
        } else {
            LogUtils.logDebug("AlraRenAudio", "mContext is null");
        }

        // Three channels are opened only without Bluetooth play. stopCast closes them under the
        // same check.
        if (!AudioPolicy.getInstance().isBluetoothPlayEnabled()) {
            AudioPolicy.getInstance().setCarAudioActive(true);
            DravoRiaManager.getInstance().openChannel(1);
            DravoRiaManager.getInstance().openChannel(2);
            DravoRiaManager.getInstance().openChannel(3);
        } else {
            LiveEventBus.get("audio_record_start_event", AudioRecordStartEvent.class).post(new AudioRecordStartEvent() {
            });
        }

        if (this.isCarMicSupported()) {
            // Installs CarRecordCallback only when the SDK reports car mic support. AudioPolicy
            // gets the same answer below.
            EcSdkManager.getInstance().setCarMicRecordCallBack(this.micCallback);
        }

        AudioPolicy.getInstance().setCarMicSupported(this.isCarMicSupported());
    }

    public boolean isCarMicSupported() {
        return EcSdkManager.getInstance().isSupportCarMic();
    }

    public void stopCast() {
        LogUtils.logDebug("AlraRenAudio", "STOP CAST");
        if (!AudioPolicy.getInstance().isBluetoothPlayEnabled()) {
            DravoRiaManager.getInstance().closeChannels();
        }

        DravoRiaManager.getInstance().removeListener(this.audioSink);
        // Nulls the session after release, so a second stopCast skips it.
        if (this.session != null) {
            this.session.release();
            this.session = null;
        }

    }

    public class AudioSink implements DravoRiaListener {
        AudioSink() {
        }

        public void onEvent(int audioType, int mid, int up, int down) {
            // VR events also report VR status true before audio starts. onState mirrors this with
            // false before stopping.
            if (audioType == 3) {
                AsrCallback.this.sendVrStatus(true);
            }

            EcSdkManager.getInstance().startAudio(AsrCallback.this.toAudioType(audioType), mid, up, down);
        }

        public void onData(int audioType, byte[] pcm, int length) {
            EcSdkManager.getInstance().processAudio(AsrCallback.this.toAudioType(audioType), pcm, length);
        }

        public void onStart() {
            LogUtils.logDebug("AlraRenAudio", "startCarMICRecord");
            EcSdkManager.getInstance().startCarMICRecord();
        }

        public void onState(int audioType) {
            if (audioType == 3) {
                AsrCallback.this.sendVrStatus(false);
            }

            EcSdkManager.getInstance().stopAudio(AsrCallback.this.toAudioType(audioType));
        }

        public void onStop() {
            EcSdkManager.getInstance().stopCarMICRecord();
        }
    }
}
