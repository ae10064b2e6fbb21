package voice;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The car's call audio waiting to be played on the phone: pushed as it arrives, popped by the
 * playback thread (waiting briefly when empty), buffers handed back for reuse.
 */
public class AudioBufferPool {
    private static final int MAX_QUEUED = 64;
    private static final long POP_WAIT_MS = 20;

    private final LinkedBlockingQueue<ByteBuffer> queued = new LinkedBlockingQueue<>(MAX_QUEUED);
    private final LinkedBlockingQueue<ByteBuffer> spare = new LinkedBlockingQueue<>(MAX_QUEUED);

    /** Copies the data into a pooled buffer; the oldest queued audio is dropped when full. */
    public void push(ByteBuffer data) {
        ByteBuffer buffer = spare.poll();
        if (buffer == null || buffer.capacity() < data.remaining()) {
            buffer = ByteBuffer.allocate(data.remaining());
        }
        buffer.clear();
        buffer.put(data);
        buffer.flip();
        while (!queued.offer(buffer)) {
            queued.poll();
        }
    }

    /** The next audio to play, or null when none came within a short wait. */
    public ByteBuffer pop() {
        try {
            return queued.poll(POP_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void recycle(ByteBuffer buffer) {
        spare.offer(buffer);
    }

    public void clear() {
        queued.clear();
        spare.clear();
    }
}
