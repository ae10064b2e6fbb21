/*
 * Receives the navigation state requested by CardMiniMapView.firstStartMiniMap and defers acting
 * on it until MapController reports the map ready, passing the view, package and state to a
 * NavStatusRunnable.
 */
package com.jalririx.launcher.card;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapController;
import com.lorvalix.map.MapManager;

public class NavStatusCallback implements MapManager.UcarNavStateCallback {
    final CardMiniMapView view;
    final String pkgName;

    public NavStatusCallback(
            CardMiniMapView view,
            String pkgName) {
        this.view = view;
        this.pkgName = pkgName;
    }

    @Override
    public void onNavStateChanged(boolean isNavOn) {
        LogUtils.debug("CardMiniMapView", "baidu map isNavOn: " + isNavOn);
        MapController.getInstance().runAfterMapReady(pkgName,
                new NavStatusRunnable(NavStatusCallback.this, isNavOn));
    }
}
