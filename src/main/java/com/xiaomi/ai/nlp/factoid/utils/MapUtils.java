/*
 * Returns the mapped value when the key is present, even if that value is null; otherwise returns
 * the given default.
 */
package com.xiaomi.ai.nlp.factoid.utils;

import java.util.Map;

public class MapUtils {
  public static <K,V> V getOrDefault(Map<K,V> mp, K key, V val) {
    if (mp.containsKey(key)) {
      return mp.get(key);
    }
    return val;
  }
}
