/*
 * Wraps one OkHttpClient with 5-second read, connect and write timeouts and sends GET requests
 * whose query string is built from a map. requestAsync lets the caller adjust the request builder
 * through onRequestBuilt, then enqueues the call, and results arrive on OkHttp's background
 * callback thread. onSuccess receives the body only for a 2xx response whose text starts with '{'
 * and ends with '}'. Every other outcome ends in onFailure2. The proxy selector delegates to the
 * system default and falls back to a direct connection if that lookup throws.
 */
package app.pelvibex;

import com.jalririx.common.utils.LogUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient2 {
    public final OkHttpClient okHttpClient;

    public HttpClient2() {
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .proxySelector(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI uri) {
                        try {
                            return ProxySelector.getDefault().select(uri);
                        } catch (Exception e) {
                            // A throwing default selector, such as getDefault returning null,
                            // yields a one-element read-only list holding NO_PROXY, so the request
                            // goes direct.
                            return ListUtils.singletonList(Proxy.NO_PROXY);
                        }
                    }

                    @Override
                    public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
                        ProxySelector.getDefault().connectFailed(uri, socketAddress, e);
                    }
                })
                .build();
    }

    public interface HttpCallback {
        void onSuccess(String result);

        /**
         * Runs after the method and URL are set and before build, so implementations can add
         * headers or replace the URL.
         */
        default void onRequestBuilt(Request.Builder requestBuilder) {
        }

        void onFailure2();
    }

    public void requestAsync(Map<String, String> postMap, String apiUrl, HttpCallback callback) {
        // Runs synchronously, so a null postMap or a null or unparseable apiUrl throws
        // NullPointerException to the caller before anything is sent.
        HttpUrl httpUrl = buildUrlWithParams(postMap, apiUrl);

        Request.Builder requestBuilder = new Request.Builder()
                .get()
                .url(httpUrl);

        if (callback != null) {
            callback.onRequestBuilt(requestBuilder);
        }

        Request request = requestBuilder.build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellation land here; the exception is only
                // logged, not passed to the callback.
                LogUtils.d("HttpImpl", "onFailure: " + e.getMessage());
                if (callback != null) callback.onFailure2();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) return;

                if (response != null && response.isSuccessful()) {
                    String data;
                    try {
                        // string() reads the whole body and closes it. A null body becomes an
                        // empty string, which then fails the JSON check.
                        data = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        LogUtils.d("HttpImpl", "onResponse: " + e.getMessage());
                        callback.onFailure2();
                        return;
                    }
                    LogUtils.d("HttpImpl", "onResponse: " + data);

                    // 判断是否为json
                    if (isJsonObject(data)) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure2();
                    }
                } else {
                    // Non-2xx responses are closed without reading the body so the connection is
                    // released.
                    if (response != null) response.close();
                    callback.onFailure2();
                }
            }
        });
    }

    public final HttpUrl buildUrlWithParams(Map<String, String> postMap, String apiUrl) {
        HttpUrl httpUrl = HttpUrl.parse(apiUrl);
        Objects.requireNonNull(httpUrl);
        HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();

        // Parameters are appended after any query already in apiUrl, in the map's iteration order,
        // and OkHttp percent-encodes them; a null value becomes empty, e.g. {a: null} gives ?a=.
        for (String key : postMap.keySet()) {
            String value = postMap.get(key);
            if (value == null) {
                value = "";
            }
            httpUrlBuilder.addQueryParameter(key, value);
        }
        return httpUrlBuilder.build();
    }

    public final boolean isJsonObject(String data) {
        // A shape test, not a parse: "{}" and "{x}" both pass, while leading whitespace or a JSON
        // array fails; a null data throws.
        return data.startsWith("{") && data.endsWith("}");
    }
}
