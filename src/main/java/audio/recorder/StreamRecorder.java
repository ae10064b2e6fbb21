/*
 * Recorder2 fed with byte chunks that other code puts into queue; init creates a 200-slot queue
 * and asks the conversation engine to prepare a stream, and read must follow init. read waits in
 * 20 ms steps until data is present, giving up with -1 on interrupt or, when AEC mode is off,
 * after about one second. It then copies chunks into the caller's array until size bytes are
 * filled or the queue runs dry, and keeps any cut-off tail for the next call. release empties the
 * queue and drops that tail.
 */
package audio.recorder;

import com.jalririx.common.utils.LogUtils;

import app.intent.FullDuplexUtils;

import app.voice.assistant.ContextRegistry;

import com.xiaomi.voiceassistant.ConversationManager2;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

public class StreamRecorder extends Recorder2 {
    public ArrayBlockingQueue<byte[]> queue;
    /**
     * Tail of a chunk that did not fit in the previous read; it is always consumed before the
     * queue.
     */
    private byte[] remainder;

    public String pcmPath = ContextRegistry.getInstance().getContext().getCacheDir() + "/stream.pcm";
    public String wavPath = ContextRegistry.getInstance().getContext().getCacheDir() + "/stream.wav";

    @Override
    public void init() {
        LogUtils.d("StreamRecorder", "init: " + this);
        queue = new ArrayBlockingQueue<>(200);

        if (ConversationManager2.getInstance().getEngine() != null) {
            ConversationManager2.getInstance().getEngine().prepareStream();
        }
    }

    @Override
    public void startRecording() {
        LogUtils.d("StreamRecorder", "startRecording");
    }

    @Override
    public int read(byte[] data, int offset, int size) {
        LogUtils.d("StreamRecorder", "read begin: " + offset + ", " + size);
        long start = System.currentTimeMillis();
        // In AEC mode there is no timeout, so read waits until data arrives or the thread is
        // interrupted.
        while (queue.isEmpty() && remainder == null) {
            // Thread.interrupted clears the flag as it reads it, so the interrupt is reported only
            // through this -1.
            if (Thread.interrupted()) {
                LogUtils.warn("StreamRecorder", "StreamRecorder interrupted");
                return -1;
            }
            try {
                LogUtils.d("StreamRecorder", "read sleep 20ms !!!");
                Thread.sleep(20);
                if (isAecDisabled() && (System.currentTimeMillis() - start > 1000)) {
                    LogUtils.warn("StreamRecorder", "StreamRecorder timeout");
                    return -1;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtils.warn("StreamRecorder", "StreamRecorder InterruptedException");
                return -1;
            }
        }

        LogUtils.d("StreamRecorder", "read begin: " + queue.size());
        int pos = 0;
        while (pos < size && (remainder != null || queue.size() > 0)) {
            byte[] buffer = remainder != null ? remainder : queue.poll();
            remainder = null;
            // poll can return null if another thread emptied the queue after the size check; the
            // loop condition is then rechecked.
            if (buffer == null) {
                continue;
            }
            // A chunk bigger than the space left is cut and its remainder kept for the next read,
            // e.g. size 1000, pos 800, chunk 320: 200 bytes copied, 120 kept.
            if (buffer.length + pos >= size) {
                System.arraycopy(buffer, 0, data, offset + pos, size - pos);
                if (buffer.length + pos > size) {
                    remainder = Arrays.copyOfRange(buffer, size - pos, buffer.length);
                }
                pos = size;
                break;
            } else {
                System.arraycopy(buffer, 0, data, offset + pos, buffer.length);
                pos += buffer.length;
            }
        }
        LogUtils.d("StreamRecorder", "read end: " + queue.size());
        // Can be less than size when the queue ran out, but never more.
        return pos;
    }

    @Override
    public void release() {
        LogUtils.d("StreamRecorder", "release: " + this);
        queue.clear();
        remainder = null;
    }


    public final boolean isAecDisabled() {
        return !FullDuplexUtils.isAecModeEnabled();
    }
}
