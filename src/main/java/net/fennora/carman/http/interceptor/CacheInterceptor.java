/*
 * Rewrites the Cache-Control header of each response based on whether the device reports a network
 * connection. When offline, the request is forced to be answered from cache, and the response is
 * marked usable while up to three days stale. When online, the request goes out unchanged, and the
 * response is marked fresh for sixty seconds.
 */
package net.fennora.carman.http.interceptor;

import com.blankj.utilcode.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口缓存拦截器
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isConnected()) {
            // FORCE_CACHE forbids the network for this request, so only a cached response can
            // satisfy it.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();

            Response originalResponse = chain.proceed(request);
            //set cache times is 3 * 24 * 60 * 60(cacheControl)
            int maxAge = 60 * 60 * 72;

            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxAge)
                    .build();


        } else {
            Response originalResponse = chain.proceed(request);

            //set cache times is 60s
            int maxAge = 60;

            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();

        }
    }
}
