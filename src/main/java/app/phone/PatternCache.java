/*
 * Compiles regular expressions on demand and keeps up to a fixed number of compiled Patterns.
 * Entries live in an access-ordered LinkedHashMap that drops the least recently used one when the
 * count goes over capacity.
 */
package app.phone;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {
    public LruCache<String, Pattern> cache;

    public PatternCache(int capacity) {
        cache = new LruCache<>(capacity);
    }

    /**
     * The lookup, compile and store are separate synchronized calls, so two threads missing the
     * same key can both compile it. The later put just replaces an equal Pattern.
     */
    public Pattern getPattern(String key) {
        Pattern pattern = cache.get(key);
        if (pattern == null) {
            pattern = Pattern.compile(key);
            cache.put(key, pattern);
        }
        return pattern;
    }

    public static class LruCache<K, V> {
        public LinkedHashMap<K, V> map;
        public int maxSize;

        public LruCache(int maxSize) {
            this.maxSize = maxSize;
            // 按访问顺序排列，超出容量时移除最久未使用的条目
            map = new LinkedHashMap<K, V>(maxSize * 4 / 3 + 1, 0.75f, true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // Checked after each insert. With maxSize 100, the 101st distinct key evicts
                    // whichever entry was least recently read or written.
                    return size() > LruCache.this.maxSize;
                }
            };
        }

        public synchronized V get(K key) {
            return map.get(key);
        }

        public synchronized void put(K key, V value) {
            map.put(key, value);
        }
    }
}
