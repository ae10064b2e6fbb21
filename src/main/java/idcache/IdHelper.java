package idcache;

import android.content.Context;
import android.content.SharedPreferences;

import provider.Provider;

/**
 * Caches a device id in preferences: the first id the provider hands out is kept and returned
 * from then on; "" while none is available.
 */
public final class IdHelper {
    private static final String PREFS = "id_cache";
    private static final String KEY = "oaid";

    private IdHelper() {
    }

    public static String getOrFetch(Context context, Provider provider) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = provider.get();
            if (id == null) {
                return "";
            }
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
