/*
 * Recorder2 that takes microphone audio from DataBusClient instead of AudioRecord. startRecording
 * marks the voice assistant active and starts the assistant recorder, and read fills the array
 * from the bus, ignoring offset and length.
 */
package audio.recorder;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.DataBusClient;

/**
 * 语音助手地方音频录音器
 */
public class HuMicRecorder extends Recorder2 {

    public final Object lock = new Object();

    public HuMicRecorder() {
        LogUtils.d("HuMicRecorder", "HuMicRecorder.");
    }

    @Override
    public void init() {
        LogUtils.d("HuMicRecorder", "HuMicRecorder init.");
    }

    @Override
    public void startRecording() {
        synchronized (this.lock) {
            DataBusClient.getInstance(null).setVoiceAssistantActive(true);
            DataBusClient.getInstance(null).startAssistantRecorder(true);
        }
    }

    @Override
    public int read(byte[] data, int offset, int length) {
        // Sharing the lock keeps a read from overlapping a start.
        synchronized (this.lock) {
            return DataBusClient.getInstance(null).readAssistantRecorderData(data);
        }
    }

    @Override
    public void release() {
    }
}
