/*
 * Provides a main-thread handler and a shared background work handler, each created in its holder
 * class the first time it is requested, plus helpers that post or delay runnables on them.
 * TraceRunnable wraps a task in a named systrace section.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Trace;

import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;

public class ThreadUtil {

    // Runs the task inside a named systrace section.
    public static abstract class TraceRunnable implements Runnable {
        public abstract void execute();

        public TraceRunnable(String sectionName) {
            this.sectionName = sectionName;
        }

        public String sectionName;

        @Override
        public void run() {
            // beginSection and endSection must pair on the same thread, which holds because both
            // run inside this run call.
            Trace.beginSection(this.sectionName);
            execute();
            Trace.endSection();
        }
    }

    public static Handler getMainHandler() {
        return MainHandlerHolder.mainHandler;
    }

    public static final Handler getWorkHandler() {
        return WorkHandlerHolder.workHandler;
    }

    public static void postToMainDelayed(Runnable runnable, long delay) {
        getMainHandler().postDelayed(runnable, delay);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs synchronously when already on the main looper, so ordering relative to the caller
        // is kept; otherwise the runnable is queued behind pending main-thread messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postToMain(runnable);
        }
    }

    public static void postToWorkDelayed(Runnable runnable, long delay) {
        getWorkHandler().postDelayed(runnable, delay);
    }

    public static void postToMain(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postToWork(Runnable runnable) {
        getWorkHandler().post(runnable);
    }

    public static void sleepSilently(long millisecond) {
        try {
            // An interruption ends the sleep early and is only logged, so callers cannot tell
            // whether the full delay passed.
            Thread.sleep(millisecond);
        } catch (Exception e) {
            LogUtils.warn("ThreadUtil", "slient sleep " + e.toString());
        }
    }


    public static class MainHandlerHolder {
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    public static class WorkHandlerHolder {
        public static Handler workHandler = createWorkHandler();

        public static Handler createWorkHandler() {
            return new Handler(HandlerThreadManager.getLooper2("Work-thread"));
        }
    }
}
