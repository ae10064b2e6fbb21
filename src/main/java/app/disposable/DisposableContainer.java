package app.disposable;

import io.reactivex.disposables.Disposable;

/**
 * Container of Disposables that can be added, removed or deleted.
 */
public interface DisposableContainer {

    /**
     * Removes and disposes the given Disposable if it is part of this
     * container.
     *
     * @param disposable the disposable to delete and dispose, not null
     * @return true if the operation was successful, false if the Disposable was not in the container
     */
    boolean delete(Disposable disposable);

    /**
     * Adds a disposable if the container hasn't been disposed yet; otherwise it disposes the Disposable.
     * @param d the disposable to add or dispose, not null
     * @return true if successful, false if the container has been disposed
     */
    boolean add(Disposable d);

    /**
     * Removes the disposable without calling dispose() on it.
     * @param disposable the disposable to remove, not null
     * @return true if it was successfully removed from the container so the caller can choose
     * to dispose the disposable.
     */
    boolean remove(Disposable disposable);
}
