package filequeue;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Paths of the files of the current share task still to be sent, in sending order.
 */
public final class PendingFileQueue {
    public static final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();

    private PendingFileQueue() {
    }
}
