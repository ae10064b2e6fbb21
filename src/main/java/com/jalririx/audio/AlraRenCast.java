/*
 * Connects local audio playback to the AlraRen SDK: DravoRia stream events are translated
 * into EcSdkManager start, data and stop calls, with VR status reported to the car. start wires up
 * the listeners and loads the Bluetooth-play preference. prepareCarMic begins capturing the three
 * streams unless Bluetooth play is on, and installs the car-mic callback when the SDK supports it.
 * stop undoes these steps, and a client disconnect triggers stop by itself.
 */
package com.jalririx.audio;

import android.content.Context;
import android.content.SharedPreferences;

import app.audio.DravoRia;
import app.audio.AudioListener;
import com.jalririx.common.utils.LogUtils;

import alraren.A2dpSinkController;
import alraren.GalderaManager;
import alraren.ClientConnectionListener;
import net.fennora.carman.common.RecordCallBack;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.carman.sdk_communication.EcSdkManager;
import net.fennora.carman.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.carman.sdk_communication.PXCService;

public final class AlraRenCast {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AlraRenCast instance = null;
    private CarBluetoothManager castSession;
    private CastAudioListener audioListener = new CastAudioListener();
    private RecordCallBack carMicCallback = new CarMicRecordCallback();
    private Context context = null;
    private SharedPreferences preferences;
    /**
     * Removes itself after stopping, so each start handles at most one disconnect; start registers
     * it again.
     */
    private ClientConnectionListener clientListener= new ClientConnectionListener() {
        @Override
        public void onClientInfoConnectionDisconnect() {
            // Stop casting if disconnected.
            stop();
            GalderaManager.getInstance().removeListener(this);
        }
    };


    private AlraRenCast() {
    }

    public static AlraRenCast getInstance() {
        if (instance == null) {
            synchronized (AlraRenCast.class) {
                if (instance == null) {
                    instance = new AlraRenCast();
                }
            }
        }
        return instance;
    }

    /**
     * Receives DravoRia stream events keyed by stream id; id 3 also reports VR active on its
     * format event and inactive on its stop event.
     */
    private class CastAudioListener implements AudioListener {

        @Override
        public void onStart() {
            LogUtils.logDebug("AlraRenAudio", "startCarMICRecord");
            EcSdkManager.getInstance().startCarMICRecord();
        }

        @Override
        public void onStop() {
            EcSdkManager.getInstance().stopCarMICRecord();
        }

        @Override
        public void onData(int what, byte[] data, int length) {
            EcSdkManager.getInstance().processAudio(getAudioType(what), data, length);
        }

        @Override
        public void onFormat(int what, int duration, int rate, int channel) {
            if (what == 3) updateVrStatus(true);
            EcSdkManager.getInstance().startAudio(getAudioType(what), duration, rate, channel);
        }

        @Override
        public void onState(int what) {
            if (what == 3) updateVrStatus(false);
            EcSdkManager.getInstance().stopAudio(getAudioType(what));
        }
    }

    /**
     * 1 maps to music, 2 to TTS and 3 to VR; any other id gives null, which is passed on to
     * EcSdkManager unchanged.
     */
    public ECP_AUDIO_TYPE getAudioType(int what) {
        if (what == 1)
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC;
        else if (what == 2)
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
        else if (what == 3)
            return ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR;
        return null;
    }

    public boolean isSupportCarMic2() {
        return EcSdkManager.getInstance().isSupportCarMic();
    }

    /**
     * Uses the context stored by start, so it relies on start having run first.
     */
    private void updateVrStatus(boolean status){
        ECP_P2C_VR_STATUS ecpP2CvrStatus = new ECP_P2C_VR_STATUS(context);
        ecpP2CvrStatus.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
        ecpP2CvrStatus.setStatus(status);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ecpP2CvrStatus);
    }

    public void start(Context context1) {
        context = context1;
        castSession = new CarBluetoothManager(context);
        GalderaManager.getInstance().addListener(clientListener);

        // Set auto flag
        preferences = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        A2dpSinkController.getInstance().setBtPlayEnabled(preferences.getBoolean("prefer_auto_bt_play_econnect", false));

        LogUtils.logDebug("AlraRenAudio", "currently selecting bluetooth for playing audio: " + A2dpSinkController.getInstance().isBtPlayEnabled());
        LogUtils.logDebug("AlraRenAudio", "START CAST");
        DravoRia.getInstance().addListener(audioListener);
        DravoRia.getInstance().init(context);
    }

    /**
     * The Bluetooth-play flag is read here and again in stop, so the stopAll there matches these
     * startRecord calls only if the flag has not changed in between.
     */
    public void prepareCarMic() {
        boolean btMicEnabled = A2dpSinkController.getInstance().isBtPlayEnabled();
        if (!btMicEnabled) {
            DravoRia.getInstance().startRecord(1);
            DravoRia.getInstance().startRecord(2);
            DravoRia.getInstance().startRecord(3);
        }

        if (isSupportCarMic2()) {
            EcSdkManager.getInstance().setCarMicRecordCallBack(carMicCallback);
        }

        // Stores the SDK's answer where PhoneAudioCast.updateCastState reads it to choose the mic
        // path.
        A2dpSinkController.getInstance().setSupportCarMic(isSupportCarMic2());
    }



    public void stop() {
        LogUtils.logDebug("AlraRenAudio", "STOP CAST");

        boolean btMicEnabled = A2dpSinkController.getInstance().isBtPlayEnabled();
        if (!btMicEnabled) {
            DravoRia.getInstance().stopAll();
        }

        DravoRia.getInstance().removeListener(audioListener);
        // The session is nulled after release, so a second stop skips the release.
        if (castSession != null) {
            castSession.release();
            castSession = null;
        }
    }
}
