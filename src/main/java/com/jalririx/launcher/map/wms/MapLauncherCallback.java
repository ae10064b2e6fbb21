/*
 * Hooks a map display implements so the launcher activity can pass on its lifecycle, plus a
 * display size and density update.
 */
package com.jalririx.launcher.map.wms;

public interface MapLauncherCallback {
    /**
     * Called from the launcher activity's onResume.
     */
    void onLauncherResume();
    /**
     * Called from the launcher activity's onCreate.
     */
    void onLauncherCreate();
    /**
     * Called from the launcher activity's onStop.
     */
    void onLauncherStop();
    void updateDisplaySize(int width, int height, int densityDpi);
}
