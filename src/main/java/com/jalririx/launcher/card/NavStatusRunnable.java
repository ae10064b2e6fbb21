/*
 * Acts on the navigation state that NavStatusCallback received, once the phone task is gone. With the
 * static CardMiniMapView.needOpenBaiduMapInit and navigation both on, it opens the map and
 * shows the phone toast instead of launching in the card; otherwise it starts the card map. Either
 * way the open status is checked 2000 ms later.
 */
package com.jalririx.launcher.card;

import com.jalririx.launcher.map.MapController;

public class NavStatusRunnable implements Runnable {
    private final NavStatusCallback owner;
    private final boolean navOn;

    public NavStatusRunnable(NavStatusCallback owner, boolean navOn) {
        this.owner = owner;
        this.navOn = navOn;
    }

    @Override
    public void run() {
        if (CardMiniMapView.needOpenBaiduMapInit && navOn) {
            MapController.getInstance()
                    .openMapSelected(owner.view
                            .getContext(), owner.pkgName);
            owner.view.showToastOnDefaultDisplay();
        } else {
            owner.view.startMiniMap(owner.pkgName);
        }
        owner.view.postCheckOpenStatus(owner.pkgName, 2000);
    }
}
