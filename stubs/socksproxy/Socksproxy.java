// Stand-in for the native SOCKS proxy library (socksproxy.Socksproxy, a gomobile binding) that the
// network-sharing services run. Plain stand-in: the cipher and password are not applied.
// startServer runs a SOCKS5 server (no authentication, CONNECT only) on the given address;
// startClient runs the phone's local SOCKS port (127.0.0.1:1080, where tun2socks sends the car's
// traffic) and relays every connection to that server. Both block while they serve.
package socksproxy;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class Socksproxy {
    public static final int LOCAL_PORT = 1080;

    private Socksproxy() {
    }

    public static void startServer(String cipher, String password, String address) throws IOException {
        try (ServerSocket server = listen(address)) {
            while (!server.isClosed()) {
                Socket client = server.accept();
                new Thread(() -> serveSocks(client), "socks-server").start();
            }
        }
    }

    public static void startClient(String cipher, String password, String serverAddress) throws IOException {
        try (ServerSocket local = new ServerSocket()) {
            local.setReuseAddress(true);
            local.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), LOCAL_PORT));
            while (!local.isClosed()) {
                Socket client = local.accept();
                new Thread(() -> {
                    try (Socket upstream = new Socket()) {
                        upstream.connect(toAddress(serverAddress));
                        relay(client, upstream);
                    } catch (IOException e) {
                        closeQuietly(client);
                    }
                }, "socks-client").start();
            }
        }
    }

    private static ServerSocket listen(String address) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(toAddress(address));
        return server;
    }

    private static InetSocketAddress toAddress(String hostPort) {
        int colon = hostPort.lastIndexOf(':');
        return new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
    }

    /** One SOCKS5 session: greeting (no auth), CONNECT request, then the byte relay. */
    private static void serveSocks(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            if (in.readUnsignedByte() != 5) {
                throw new IOException("not SOCKS5");
            }
            in.skipBytes(in.readUnsignedByte());
            out.write(new byte[]{5, 0});
            in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            String host;
            int type = in.readUnsignedByte();
            if (type == 1) {
                byte[] ip = new byte[4];
                in.readFully(ip);
                host = InetAddress.getByAddress(ip).getHostAddress();
            } else if (type == 4) {
                byte[] ip = new byte[16];
                in.readFully(ip);
                host = InetAddress.getByAddress(ip).getHostAddress();
            } else {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, "US-ASCII");
            }
            int port = in.readUnsignedShort();
            if (command != 1) {
                out.write(new byte[]{5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                throw new IOException("unsupported command " + command);
            }
            Socket target = new Socket();
            try {
                target.connect(new InetSocketAddress(host, port), 10000);
            } catch (IOException e) {
                out.write(new byte[]{5, 5, 0, 1, 0, 0, 0, 0, 0, 0});
                throw e;
            }
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            relay(client, target);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    private static void relay(Socket a, Socket b) throws IOException {
        Thread back = new Thread(() -> pipe(b, a), "socks-relay");
        back.start();
        pipe(a, b);
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
