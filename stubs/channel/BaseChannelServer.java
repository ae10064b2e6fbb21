// Stand-in for the car transport SDK (the maker's): the SHARE channel server, where the phone
// listens and exchanges ChannelMessages with the car.
package channel;

import carmessage.CarMessage;

import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.IOException;

import message.ChannelMessage;

public class BaseChannelServer extends SocketChannel {
    public BaseChannelServer(ChannelType type, boolean server, boolean reconnectable) {
        super(type, server, reconnectable);
    }

    public void start(int mode, String address) throws IOException {
        open(address, null, null);
    }

    /** Called when the car has connected to the channel. */
    public void onOpened() {
    }

    @Override
    public void onConnected() {
        onOpened();
    }

    public void onMessage(ChannelMessage request) {
    }

    @Override
    protected void onMessageReceived(CarMessage message) {
        onMessage(new ChannelMessage(message));
    }

    public void sendMessage(ChannelMessage message, final SendCallback callback) {
        sendMessage(message, new socket.SendCallback() {
            @Override
            public void onSuccess(Boolean success) {
                callback.onComplete(success);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }
}
