package com.jalririx.launcher.map;

import android.os.Handler;
import android.os.Looper;

import navigation.cruise.CruiseAutoHelper;

/**
 * Turns the automatic map cruise on while the car is connected: when the user enabled it, a speed
 * watcher opens the map's cruise view after the car has been moving for a while.
 */
public class CruiseModeSwitcher {
    public static CruiseAutoHelper cruiseAutoHelper;

    public void switchCruiseMode(boolean enable) {
        synchronized (CruiseModeSwitcher.class) {
            if (enable) {
                if (cruiseAutoHelper == null) {
                    cruiseAutoHelper = new CruiseAutoHelper(new Handler(Looper.getMainLooper()));
                }
                cruiseAutoHelper.startCruiseIfEnabled();
            } else if (cruiseAutoHelper != null) {
                cruiseAutoHelper.stopListening();
                cruiseAutoHelper = null;
            }
        }
    }
}
