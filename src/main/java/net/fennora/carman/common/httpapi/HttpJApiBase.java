/*
 * Base for calls to the "japi" host. The URL is the environment's japi base followed by "/" and
 * the API name, and the client comes from HttpApiBase.getOkHttpClient with the value 5. post first
 * looks for a live cached response and sends a network request only when there is none.
 */
package net.fennora.carman.common.httpapi;

import androidx.annotation.NonNull;

import net.fennora.carman.bridge.BuildConfigBridge;

import oo.OkHttpClient;

public abstract class HttpJApiBase<R, T> extends HttpApiBase<R, T> {
    protected static final String TAG = "HttpJApiBase";
    private static final int TIMEOUT_CONNECT_5_SECOND = 5;

    @Override
    public String getBaseUrl() {
        return BuildConfigBridge.getImpl().getEnvironment().getUrl_japi();
    }

    @Override
    public String getUrlParams() {
        return "/" + getApiName();
    }

    @NonNull
    @Override
    public String getURL() {
        return getBaseUrl() + getUrlParams();
    }

    @NonNull
    @Override
    public OkHttpClient getOkHttpClient() {
        return HttpApiBase.getOkHttpClient(TIMEOUT_CONNECT_5_SECOND);
    }

    @Override
    public void post() {
        // On a cache hit the listener gets the cached object and raw text at once on the calling
        // thread, and no request is made. With no listener set, the result is dropped. On a miss
        // the call is queued asynchronously with a JsonCallback.
        HttpCache.CacheEntry cache = tryCachedResponse();
        if (cache != null) {
            if (mListener != null) {
                mListener.onSuccess(cache.JSonObject, cache.RawString);
            }
        } else {
            getOkHttpClient().newCall(getRequest()).enqueue(new HttpApiBase.JsonCallback());
        }
    }
}
