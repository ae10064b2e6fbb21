/*
 * Base for disposables whose cleanup runs at most once and on the main thread: dispose flips an
 * atomic flag, and only the first caller runs onDispose, either directly on the main thread or
 * scheduled there.
 */
package util.thread;

import androidx.annotation.RestrictTo;

import java.util.concurrent.atomic.AtomicBoolean;

import scheduler.MainThreadScheduler;

import disposable.DisposableHandle;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class SingleDisposable implements DisposableHandle {
    public final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final void dispose() {
        // compareAndSet lets exactly one of several racing callers through; isDisposed is true at
        // once, even while onDispose is still pending.
        if (disposed.compareAndSet(false, true)) {
            if (MainThread2.isMainThread()) {
                onDispose();
            } else {
                MainThreadScheduler.get().schedule(this::onDispose);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }

    public abstract void onDispose();
}
