/*
 * Supplies RxJava's shared schedulers as static fields initialized when this class loads. Each
 * field goes through the matching RxJavaPlugins init method with a callable, so an installed init
 * handler can replace the default. Each callable reads a nested holder whose scheduler is built
 * when that holder is first accessed. The computation and io getters additionally apply the
 * plugins' runtime hooks, which the raw fields skip.
 */
package scheduler.holder;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

// Each scheduler is created lazily by its holder through the matching callable.
public final class SchedulerProvider {
    /**
     * Callers that use getComputationScheduler get this value passed through RxJavaPlugins.onComputationScheduler, not the
     * field itself.
     */
    public static final Scheduler computation = RxJavaPlugins.initComputationScheduler(new ComputationCallable());

    /**
     * Taken directly from TrampolineScheduler.instance(), with no holder or callable.
     */
    public static final Scheduler trampoline = TrampolineScheduler.instance();
    /**
     * Has no getter, so readers get the init-time value with no runtime hook applied.
     */
    public static final Scheduler newThread = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

    public static Scheduler getComputationScheduler() {
        return RxJavaPlugins.onComputationScheduler(computation);
    }

    public static final Scheduler io = RxJavaPlugins.initIoScheduler(new IoCallable());

    /**
     * Returns io passed through RxJavaPlugins.onIoScheduler; reading the field directly skips that call.
     */
    public static Scheduler getIoScheduler() {
        return RxJavaPlugins.onIoScheduler(io);
    }

    /**
     * Also has no getter; no runtime hook is applied to it here.
     */
    public static final Scheduler single = RxJavaPlugins.initSingleScheduler(new SingleCallable());

    /**
     * The ComputationScheduler is constructed only when this holder is first accessed, through
     * ComputationCallable.
     */
    public static final class ComputationHolder {
        public static final Scheduler scheduler = new ComputationScheduler();
    }

    public static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ComputationHolder.scheduler;
        }
    }

    public static final class IoHolder {
        public static final Scheduler scheduler = new IoScheduler();
    }

    public static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return IoHolder.scheduler;
        }
    }

    public static final class SingleHolder {
        public static final Scheduler scheduler = new SingleScheduler();
    }

    public static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return SingleHolder.scheduler;
        }
    }

    public static final class NewThreadHolder {
        public static final Scheduler scheduler = new NewThreadScheduler();
    }

    public static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return NewThreadHolder.scheduler;
        }
    }

}
