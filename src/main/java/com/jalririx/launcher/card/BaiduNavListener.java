/*
 * Receives the navigation state queried in firstStartMiniMap. Whatever that state is, the
 * package's task is stopped and removed first, and BaiduNavRunnable decides the next step once
 * removal finishes.
 */
package com.jalririx.launcher.card;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapController;
import com.lorvalix.map.UCarMapManager;

public class BaiduNavListener implements UCarMapManager.NavStateCallback {
    public final CardMiniMapView view;
    public final String pkgName;

    public BaiduNavListener(CardMiniMapView view, String pkgName) {
        this.view = view;
        this.pkgName = pkgName;
    }

    @Override
    public void onResult(boolean isNavOn) {
        LogUtils.debug("CardMiniMapView", "baidu map isNavOn: " + isNavOn);
        MapController.getInstance().stopAndRemoveTask(pkgName,
                new BaiduNavRunnable(BaiduNavListener.this, isNavOn));

    }
}
