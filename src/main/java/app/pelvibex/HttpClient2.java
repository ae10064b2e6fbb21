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

import oo.a0_2;
import oo.c0_2;
import oo.f_2;
import oo.v_2;
import oo.z_2;

public class HttpClient2 {
    public final z_2 okHttpClient;

    /**
     * Both timeouts are 5000 ms, and the proxy selector below falls back to a direct connection.
     */
    public HttpClient2() {
        okHttpClient = new z_2.a_2()
                .O(5000, TimeUnit.MILLISECONDS)
                .d(5000, TimeUnit.MILLISECONDS)
                .R(5000, TimeUnit.MILLISECONDS)
                .P(true)
                .N(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI uri) {
                        // If the default selector throws, a direct connection is used instead of
                        // failing the request.
                        try {
                            return ProxySelector.getDefault().select(uri);
                        } catch (Exception e) {
                            return ListUtils.singletonList(Proxy.NO_PROXY);
                        }
                    }

                    @Override
                    public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
                        ProxySelector.getDefault().connectFailed(uri, socketAddress, e);
                    }
                })
                .b();
    }

    public interface HttpCallback {
        void onSuccess(String result);

        /**
         * Hook for callers to change the request before it is built; the default leaves it
         * unchanged.
         */
        default void onRequestBuilt(a0_2.a_2 requestBuilder) {
        }

        void onFailure2();
    }

    /**
     * Parameters go into the query string. The callback runs on the HTTP client's thread; every
     * failure path reports through onFailure2.
     */
    public void requestAsync(Map<String, String> postMap, String apiUrl, HttpCallback callback) {
        v_2 httpUrl = buildUrlWithParams(postMap, apiUrl);

        a0_2.a_2 requestBuilder = new a0_2.a_2()
                .d()
                .l(httpUrl);

        if (callback != null) {
            callback.onRequestBuilt(requestBuilder);
        }

        a0_2 request = requestBuilder.b();

        okHttpClient.b(request).A(new f_2() {
            @Override
            public void onFailure(oo.e_2 call, IOException e) {
                LogUtils.d("HttpImpl", "onFailure: " + e.getMessage());
                // Transport errors and timeouts end up here as well as unsuccessful responses.
                if (callback != null) callback.onFailure2();
            }

            @Override
            public void onResponse(oo.e_2 call, c0_2 response) {
                if (callback == null) return;

                if (response != null && response.w()) {
                    // A missing body becomes "", which fails the JSON check below.
                    String data = response.a() == null ? "" : response.a().A();
                    LogUtils.d("HttpImpl", "onResponse: " + data);

                    // 判断是否为json
                    if (isJsonObject(data)) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure2();
                    }
                } else {
                    callback.onFailure2();
                }
            }
        });
    }

    /**
     * Throws NullPointerException if apiUrl does not parse. Null values are sent as empty
     * parameters; postMap must not be null.
     */
    public final v_2 buildUrlWithParams(Map<String, String> postMap, String apiUrl) {
        v_2 httpUrl = v_2.m(apiUrl);
        Objects.requireNonNull(httpUrl);
        v_2.a_2 httpUrlBuilder = httpUrl.k();

        for (String key : postMap.keySet()) {
            String value = postMap.get(key);
            if (value == null) {
                value = "";
            }
            httpUrlBuilder.b(key, value);
        }
        return httpUrlBuilder.c();
    }

    /**
     * Only checks the outer braces; the real parsing happens in the caller.
     */
    public final boolean isJsonObject(String data) {
        return data.startsWith("{") && data.endsWith("}");
    }
}
