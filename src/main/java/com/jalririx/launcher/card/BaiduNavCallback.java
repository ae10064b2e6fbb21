/*
 * Receives the nav-state answer that firstStartMiniMap requested for one package. It stops and
 * removes that package's phone task, then hands the result to a runnable that decides how the map
 * opens. The card and package are kept for that runnable.
 */
package com.jalririx.launcher.card;

import com.jalririx.common.utils.LogUtil;
import com.jalririx.launcher.map.MapControllerHelper;
import com.lorvalix.map.BaiduNavClient;

public class BaiduNavCallback implements BaiduNavClient.BaiduNavStateListener {
    public final CardMiniMapView mapView;
    public final String pkgName;

    public BaiduNavCallback(CardMiniMapView mapView, String pkgName) {
        this.mapView = mapView;
        this.pkgName = pkgName;
    }

    @Override
    public void onNavState(boolean isNavOn) {
        LogUtil.debug(CardMiniMapView.TAG, "baidu map isNavOn: " + isNavOn);
        MapControllerHelper.getInstance().stopAndRemoveInPhoneTask(pkgName,
                new BaiduNavOnRunnable(this, isNavOn));
    }
}
