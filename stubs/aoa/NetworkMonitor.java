// Stand-in for the maker's AOA link monitor (the USB tunnel to the car is a device feature that
// can't be had): the link counts as ready once the car's AUTH port answers on the tunnel's
// loopback end; it is polled every 200 ms while started.
package aoa;

import android.content.Context;
import android.util.Log;

import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkMonitor {
    private static final String TAG = "AoaNetworkMonitor";
    private static final String TUNNEL_ADDRESS = "127.0.0.1";
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public interface NetworkReadyListener {
        void onNetworkReady();
    }

    private final Map<Integer, Boolean> channels = new ConcurrentHashMap<>();
    private volatile NetworkReadyListener listener;
    private volatile Thread poller;
    private Context context;

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(NetworkReadyListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        stop();
        Thread thread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                if (reachable()) {
                    NetworkReadyListener l = listener;
                    if (l != null) {
                        Log.d(TAG, "aoa link ready");
                        l.onNetworkReady();
                        return;
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "aoa-link-monitor");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    private static boolean reachable() {
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress(TUNNEL_ADDRESS, ChannelType.AUTH.getPort()), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void stop() {
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void stopMonitoring() {
        stop();
        channels.clear();
    }

    /** A data-bus channel to the car came up (or not). */
    public void onChannelCreated(int channelId, boolean connected) {
        Log.d(TAG, "channel " + channelId + " connected=" + connected);
        channels.put(channelId, connected);
    }
}
