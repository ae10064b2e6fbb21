/*
 * Takes car microphone audio from the AlraRen SDK and keeps only the byte buffers given to
 * recordBufferByCar, writing them into MicDataBuffer. PhoneAudioCast.readMicData reads that buffer
 * when no service is bound. The other callbacks only log.
 */
package com.jalririx.audio;

import com.jalririx.common.utils.AppLogger;

import fenberen.FenbeRenChecker;

import micdata.MicDataBuffer;

import net.fennora.carman.common.RecordCallBack;

public class CarRecordCallback implements RecordCallBack {
    public void recordStart(int sampleRate, int channelType) {
        AppLogger.logDebug("AlraRenAudio", "recordStart");
    }

    public void recordBuffer(byte[] buffer, int sampleRate, int channelType, int callType) {
        AppLogger.logDebug("AlraRenAudio", "recordBuffer");
    }

    public void recordBuffer(short[] buffer, int sampleRate, int channelType, int callType) {
        AppLogger.logDebug("AlraRenAudio", "recordBuffer");
    }

    public void recordBufferByCar(byte[] buffer, int rms, int sampleRate, int channelType) {
        AppLogger.logDebug("AlraRenAudio", "recordBufferByCar, data length [" + buffer.length + "]");
        // Empty buffers are dropped before the quality check and before writing.
        if (buffer.length == 0) {
            return;
        }

        if (FenbeRenChecker.isEnabled()) {
            // Example: a buffer of three zero bytes reports false here but is still written.
            FenbeRenChecker.getInstance().markEnd(hasNonZeroData(buffer));
        }

        MicDataBuffer.getInstance().write(buffer, buffer.length);
    }

    public void recordEnd() {
        AppLogger.logDebug("AlraRenAudio", "recordEnd");
    }

    public void OnRecordError(int errorCode) {
        AppLogger.logDebug("AlraRenAudio", "OnRecordError, errorCode: " + errorCode);
    }

    public void onVolumeChange(int errorCode) {
        AppLogger.logDebug("AlraRenAudio", "onVolumeChange, errorCode: " + errorCode);
    }

    public boolean isReadShort() {
        AppLogger.logDebug("AlraRenAudio", "isReadShort");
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
