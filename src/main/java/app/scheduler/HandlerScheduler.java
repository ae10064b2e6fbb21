package app.scheduler;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import reactive.n_2;

/**
 * HandlerScheduler
 * 基于 Handler 实现
 */
public final class HandlerScheduler extends n_2 {
    public final Handler handler;
    public final boolean async;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    /**
     * Each call returns a new worker sharing this handler; disposing one worker removes only its
     * own messages.
     */
    @Override
    public c_2 a() {
        return new HandlerWorker(handler, async);
    }

    @Override
    public wj.b_2 c(Runnable run,
                                    long delay, TimeUnit unit) {
        if (run == null) {
            throw new NullPointerException("run == null");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        run = gk.a_2.r(run);

        // No token is set on this message, so only the returned handle can cancel it.
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        Message message = Message.obtain(handler, scheduled);
        if (async) {
            message.setAsynchronous(true);
        }
        // Delay is converted to ms and truncated: 1500 microseconds gives 1 ms.
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    public static final class HandlerWorker extends c_2 {
        public final Handler handler;
        public final boolean async;
        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public wj.b_2 c(Runnable run,
                                        long delay, TimeUnit unit) {
            if (run == null) {
                throw new NullPointerException("run == null");
            }
            if (unit == null) {
                throw new NullPointerException("unit == null");
            }

            // Avoids posting after dispose and returns wj.c_2.a() instead of a live handle.
            if (disposed) {
                return wj.c_2.a();
            }

            run = gk.a_2.r(run);

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            // dispose relies on this token to sweep all of this worker's pending messages.
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Checked again after posting, because dispose may run on another thread between the
            // first check and sendMessageDelayed, and its sweep could miss this message.
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return wj.c_2.a();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            // disposed is set first so concurrent c calls see it before the sweep runs.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    public static final class ScheduledRunnable implements Runnable, wj.b_2 {
        public final Handler handler;
        public final Runnable runnable;
        public volatile boolean disposed; // Tracked solely for isDisposed().

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            // Removes only this runnable's pending posts; a run already in progress still
            // completes.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            // Throwables go to gk.a_2.p instead of propagating into the handler's looper.
            try {
                runnable.run();
            } catch (Throwable t) {
                gk.a_2.p(t);
            }
        }
    }
}
