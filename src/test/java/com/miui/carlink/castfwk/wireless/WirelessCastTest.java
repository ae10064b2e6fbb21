package com.miui.carlink.castfwk.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import app.carlink4.ConfigReader;
import app.carlink4.NetworkUtils2;

import carlink.db.DatabaseManager;
import carlink.wireless.BleManager;
import carlink.wireless.CastConstants;
import carmessage.CarMessage;
import carmessage.MessageCodec;
import channel.SocketChannel;
import crypto.KeyDerivation;

import com.android.internal.util.StateMachine;
import com.google.protobuf.ByteString;
import com.jalririx.common.BaseApplication;
import com.jalririx.audio.service.VoIPService;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.miui.carlink.castfwk.CarlinkService;
import com.miui.carlink.castfwk.CastingActivity;
import com.miui.carlink.castfwk.ShadowCarVideoSink;
import com.miui.carlink.castfwk.negotiator.CarAuthClient;
import com.miui.carlink.castfwk.wireless.bt.BleBroadcastReceiver;
import com.miui.carlink.castfwk.wireless.bt.BleDiscoverManager;
import com.miui.carlink.databus.DataBusService;
import com.miui.carlink.databus.IDataBusService;
import com.miui.carlink.databus.INotifyDisconnectCallback;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.function.Supplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiP2pManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Wireless projection from the cast service on: the scanned car (startType 2) asks for its PIN, the
 * user types it, the phone writes it to the car over GATT, the car answers with its Wi-Fi P2P group,
 * the phone joins it and authenticates on the car's AUTH port with the car's id as the key and the
 * PIN as the confirmation; the car is then handed to the cast state machine, which casts once the
 * car's video sink connects.
 */
@RunWith(RobolectricTestRunner.class)
// ShadowCarVideoSink stands in for CastController's native cast library (its other natives are no-ops).
@Config(application = com.jalririx.launcher.BehindExpiryApp.class,
        shadows = {ShadowCarVideoSink.class, WirelessCastTest.ShadowPhoneP2p.class,
                WirelessCastTest.ShadowPhoneGatt.class, WirelessCastTest.ShadowP2pInterface.class})
public class WirelessCastTest {
    private static final String PIN = "482913";
    private static final String CAR_MAC = "AA:BB:CC:DD:EE:01";
    /** Bytes 3..8 of the car's beacon: the car id the phone keys the exchange with. */
    private static final String CAR_ID = "112233445566";
    private Application app;
    private com.miui.carlink.castfwk.WiredCastTest.CarAuthEnd car;
    private CarlinkService service;
    private ActivityController<CastingActivity> screen;
    private IDataBusService bus;

    /** The phone's Wi-Fi P2P service (platform): its own P2P device and the group it is asked to join. */
    @Implements(WifiP2pManager.class)
    public static class ShadowPhoneP2p extends ShadowWifiP2pManager {
        static volatile WifiP2pConfig joined;

        @Implementation
        protected void requestDeviceInfo(WifiP2pManager.Channel c, WifiP2pManager.DeviceInfoListener listener) {
            WifiP2pDevice self = new WifiP2pDevice();
            self.deviceAddress = "02:aa:bb:cc:dd:ee";
            new Handler(Looper.getMainLooper()).post(() -> listener.onDeviceInfoAvailable(self));
        }

        @Override
        @Implementation
        protected void connect(WifiP2pManager.Channel c, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
            joined = config;
            super.connect(c, config, listener);
        }

        @Implementation
        protected void stopPeerDiscovery(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        }

        @Implementation
        protected void cancelConnect(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        }
    }

    /**
     * The phone's GATT client (platform): as on a device, the disconnect state comes back later through
     * the Bluetooth service, and a closed client gets no more callbacks.
     */
    @Implements(BluetoothGatt.class)
    public static class ShadowPhoneGatt extends ShadowBluetoothGatt {
        @Override
        @Implementation
        protected boolean discoverServices() {
            return !isClosed() && super.discoverServices();
        }

