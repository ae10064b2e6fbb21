/*
 * Takes car microphone audio from the AlraRen SDK and keeps only the byte buffers given to
 * recordBufferByCar, writing them into AudioRecorderManager. PhoneAudioCast.readMicData reads that buffer
 * when no service is bound. The other callbacks only log.
 */
package com.jalririx.audio;

import com.jalririx.common.utils.LogUtils;

import net.fennora.carman.common.RecordCallBack;

import recorder.AudioRecorderManager;

import voice.SeltetoFenbeRenChecker;

public class CarRecordCallback implements RecordCallBack {
    public void recordStart(int sampleRate, int channelType) {
        LogUtils.logDebug("AlraRenAudio", "recordStart");
    }

    public void recordBuffer(byte[] buffer, int sampleRate, int channelType, int callType) {
        LogUtils.logDebug("AlraRenAudio", "recordBuffer");
    }

    public void recordBuffer(short[] buffer, int sampleRate, int channelType, int callType) {
        LogUtils.logDebug("AlraRenAudio", "recordBuffer");
    }

    public void recordBufferByCar(byte[] buffer, int rms, int sampleRate, int channelType) {
        LogUtils.logDebug("AlraRenAudio", "recordBufferByCar, data length [" + buffer.length + "]");
        // Empty buffers are dropped before the quality check and before writing.
        if (buffer.length == 0) {
            return;
        }

        if (SeltetoFenbeRenChecker.isQualityCheckEnabled()) {
            // Example: a buffer of three zero bytes reports false here but is still written.
            SeltetoFenbeRenChecker.getInstance().onAsrResult(hasNonZeroData(buffer));
        }

        AudioRecorderManager.getInstance().writeAudioData(buffer, buffer.length);
    }

    public void recordEnd() {
        LogUtils.logDebug("AlraRenAudio", "recordEnd");
    }

    public void OnRecordError(int errorCode) {
        LogUtils.logDebug("AlraRenAudio", "OnRecordError, errorCode: " + errorCode);
    }

    public void onVolumeChange(int errorCode) {
        LogUtils.logDebug("AlraRenAudio", "onVolumeChange, errorCode: " + errorCode);
    }

    public boolean isReadShort() {
        LogUtils.logDebug("AlraRenAudio", "isReadShort");
        return false;
    }

    /**
     * Stops at the first nonzero byte. An empty array returns false.
     */
    public final boolean hasNonZeroData(byte[] buffer) {
        for (byte b : buffer) {
            if (b != 0) return true;
        }
        return false;
    }
}
