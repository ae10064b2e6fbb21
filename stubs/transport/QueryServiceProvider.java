// Stand-in for the car transport SDK (the maker's): a request that waits for the peer's reply,
// parse turns the reply frame into the caller's type.
package transport;

import carmessage.CarMessage;

public interface QueryServiceProvider<T> {
    void onFailure(Exception e);

    void onSuccess(T result);

    T parse(CarMessage message);
}
