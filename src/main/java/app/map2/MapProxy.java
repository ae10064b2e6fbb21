package app.map2;

/**
 * What the voice side asks of the map part: the launcher's map helper registers one through
 * MapExecutor.setProxy.
 */
public interface MapProxy {
    boolean isNavigating();

    boolean isMapReady();

    void startNavigation(String pkg);

    boolean isAppInstalled(String pkg);

    void stopNavigation();

    void searchPoi(String pkg);

    boolean isTargetAvailable(String pkg);

    void release();
}
