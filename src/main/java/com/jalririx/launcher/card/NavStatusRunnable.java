/*
 * Acts on the navigation state that NavStatusCallback received, once the map is ready. With the
 * static CardMiniMapView.mNeedOpenBaiduMapInit and navigation both on, it updates nav state and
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
        if (CardMiniMapView.mNeedOpenBaiduMapInit && navOn) {
            MapController.getInstance()
                    .updateNavState(owner.view
                            .getContext(), owner.pkgName);
            owner.view.postPhoneToast();
        } else {
            owner.view.startMiniMapDefault(owner.pkgName);
        }
        owner.view.postCheckOpenStatus(owner.pkgName, 2000);
    }
}
