/*
 * Receives the navigation state requested by CardMiniMapView.firstStartMiniMap and defers acting
 * on it until MapController has removed its phone task, passing the view, package and state to a
 * NavStatusRunnable.
 */
package com.jalririx.launcher.card;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapController;
import com.lorvalix.map.UCarMapManager;

public class NavStatusCallback implements UCarMapManager.NavStateCallback {
    final CardMiniMapView view;
    final String pkgName;

    public NavStatusCallback(
            CardMiniMapView view,
            String pkgName) {
        this.view = view;
        this.pkgName = pkgName;
    }

    @Override
    public void onResult(boolean isNavOn) {
        LogUtils.debug("CardMiniMapView", "baidu map isNavOn: " + isNavOn);
        MapController.getInstance().stopAndRemoveTask(pkgName,
                new NavStatusRunnable(NavStatusCallback.this, isNavOn));
    }
}
