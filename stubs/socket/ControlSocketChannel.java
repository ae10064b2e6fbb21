// Stand-in for the car transport SDK (the maker's): the CONTROL channel, where the phone listens
// for the car and exchanges control messages, acks and request/reply pairs.
package socket;

import carmessage.CarMessage;

import channel.SocketChannel;

import com.miui.carlink.databus.IChannelCreationCallback;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Future;

import transport.QueryServiceProvider;

public class ControlSocketChannel extends SocketChannel {
    public ControlSocketChannel(ChannelType type, boolean server, boolean reconnectable) {
        super(type, server, reconnectable);
    }

    /** Called once the car is connected and messages can flow. */
    public void onChannelReady() {
    }

    @Override
    public void onConnected() {
        onChannelReady();
    }

    public void open(int mode, String address, IChannelCreationCallback callback, Map<String, Integer> options)
            throws IOException {
        open(address, callback, options);
    }

    public void send(CarMessage message, SendCallback callback) {
        sendMessage(message, callback);
    }

    public Future<Boolean> sendWithAck(CarMessage message, SendCallback callback, boolean needAck, int timeoutMs) {
        return sendMessage(message, callback, needAck, timeoutMs);
    }

    public <T> void query(CarMessage message, long timeoutMs, QueryServiceProvider<T> provider) {
        sendRequest(message, timeoutMs, provider);
    }
}
