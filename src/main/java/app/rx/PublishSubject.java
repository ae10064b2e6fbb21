package app.rx;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import disposables.Disposable;
import functions.NullChecks;
import plugins.ReactivePlugins;
import reactive.Observer2;

/**
 * Subject that emits the items it receives to subscribers until it terminates.
 *
 * 向订阅者发布事件，直到其被中止，注意多线程情况下，需要包装线程安全Subject
 * You typically want to use this subject when there is a single thread producing items in a
 * "hot" manner.
 *
 * @param <T> the value type received and emitted by this subject
 */
public final class PublishSubject<T> extends ReactiveSubject<T> {
    /** The array of currently subscribed subscribers. */
    public final AtomicReference<InnerSubscriber<T>[]> subscribers;

    /** The error, write before terminating and read after checking subscribers. */
    public Throwable error;

    /** The constant for a terminated state with no subscribers. */
    @SuppressWarnings("rawtypes")
    public static final InnerSubscriber[] TERMINATED = new InnerSubscriber[0];

    /** The constant for an empty array of inner subscribers. */
    @SuppressWarnings("rawtypes")
    public static final InnerSubscriber[] EMPTY_SUBSCRIBERS = new InnerSubscriber[0];

    /**
     * Creates a new PublishSubject.
     * @param <T> the value type received and emitted
     * @return the new PublishSubject instance
     */
    public static <T> PublishSubject<T> create() {
        return new PublishSubject<T>();
    }

    /**
     * Constructs a fresh instance with an empty subscriber array and active status.
     */
    @SuppressWarnings("unchecked")
    public PublishSubject() {
        // Copy-on-write array of subscribers. TERMINATED and EMPTY_SUBSCRIBERS are distinct
        // zero-length arrays told apart only by identity.
        this.subscribers = new AtomicReference<InnerSubscriber<T>[]>(EMPTY_SUBSCRIBERS);
    }

    @Override
    public void subscribeActual(Observer2<? super T> s) {
        InnerSubscriber<T> ps = new InnerSubscriber<T>(s, this);
        // onSubscribe runs before the add, so the observer may dispose there. Its remove then
        // finds nothing, which is why it is removed again below.
        s.onSubscribe(ps);
        if (add(ps)) {
            if (ps.isDisposed()) {
                remove(ps);
            }
        } else {
            // Already terminated. error is written before TERMINATED is set, so non-null means
            // onError ran; otherwise the subject completed.
            Throwable ex = error;
            if (ex != null) {
                s.onError(ex);
            } else {
                s.onComplete();
            }
        }
    }

    /**
     * Tries to add the given subscriber to the subscribers array atomically
     * or returns false if the subject has terminated.
     * @param ps the subscriber to add
     * @return true if successful, false if the subject has terminated
     */
    public boolean add(InnerSubscriber<T> ps) {
        for (;;) {
            InnerSubscriber<T>[] a = subscribers.get();
            // An identity check, since both constants have length 0.
            if (a == TERMINATED) {
                return false;
            }

            // Each add builds a new array one longer, e.g. 2 subscribers become a 3-element copy.
            // The compareAndSet retries if another thread swapped the array meanwhile.
            int n = a.length;

            @SuppressWarnings("unchecked")
            InnerSubscriber<T>[] b = new InnerSubscriber[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = ps;

            if (subscribers.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    /**
     * Atomically removes the given subscriber if it is subscribed to the subject.
     * @param ps the subscriber to remove
     */
    @SuppressWarnings("unchecked")
    public void remove(InnerSubscriber<T> ps) {
        for (;;) {
            InnerSubscriber<T>[] a = subscribers.get();
            // Once terminated or empty, there is nothing to remove.
            if (a == TERMINATED || a == EMPTY_SUBSCRIBERS) {
                return;
            }

            int n = a.length;
            int j = -1;

            for (int i = 0; i < n; i++) {
                if (a[i] == ps) {
                    j = i;
                    break;
                }
            }

            // A subscriber that is not present leaves the array untouched.
            if (j < 0) {
                return;
            }

            InnerSubscriber<T>[] b;

            // Reusing EMPTY_SUBSCRIBERS keeps the identity check at the top of this method
            // working.
            if (n == 1) {
                b = EMPTY_SUBSCRIBERS;
            } else {
                b = new InnerSubscriber[n - 1];
                // For example, n=4 and j=1 copies a[0], then a[2..3] into b[1..2].
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }

            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        // Any Disposable received while the subject is still active is ignored.
        if (subscribers.get() == TERMINATED) {
            s.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        // Null values are rejected before any subscriber sees them.
        NullChecks.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

        // Iterates a snapshot: subscribers added during the loop miss t, and disposed ones are
        // skipped by next.
        for (InnerSubscriber<T> s : subscribers.get()) {
            s.next(t);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Throwable t) {
        NullChecks.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");

        if (subscribers.get() == TERMINATED) {
            ReactivePlugins.onError(t);
            return;
        }

        // Written before TERMINATED is published, so subscribeActual can read it after a failed
        // add.
        error = t;

        // getAndSet hands the live array to a single caller. A racing call receives the empty
        // TERMINATED array.
        for (InnerSubscriber<T> s : subscribers.getAndSet(TERMINATED)) {
            s.error(t);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onComplete() {
        if (subscribers.get() == TERMINATED) {
            return;
        }

        for (InnerSubscriber<T> s : subscribers.getAndSet(TERMINATED)) {
            s.complete();
        }
    }

    /**
     * Wraps the actual subscriber and makes disposal
     * remove it from the current subscribers array.
     *
     * @param <T> the value type
     */
    public static final class InnerSubscriber<T>
    extends AtomicBoolean implements Disposable {

        private static final long serialVersionUID = 3562861878281475070L;
        /** The actual subscriber. */
        public final Observer2<? super T> downstream;
        /** The subject state. */
        public final PublishSubject<T> parent;

        /**
         * Constructs an InnerSubscriber, wraps the actual subscriber and the state.
         * @param actual the actual subscriber
         * @param parent the parent PublishSubject
         */
        public InnerSubscriber(Observer2<? super T> actual, PublishSubject<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        /**
         * Emit the next value to the subscriber if not disposed.
         * @param t the value to emit, not null (verified)
         */
        public void next(T t) {
            // The inherited AtomicBoolean is the disposed flag. Once it is true, values are
            // dropped.
            if (!get()) {
                downstream.onNext(t);
            }
        }

        /**
         * Emit the error to the subscriber if not disposed.
         * @param t the throwable to emit, not null (verified)
         */
        public void error(Throwable t) {
            // An error arriving after disposal is routed to ReactivePlugins instead of being lost.
            if (get()) {
                ReactivePlugins.onError(t);
            } else {
                downstream.onError(t);
            }
        }

        /**
         * Complete the subscriber if not disposed.
         */
        public void complete() {
            if (!get()) {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // compareAndSet makes remove run at most once, however often dispose is called.
            if (compareAndSet(false, true)) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
