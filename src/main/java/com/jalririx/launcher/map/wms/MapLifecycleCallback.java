/*
 * Hooks through which the launcher activity forwards create, resume and stop to the map display.
 */
package com.jalririx.launcher.map.wms;

public interface MapLifecycleCallback {

    void create();
    void resume();
    void stop();
    void onSizeChanged(int width, int height, int direction);

}
