/*
 * Runnable that MapStartedListener schedules 500 ms after a map starts; it asks the adapter to
 * query the navigation state for the started package.
 */
package com.jalririx.launcher.card;

public class SelectMapTask implements Runnable{
    public final MapStartedListener mapStartedListener;
    public final String pkgName;

    public SelectMapTask(MapStartedListener mapStartedListener, String pkgName) {
        this.mapStartedListener = mapStartedListener;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        mapStartedListener.adapter.queryNavState(pkgName);
    }
}
