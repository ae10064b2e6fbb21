/*
 * Handles the result of connecting to the com.autonavi.minimap service from firstStartMiniMap. The
 * bundle's IS_NAV_ON flag chooses GaodeStartMapRunnable, which launches in the card, or
 * GaodeNavOnRunnable, which opens the map and shows a toast. A null bundle falls back to
 * GaodeStartMapRunnable, and each runnable runs once MapController has stopped and removed the
 * map's phone task. The nav-on branch stops the view's mCurMapPkgName as read at callback time
 * rather than pkgName.
 */
package com.jalririx.launcher.card;

import android.os.Bundle;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapController;

import app.rendavik.MapAppConnector;

public class ServiceConnectCallback implements MapAppConnector.ResultCallback {
    final CardMiniMapView view;
    final String pkgName;

    public ServiceConnectCallback(CardMiniMapView view, String pkgName) {
        this.view = view;
        this.pkgName = pkgName;
    }

    @Override
    public void onResult(Bundle bundle) {
        LogUtils.debug("CardMiniMapView", "serviceConnected callback");
        if (bundle != null) {
            if (!bundle.getBoolean("ucar.map.bundle.IS_NAV_ON")) {
                LogUtils.debug("CardMiniMapView", "gaode map not in navigation");
                MapController.getInstance().stopAndRemoveTask(pkgName,
                        new GaodeStartMapRunnable(ServiceConnectCallback.this));
            } else {
                LogUtils.debug("CardMiniMapView", "gaode map in navigation");
                MapController.getInstance().stopAndRemoveTask(view.mCurMapPkgName,
                        new GaodeNavOnRunnable(ServiceConnectCallback.this));
            }
        } else {
            LogUtils.debug("CardMiniMapView", "serviceConnected startMiniMap");
            MapController.getInstance().stopAndRemoveTask(pkgName,
                    new GaodeStartMapRunnable(ServiceConnectCallback.this));
        }
    }
}
