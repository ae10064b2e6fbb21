package com.miui.carlink.castfwk.wireless.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import app.galdera.GalderaProxy;

import autoconnect.AutoConnectManager;

import carlink.db.DatabaseManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.miui.carlink.castfwk.CarlinkService;
import com.xiaomi.ucar.galdera.GalderaConnService;

import galdera.IxraTroManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * Auto-connect: a car that connected over the GaldeRa link before (known, auto-connect on) comes
 * back on Bluetooth, and the phone starts the wireless cast to it on its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class BluetoothBroadcastReceiverTest {
    private static final String CAR = "AA:BB:CC:DD:EE:02";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only what this test starts: the app's own start has bound its window service.
        shadowOf(app).clearStartedServices();
        BaseApplication.appContext = app;
        DatabaseManager.instance = null;
        AutoConnectManager.instance = null;
        ReflectionHelpers.setStaticField(IxraTroManager.class, "instance", null);
        ConnectTypeUtil.setConnectType("none");
        CarlinkService.running = false;
        com.miui.carlink.castfwk.permission.PermissionActivity.permissionRequesting = false;
        ShadowSettings.setCanDrawOverlays(true);
        // A normal permission: granted with the install (the manifest asks for it).
        shadowOf(app).grantPermissions(android.Manifest.permission.FOREGROUND_SERVICE);
    }

    @After
    public void tearDown() {
        // The connection this test began is left claimed; the next test class of the JVM starts from none.
        ConnectTypeUtil.setConnectType("none");
    }

    @Test
    public void knownCarBackOnBluetoothIsConnectedAgain() throws Exception {
        // The earlier session: the car registered itself and its link was remembered.
        GalderaProxy.getInstance().setDisplayName("Test car");
        GalderaProxy.getInstance().setCurrentDeviceId(CAR);
        Robolectric.buildService(GalderaConnService.class).create().get().registerDevice();
        IxraTroManager.getInstance(app).connect(1, CAR, "Test car");
        IxraTroManager.getInstance(app).writeConnectInfo();

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).setPackage(app.getPackageName())
                .putExtra("bluetooth_device_address", CAR)
                .putExtra("bluetooth_connect_state", BluetoothDevice.ACTION_ACL_CONNECTED));

        Intent service = null;
        long end = System.currentTimeMillis() + 5000;
        while (service == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        assertEquals(CarlinkService.class.getName(), service.getComponent().getClassName());
        assertEquals(4, service.getIntExtra("startType", 0));
        assertEquals(CAR, service.getStringExtra("ble_mac"));
        assertEquals("wifi_galdera_connect", ConnectTypeUtil.getCurrentType());
    }
}
