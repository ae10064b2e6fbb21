package app.rx;

import reactive.Observable2;
import reactive.Observer2;

/**
 * A hot observable source that is also an observer.
 *
 * @param <T>
 *            the value type
 */
public abstract class ReactiveSubject<T> extends Observable2<T> implements Observer2<T> {

    /**
     * 确保onNext、onError和onComplete调用元素同步
     */
    public final ReactiveSubject<T> toSerialized() {
        // An already serialized subject is returned as is, so repeated calls do not stack
        // wrappers.
        if (this instanceof SerializedSubject) {
            return this;
        }
        return new SerializedSubject<T>(this);
    }
}
