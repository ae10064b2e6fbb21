/*
 * Builds a raw Map from two key-value pairs by passing them as SimpleEntry objects, first pair
 * first, to MapFactory.ofEntries.
 */
package app.video;

import java.util.AbstractMap;
import java.util.Map;

public final class MapBuilder2B {
   public static Map of(Object firstKey, Object firstValue, Object secondKey, Object secondValue) {
      return MapFactory.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(firstKey, firstValue), new AbstractMap.SimpleEntry<>(secondKey, secondValue)});
   }
}
