/*
 * Supplies the main-thread RxJava scheduler: a HandlerScheduler on the main looper, registered
 * once through RxAndroidPlugins so that a plugin hook may swap it at creation or on each
 * mainThread() call.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

public final class AndroidSchedulers {

    /**
     * @return 主线程调度器
     */
    public static Scheduler mainThread() {
        return RxAndroidPlugins.onMainThreadScheduler(MAIN);
    }

    public static final Scheduler MAIN = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() {
            return MainHolder.INSTANCE;
        }
    });

    /**
     * Holder class, so the Handler and the scheduler are built only when INSTANCE is first read.
     */
    public static final class MainHolder {
        public static final Scheduler INSTANCE = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
