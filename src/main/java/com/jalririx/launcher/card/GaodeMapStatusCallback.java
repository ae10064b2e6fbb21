/*
 * Handles the map status bundle that firstStartMiniMap requested. In every case the phone task is
 * stopped and removed first, and the runnable passed along chooses the next step. Navigation on,
 * navigation off and a missing bundle each get their own runnable.
 */
package com.jalririx.launcher.card;

import android.os.Bundle;

import com.jalririx.common.utils.LogUtil;
import com.jalririx.launcher.map.MapControllerHelper;

import mapservice.GaodeServiceClient;

public class GaodeMapStatusCallback implements GaodeServiceClient.GaodeServiceCallback {
    public final CardMiniMapView mapView;
    public final String pkgName;

    public GaodeMapStatusCallback(CardMiniMapView mapView, String pkgName) {
        this.mapView = mapView;
        this.pkgName = pkgName;
    }

    @Override
    public void onServiceResult(Bundle result) {
        LogUtil.debug(CardMiniMapView.TAG, "serviceConnected callback");
        if (result != null) {
            // A missing key reads as false, so it takes the not-navigating path.
            if (result.getBoolean("ucar.map.bundle.IS_NAV_ON")) {
                LogUtil.debug(CardMiniMapView.TAG, "gaode map in navigation");
                // This branch stops the card's current package, read when the callback arrives,
                // while the other branches use the package stored here.
                MapControllerHelper.getInstance().stopAndRemoveInPhoneTask(mapView.curMapPkgName,
                        new GaodeNavOnRunnable(this));
            } else {
                LogUtil.debug(CardMiniMapView.TAG, "gaode map not in navigation");
                MapControllerHelper.getInstance().stopAndRemoveInPhoneTask(pkgName,
                        new GaodeNavOffRunnable(this));
            }
        } else {
            LogUtil.debug(CardMiniMapView.TAG, "serviceConnected startMiniMap");
            MapControllerHelper.getInstance().stopAndRemoveInPhoneTask(pkgName,
                    new GaodeStartRunnable(this));
        }
    }
}
