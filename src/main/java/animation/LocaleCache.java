/*
 * Holds one map of cached day entries for each default-locale string, created on first request, so
 * a change of locale switches to a separate set of labels.
 */
package animation;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LocaleCache {

  public static final ConcurrentHashMap<String, ConcurrentHashMap<String, CacheEntry>>
      localeCaches = new ConcurrentHashMap<>();

  public static class CacheEntry {
    public ArrayList<String> texts;
    public boolean merged;

    public CacheEntry(ArrayList<String> texts, boolean merged) {
      this.texts = texts;
      this.merged = merged;
    }
  }

  public static ConcurrentMap<String, CacheEntry> getCacheForLocale() {
    String locale = Locale.getDefault().toString();
    if (localeCaches.containsKey(locale)) {
      return localeCaches.get(locale);
    }
    ConcurrentHashMap<String, CacheEntry> newCache = new ConcurrentHashMap<>();
    // If another thread stored a map first, putIfAbsent returns it and that map is used, so each
    // locale ends up with one map.
    ConcurrentHashMap<String, CacheEntry> existing = localeCaches.putIfAbsent(locale, newCache);
    return existing != null ? existing : newCache;
  }
}
