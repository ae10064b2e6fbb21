/*
 * Reacts to a map starting in the mini-map view. It records the package on the adapter, queries
 * commuter addresses on a TaskExecutor thread and posts the result to the main thread, binds the
 * map icon, and schedules a navigation-state query 500 ms later through the adapter's handler.
 * Capsule data is cleared when the map is not open in the car.
 */
package com.jalririx.launcher.card;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.map.MapControllerHelper;
import com.lorvalix.map.MapManager;

import fb.TaskExecutor;

import app.launcher.util.AppIconHelper;

public class MapStartedListener implements CardMiniMapView.OnMapStartedListener {
    public final CardAdapter adapter;

    public MapStartedListener(CardAdapter adapter) {
        this.adapter = adapter;
    }

    private void loadCommuterState(String pkgName) {
        boolean[] states = MapManager.getInstance(adapter.activity).queryMapState(pkgName);
        ThreadUtils.postToMainThread(
                new CommuterStateTask(this, states, pkgName));
    }

    @Override
    public void onMapStarted(String pkg) {
        LogUtils.debug(CardAdapter.TAG, "onMapStarted " + pkg);
        adapter.mapPkgName = pkg;
        TaskExecutor.getInstance().execute(
                () -> loadCommuterState(pkg));
        AppIconHelper.bindIcon(adapter.activity, pkg);
        // release sets the handler to null, so it is recreated before posting.
        adapter.ensureHandler();
        adapter.navStatusHandler.postDelayed(new SelectMapTask(this, pkg), 500);
        if (!MapControllerHelper.getInstance().isOpenInCar(pkg)) {
            LogUtils.debug(CardAdapter.TAG, "!isOpenInCar remove naviCard");
            adapter.removeNavigationCapsuleData(pkg);
        }
    }
}
