/*
 * Receives the audio stream and audio state calls of ISystemAudioCallback and passes them to a
 * local SystemAudioCallback. Any Exception it throws is caught and logged at debug level, so the
 * call still returns normally to onTransact.
 */
package com.baidu.carlife.mixing.wrappers;

import android.util.Log;

import com.baidu.carlife.mixing.aidl.ISystemAudioCallback;

import callbacks.SystemAudioCallback;

public class SystemAudioCallbackWrapper extends ISystemAudioCallback.Stub {
    private static final String TAG = "AudioCallbackWrapper";

    private SystemAudioCallback callback;

    public SystemAudioCallbackWrapper(SystemAudioCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onAudioStreamReady(byte[] data, int sampleRate, int channelCount, int audioFormat, int length) {
        try {
            callback.onAudioStreamReady(data, sampleRate, channelCount, audioFormat, length);
        }catch (Exception e){
            Log.d(TAG, "onAudioStreamReady exception " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onAudioStateChange(int stateType, int type) {
        try {
            callback.onAudioStateChange(stateType, type);
        }catch (Exception e){
            Log.d(TAG, "onAudioStateChange exception " + Log.getStackTraceString(e));
        }
    }
}
