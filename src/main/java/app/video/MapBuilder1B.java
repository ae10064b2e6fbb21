/*
 * Builds a raw Map by handing one key-value pair, as a SimpleEntry, to MapFactory.ofEntries.
 */
package app.video;

import java.util.AbstractMap;
import java.util.Map;

public final class MapBuilder1B {
   public static Map of(Object key, Object value) {
      return MapFactory.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(key, value)});
   }
}
