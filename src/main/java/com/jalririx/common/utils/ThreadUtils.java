/*
 * Provides a lazily created shared thread pool for background work and a lazily created Handler on
 * the main looper for UI work. A helper runs a task at once when already on the main thread and
 * posts it otherwise.
 */
package com.jalririx.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池．
 */
public class ThreadUtils {
    public static volatile ExecutorService threadPool;

    public static volatile Handler mainHandler;

    public static void runOnMainThread(Runnable command) {
        // On the main thread the command runs synchronously before this returns; elsewhere it runs
        // later, after messages posted earlier.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            postToMainThread(command);
        }
    }

    public static synchronized ExecutorService getThreadPool() {
        if (threadPool == null) {
            // Pool size equals the processor count, for example 8 threads on an 8-core device;
            // extra tasks wait in the queue.
            threadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }
        return threadPool;
    }

    /**
     * Not synchronized, so concurrent first calls may each create a Handler, but every one of them
     * posts to the same main looper.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * An exception thrown by r is kept in the returned Future and surfaces only from get().
     */
    public static Future submitTask(Runnable r) {
        return getThreadPool().submit(r);
    }

    public static void postToMainThread(Runnable r) {
        getMainHandler().post(r);
    }
}
