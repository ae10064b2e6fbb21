/*
 * Runs after the phone task is gone. It picks where the map opens from the nav state and the
 * card's first-init flag, then schedules the open-status check.
 */
package com.jalririx.launcher.card;

import com.jalririx.launcher.map.MapController;

public class BaiduNavOnRunnable implements Runnable {
    public final BaiduNavCallback callback;
    public final boolean isNavOn;

    public BaiduNavOnRunnable(BaiduNavCallback callback, boolean isNavOn) {
        this.callback = callback;
        this.isNavOn = isNavOn;
    }

    @Override
    public void run() {
        /**
         * 此处如果收到导航中的回调，尝试重新拉起地图
         */
        if (CardMiniMapView.needOpenBaiduMapInit && isNavOn) {
            // Only when the display was first created and navigation is running is the map opened
            // through MapController, with the phone-to-car toast on the default display;
            // otherwise it starts on the card.
            MapController.getInstance().openMapSelected(callback.mapView.getContext(),
                    callback.pkgName);
            callback.mapView.showToastOnDefaultDisplay();
        } else {
            callback.mapView.startMiniMap(callback.pkgName);
        }
        // The status check runs after 2000 ms in either branch.
        callback.mapView.postCheckOpenStatus(callback.pkgName, 2000);
    }
}
