/*
 * Hands out shared executors by pool type from a singleton that is created lazily. Each executor
 * is built on first request, and built again whenever the stored one has been shut down. The
 * static execute helpers only fetch the matching executor and submit to it. The IO pool has no
 * queue, so once all its threads are busy, further tasks go through REJECTED_HANDLER to the
 * single-thread BACKUP executor. Executor creation and shutdownAll both lock on the map.
 */
package com.xiaomi.voiceassist.baselibrary.utils;

import com.jalririx.common.utils.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    public enum POOL_TYPE {
        FIX,
        FIX_IO,
        SINGLE,
        INS_SINGLE,
        BACKUP
    }

    /**
     * Guarded by its own monitor in getExecutor and shutdownAll. An executor found shut down is
     * replaced in place rather than removed.
     */
    public Map<POOL_TYPE, ExecutorService> mExecutorMap;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 8 cores give POOL_SIZE 10, a FIX pool of 12 threads and an IO pool of up to 22
     * threads.
     */
    public static final int POOL_SIZE = CPU_COUNT + 2;
    /**
     * Fetches BACKUP through getExecutor, so a shut-down backup pool is recreated before the task
     * is handed over. BACKUP has one thread and an unbounded queue, so overflow tasks run one at a
     * time, in order.
     */
    public static final RejectedExecutionHandler REJECTED_HANDLER = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            LogUtils.logWarn("ThreadPoolManager", "Exceeded ThreadPoolExecutor pool size");
            ThreadPoolManager.getInstance().getExecutor(POOL_TYPE.BACKUP).execute(r);
        }
    };

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that lazy creation thread-safe.
     */
    public static class SingletonHolder {
        public static ThreadPoolManager instance = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.instance;
    }

    public ThreadPoolManager() {
        mExecutorMap = new HashMap<>();
    }

    public static void execute(Runnable r) {
        executeFixed(r);
    }

    public static void executeFixed(Runnable r) {
        getInstance().getExecutor(ThreadPoolManager.POOL_TYPE.FIX).execute(r);
    }

    public static void executeSingle(Runnable r) {
        getInstance().getExecutor(ThreadPoolManager.POOL_TYPE.SINGLE).execute(r);
    }

    public static void executeInsSingle(Runnable r) {
        getInstance().getExecutor(ThreadPoolManager.POOL_TYPE.INS_SINGLE).execute(r);
    }

    public static void executeIo(Runnable r) {
        getInstance().getExecutor(ThreadPoolManager.POOL_TYPE.FIX_IO).execute(r);
    }

    public static ExecutorService getIoExecutor() {
        return getInstance().getExecutor(POOL_TYPE.FIX_IO);
    }

    /**
     * The pool is not stored in the map; each call makes a new one-thread pool, and the caller
     * must shut it down.
     */
    public static ExecutorService newSingleExecutor(String poolName) {
        return Executors.newFixedThreadPool(1, new NamedThreadFactory(poolName, Thread.NORM_PRIORITY));
    }

    public final ExecutorService getExecutor(POOL_TYPE type) {
        synchronized (this.mExecutorMap) {
            ExecutorService executorService = mExecutorMap.get(type);
            // A shut-down executor is replaced by a new one of the same kind, so callers can keep
            // using a type after shutdownAll.
            if (executorService == null || executorService.isTerminated() || executorService.isShutdown()) {
                switch (type) {
                    case SINGLE:
                        mExecutorMap.put(type,
                                Executors.newSingleThreadExecutor(new NamedThreadFactory("Single_task_", Thread.NORM_PRIORITY)));
                        break;
                    case FIX:
                        mExecutorMap.put(type, Executors.newFixedThreadPool(POOL_SIZE + 2,
                                new NamedThreadFactory("Fixed_task_", Thread.NORM_PRIORITY)));
                        break;
                    case INS_SINGLE:
                        mExecutorMap.put(type,
                                Executors.newSingleThreadExecutor(new NamedThreadFactory("Ins_single_task_", Thread.NORM_PRIORITY)));
                        break;
                    case FIX_IO:
                        // The SynchronousQueue holds no tasks: each submission needs an idle
                        // thread or a new one up to maxSize, and beyond that it is rejected to
                        // BACKUP. allowCoreThreadTimeOut lets even the one core thread exit after
                        // 15 seconds idle, so an idle pool holds no threads.
                        int maxSize = POOL_SIZE * 2 + 2;
                        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, maxSize,
                                15, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                                new NamedThreadFactory("IO_task_", Thread.NORM_PRIORITY));
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                        threadPoolExecutor.setRejectedExecutionHandler(REJECTED_HANDLER);
                        mExecutorMap.put(type, threadPoolExecutor);
                        break;
                    case BACKUP:
                        mExecutorMap.put(type, Executors.newSingleThreadExecutor(new NamedThreadFactory("Back_up_", Thread.NORM_PRIORITY)));
                        break;
                    default:
                        break;
                }
            }
            return mExecutorMap.get(type);
        }
    }

    /**
     * shutdownNow interrupts running tasks, and the queued tasks it returns are discarded here.
     * The map is then cleared, so the next getExecutor call builds fresh pools.
     */
    public void shutdownAll(boolean now) {
        synchronized (mExecutorMap) {
            Collection<ExecutorService> values = mExecutorMap.values();
            for (ExecutorService executorService : values) {
                if (executorService != null && !executorService.isTerminated() && !executorService.isShutdown()) {
                    if (now) {
                        executorService.shutdownNow();
                    } else {
                        executorService.shutdown();
                    }
                }
            }
            mExecutorMap.clear();
        }

    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Numbering starts at 1 for each factory, and each executor gets its own factory, so a
         * recreated pool's threads start again at, for example, "IO_task_1".
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final String namePrefix;
        public final int priority;

        public NamedThreadFactory(String namePrefix, int priority) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the size to the platform. The daemon flag and priority
            // inherited from the creating thread are overridden, so pool threads are non-daemon
            // and run at the configured priority.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != priority) {
                t.setPriority(priority);
            }
            return t;
        }
    }
}
