/*
 * Keeps parsed HTTP responses in a process-wide memory cache keyed by getHttpCacheKey, next to a
 * second map of absolute expiry times in milliseconds. Each multi-step operation locks mExpire so
 * the two maps change together. get drops an expired entry when it is looked up, cleanExpireEntry
 * sweeps all expired entries, and clearByApiName removes every key for one API. put ignores empty
 * raw text and non-positive lifetimes, and every method logs its exceptions instead of throwing
 * them.
 */
package net.fennora.carman.common.httpapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.carman.utils.L;

public class HttpCache {

    public static final String TAG = "HttpCache";

    @NonNull
    private static HttpCache sInstance = new HttpCache();

    /**
     * Both maps use the same keys, and an entry in mCache counts as live only while mExpire holds
     * a future time for it.
     */
    private final Map<String, CacheEntry> mCache = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Long> mExpire = Collections.synchronizedMap(new HashMap<>());

    private HttpCache() {
    }

    public static class CacheEntry {
        /**
         * The parsed object and the raw text are kept together, so a cache hit can give a listener
         * the same pair a network response would.
         */
        public Object JSonObject;
        public String RawString;

        public CacheEntry(Object jsonObject, String rawString) {
            JSonObject = jsonObject;
            RawString = rawString;
        }
    }

    @NonNull public static HttpCache getInstance() {
        return sInstance;
    }

    public void cleanExpireEntry() {
        List<String> keys = new ArrayList<>();
        // Iterating a synchronizedMap's views requires holding its lock. The expired keys are
        // collected first and removed afterwards, so the map is not changed while it is being
        // iterated.
        synchronized (mExpire) {
            for (Map.Entry<String, Long> kv : mExpire.entrySet()) {
                // Here an entry is removed only once the time is strictly past its expiry, while
                // get already treats an entry as expired at that exact moment.
                if (System.currentTimeMillis() > kv.getValue()) {
                    keys.add(kv.getKey());
                }
            }
            if (!keys.isEmpty()) {
                for (String key : keys) {
                    mExpire.remove(key);
                    mCache.remove(key);
                }
            }
            if (mExpire.size() != 0 || keys.size() != 0)
                L.e(TAG, "Clean , total:" + mExpire.size() + ",remove:" + keys.size());
        }
    }

    public void clearByApiName(@NonNull HttpApiBase apiBase) {
        try {
            // The trailing newline makes the prefix match only keys that begin with exactly this
            // API name followed by a newline, so clearing API "a" does not remove keys of API
            // "ab".
            String key = apiBase.getApiName() + "\n";
            List<String> remove = new ArrayList<>();
            synchronized (mExpire) {
                for (String k : mExpire.keySet()) {
                    if (k.startsWith(key)) {
                        remove.add(k);
                    }
                }
                if (remove.size() > 0) {
                    for (String k : remove) {
                        mCache.remove(k);
                        mExpire.remove(k);
                        L.d(TAG, "remove:"+k);
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Nullable
    public CacheEntry get(@NonNull HttpApiBase apiBase) {
        try {
            String key = apiBase.getHttpCacheKey();
            synchronized (mExpire) {
                if (mExpire.containsKey(key)) {
                    Long expireTime = mExpire.get(key);
                    // A missing expiry time counts as expired. For example, an entry put at time t
                    // with 60000 ms is returned until t+59999 and removed from t+60000 on.
                    if (expireTime == null || System.currentTimeMillis() >= expireTime) {
                        mCache.remove(key);
                        mExpire.remove(key);
                    } else {
                        L.e(TAG, "get response from cache:" + key);
                        return mCache.get(key);
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }

    public void put(@NonNull HttpApiBase apiBase, long expiredTime, Object data, @Nullable String data2) {
        try {
            String key = apiBase.getHttpCacheKey();
            // Responses with null or empty raw text are never cached, so a later get for that key
            // misses.
            if (data2 == null || data2.length() <= 0) {
                return;
            }
            if (expiredTime <= 0) {
                return;
            }
            synchronized (mExpire) {
                mCache.put(key, new CacheEntry(data, data2));
                // expiredTime is a lifetime relative to now and is stored as an absolute time, for
                // example now+30000 for a 30-second cache.
                mExpire.put(key, System.currentTimeMillis() + expiredTime);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
