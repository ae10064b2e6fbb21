// Stand-in for the car transport SDK (the maker's, not served anywhere): a framed TCP channel
// between phone and car. The phone end listens on (address, port of its ChannelType) and serves
// the car that connects; the client end (AuthChannel) connects to a car that listens.
// A frame is: int length of the rest, int message type, int sequence, byte flags, payload.
// A frame may ask for an ack; a reply to a request keeps the request's sequence.
package channel;

import android.util.Log;

import carmessage.CarMessage;

import com.miui.carlink.databus.IChannelCreationCallback;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import socket.SendCallback;
import transport.QueryServiceProvider;

public class SocketChannel {
    private static final String TAG = "SocketChannel";
    private static final int FLAG_NEED_ACK = 1;
    private static final int FLAG_ACK = 2;
    private static final int FLAG_RESPONSE = 4;
    private static final int MAX_FRAME = 16 * 1024 * 1024;
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "channel-timer");
        t.setDaemon(true);
        return t;
    });

    public interface MessageListener {
        void onMessage(CarMessage message);
    }

    protected final ChannelType type;
    private final boolean server;
    private final boolean reconnectable;
    private final ExecutorService writer;
    private final AtomicInteger nextSequence = new AtomicInteger(1);
    private final Map<Integer, CompletableFuture<Boolean>> acks = new ConcurrentHashMap<>();
    private final Map<Integer, CompletableFuture<CarMessage>> replies = new ConcurrentHashMap<>();
    private volatile ServerSocket serverSocket;
    private volatile Socket socket;
    private volatile DataOutputStream out;
    private volatile boolean opened;
    private volatile boolean closing;
    private volatile MessageListener listener;

    /**
     * @param server        true: this end listens for the peer; false: it connects to the peer
     * @param reconnectable true: a listening end takes the peer back after the peer dropped
     */
    public SocketChannel(ChannelType type, boolean server, boolean reconnectable) {
        this.type = type;
        this.server = server;
        this.reconnectable = reconnectable;
        this.writer = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "channel-" + type + "-writer");
            t.setDaemon(true);
            return t;
        });
    }

    public void onConnected() {
    }

    public void onDisconnected(boolean isActive) {
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public int getChannelId() {
        return isConnected() ? type.getId() : -1;
    }

    /**
     * Opens the channel in transport mode {@code mode} (0: TCP, the only one) at {@code address}.
     * The future turns true once the peer is connected, false if the channel could not be opened.
     */
    public Future<Boolean> start(int mode, String address, IChannelCreationCallback callback,
                                 Map<String, Integer> options) {
        try {
            return open(address, callback, options);
        } catch (IOException e) {
            Log.w(TAG, type + ": open failed: " + e);
            return CompletableFuture.completedFuture(false);
        }
    }

    protected final CompletableFuture<Boolean> open(String address, IChannelCreationCallback callback,
                                                    Map<String, Integer> options) throws IOException {
        if (!server) {
            return connectTo(address, callback, options);
        }
        closing = false;
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(option(options, "ReuseAddress", 1) != 0);
        ss.bind(new InetSocketAddress(address, type.getPort()));
        serverSocket = ss;
        opened = true;
        CompletableFuture<Boolean> connected = new CompletableFuture<>();
        Thread acceptor = new Thread(() -> {
            do {
                Socket s;
                try {
                    s = ss.accept();
                } catch (IOException e) {
                    break;
                }
                attach(s, options, callback);
                connected.complete(true);
                readLoop(s);
            } while (reconnectable && !closing && !ss.isClosed());
            connected.complete(false);
        }, "channel-" + type + "-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return connected;
    }

    private CompletableFuture<Boolean> connectTo(String address, IChannelCreationCallback callback,
                                                 Map<String, Integer> options) throws IOException {
        closing = false;
        Socket s = new Socket();
        s.connect(new InetSocketAddress(address, type.getPort()), 5000);
        opened = true;
        attach(s, options, callback);
        Thread reader = new Thread(() -> readLoop(s), "channel-" + type + "-client");
        reader.setDaemon(true);
        reader.start();
        return CompletableFuture.completedFuture(true);
    }

    private void attach(Socket s, Map<String, Integer> options, IChannelCreationCallback callback) {
        try {
            s.setTcpNoDelay(option(options, "TcpNoDelay", 1) != 0);
            if (option(options, "SoLingerMode", 0) != 0) {
                s.setSoLinger(true, option(options, "Linger", 0));
            }
            if (options != null && options.containsKey("TrafficClass")) {
                s.setTrafficClass(options.get("TrafficClass"));
            }
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        } catch (IOException e) {
            Log.w(TAG, type + ": socket setup failed: " + e);
        }
        socket = s;
        onConnected();
        if (callback != null) {
            try {
                callback.onChannelCreated(type.getId(), true);
            } catch (Exception e) {
                Log.w(TAG, type + ": creation callback failed: " + e);
            }
        }
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                int length = in.readInt();
                if (length < 9 || length > MAX_FRAME) {
                    throw new IOException("bad frame length " + length);
                }
                int messageType = in.readInt();
                int sequence = in.readInt();
                int flags = in.readByte();
                byte[] payload = new byte[length - 9];
                in.readFully(payload);
                receive(new CarMessage(messageType, sequence, payload, (flags & FLAG_RESPONSE) != 0), flags);
            }
        } catch (IOException e) {
            // the peer went away or the channel was closed
        } finally {
            boolean active = !closing;
            try {
                s.close();
            } catch (IOException ignored) {
            }
            if (socket == s) {
                socket = null;
                out = null;
            }
            failPending(new IOException(type + " channel disconnected"));
            onDisconnected(active);
        }
    }

    private void receive(CarMessage message, int flags) {
        if ((flags & FLAG_ACK) != 0) {
            CompletableFuture<Boolean> ack = acks.remove(message.getSequence());
            if (ack != null) {
                ack.complete(true);
            }
            return;
        }
        if ((flags & FLAG_NEED_ACK) != 0) {
            write(new CarMessage(message.getMessageType(), message.getSequence(), null, false), FLAG_ACK);
        }
        if (message.isResponse()) {
            CompletableFuture<CarMessage> reply = replies.remove(message.getSequence());
            if (reply != null) {
                reply.complete(message);
                return;
            }
        }
        onMessageReceived(message);
    }

    /** Hands a frame from the peer on; subclasses may turn it into their own message kind. */
    protected void onMessageReceived(CarMessage message) {
        MessageListener l = listener;
        if (l != null) {
            l.onMessage(message);
        }
    }

    private void write(CarMessage message, int flags) {
        DataOutputStream o = out;
        if (o == null) {
            throw new IllegalStateException(type + " channel not connected");
        }
        try {
            synchronized (o) {
                byte[] payload = message.getPayload();
                o.writeInt(9 + payload.length);
                o.writeInt(message.getMessageType());
                o.writeInt(message.getSequence());
                o.writeByte(flags);
                o.write(payload);
                o.flush();
            }
        } catch (IOException e) {
            throw new IllegalStateException(type + " channel write failed", e);
        }
    }

    private int prepare(CarMessage message) {
        if (message.isResponse()) {
            return FLAG_RESPONSE;
        }
        message.setSequence(nextSequence.getAndIncrement());
        return 0;
    }

    public void sendMessage(CarMessage message, SendCallback callback) {
        sendMessage(message, callback, false, 0L);
    }

    /**
     * Sends on the writer thread. With {@code needAck} the future turns true when the peer acks
     * within {@code timeoutMs}, else false; without, when the frame is written.
     */
    public Future<Boolean> sendMessage(CarMessage message, SendCallback callback, boolean needAck, long timeoutMs) {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        if (!isConnected()) {
            fail(result, callback, new IOException(type + " channel not connected"));
            return result;
        }
        int flags = prepare(message);
        if (needAck) {
            flags |= FLAG_NEED_ACK;
            acks.put(message.getSequence(), result);
            if (timeoutMs > 0) {
                TIMER.schedule(() -> {
                    if (acks.remove(message.getSequence(), result)) {
                        fail(result, callback, new TimeoutException("no ack for " + message));
                    }
                }, timeoutMs, TimeUnit.MILLISECONDS);
            }
            result.thenAccept(ok -> {
                if (callback != null && ok) {
                    callback.onSuccess(true);
                }
            });
        }
        final int frameFlags = flags;
        writer.execute(() -> {
            try {
                write(message, frameFlags);
                if (!needAck) {
                    result.complete(true);
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            } catch (RuntimeException e) {
                acks.remove(message.getSequence());
                fail(result, callback, e);
            }
        });
        return result;
    }

    /**
     * Sends a request and hands the peer's reply (same sequence) to {@code provider}.
     */
    public <T> void sendRequest(CarMessage message, long timeoutMs, QueryServiceProvider<T> provider) {
        if (!isConnected()) {
            provider.onFailure(new IOException(type + " channel not connected"));
            return;
        }
        int flags = prepare(message);
        CompletableFuture<CarMessage> reply = new CompletableFuture<>();
        replies.put(message.getSequence(), reply);
        if (timeoutMs > 0 && timeoutMs < TimeUnit.DAYS.toMillis(1)) {
            TIMER.schedule(() -> {
                if (replies.remove(message.getSequence(), reply)) {
                    reply.completeExceptionally(new TimeoutException("no reply for " + message));
                }
            }, timeoutMs, TimeUnit.MILLISECONDS);
        }
        reply.whenComplete((response, error) -> {
            if (error != null) {
                provider.onFailure(error instanceof Exception ? (Exception) error : new Exception(error));
            } else {
                provider.onSuccess(provider.parse(response));
            }
        });
        writer.execute(() -> {
            try {
                write(message, flags);
            } catch (RuntimeException e) {
                replies.remove(message.getSequence());
                reply.completeExceptionally(e);
            }
        });
    }

    private static void fail(CompletableFuture<Boolean> result, SendCallback callback, Exception e) {
        if (result.complete(false) && callback != null) {
            callback.onFailure(e);
        }
    }

    private void failPending(Exception e) {
        for (Integer sequence : acks.keySet()) {
            CompletableFuture<Boolean> f = acks.remove(sequence);
            if (f != null) {
                f.complete(false);
            }
        }
        for (Integer sequence : replies.keySet()) {
            CompletableFuture<CarMessage> f = replies.remove(sequence);
            if (f != null) {
                f.completeExceptionally(e);
            }
        }
    }

    public void close() {
        closing = true;
        opened = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        serverSocket = null;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static int option(Map<String, Integer> options, String key, int def) {
        if (options == null || !options.containsKey(key)) {
            return def;
        }
        return options.get(key);
    }
}
