// Stand-in for the partner head-unit SDK's recorder callback (net.fennora.carman.common.RecordCallBack):
// how the SDK hands the car microphone's PCM to the phone.
package net.fennora.carman.common;

public interface RecordCallBack {
    void OnRecordError(int errorCode);

    boolean isReadShort();

    void onVolumeChange(int volumeDB);

    void recordBuffer(byte[] data, int offsetInBytes, int sizeInBytes, int sampleRateInHz);

    void recordBuffer(short[] data, int offsetInShorts, int sizeInShorts, int sampleRateInHz);

    void recordBufferByCar(byte[] data, int offsetInBytes, int sizeInBytes, int sampleRateInHz);

    void recordEnd();

    void recordStart(int sampleRateInHz, int audioFormat);
}
