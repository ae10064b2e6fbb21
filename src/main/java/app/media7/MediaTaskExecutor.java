/*
 * Holds one lazily created single-thread pool, so every task passed to execute runs in submission
 * order on the same thread. NamedThreadFactory names that thread from a prefix and a counter,
 * giving media_task_1.
 */
package app.media7;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单线程的媒体任务执行器
 */
public final class MediaTaskExecutor {

    /**
     * Public and mutable; assigning it directly bypasses the lazy creation in getExecutor.
     */
    public static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        // Lazy creation is synchronized, so only one executor is ever created.
        if (executor == null) {
            // One core thread, one maximum thread and an unbounded queue, so extra tasks wait in
            // order instead of being rejected.
            executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(), new NamedThreadFactory("media_task_"));
        }
        return executor;
    }

    /**
     * 保证 execute 里面的代码运行在同一个线程
     *
     * @param runnable 需要 task
     */
    public static void execute(Runnable runnable) {
        // submit wraps the task in a Future that is discarded, so an exception thrown by the task
        // is stored there and not thrown on the worker thread.
        getExecutor().submit(runnable);
    }

    public static class NamedThreadFactory implements ThreadFactory {

        public final String prefix;
        public final AtomicInteger counter = new AtomicInteger(1);

        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName(prefix + counter.getAndIncrement());
            return thread;
        }
    }
}
