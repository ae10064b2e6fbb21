/*
 * Runs once the package's existing task has been stopped and removed. If needOpenBaiduMapInit is
 * set and navigation was on, MapController.openMapSelected takes over and a tip toast is shown;
 * otherwise the card restarts the map on its own display. In both cases an open-status check
 * follows after 2000 ms.
 */
package com.jalririx.launcher.card;

import com.jalririx.launcher.map.MapController;

public class BaiduNavRunnable implements Runnable {
    public final BaiduNavListener listener;
    public final boolean navOn;

    public BaiduNavRunnable(BaiduNavListener listener, boolean navOn) {
        this.listener = listener;
        this.navOn = navOn;
    }

    @Override
    public void run() {
        // needOpenBaiduMapInit is unboxed here, so it must already have been assigned, which
        // onSurfaceTextureAvailable does for the first surface.
        if (CardMiniMapView.needOpenBaiduMapInit
                && navOn) {
            MapController.getInstance().openMapSelected(listener.view.getContext(),
                    listener.pkgName);
            listener.view.showToastOnDefaultDisplay();
        } else {
            listener.view.startMiniMap(listener.pkgName);
        }
        listener.view.postCheckOpenStatus(listener.pkgName, 2000);
    }
}
