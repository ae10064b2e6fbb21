package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import reactive.n_2;

public final class AndroidSchedulers {

    /**
     * @return 主线程调度器
     */
    public static n_2 mainThread() {
        return uj.a_2.e(MAIN);
    }

    public static final n_2 MAIN = uj.a_2.d(new Callable<n_2>() {
        @Override
        public n_2 call() {
            return MainHolder.INSTANCE;
        }
    });

    public static final class MainHolder {
        /**
         * Not async, so its messages are ordinary synchronous ones on the main looper's queue.
         */
        public static final n_2 INSTANCE = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
