/*
 * Runs after the phone task was removed. It opens the map and shows the phone toast only when
 * navigation is on and needOpenBaiduMapInit is true; otherwise it relaunches the map on the card's
 * display. Either way the launch is verified after 2 s.
 */
package com.jalririx.launcher.card;

import com.jalririx.launcher.map.MapController;

public class BaiduNavStateRunnable implements Runnable {
    public final BaiduNavStateCallback callback;
    public final boolean isNavOn;

    public BaiduNavStateRunnable(BaiduNavStateCallback callback, boolean isNavOn) {
        this.callback = callback;
        this.isNavOn = isNavOn;
    }

    @Override
    public void run() {
        // Unboxes the static flag, which onSurfaceTextureAvailable sets before any open path can
        // lead here.
        if (CardMiniMapView.needOpenBaiduMapInit && isNavOn) {
            MapController.getInstance().openMapSelected(callback.owner.getContext(),
                    callback.pkgName);
            callback.owner.showToastOnDefaultDisplay();
        } else {
            callback.owner.startMiniMap(callback.pkgName);
        }
        callback.owner.postCheckOpenStatus(callback.pkgName, 2000);
    }
}
