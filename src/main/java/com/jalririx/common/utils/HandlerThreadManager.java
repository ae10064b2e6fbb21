/*
 * Keeps named HandlerThreads in one static map, so callers asking for the same name share one
 * background looper. getOrCreateThread starts a thread on first use, or again once the mapped
 * thread has died. The quit methods stop a thread and drop its map entry. Every method here is
 * synchronized on the class, so lookups, creation and removal made through them never interleave.
 */
package com.jalririx.common.utils;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class HandlerThreadManager {
    public static final Map<String, HandlerThread> threads = new HashMap<>();

    public static synchronized HandlerThread getOrCreateThread(String name) {
        HandlerThread thread = threads.get(name);
        if (thread == null || !thread.isAlive()) {
            LogUtils.d("HandlerThreadManager", "Creating new HandlerThread: " + name);
            thread = new HandlerThread(name);
            thread.start();
            threads.put(name, thread);
        }
        return thread;
    }

    public static synchronized Looper getLooper2(String name) {
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // returned Looper is ready for a Handler.
        return getOrCreateThread(name).getLooper();
    }

    public static synchronized void quitThread(String threadName) {
        quitThreadWithTimeout(threadName, 0L); // 0表示不等待
    }

    public static synchronized void quitThreadWithTimeout(String threadName, long timeoutMillis) {
        HandlerThread thread = threads.get(threadName);
        LogUtils.d("HandlerThreadManager", "Quitting thread: " + threadName);

        if (thread == null) {
            LogUtils.d("HandlerThreadManager", "Thread '" + threadName + "' not found or already quit");
            return;
        }

        // 使用quitSafely()让线程处理完队列中的所有消息后退出
        boolean success = thread.quitSafely();
        // When quitSafely returns false, the map entry is kept. A later getOrCreateThread replaces
        // it only once that thread is no longer alive.
        if (!success) {
            LogUtils.warn("HandlerThreadManager", "Failed to quit thread: " + threadName);
            return;
        }

        // 如果指定了等待时间，等待线程结束
        if (timeoutMillis > 0) {
            try {
                thread.join(timeoutMillis);
                if (thread.isAlive()) {
                    LogUtils.warn("HandlerThreadManager", "Thread '" + threadName +
                            "' did not terminate within " + timeoutMillis + "ms");
                    return;
                }
            } catch (InterruptedException e) {
                LogUtils.warnWithThrowable("HandlerThreadManager", "Interrupted while waiting for thread '" + threadName +
                        "' to terminate", e);
                Thread.currentThread().interrupt(); // 恢复中断状态
                return;
            }
        }

        threads.remove(threadName);
        LogUtils.d("HandlerThreadManager", "Successfully quit thread: " + threadName);
    }

    /**
     * 退出并清理所有已创建的线程
     */
    public static synchronized void quitAllThreads() {
        if (threads.isEmpty()) {
            return;
        }

        LogUtils.d("HandlerThreadManager", "Quitting all threads (" + threads.size() + " threads)");
        for (HandlerThread thread : threads.values()) {
            // quit discards queued messages, unlike quitSafely, and nothing waits for the threads
            // to end before the map is cleared.
            thread.quit();
        }
        threads.clear();
    }

}
