/*
 * Binder stub of IMiuiActivityObserver that logs each activity lifecycle callback under the
 * CardMinMapDisplay tag. Only a pause is acted on: it is handed to the helper's mini map view
 * unless the full-screen map window is showing.
 */
package com.jalririx.launcher.map;

import android.app.IMiuiActivityObserver;
import android.content.Intent;

import com.jalririx.common.utils.LogUtil;
import com.jalririx.launcher.card.CardMiniMapView;

class MapActivityObserver extends IMiuiActivityObserver.Stub {
    final MapControllerHelper outer;

    public MapActivityObserver(MapControllerHelper helper) {
        this.outer = helper;
    }

    @Override
    public void activityDestroyed(Intent intent) {
        LogUtil.debug("CardMinMapDisplay", "activityDestroyed:" + intent);
    }

    @Override
    public void activityIdle(Intent intent) {
        LogUtil.debug("CardMinMapDisplay", "activityIdle:" + intent);
    }

    @Override
    public void activityPaused(Intent intent) {
        LogUtil.debug("CardMinMapDisplay", "activityPaused:" + intent);
        // Skipped while the full-screen map window is showing or when the mini map view reference
        // is empty; otherwise the view is cast to CardMiniMapView.
        if ((outer.getMapCardController() == null || !outer.getMapCardController().isViewInWindow())
                && MapControllerHelper.getMiniMapRef(outer).get() != null) {
            ((CardMiniMapView) MapControllerHelper.getMiniMapRef(outer).get()).onMapActivityPause(intent);
        }
    }

    @Override
    public void activityResumed(Intent intent) {
        LogUtil.debug("CardMinMapDisplay", "activityResumed:" + intent);
    }

    @Override
    public void activityStopped(Intent intent) {
        LogUtil.debug("CardMinMapDisplay", "activityStopped:" + intent);
    }
}
