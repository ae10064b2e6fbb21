/*
 * Receives car-microphone PCM through RecordCallBack and forwards non-empty car-side buffers to
 * AudioRecorderManager; every other callback only logs. When ASR quality checking is enabled, each
 * forwarded buffer also reports to AsrQualityChecker whether it holds any non-zero byte.
 */
package com.jalririx.audio;

import com.jalririx.common.utils.LogUtils;

import recorder.AudioRecorderManager;
import asr.AsrQualityChecker;

import net.fennora.carman.common.RecordCallBack;

public class CarMicRecordCallback implements RecordCallBack {
    @Override
    public void OnRecordError(int errorCode) {
        LogUtils.d("AlraRenAudio", "OnRecordError, errorCode: " + errorCode);
    }

    /**
     * Stops at the first non-zero byte; an empty array returns false. For {0, 0, 5} it returns
     * true on the third byte.
     */
    public final boolean hasNonZeroData(byte[] data) {
        //检查数据是不是全0
        for (byte b : data) {
            if (b != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isReadShort() {
        LogUtils.d("AlraRenAudio", "isReadShort");
        return false;
    }

    @Override
    public void onVolumeChange(int volumeDB) {
        LogUtils.d("AlraRenAudio", "onVolumeChange, errorCode: " + volumeDB);
    }

    @Override
    public void recordBuffer(byte[] data, int offsetInBytes, int sizeInBytes, int sampleRateInHz) {
        LogUtils.d("AlraRenAudio", "recordBuffer");
    }

    @Override
    public void recordBuffer(short[] data, int offsetInShorts, int sizeInShorts, int sampleRateInHz) {
        LogUtils.d("AlraRenAudio", "recordBuffer");
    }

    @Override
    public void recordBufferByCar(byte[] data, int offsetInBytes, int sizeInBytes, int sampleRateInHz) {
        LogUtils.d("AlraRenAudio", "recordBufferByCar, data length [" + data.length + "]");
        // Empty buffers are dropped before both the quality check and the writer.
        if (data.length == 0) {
            return;
        }
        if (AsrQualityChecker.isQualityCheckEnabled()) {
            AsrQualityChecker.getInstance().onSpeakingChanged(hasNonZeroData(data));
        }
        // These bytes are what PhoneAudioCast.readMicData reads back through
        // AudioRecorderManager.readAudio on GaldeRa and AlraRen connections.
        AudioRecorderManager.getInstance().writeAudioData(data, data.length);
    }

    @Override
    public void recordEnd() {
        LogUtils.d("AlraRenAudio", "recordEnd");
    }

    @Override
    public void recordStart(int sampleRateInHz, int audioFormat) {
        LogUtils.d("AlraRenAudio", "recordStart");
    }
}
