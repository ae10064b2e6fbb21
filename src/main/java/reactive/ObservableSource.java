/*
 * Pushes items of type T to an Observer2, which may accept any supertype.
 */
package reactive;

public interface ObservableSource<T> {
    void subscribe(Observer2<? super T> observer);
}
