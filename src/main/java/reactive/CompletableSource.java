/*
 * Source that sends completion or an error to the Emitter it is subscribed with.
 */
package reactive;

public interface CompletableSource<T> {
    void subscribe(Emitter<T> completion);
}
