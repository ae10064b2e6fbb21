/*
 * Runs RxJava work on an Android Handler's thread by posting each task as a Message whose callback
 * is a ScheduledRunnable. scheduleDirect posts one-off tasks, while createWorker returns a
 * HandlerWorker that tags its messages with itself, so dispose can drop all of its pending tasks
 * in one call. When async is true, every message is marked asynchronous so the looper's sync
 * barriers do not hold it back.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * HandlerScheduler
 * 基于 Handler 实现
 */
public final class HandlerScheduler extends Scheduler {
    public final Handler handler;
    /**
     * Passed on to each worker and applied to every message posted.
     */
    public final boolean async;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    @Override
    public Disposable scheduleDirect(Runnable run,
                                    long delay, TimeUnit unit) {
        if (run == null) {
            throw new NullPointerException("run == null");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        run = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        Message message = Message.obtain(handler, scheduled);
        if (async) {
            message.setAsynchronous(true);
        }
        // The delay is truncated to whole milliseconds, so 500 microseconds becomes 0 and the task
        // runs as soon as the looper reaches it.
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    public static final class HandlerWorker extends Worker {
        public final Handler handler;
        public final boolean async;
        /**
         * Volatile because dispose and schedule may run on different threads; once set, it stays
         * true.
         */
        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public Disposable schedule(Runnable run,
                                        long delay, TimeUnit unit) {
            if (run == null) {
                throw new NullPointerException("run == null");
            }
            if (unit == null) {
                throw new NullPointerException("unit == null");
            }

            // Avoids posting after dispose and returns Disposables.disposed() instead of a live handle.
            if (disposed) {
                return Disposables.disposed();
            }

            // The hook runs before wrapping, so the ScheduledRunnable carries the hook's
            // replacement task.
            run = RxJavaPlugins.onSchedule(run);

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Rechecks after posting: if dispose ran between the first check and the send, its
            // token sweep may have missed this message, so it is removed here.
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every pending message of this worker, since each one carries this worker as
            // obj; tasks already running are not stopped.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public final Handler handler;
        public final Runnable runnable;
        public volatile boolean disposed; // Tracked solely for isDisposed().

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            // Removes pending messages whose callback is this object; it has no effect once the
            // task has started.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            // Throwables go to RxJavaPlugins.onError instead of propagating into the handler's looper.
            try {
                runnable.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }
    }
}
