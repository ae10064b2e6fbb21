/*
 * Callbacks for a source that completes or fails without emitting values.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface CompletableObserver {
    void onComplete();

    void onError(Throwable e);

    void onSubscribe(Disposable disposable);
}
