/*
 * Provides background execution: a lazily started HandlerThread named SDK_SUB for posted
 * runnables, a shared thread pool, and serial executors that feed tasks into that pool one at a
 * time.
 */
package rb;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    /**
     * Created on the first getHandler call. Runnables given to post then run in order on the
     * SDK_SUB thread.
     */
    public static Handler handler;
    public static HandlerThread handlerThread;
    public static Object lock = new Object();

    public static final Executor executor = newThreadPool();

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (ThreadUtils.class) {
                if (handler == null) {
                    handlerThread = new HandlerThread("SDK_SUB");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    // Runs submitted tasks one after another on the shared pool
    public static class SerialExecutor implements Executor {
        public final Queue<Runnable> tasks = new LinkedList<>();
        /**
         * The wrapped command currently handed to the pool, or null when the executor is idle. It
         * and tasks are changed only inside the synchronized methods.
         */
        public Runnable activeRunnable;

        public synchronized void scheduleNext() {
            activeRunnable = tasks.poll();
            if (activeRunnable != null) {
                executor.execute(activeRunnable);
            }
        }

        @Override
        public synchronized void execute(final Runnable command) {
            // The wrapper calls scheduleNext in finally, so the next queued task starts even when
            // a command throws. The chain stops only when the queue is empty.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only an idle executor starts the chain itself; otherwise the running task's finally
            // block picks up this one.
            if (activeRunnable == null) {
                scheduleNext();
            }
        }
    }

    public static Executor newSerialExecutor() {
        return new SerialExecutor();
    }

    public static Executor newThreadPool() {
        // The LinkedBlockingQueue is unbounded, so extra tasks wait in it instead of being
        // rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());
        executor.setCorePoolSize(3);
        return executor;
    }
}
