package app.video;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the audio config tables (AudioConfigMaps): an ordered map of the given entries.
 */
public final class MapFactory {
   public static Map ofEntries(Map.Entry[] entries) {
      Map map = new LinkedHashMap();
      for (Map.Entry entry : entries) {
         map.put(entry.getKey(), entry.getValue());
      }
      return map;
   }
}
