/*
 * A Reactive Streams Subscriber that redeclares onSubscribe to receive its Subscription.
 */
package reactive;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public interface ReactiveSubscriber<T> extends Subscriber<T> {
    @Override
    void onSubscribe(Subscription s);
}
