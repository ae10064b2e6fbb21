/*
 * A Runnable whose run method performs no work and changes no state.
 */
package com.jalririx.launcher.map.wms;

public class MapNavigationTask implements Runnable {

    @Override
    public void run() {
    }
}
