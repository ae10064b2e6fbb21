/*
 * Delivers its result to a SingleObserver that accepts T or any supertype.
 */
package reactive;

public interface SingleSource<T> {

    void subscribe(SingleObserver<? super T> observer);
}
