package com.jalririx.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadUtil {
    public static volatile Handler mainHandler;
    public static volatile ExecutorService executorService;

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously, before this method returns.
        // Otherwise it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    /**
     * Synchronized so only one pool is ever created. The pool is sized to the CPU count and is
     * never shut down here.
     */
    public static synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(
                    Runtime.getRuntime().availableProcessors()
            );
        }
        return executorService;
    }

    public static Handler getMainHandler() {
        // Not synchronized, so concurrent first calls may each create a Handler. Both use the main
        // looper, so either one behaves the same.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // 子线程执行任务
    public static Future submitTask(Runnable task) {
        return getExecutorService().submit(task);
    }

    // 主线程执行任务
    public static void postToMainThread(Runnable task) {
        getMainHandler().post(task);
    }
}
