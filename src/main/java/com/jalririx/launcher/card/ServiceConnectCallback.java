/*
 * Handles the result of connecting to the com.autonavi.minimap service from firstStartMiniMap. The
 * bundle's IS_NAV_ON flag chooses GaodeNavOffRunnable, which launches in the card, or
 * GaodeNavOnRunnable, which updates nav state and shows a toast. A null bundle falls back to
 * GaodeStartMapRunnable, and each runnable waits until MapController reports the map ready. The
 * nav-on branch waits on the view's curMapPkgName as read at callback time rather than on pkgName.
 */
package com.jalririx.launcher.card;

import android.os.Bundle;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapController;

import mapservice.ServiceBridge;

public class ServiceConnectCallback implements ServiceBridge.ServiceCallback {
    final CardMiniMapView view;
    final String pkgName;

    public ServiceConnectCallback(CardMiniMapView view, String pkgName) {
        this.view = view;
        this.pkgName = pkgName;
    }

    @Override
    public void onServiceConnected(Bundle bundle) {
        LogUtils.debug("CardMiniMapView", "serviceConnected callback");
        if (bundle != null) {
            if (!bundle.getBoolean("ucar.map.bundle.IS_NAV_ON")) {
                LogUtils.debug("CardMiniMapView", "gaode map not in navigation");
                MapController.getInstance().runAfterMapReady(pkgName,
                        new GaodeNavOffRunnable(ServiceConnectCallback.this));
            } else {
                LogUtils.debug("CardMiniMapView", "gaode map in navigation");
                MapController.getInstance().runAfterMapReady(view.curMapPkgName,
                        new GaodeNavOnRunnable(ServiceConnectCallback.this));
            }
        } else {
            LogUtils.debug("CardMiniMapView", "serviceConnected startMiniMap");
            MapController.getInstance().runAfterMapReady(pkgName,
                    new GaodeStartMapRunnable(ServiceConnectCallback.this));
        }
    }
}
