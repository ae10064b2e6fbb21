package com.jalririx.launcher.map;

import appstate.ListenerHolder;

import com.jalririx.common.utils.LogUtils;

/**
 * Set while an app is cast to the car: when the car link drops, the map state of that cast ends.
 */
public class MapListener implements ListenerHolder.Listener {
    @Override
    public void onNotify() {
        LogUtils.d("MapListener", "car disconnected, tear down map state");
        MapController.getInstance().onTearDown();
    }
}
