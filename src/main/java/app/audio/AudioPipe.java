package app.audio;

/** Bounded byte pipe that carries microphone audio from the car link to the phone's recorders. */
public class AudioPipe {
    private static final int CAPACITY = 64 * 1024;
    private static final AudioPipe INSTANCE = new AudioPipe();

    private final byte[] buffer = new byte[CAPACITY];
    private int readPos;
    private int size;

    public static AudioPipe getInstance() {
        return INSTANCE;
    }

    /** Appends length bytes; when the pipe is full the oldest bytes are dropped. */
    public synchronized void write(byte[] data, int length) {
        int n = Math.min(length, data.length);
        int from = Math.max(0, n - CAPACITY);
        for (int i = from; i < n; i++) {
            buffer[(readPos + size) % CAPACITY] = data[i];
            if (size < CAPACITY) {
                size++;
            } else {
                readPos = (readPos + 1) % CAPACITY;
            }
        }
        notifyAll();
    }

    /** Takes up to max bytes that were written, oldest first; an empty array when none are waiting. */
    public synchronized byte[] read(int max) {
        int n = Math.min(max, size);
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = buffer[(readPos + i) % CAPACITY];
        }
        readPos = (readPos + n) % CAPACITY;
        size -= n;
        return out;
    }
}
