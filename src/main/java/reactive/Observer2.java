/*
 * Callbacks for a stream of many items: a disposal handle, each item, completion and failure.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface Observer2<T> {
    void onComplete();

    void onError(Throwable throwable);

    void onNext(T item);

    void onSubscribe(Disposable disposable);
}
