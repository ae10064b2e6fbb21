package net.fennora.carman.http.interceptor;

import com.blankj.utilcode.util.NetworkUtils;

import oo.a0_2;
import oo.c0_2;
import oo.d_2;
import oo.w_2;

/**
 * 接口缓存拦截器
 */
public class CacheInterceptor implements w_2 {
    /**
     * Offline, the request is forced to the cache and a stale answer is accepted; online, the
     * response is marked cacheable for a short time.
     */
    @Override
    public c0_2 intercept(w_2.a_2 chain) {
        a0_2 request = chain.a();
        if (!NetworkUtils.c()) {
            request = request.i()
                    .c(d_2.o)
                    .b();

            c0_2 originalResponse = chain.b(request);
            //set cache times is 3 * 24 * 60 * 60(cacheControl)
            int maxAge = 60 * 60 * 72;

            return originalResponse.M()
                    .r("Pragma")
                    .r("Cache-Control")
                    .j("Cache-Control", "public, only-if-cached, max-stale=" + maxAge)
                    .c();


        } else {
            c0_2 originalResponse = chain.b(request);

            //set cache times is 60s
            int maxAge = 60;

            return originalResponse.M()
                    .r("Pragma")
                    .r("Cache-Control")
                    .j("Cache-Control", "public, max-age=" + maxAge)
                    .c();

        }
    }
}
