/*
 * Adds no methods to CompletionObserver and serves as CompletableSource's subscriber type.
 */
package reactive;

public interface Emitter<T> extends CompletionObserver<T> {
}
