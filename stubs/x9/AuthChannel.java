// Stand-in for the car transport SDK (the maker's): the AUTH channel, where the phone connects to
// the car's auth server and runs the key exchange (request/reply) and the confirmation (acked).
package x9;

import carmessage.CarMessage;

import channel.SocketChannel;

import com.miui.carlink.databus.IChannelCreationCallback;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import socket.SendCallback;
import transport.QueryServiceProvider;

public abstract class AuthChannel {
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

    private final Link link;

    public AuthChannel(ChannelType type) {
        link = new Link(type);
    }

    public void onError(Throwable error) {
    }

    public void onConnected() {
    }

    public boolean isConnected() {
        return link.isConnected();
    }

    public void connect(int mode, String address, IChannelCreationCallback callback) throws IOException {
        link.connect(address, callback);
    }

    public <T> void sendRequest(CarMessage message, QueryServiceProvider<T> provider) {
        link.sendRequest(message, TIMEOUT_MS, provider);
    }

    public void sendMessage(CarMessage message, SendCallback callback) {
        link.sendMessage(message, callback, true, TIMEOUT_MS);
    }

    public void close() throws IOException {
        link.close();
    }

    private final class Link extends SocketChannel {
        Link(ChannelType type) {
            super(type, false, false);
        }

        void connect(String address, IChannelCreationCallback callback) throws IOException {
            open(address, callback, null);
        }

        @Override
        public void onConnected() {
            AuthChannel.this.onConnected();
        }

        @Override
        public void onDisconnected(boolean isActive) {
            if (isActive) {
                onError(new IOException("auth channel closed by the car"));
            }
        }
    }
}
