/*
 * Keeps two access-ordered LRU caches of packages that have a mirror app: media apps with room for
 * two, other apps with room for three. A package pushed out of a cache is force-stopped. cacheApp
 * is the entry point and sorts each package by its media_app type. init supplies the context
 * passed to forceStopPackage, so it should be called before caching.
 */
package animation;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import app.media3.MediaControllerMgr;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.TaskUtils;

public final class RecentAppCache {
    private static final int MEDIA_APP_CACHE_SIZE = 2;
    private static final int OTHER_APP_CACHE_SIZE = 3;

    public static RecentAppCache instance;
    public Context context;
    /**
     * With access order true, each put or get moves the key to the end, so iteration starts at the
     * least recently used entry. Example: with [A, B] where A is playing, putting C gives [A, B,
     * C]. A is re-cached to give [B, C, A], then B is force-stopped and removed, leaving [C, A].
     */
    public final LinkedHashMap<String, String> mediaAppCache = new LinkedHashMap<String, String>(MEDIA_APP_CACHE_SIZE, 0.5f, true) {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // re-cache the first app that is still playing
            if (size() >= MEDIA_APP_CACHE_SIZE) {
                // Re-putting an existing key only reorders it and does not call this method again.
                // The loop breaks right after that change.
                for (Map.Entry<String, String> entry : entrySet()) {
                    if (MediaControllerMgr.getInstance().isAppPlaying(entry.getKey())) {
                        cacheApp(entry.getKey());
                        break;
                    }
                }
            }

            // Eviction only happens beyond two entries; the eldest after re-caching is the one
            // released, removed here since the entry passed in may be the one re-cached.
            if (size() > MEDIA_APP_CACHE_SIZE) {
                String removedKey = keySet().iterator().next();
                TaskUtils.forceStopPackage(context, removedKey);
                remove(removedKey);
            }
            // Always returns false because any removal has already been done by hand above.
            return false;
        }
    };
    public final LinkedHashMap<String, String> otherAppCache = createCache(OTHER_APP_CACHE_SIZE);

    public static RecentAppCache getInstance() {
        if (instance == null) {
            instance = new RecentAppCache();
        }
        return instance;
    }

    /**
     * Builds a plain LRU map: when a new key makes the size exceed capacity, the eldest key is
     * force-stopped and dropped. With capacity 3, adding a fourth package evicts the least
     * recently used one.
     */
    public final LinkedHashMap<String, String> createCache(int capacity) {
        return new LinkedHashMap<String, String>(capacity, 0.5f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                if (size() > capacity) {
                    TaskUtils.forceStopPackage(context, eldest.getKey());
                    return true;
                }
                return false;
            }
        };
    }

    public void init(Context context) {
        if (context != null) {
            // Keeps the application context rather than the one passed in; a null argument leaves
            // the earlier value unchanged.
            this.context = context.getApplicationContext();
        }
    }

    public void cacheApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        CarThirdAppsManager appsManager = CarThirdAppsManager.getInstance();
        // Packages without a mirror app are ignored and cached nowhere.
        if (appsManager.hasMirrorApp(packageName)) {
            if (appsManager.hasAppType(packageName, "media_app")) {
                mediaAppCache.put(packageName, packageName);
            } else {
                otherAppCache.put(packageName, packageName);
            }
        }
    }
}
