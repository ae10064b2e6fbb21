package com.miui.carlink.castfwk.wireless.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.bluetooth.ble.app.IMiuiNearbyApiServiceV2;
import com.android.bluetooth.ble.app.IMiuiNearbyScanCallbackV2;
import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;

import carlink.wireless.CastConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class BleDiscoverManagerTest {
    /** The platform's nearby service as the app binds it: records the configs it is given. */
    static class NearbyService extends IMiuiNearbyApiServiceV2.Stub {
        final List<String> filters = new ArrayList<>();
        final List<String> cleared = new ArrayList<>();

        @Override
        public int setMiuiNearbyScanConfig(IMiuiNearbyScanCallbackV2 callback, String deviceName, String serviceUuid,
                int rssi, byte[] manufacturerData, byte[] manufacturerDataMask, String serviceCallbackName,
                String serviceExtraInfo, String packageName, String serviceDataUuid, byte[] serviceData,
                byte[] serviceDataMask) {
            filters.add(serviceUuid + " " + serviceCallbackName + " " + serviceExtraInfo + " " + packageName);
            return 0;
        }

        @Override
        public boolean clearScanConfig(String serviceExtraInfo, String packageName) {
            cleared.add("scan");
            return true;
        }

        @Override
        public boolean clearNearbyConnectionConfig(String packageName) {
            cleared.add("connection");
            return true;
        }

        @Override
        public void notifyConnectionStatus(String carId, int state, String packageName) {
        }
    }

    @Test
    public void readyNearbyServiceGetsTheCarScanFiltersAndSwitchOffReleasesThem() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        // Another test class of the same JVM may have left a client bound to its own application.
        com.xiaomi.mms.nearby.discovery.DiscoveryClient.instance = null;
        NearbyService service = new NearbyService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("miui.bluetooth.mible.MiuiNearbyApiServiceForNearby").setPackage("com.xiaomi.bluetooth"),
                new ComponentName("com.xiaomi.bluetooth", "NearbyService"), service);
        BleDiscoverManager manager = new BleDiscoverManager();

        manager.initSdk(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(manager.isInit);
        String callback = " com.miui.carlink.castfwk.CarlinkService ";
        assertEquals(Arrays.asList(
                CastConstants.UcarUuids.SCAN + callback + "ONLY_UCAR_IDENTIFIER com.miui.carlink",
                CastConstants.GalderaUuids.SCAN + callback + "ONLY_GALDERA_IDENTIFIER com.miui.carlink"),
                service.filters);

        app.getSharedPreferences("ucar_wireless_switch_name", Context.MODE_PRIVATE).edit()
                .putBoolean("ucar_wireless_switch_key", false).commit();
        manager.setScanConfig();

        assertEquals(Arrays.asList("scan", "connection"), service.cleared);
        assertFalse(manager.isInit);
        assertEquals(2, service.filters.size());
    }
}
