/*
 * Wraps another HttpClient and adds an Accept-Language header, built from the default Locale, to
 * every request before handing it to the wrapped client with the same arguments. create() pairs it
 * with a DefaultHttpClient whose user agent is set from c_2.d(). getParams and
 * getConnectionManager pass straight through to the wrapped client.
 */
package http;

import com.xiaomi.micloudsdk.request.utils.c_2;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class HttpClientWrapper implements HttpClient {
    /**
     * Receives every call; replacing it redirects all following requests.
     */
    public HttpClient delegate;

    public HttpClientWrapper(HttpClient httpClient) {
        this.delegate = httpClient;
    }

    public static DefaultHttpClient createDefaultClient() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The user agent goes into the client-level params rather than onto each request.
        HttpProtocolParams.setUserAgent(httpClient.getParams(), c_2.d());
        return httpClient;
    }

    public static HttpClientWrapper create() {
        return new HttpClientWrapper(createDefaultClient());
    }

    /**
     * Locale.toString gives the underscore form such as en_US, not a hyphenated tag. addHeader
     * appends, so a request executed twice, or one already carrying the header, ends up with more
     * than one Accept-Language header.
     */
    public final void addAcceptLanguage(HttpRequest request) {
        request.addHeader("Accept-Language", Locale.getDefault().toString());
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return this.delegate.getConnectionManager();
    }

    @Override
    public HttpParams getParams() {
        return this.delegate.getParams();
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
        addAcceptLanguage(request);
        return this.delegate.execute(request, context);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        addAcceptLanguage(request);
        return this.delegate.execute(request, handler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context)
            throws IOException {
        addAcceptLanguage(request);
        return this.delegate.execute(request, handler, context);
    }

    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        addAcceptLanguage(request);
        return this.delegate.execute(target, request, context);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context)
            throws IOException {
        addAcceptLanguage(request);
        return this.delegate.execute(target, request, handler, context);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        addAcceptLanguage(request);
        return this.delegate.execute(target, request);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler)
            throws IOException {
        addAcceptLanguage(request);
        return this.delegate.execute(target, request, handler);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        addAcceptLanguage(request);
        return this.delegate.execute(request);
    }
}
