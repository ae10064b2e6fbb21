/*
 * Serializes calls into a wrapped subject: whichever thread finds emitting false claims delivery
 * under this object's monitor, calls the wrapped subject outside the lock, then drains whatever
 * other threads queued in the meantime. Threads that arrive while emitting is set store their
 * signal as a NotificationLite object in queue and return at once. The first terminal signal sets
 * done, after which onNext and onSubscribe drop their input and a later onError goes to
 * ReactivePlugins. Subscribing is passed straight through to the wrapped subject.
 */
package app.rx;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;

import disposables.Disposable;
import plugins.ReactivePlugins;
import reactive.Observer2;

/**
 * 在onNext,onError,onComplete的调用确保同步
 *
 * 确保调用onNext，onError，onComplete串行化,[外部请求函数调用串行]
 *
 * @param <T> 元素类型
 */
public final class SerializedSubject<T> extends ReactiveSubject<T>
        implements AppendOnlyLinkedArrayList.NonThrowingPredicate<Object> {
    public final ReactiveSubject<T> actual;

    /**
     * Both guarded by this object's monitor: emitting marks that one thread currently owns
     * delivery to actual, and queue holds signals that arrived meanwhile, null when none are
     * pending.
     */
    public boolean emitting;
    public AppendOnlyLinkedArrayList<Object> queue;
    /**
     * Volatile so the checks outside synchronized can skip work once terminated; each is repeated
     * inside the lock because another thread may set done in between.
     */
    public volatile boolean done;

    /**
     * Wraps a Subject and serializes the calls to the Subject's methods.
     *
     * @param actual the Subject to wrap
     */
    public SerializedSubject(ReactiveSubject<T> actual) {
        this.actual = actual;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        actual.subscribe(observer);
    }

    /**
     * A Disposable that arrives after termination is disposed instead of being forwarded to the
     * wrapped subject.
     */
    @Override
    public void onSubscribe(Disposable s) {
        boolean cancel;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        AppendOnlyLinkedArrayList<Object> q = queue;
                        if (q == null) {
                            q = new AppendOnlyLinkedArrayList<Object>(4);
                            queue = q;
                        }
                        q.a(NotificationLite.disposable(s));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
                else {
                    cancel = true;
                }
            }
        }
        else {
            cancel = true;
        }
        if (cancel) {
            s.dispose();
        } else {
            // Called outside the lock so the wrapped subject never runs while the monitor is held;
            // drainQueue then delivers anything queued meanwhile and clears emitting.
            actual.onSubscribe(s);
            drainQueue();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.a(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        actual.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            ReactivePlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            }
            else {
                done = true;

                // done is already set here, so any signal after this error is rejected; if another
                // thread is emitting, that thread delivers the queued error.
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }

                    q.c(NotificationLite.error(t));
                    return;
                }
                emitting = true;
                reportError = false;
            }
        }
        // A second terminal error is not delivered downstream but handed to the global
        // ReactivePlugins handler.
        if (reportError) {
            ReactivePlugins.onError(t);
            return;
        }

        actual.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;

            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.a(NotificationLite.complete());
                return;
            }
            emitting = true;
        }


        actual.onComplete();
    }

    /**
     * Loops until it sees queue null under the lock and clears emitting in that same critical
     * section, so a thread queuing a signal either sees emitting true and its item is drained
     * here, or sees false and emits itself. Each pass detaches the whole current batch before
     * processing it outside the lock.
     */
    public void drainQueue() {
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            q.b(this);
        }
    }

    /**
     * Delivers one stored notification to actual through NotificationLite.acceptFull, which
     * returns true only for a completion or error notification.
     */
    @Override
    public boolean test(Object o) {
        return NotificationLite.acceptFull(o, actual);
    }
}
