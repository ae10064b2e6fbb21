// Stand-in for the car transport SDK (the maker's): result of one send on the share channel.
package channel;

public interface SendCallback {
    void onComplete(Boolean result);

    void onError(Exception e);
}
