// Stand-in for the partner head unit SDK's thread pool (net.fennora.carman): one shared pool whose
// executeImmediately runs a task on a pool thread at once.
package net.fennora.carman;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CBThreadPoolExecutor {
    private static final CBThreadPoolExecutor INSTANCE = new CBThreadPoolExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private CBThreadPoolExecutor() {
    }

    public static CBThreadPoolExecutor getThreadPoolExecutor() {
        return INSTANCE;
    }

    public void executeImmediately(Runnable task) {
        pool.execute(task);
    }
}
