/*
 * Two terminal callbacks, completion or failure, and no method uses T.
 */
package reactive;

public interface CompletionObserver<T> {

    void onComplete();

    void onError(Throwable throwable);
}
