/*
 * Receives the nav-state answer that firstStartMiniMap requested for one package. It stops and
 * removes that package's phone task, then hands the result to a runnable that decides how the map
 * opens. The card and package are kept for that runnable.
 */
package com.jalririx.launcher.card;

import com.jalririx.common.utils.LogUtil;
import com.jalririx.launcher.map.MapControllerHelper;
import com.lorvalix.map.UCarMapManager;

public class BaiduNavCallback implements UCarMapManager.NavStateCallback {
    public final CardMiniMapView mapView;
    public final String pkgName;

    public BaiduNavCallback(CardMiniMapView mapView, String pkgName) {
        this.mapView = mapView;
        this.pkgName = pkgName;
    }

    @Override
    public void onResult(boolean isNavOn) {
        LogUtil.debug("CardMiniMapView", "baidu map isNavOn: " + isNavOn);
        MapControllerHelper.getInstance().stopAndRemoveInPhoneTask(pkgName,
                new BaiduNavOnRunnable(this, isNavOn));
    }
}
