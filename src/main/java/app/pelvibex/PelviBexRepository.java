/*
 * Fetches a PelviBexBean over HTTP and keeps the last good raw response in a disk cache under
 * "PelviBex", falling back to that copy when the request or the parse fails. parseAndDeliver is
 * the common end point. It accepts JSON whose code is "200", saves network bodies to disk and
 * hands the data to the callback. Otherwise a network body falls back to the cache, and a cached
 * body reports onFailure. fetchPelviBexPreferCache delivers any cached copy at once and still
 * requests; a fresh success is delivered again, while HTTP-layer failures after that no longer
 * reach the caller.
 */
package app.pelvibex;

import android.text.TextUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.bean.ServerResult;
import com.jalririx.common.utils.DiskCacheManager;
import com.jalririx.common.utils.LogUtils;
import com.google.gson.Gson;

import java.util.Map;

public final class PelviBexRepository {
    /**
     * Created when the class loads, so the constructor's call to BaseApplication.getAppContext()
     * runs at that moment.
     */
    public static final PelviBexRepository instance = new PelviBexRepository();

    public final DiskCacheManager diskCache;

    public final HttpClient2 httpClient = new HttpClient2();

    public PelviBexRepository() {
        diskCache = new DiskCacheManager(BaseApplication.getAppContext(), "PelviBexCache");
    }

    public static PelviBexRepository getInstance() {
        return instance;
    }

    public void fetchPelviBex(Map<String, String> postMap, String apiUrl, ResultCallback<PelviBexBean> callback) {
        httpClient.requestAsync(postMap, apiUrl, new HttpClient2.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                parseAndDeliver(json, false, callback);
            }

            @Override
            public void onFailure2() {
                loadFromDiskCache(callback);
            }
        });
    }

    public void fetchPelviBexPreferCache(Map<String, String> postMap,
                                             String apiUrl,
                                             ResultCallback<PelviBexBean> callback) {
        ResultCallback<PelviBexBean> nextCallback = callback;

        String pelviBexStr = diskCache == null ? "" : diskCache.getString("PelviBex");
        if (!TextUtils.isEmpty(pelviBexStr)) {
            LogUtils.d("OkhttpManager", "priority user disk cache cloud");
            // The cached copy goes through parseAndDeliver with fromDisk false, so a good copy is
            // written back to disk and a bad one falls back to loadFromDiskCache with the same
            // callback.
            parseAndDeliver(pelviBexStr, false, callback);
            // 后续 onFailure() 就不要再回调
            nextCallback = null;
        }

        // Copied into a final local so the anonymous class can capture it. onSuccess below still
        // uses the original callback, so a cached delivery can be followed by a fresh one.
        final ResultCallback<PelviBexBean> requestCallback = nextCallback;
        httpClient.requestAsync(postMap, apiUrl, new HttpClient2.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                parseAndDeliver(json, false, callback);
            }

            @Override
            public void onFailure2() {
                loadFromDiskCache(requestCallback);
            }
        });
    }

    /**
     * A missing or empty cache means onFailure. Otherwise the text is parsed with fromDisk true,
     * which keeps the cache from being rewritten and stops the fallback from recursing back here.
     */
    public final void loadFromDiskCache(ResultCallback<PelviBexBean> callback) {
        String pelviBexStr = diskCache == null ? "" : diskCache.getString("PelviBex");
        if (TextUtils.isEmpty(pelviBexStr)) {
            if (callback != null) callback.onFailure();
            return;
        }
        LogUtils.d("OkhttpManager", "user disk cache cloud");
        parseAndDeliver(pelviBexStr, true, callback);
    }

    public final void parseAndDeliver(String json, boolean fromDisk, ResultCallback<PelviBexBean> callback) {
        Gson gson = new Gson();
        ServerResult serverResult = null;
        // This is the same brace-shape test as HttpClient2.isJsonObject. Any other text leaves
        // serverResult null and takes the failure path.
        if (json.startsWith("{") && json.endsWith("}")) {
            try {
                serverResult = gson.fromJson(json, ServerResult.class);
            } catch (Exception e) {
                LogUtils.error("OkhttpManager", "responseSuccess error : " + e.getMessage());
            }
        } else {
            LogUtils.error("OkhttpManager", "JSON type Error");
        }

        // Only code "200" counts as success. For example, a well-formed body with code "500" is
        // not cached, and its network copy triggers the disk fallback.
        if (serverResult != null && "200".equals(serverResult.getCode())) {
            if (!fromDisk && diskCache != null) {
                diskCache.putString("PelviBex", json);
            }
            if (callback != null) callback.onSuccess(serverResult.getData());
        } else {
            if (callback != null) {
                if (fromDisk) {
                    callback.onFailure();
                } else {
                    loadFromDiskCache(callback);
                }
            }
        }
    }
}
