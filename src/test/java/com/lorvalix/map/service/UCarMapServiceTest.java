package com.lorvalix.map.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lorvalix.map.IUCarMapCallback;
import com.lorvalix.map.IUCarMapService;
import com.lorvalix.map.UCarMapInfo;
import com.lorvalix.map.UCarMapListener;
import com.lorvalix.map.UCarMapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A map app binds the phone's map service and reports its navigation: the launcher's listener on
 * UCarMapManager gets the map's commuter addresses, the guidance and its removal; when the car goes
 * away the map app is told to leave car mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class UCarMapServiceTest {
    private static final int MAP_UID = 10123;
    private static final String MAP_PKG = "com.autonavi.minimap";

    @org.junit.Before
    public void setUp() {
        // A cast in an earlier test class of the JVM may have made the manager on its own application.
        com.lorvalix.map.UCarMapManager.mapManager = null;
    }

    @Test
    public void navigationFromAMapAppReachesTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setNameForUid(MAP_UID, MAP_PKG);
        ShadowBinder.setCallingUid(MAP_UID);
        BlockingQueue<String> launcher = new LinkedBlockingQueue<>();
        UCarMapManager.getInstance(app).setListener(new UCarMapListener() {
            @Override
            public void onMapInfoUpdated(String pkg, UCarMapInfo info) {
                launcher.add("nav " + pkg + " " + info.getDistance() + info.getDistanceUnit() + " " + info.getTitle1());
            }

            @Override
            public void onCommuterAddressChanged(String pkg, boolean home, boolean company) {
                launcher.add("commuter " + pkg + " home=" + home + " company=" + company);
            }

            @Override
            public void onStatusChanged(@NonNull String pkg, int status, Bundle extra) {
                launcher.add("status " + pkg + " " + status);
            }

            @Override
            public void onNavInfoRemoved(String pkg) {
                launcher.add("removed " + pkg);
            }

            @Override
            public void onMapUIModeChanged(String pkg, boolean remove, int uiMode, int themeMode) {
            }

            @Override
            public void onNavProgressChanged(String pkg, int progress) {
            }
        });
        UCarMapManager.getInstance(app).onBrideRa(app);
        IUCarMapService map = IUCarMapService.Stub.asInterface(
                Robolectric.setupService(UCarMapService.class).onBind(new Intent("ucar.service.MAP_SERVICE")));

        BlockingQueue<Boolean> carMode = new LinkedBlockingQueue<>();
        map.registerMapCallback(new IUCarMapCallback.Stub() {
            @Override
            public Bundle getCommuterAddress() {
                Bundle address = new Bundle();
                address.putBoolean("ucar.map.bundle.HAS_HAS_SET_HOME", true);
                return address;
            }

            @Override
            public void onUCarModeStateChange(boolean inUCarMode) {
                carMode.add(inUCarMode);
            }
        });
        assertEquals("commuter " + MAP_PKG + " home=true company=false", launcher.poll(5, TimeUnit.SECONDS));

        Bundle guidance = new Bundle();
        guidance.putString("ucar.map.bundle.DISTANCE", "300");
        guidance.putString("ucar.map.bundle.DISTANCE_UNIT", "m");
        guidance.putString("ucar.map.bundle.TITLE_1", "Turn left");
        map.showNavInfo(guidance, new Bundle());
        assertEquals("nav " + MAP_PKG + " 300m Turn left", launcher.poll(5, TimeUnit.SECONDS));

        map.notifyStatusChanged(UCarMapInfo.STATUS_IN_NAV, new Bundle());
        assertEquals("status " + MAP_PKG + " " + UCarMapInfo.STATUS_IN_NAV, launcher.poll(5, TimeUnit.SECONDS));
        map.removeNavInfo(new Bundle());
        assertEquals("removed " + MAP_PKG, launcher.poll(5, TimeUnit.SECONDS));

        UCarMapManager.getInstance(app).onCarDisconnect(app);
        assertEquals(Boolean.FALSE, carMode.poll(5, TimeUnit.SECONDS));
    }
}
