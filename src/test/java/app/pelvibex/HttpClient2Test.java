package app.pelvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Cloud config request: the parameters go into the query string and a JSON answer reaches the
 * callback; an answer that is not JSON is a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class HttpClient2Test {
    private HttpServer server;
    private String body;
    private final BlockingQueue<String> queries = new ArrayBlockingQueue<>(4);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String request(String answer) throws InterruptedException {
        body = answer;
        return request(server.getAddress().getPort());
    }

    private static String request(int port) throws InterruptedException {
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        String url = "http://127.0.0.1:" + port + "/config";
        new HttpClient2().requestAsync(Collections.singletonMap("carModel", "X1"), url, new HttpClient2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFailure2() {
                results.add("failure");
            }
        });
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void jsonAnswerReachesCallbackWithQueryParameters() throws Exception {
        assertEquals("{\"code\":0}", request("{\"code\":0}"));
        assertTrue(queries.poll(1, TimeUnit.SECONDS).contains("carModel=X1"));
    }

    @Test
    public void answerThatIsNotJsonFails() throws Exception {
        assertEquals("failure", request("<html>maintenance</html>"));
    }

    @Test
    public void answerCutOffMidwayFails() throws Exception {
        // The server promises 100 bytes of body and closes the connection after a few.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket client = socket.accept()) {
                InputStream in = client.getInputStream();
                int matched = 0;
                while (matched < 4) {
                    int c = in.read();
                    if (c < 0) {
                        break;
                    }
                    matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : (c == '\r' ? 1 : 0);
                }
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\":".getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception ignored) {
            }
        }).start();

        assertEquals("failure", request(socket.getLocalPort()));
        socket.close();
    }
}
