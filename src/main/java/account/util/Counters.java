/*
 * Routes each static increment call to a swappable counter that starts as a no-op.
 */
package account.util;

/**
 * Pluggable counter hook; the default implementation does nothing.
 */
public final class Counters {

    public interface Counter {
        void increment();
    }

    public static class NoOpCounter implements Counter {

        @Override
        public void increment() {
        }
    }

    public static final Counter NO_OP_COUNTER = new NoOpCounter();
    /**
     * Volatile so that a counter swapped in on one thread is seen by callers on other threads.
     */
    public static volatile Counter current = NO_OP_COUNTER;

    public static void increment() {
        current.increment();
    }
}
