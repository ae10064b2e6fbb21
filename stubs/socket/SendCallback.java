// Stand-in for the car transport SDK (the maker's): result of one send on a socket channel.
package socket;

public interface SendCallback {
    void onSuccess(Boolean success);

    void onFailure(Exception e);
}
