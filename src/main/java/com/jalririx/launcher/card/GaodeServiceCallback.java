/*
 * Handles the service connection that firstStartMiniMap binds for an already running map. The
 * bundle flag chooses the next step, and every branch stops and removes the phone task before
 * continuing. While navigating, GaodeNavRunnable opens the map and shows the toast; when not
 * navigating, or when no bundle arrives, the map is relaunched on the card's display. The
 * navigating branch stops owner.mCurMapPkgName as read at callback time, whereas the others use the
 * package captured at construction.
 */
package com.jalririx.launcher.card;

import android.os.Bundle;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapController;

import app.rendavik.MapAppConnector;

public class GaodeServiceCallback implements MapAppConnector.ResultCallback {
    private static final String TAG = "CardMiniMapView";

    public final CardMiniMapView owner;
    public final String pkgName;

    public GaodeServiceCallback(CardMiniMapView owner, String pkgName) {
        this.owner = owner;
        this.pkgName = pkgName;
    }

    @Override
    public void onResult(Bundle bundle) {
        LogUtils.logDebug(TAG, "serviceConnected callback");
        if (bundle != null) {
            if (bundle.getBoolean("ucar.map.bundle.IS_NAV_ON")) {
                LogUtils.logDebug(TAG, "gaode map in navigation");
                MapController.getInstance().stopAndRemoveTask(owner.mCurMapPkgName,
                        new GaodeNavRunnable(this));
            } else {
                LogUtils.logDebug(TAG, "gaode map not in navigation");
                MapController.getInstance().stopAndRemoveTask(pkgName,
                        new GaodeNavOffRunnable(this));
            }
        } else {
            LogUtils.logDebug(TAG, "serviceConnected startMiniMap");
            MapController.getInstance().stopAndRemoveTask(pkgName,
                    new GaodeFallbackRunnable(this));
        }
    }
}