        @Override
        @Implementation
        protected void disconnect() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isClosed()) {
                    super.disconnect();
                }
            });
        }
    }

    /** The phone's network interfaces (the test JVM has no "p2p*" one): the P2P group's own address. */
    @Implements(NetworkUtils2.class)
    public static class ShadowP2pInterface {
        @Implementation
        protected static String getLocalAddress(String devName, int ipVer) {
            return "p2p".equals(devName) && ipVer == 4 ? "127.0.0.1" : "";
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        com.blankj.utilcode.util.Utils.init(app);
        ConnectTypeUtil.setConnectType("none");
        CarlinkService.running = false;
        CarAuthClient.sInstance = null;
        DatabaseManager.instance = null;
        ReflectionHelpers.setStaticField(BleManager.class, "instance", null);
        ShadowPhoneP2p.joined = null;
        com.miui.carlink.castfwk.permission.PermissionActivity.permissionRequesting = false;
        BleBroadcastReceiver.clearChangedScanResult();
        BleBroadcastReceiver.isTaskRunning.set(false);
        BleDiscoverManager.getInstance().setNotifyType(0);
        ConfigReader.putString(app, "ctadialog", "allow", "ctaconfig");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("64:09:80:12:34:56");
        car = new com.miui.carlink.castfwk.WiredCastTest.CarAuthEnd(CAR_ID);
        car.start(0, "127.0.0.1", null, null);
    }

    @After
    public void tearDown() throws Exception {
        car.close();
        if (bus != null) {
            bus.stop(new INotifyDisconnectCallback.Default());
        }
        // The machines of this connection stop here (no disconnect: that ends in completeDisconnect).
        if (service != null && service.stateMachine != null) {
            service.stateMachine.quitNow();
        }
        Object wireless = ReflectionHelpers.getField(BleManager.getInstance(app), "machine");
        if (wireless != null) {
            ((StateMachine) wireless).quitNow();
        }
        com.jalririx.common.utils.WorkModeHelper.getInstance().setWorkMode(0); // the car's auth reply set it
        ConnectTypeUtil.setConnectType("none");
    }

    /** A car beacon: service data under the carlink DATA uuid (version 1.0, car id, codes). */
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
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(CAR_MAC);
        shadowOf(device).setName("Test Car Head Unit");
        return new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -50, 0L);
    }

    private static <T> T await(Supplier<T> step) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T value = null;
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            value = step.get();
            if (value == null) {
                Thread.sleep(20);
            }
        }
        return value;
    }

    private Intent nextCastingScreen(int castingType) throws InterruptedException {
        return await(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (CastingActivity.class.getName().equals(next.getComponent().getClassName())
                        && next.getIntExtra("castingType", 0) == castingType) {
                    return next;
                }
            }
            return null;
        });
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, CastConstants.GattUuid uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(c);
        return c;
    }

    /** From the scan to the PIN typed on the casting screen; returns the phone's GATT client to the car. */
    private BluetoothGatt typePinForScannedCar() throws Exception {
        // The scan found the car and the user confirmed it on the casting screen (BleBroadcastReceiverTest).
        new BleBroadcastReceiver().onReceive(app, new Intent()
                .putExtra("ScanResult", carBeacon()).putExtra("setCarId", "ONLY_UCAR_IDENTIFIER"));
        Intent confirm = nextCastingScreen(5);
        assertNotNull(confirm);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The data bus (and the audio service it binds) for the data path.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VoIPService.class),
                new ComponentName(app, VoIPService.class), Robolectric.setupService(VoIPService.class).onBind(null));
        bus = IDataBusService.Stub.asInterface(Robolectric.setupService(DataBusService.class).onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DataBusService.class),
                new ComponentName(app, DataBusService.class), bus.asBinder());
        service = Robolectric.buildService(CarlinkService.class).create().get();
        Intent local = new Intent(app, CarlinkService.class).setAction("com.carlink.action.LOCAL_BINDER");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(local, local.getComponent(), service.onBind(local));
        screen = Robolectric.buildActivity(CastingActivity.class, confirm).setup();
        screen.get().dialog.getButton(-1).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        while (!start.hasExtra("startType")) {
            start = shadowOf(app).getNextStartedService();
        }
        service.onStartCommand(start, 0, 1);

        // A new car: the service asks again on the same screen, which now switches the wireless link on.
        screen.newIntent(nextCastingScreen(5));
        // Bluetooth and Wi-Fi P2P are up and the car is not known: the screen asks for the PIN.
        Intent pinAsked = nextCastingScreen(3);
        assertNotNull(pinAsked);
        screen.newIntent(pinAsked);
        screen.get().pinEdit.editText.setText(PIN);
        screen.get().dialog.getButton(-1).performClick();
        BluetoothDevice carDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(CAR_MAC);
        BluetoothGatt gatt = await(() -> shadowOf(carDevice).getBluetoothGatts().isEmpty()
                ? null : shadowOf(carDevice).getBluetoothGatts().get(0));
        assertNotNull(gatt);
        return gatt;
    }

    @Test
    public void pinTypedForAScannedCarJoinsItsP2pGroupAuthenticatesAndCasts() throws Exception {
        BluetoothGatt gatt = typePinForScannedCar();
        java.util.List<String> status = new java.util.ArrayList<>();
        LiveEventBus.get("connectStatus", String.class).observeForever(status::add);
        // The car: its GATT service takes the phone's client info and answers with its P2P group.
        BluetoothGattService carlink = new BluetoothGattService(CastConstants.GattUuid.SERVICE.getUuid(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(carlink, CastConstants.GattUuid.CLIENT_INFO);
        BluetoothGattCharacteristic p2p = characteristic(carlink, CastConstants.GattUuid.RECEIVER_P2P);
        characteristic(carlink, CastConstants.GattUuid.P2P_ADDRESS);
        shadowOf(gatt).addDiscoverableService(carlink);
        shadowOf(gatt).allowCharacteristicNotification(p2p);
        shadowOf(gatt).notifyConnection(CAR_MAC);
        JSONObject client = new JSONObject(new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        assertEquals(PIN, client.getString("pinCodeOrAuthentication"));
        assertEquals("02:aa:bb:cc:dd:ee", client.getString("mac"));
        p2p.setValue(new JSONObject().put("ssid", "DIRECT-ca-CarModel").put("psk", "carpass123")
                .put("mac", "02:11:22:33:44:55").put("freq", 5180).put("authentication", "car-auth-01")
                .toString().getBytes(StandardCharsets.UTF_8));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, p2p);

        // The phone joins the car's group; the car (group owner) tells it the group formed.
        WifiP2pConfig joined = await(() -> ShadowPhoneP2p.joined);
        assertNotNull(joined);
        assertEquals("DIRECT-ca-CarModel", joined.getNetworkName());
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = false;
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        WifiP2pGroup group = new WifiP2pGroup();
        ReflectionHelpers.callInstanceMethod(group, "setInterface",
                ReflectionHelpers.ClassParameter.from(String.class, "p2p-wlan0-0"));
        group.setNetworkName("DIRECT-ca-CarModel");
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP, group)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, 13, 0, true, NetworkInfo.State.CONNECTED)));

        // Authenticated on the car's AUTH port; the car is remembered with its authentication.
        assertNotNull(await(() -> car.confirmed ? Boolean.TRUE : null));
        String remembered = await(() -> (String) ConfigReader.getValidationMessages(app).get(CAR_ID));
        assertNotNull(remembered);
        JSONObject validation = new JSONObject(remembered);
        assertEquals("car-auth-01", validation.getString("authentication"));
        // The authenticated car is handed to the cast state machine for the data path.
        assertEquals(CAR_ID, await(() -> service.stateMachine.deviceMac));

        // The car's video sink connects: casting goes on with the connected notification, and no
        // failure screen (6) or "connectFail" follows, not even after the connect timeout (5 s).
        assertNotNull(await(() -> "WirelessCastingState".equals(service.stateMachine.getCurrentState().getName())
                ? Boolean.TRUE : null));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WirelessCastingState", service.stateMachine.getCurrentState().getName());
        assertNotNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(1));
        assertEquals(java.util.Arrays.asList("connectSuccess"), status);
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertNotEquals(6, next.getIntExtra("castingType", 0));
        }
    }

    @Test
    public void carRefusingTheGattConnectionShowsTheBluetoothFailureScreen() throws Exception {
        BluetoothGatt gatt = typePinForScannedCar();
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE,
                BluetoothProfile.STATE_DISCONNECTED);

        Intent failed = nextCastingScreen(10);
        assertNotNull(failed);
        screen.newIntent(failed);
        assertEquals(app.getString(com.miui.carlink.castfwk.R.string.casting_ble_fail_message),
                screen.get().failMessage.getText().toString());
        // The wireless link is reset: the phone's GATT client to the car is closed.
        assertTrue(shadowOf(gatt).isClosed());
    }
}
