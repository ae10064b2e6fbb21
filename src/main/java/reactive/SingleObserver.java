/*
 * Callbacks for one-value results: disposal handle, success value, completion and failure.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface SingleObserver<T> {
    void onComplete();

    void onError(Throwable e);

    void onSubscribe(Disposable d);

    void onSuccess(T value);
}
