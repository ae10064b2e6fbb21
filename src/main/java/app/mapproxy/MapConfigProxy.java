/*
 * Wraps the launcher's map configuration in static helpers that do not let exceptions escape.
 * getMapConfig gets the MapConfigManager singleton by reflection and caches it in mapConfig. Every
 * query method calls getMapConfig first, then delegates to the IMapConfig, and returns null or
 * false when the instance is missing or the delegated call throws. A failed lookup leaves the
 * cache empty, so the next call tries reflection again.
 */
package app.mapproxy;

import android.util.Log;

import com.jalririx.common.map.IMapConfig;
import com.jalririx.launcher.map.MapConfigManager;

public class MapConfigProxy {
    public static IMapConfig mapConfig;

    /**
     * Returns null both when no config could be loaded and when the config call throws, so callers
     * cannot tell these cases apart.
     */
    public static String getCurrentMapPkg() {
        IMapConfig config = getMapConfig();
        if (config != null) {
            try {
                return config.getCurrentMapPkg();
            } catch (Exception e) {
                Log.e("MapConfigProxy", "Calling packName() failed", e);
                return null;
            }
        }
        return null;
    }

    public static IMapConfig getMapConfig() {
        if (mapConfig != null) {
            return mapConfig;
        }
        try {
            String dpiKey = MapConfigManager.SP_MAP_DPI_VALUE;
            // getInstance is looked up by name and invoked with a null receiver as a static
            // method. Any reflection failure, including an exception thrown by getInstance itself,
            // lands in the catch below and leaves mapConfig null.
            Object obj = MapConfigManager.class.getDeclaredMethod("getInstance").invoke(null);
            // The instanceof check also rejects a null result, so mapConfig is only ever set to a
            // real IMapConfig.
            if (obj instanceof IMapConfig) {
                mapConfig = (IMapConfig) obj;
                Log.d("MapConfigProxy", "MapConfigManager loaded successfully");
            } else {
                Log.w("MapConfigProxy", "Instance is not IMapConfig, type: " + (obj != null ? obj.getClass().getName() : "null"));
            }
        } catch (Exception e) {
            Log.e("MapConfigProxy", "Reflection error", e);
        }
        return mapConfig;
    }

    public static boolean isBottomDockShown() {
        IMapConfig config = getMapConfig();
        if (config != null) {
            try {
                return config.isBottomDocker();
            } catch (Exception e) {
                Log.e("MapConfigProxy", "Calling isFullMap() failed", e);
                return false;
            }
        }
        return false;
    }

    public static boolean isFullMapEnabled() {
        IMapConfig config = getMapConfig();
        if (config != null) {
            try {
                return config.isFullMapEnabled();
            } catch (Exception e) {
                Log.e("MapConfigProxy", "Calling isFullMap() failed", e);
                return false;
            }
        }
        return false;
    }

    /**
     * packageName is passed through unchecked; how null is treated is up to the IMapConfig
     * implementation.
     */
    public static boolean isNavigation(String packageName) {
        IMapConfig config = getMapConfig();
        if (config != null) {
            try {
                return config.isNavigation(packageName);
            } catch (Exception e) {
                Log.e("MapConfigProxy", "Calling packName() failed", e);
                return false;
            }
        }
        return false;
    }
}
