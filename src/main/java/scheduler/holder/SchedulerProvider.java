package scheduler.holder;

import io.reactivex.internal.schedulers.b_2;
import io.reactivex.internal.schedulers.d_2;
import io.reactivex.internal.schedulers.e_2;
import io.reactivex.internal.schedulers.h_2;
import io.reactivex.internal.schedulers.i_2;

import java.util.concurrent.Callable;

import reactive.n_2;

// Each scheduler is created lazily by its holder through the matching callable.
public final class SchedulerProvider {
    /**
     * Callers that use getComputationScheduler get this value passed through gk.a_2.o, not the
     * field itself.
     */
    public static final n_2 computation = gk.a_2.e(new ComputationCallable());

    /**
     * Taken directly from i_2.e(), with no holder or callable.
     */
    public static final n_2 trampoline = i_2.e();
    public static final n_2 newThread = gk.a_2.g(new NewThreadCallable());

    public static n_2 getComputationScheduler() {
        return gk.a_2.o(computation);
    }

    public static final n_2 io = gk.a_2.f(new IoCallable());

    /**
     * Returns io passed through gk.a_2.q; reading the field directly skips that call.
     */
    public static n_2 getIoScheduler() {
        return gk.a_2.q(io);
    }

    public static final n_2 single = gk.a_2.h(new SingleCallable());

    /**
     * Holder idiom: the JVM creates the scheduler once, thread-safely, when this class is first
     * initialised.
     */
    public static final class ComputationHolder {
        public static final n_2 scheduler = new b_2();
    }

    public static final class ComputationCallable implements Callable<n_2> {
        @Override
        public n_2 call() {
            return ComputationHolder.scheduler;
        }
    }

    public static final class IoHolder {
        public static final n_2 scheduler = new d_2();
    }

    public static final class IoCallable implements Callable<n_2> {
        @Override
        public n_2 call() {
            return IoHolder.scheduler;
        }
    }

    public static final class SingleHolder {
        public static final n_2 scheduler = new h_2();
    }

    public static final class SingleCallable implements Callable<n_2> {
        @Override
        public n_2 call() {
            return SingleHolder.scheduler;
        }
    }

    public static final class NewThreadHolder {
        public static final n_2 scheduler = new e_2();
    }

    public static final class NewThreadCallable implements Callable<n_2> {
        @Override
        public n_2 call() {
            return NewThreadHolder.scheduler;
        }
    }

}
