/*
 * Receives the phone-side navigation state requested by firstStartMiniMap, stops and removes the
 * map's phone task, then hands the state to BaiduNavStateRunnable, which continues once the
 * removal has finished.
 */
package com.jalririx.launcher.card;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapController;
import com.lorvalix.map.UCarMapManager;

public class BaiduNavStateCallback implements UCarMapManager.NavStateCallback {
    private static final String TAG = "CardMiniMapView";

    public final CardMiniMapView owner;
    public final String pkgName;

    public BaiduNavStateCallback(CardMiniMapView owner, String pkgName) {
        this.owner = owner;
        this.pkgName = pkgName;
    }

    @Override
    public void onResult(boolean isNavOn) {
        LogUtils.logDebug(TAG, "baidu map isNavOn: " + isNavOn);
        MapController.getInstance().stopAndRemoveTask(pkgName,
                new BaiduNavStateRunnable(this, isNavOn));
    }
}
