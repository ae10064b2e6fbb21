// Stand-in for the car transport SDK (the maker's): a data channel where the phone listens and the
// car pushes DataPackets (sensor values, its certificate).
package channel;

import android.util.Log;

import carmessage.CarMessage;

import com.miui.carlink.databus.IChannelCreationCallback;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.IOException;

import message.DataPacket;

public class ChannelHandler extends SocketChannel {
    public ChannelHandler(ChannelType type, boolean server, boolean reconnectable) {
        super(type, server, reconnectable);
    }

    public void start(int mode, String address, IChannelCreationCallback callback) throws IOException {
        open(address, callback, null);
    }

    public void stop() {
        close();
    }

    public void onDataReceived(DataPacket packet) {
        Log.d("ChannelHandler", type + " <- " + packet);
    }

    @Override
    protected void onMessageReceived(CarMessage message) {
        onDataReceived(new DataPacket(message));
    }
}
