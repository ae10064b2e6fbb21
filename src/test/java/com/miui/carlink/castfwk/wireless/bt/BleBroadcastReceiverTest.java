package com.miui.carlink.castfwk.wireless.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import app.carlink4.ConfigReader;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.miui.carlink.castfwk.CarlinkService;
import com.miui.carlink.castfwk.CastingActivity;
import com.miui.carlink.castfwk.utils.ScanResultImp;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import carlink.wireless.CastConstants;

/**
 * Wireless projection: the nearby scan reports a car's beacon, the phone opens the casting screen
 * (location permissions still missing), the user confirms, and the cast service starts for the
 * scanned car (startType 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class BleBroadcastReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        ConnectTypeUtil.setConnectType("none");
        CarlinkService.running = false;
        com.miui.carlink.castfwk.permission.PermissionActivity.permissionRequesting = false;
        BleBroadcastReceiver.clearChangedScanResult();
        BleBroadcastReceiver.isTaskRunning.set(false);
        BleDiscoverManager.getInstance().setNotifyType(0);
        ConfigReader.putString(app, "ctadialog", "allow", "ctaconfig");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** A car beacon: service data under the carlink DATA uuid (version 1.0, device id, codes). */
    private static ScanResult carBeacon() {
        byte[] data = new byte[18];
        byte[] head = {1, 0, 0x2a, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x0a, 0x0b, 0x0c, 0x0d, 0x00, 0x01, 1};
        System.arraycopy(head, 0, data, 0, head.length);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(1 + 16 + data.length);
        record.write(0x21);
        java.util.UUID uuid = CastConstants.UcarUuids.DATA.getUuid();
        java.nio.ByteBuffer le = java.nio.ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        le.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        record.write(le.array(), 0, 16);
        record.write(data, 0, data.length);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(device).setName("Test Car Head Unit");
        return new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -50, 0L);
    }

    @After
    public void tearDown() {
        // The connection this test began is left claimed; the next test class of the JVM starts from none.
        ConnectTypeUtil.setConnectType("none");
    }

    @Test
    public void scannedCarIsConfirmedOnTheCastingScreenThenTheWirelessCastStarts() throws Exception {
        new BleBroadcastReceiver().onReceive(app, new Intent()
                .putExtra("ScanResult", carBeacon()).putExtra("setCarId", "ONLY_UCAR_IDENTIFIER"));
        Intent casting = null;
        long end = System.currentTimeMillis() + 5000;
        while (casting == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            casting = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(casting);
        assertEquals(CastingActivity.class.getName(), casting.getComponent().getClassName());
        assertEquals(5, casting.getIntExtra("castingType", 0));
        assertEquals("wifi_p2p_carlink_connect", ConnectTypeUtil.getCurrentType());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The screen binds the cast service in-process (LOCAL_BINDER) as soon as it opens.
        Intent local = new Intent(app, CarlinkService.class).setAction("com.carlink.action.LOCAL_BINDER");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(local, local.getComponent(),
                Robolectric.buildService(CarlinkService.class).create().get().onBind(local));
        CastingActivity screen = Robolectric.buildActivity(CastingActivity.class, casting).setup().get();
        assertTrue(screen.dialog.isShowing());
        screen.dialog.getButton(-1).performClick();

        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !service.hasExtra("startType")) { // the bind above is listed too
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(CarlinkService.class.getName(), service.getComponent().getClassName());
        assertEquals(2, service.getIntExtra("startType", 0));
        ScanResultImp car = service.getParcelableExtra("ScanResult");
        assertEquals("AA:BB:CC:DD:EE:01", car.getDeviceAddress());
    }
}
