/*
 * Listens for activity lifecycle callbacks on behalf of the helper it was built with. Every
 * callback is logged, but only a pause has any effect. On a pause, the event is passed to the mini
 * map card view that the helper holds by reference. The helper's map window and card reference are
 * read fresh on each call, so the observer always acts on the helper's current state.
 */
package com.jalririx.launcher.map;

import android.app.IMiuiActivityObserver;
import android.content.Intent;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.card.CardMiniMapView;

class MapControllerHelper$1 extends IMiuiActivityObserver.Stub {
    /**
     * The helper whose map window and mini map card reference are checked on every pause.
     */
    final MapControllerHelper helper;

    public MapControllerHelper$1(MapControllerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void activityIdle(Intent intent) {
        LogUtils.debug("CardMinMapDisplay", "activityIdle:" + intent);
    }

    @Override
    public void activityResumed(Intent intent) {
        LogUtils.debug("CardMinMapDisplay", "activityResumed:" + intent);
    }

    @Override
    public void activityPaused(Intent intent) {
        LogUtils.debug("CardMinMapDisplay", "activityPaused:" + intent);
        // Forward the pause to the mini map card unless the map window is currently showing
        Object cardMiniMapView = MapControllerHelper.getCardMiniMapViewRef(this.helper).get();
        if ((this.helper.getMapWindow() == null || !this.helper.getMapWindow().isShowing())
                && cardMiniMapView != null) {
            ((CardMiniMapView) cardMiniMapView)
                    .onMapActivityPause(intent);
        }
    }

    @Override
    public void activityStopped(Intent intent) {
        LogUtils.debug("CardMinMapDisplay", "activityStopped:" + intent);
    }

    @Override
    public void activityDestroyed(Intent intent) {
        LogUtils.debug("CardMinMapDisplay", "activityDestroyed:" + intent);
    }
}
