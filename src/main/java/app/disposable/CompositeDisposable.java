package app.disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A Disposable container that can hold onto multiple other Disposables.
 * <p>
 * Thread-safe operations on the Disposable container with synchronous disposal make sure
 * no races can occur between adding, removing and disposing this container.
 *
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily on the first add and set to null on dispose. Only touched while holding the
     * lock on this.
     */
    public List<Disposable> disposables;

    /**
     * Volatile so the unsynchronized fast-path reads in add, remove and dispose see the flag once
     * it is set under the lock.
     */
    public volatile boolean disposed;

    /**
     * Removes and disposes the given disposable if it is part of this
     * container.
     *
     * @param d the disposable to dispose and remove, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean delete(Disposable d) {
        // d is disposed outside the lock, only after it was actually removed.
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Adds the given Disposable to the container or
     * disposes it if the container has been disposed.
     * @param d
     *            the disposable to add, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                // Checked again inside the lock because dispose may run between the two reads.
                // Without it, an item could be added after disposal and never disposed.
                if (!disposed) {
                    List<Disposable> set = disposables;
                    if (set == null) {
                        set = new LinkedList<Disposable>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Adding to a disposed container disposes the item at once, so it is never held by a dead
        // container.
        d.dispose();
        return false;
    }

    /**
     * Atomically removes the given Disposable from the container.
     * <p>
     * Note that the Disposable won't be disposed in this case.
     *
     * @param d the disposable to remove, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean remove(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Disposes the Disposables in the given list.
     * @param list the list of Disposables to dispose
     */
    public void disposeAll(List<Disposable> list) {
        if (list == null) {
            return;
        }
        List<Throwable> errors = null;

        // Keeps disposing the rest after a failure. Fatal errors are rethrown at once; others are
        // collected. A single error is rethrown alone, several as a CompositeException.
        for (Object o : list) {
            try {
                ((Disposable) o).dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Flag and list are swapped out under the lock, and the items disposed after it is
            // released. A dispose() callback that reaches back into this container therefore never
            // runs inside the lock. A second dispose() finds the flag set and returns.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
