/*
 * Receives microphone audio from the remote peer through an AIDL stub and writes every non-empty
 * chunk into the shared AudioPipe. When the controller is ready, it also records whether the chunk
 * holds any non-zero byte.
 */
package com.xiaomi.ucar.galdera.audio;

import android.content.Context;

import com.baidu.carlife.mixing.aidl.IRemoteAudioListener;
import com.jalririx.common.utils.LogUtils;

import app.audio.AudioPipe;

import mic.CarlifeControllerAccess;

public class GalderaAudioListener extends IRemoteAudioListener.Stub {

    public static final String TAG = "GalderaAudio";
    private Context mContext;

    public GalderaAudioListener(Context context) {
        mContext = context;
    }

    @Override
    public void onReceiveAudioStream(byte[] micData, int length, int audioType, int audioFocus) {
        LogUtils.logDebug(TAG, "received galdera mic data, data length ["
                + micData.length + "]");
        // Empty chunks return here, before the validity check, so they never mark mic data
        // invalid.
        if (micData.length == 0) {
            return;
        }
        // The flag is updated only when the controller is ready, but the chunk is written to the
        // pipe either way.
        if (CarlifeControllerAccess.isControllerReady()) {
            CarlifeControllerAccess.getController().setMicDataValid(isMicDataValid(micData));
        }
        // Writes the whole array, ignoring the length argument; silent chunks are written too.
        AudioPipe.getInstance().write(micData, micData.length);
    }

    /**
     * @param micData galdera mic data
     * @return true if any byte is non-zero, false if the data is silence
     */
    private boolean isMicDataValid(byte[] micData) {
        boolean isDataValid = false;
        // The scan stops at the first non-zero byte, so it reads the full buffer only for silence.
        for (byte data : micData) {
            if (data != 0) {
                isDataValid = true;
                break;
            }
        }
        return isDataValid;
    }
}
