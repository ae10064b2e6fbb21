package recorder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The car microphone's PCM for a third-party projection (GaldeRa, AlraRen): the partner SDK writes
 * what the car records, the voice assistant reads it in its own buffer sizes.
 */
public final class AudioRecorderManager {
    private static final long READ_WAIT_MS = 100;
    private static final int MAX_CHUNKS = 256;
    private static final AudioRecorderManager INSTANCE = new AudioRecorderManager();

    private final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>(MAX_CHUNKS);
    private byte[] pending;
    private int pendingOffset;

    private AudioRecorderManager() {
    }

    public static AudioRecorderManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the newest audio: when the reader falls behind, the oldest chunk is dropped. */
    public void writeAudioData(byte[] data, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        while (!chunks.offer(copy)) {
            chunks.poll();
        }
    }

    /** Fills data with what the car recorded; the number of bytes, 0 when nothing came in time. */
    public synchronized int readAudio(byte[] data) {
        int filled = 0;
        try {
            while (filled < data.length) {
                if (pending == null) {
                    pending = filled == 0 ? chunks.poll(READ_WAIT_MS, TimeUnit.MILLISECONDS) : chunks.poll();
                    pendingOffset = 0;
                    if (pending == null) {
                        break;
                    }
                }
                int n = Math.min(data.length - filled, pending.length - pendingOffset);
                System.arraycopy(pending, pendingOffset, data, filled, n);
                filled += n;
                pendingOffset += n;
                if (pendingOffset == pending.length) {
                    pending = null;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return filled;
    }
}
