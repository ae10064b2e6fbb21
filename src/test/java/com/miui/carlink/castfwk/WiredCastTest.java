package com.miui.carlink.castfwk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.usb.UsbAccessory;
import android.os.Looper;
import android.view.Display;

import carlink.db.DatabaseManager;
import carmessage.CarMessage;
import carmessage.MessageCodec;
import channel.SocketChannel;
import crypto.KeyDerivation;

import com.google.protobuf.ByteString;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.launcher.UCarApplication;
import com.jalririx.launcher.activity.VehScrEmptyActivity;
import com.miui.carlink.castfwk.negotiator.CarAuthClient;
import com.miui.carlink.databus.DataBusService;
import com.miui.carlink.databus.IDataBusService;
import com.miui.carlink.databus.INotifyDisconnectCallback;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import device.CarLinkDeviceEntity;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Wired projection from the cast service on: a known car on USB (startType 1) is authenticated on
 * its AUTH port, the data path starts, the car's video sink connects, and the phone UI goes to a
 * virtual display that the app's cast display listener is told about.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, shadows = ShadowCarVideoSink.class)
public class WiredCastTest {
    private static final String CAR_NAME = "CarModel X";
    private Application app;
    private IDataBusService bus;
    private CarAuthEnd car;

    /** The head unit's auth server: answers the phone's key exchange, keyed by the car's name (or id). */
    public static final class CarAuthEnd extends SocketChannel {
        public volatile boolean confirmed;
        private final String secret;

        public CarAuthEnd(String secret) {
            super(ChannelType.AUTH, true, true);
            this.secret = secret;
        }

        @Override
        protected void onMessageReceived(CarMessage message) {
            try {
                if (message.getMessageType() == MessageCodec.TYPE_AUTH_CONFIRM) {
                    confirmed = true;
                    return;
                }
                UCarProto.AuthRequest request = UCarProto.AuthRequest.parseFrom(message.getPayload());
                byte[] pin = secret.getBytes(StandardCharsets.UTF_8);
                KeyPairGenerator keys = KeyPairGenerator.getInstance("EC");
                keys.initialize(new ECGenParameterSpec("secp256r1"));
                KeyPair auth = keys.generateKeyPair();
                byte[] agreementPk = keys.generateKeyPair().getPublic().getEncoded();
                byte[] random = new byte[32];
                new java.security.SecureRandom().nextBytes(random);
                byte[] authPk = auth.getPublic().getEncoded();
                Signature sig = Signature.getInstance("SHA256withECDSA");
                sig.initSign(auth.getPrivate());
                sig.update(agreementPk);
                sig.update(KeyDerivation.derive(request.getAgreementPk().toByteArray(), random, pin));
                UCarProto.AuthResponse response = UCarProto.AuthResponse.newBuilder()
                        .setVersion(1).setAuthPk(ByteString.copyFrom(authPk))
                        .setAuthPkHmac(ByteString.copyFrom(hmac(KeyDerivation.derive(random, pin), authPk)))
                        .setAgreementPk(ByteString.copyFrom(agreementPk))
                        .setAgreementPkSig(ByteString.copyFrom(sig.sign()))
                        .setRandom(ByteString.copyFrom(random)).build();
                sendMessage(new CarMessage(MessageCodec.TYPE_AUTH_RESPONSE, message.getSequence(),
                        response.toByteArray(), true), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static byte[] hmac(byte[] key, byte[] data) throws Exception {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        com.blankj.utilcode.util.Utils.init(app);
        CarlinkService.running = false;
        CarAuthClient.sInstance = null;
        DatabaseManager.instance = null;
        ConnectTypeUtil.setConnectType("usb_carlink_connect"); // AOAActivity claims the USB link
        // For its own intent only: the app's other services bind as they are (the link service, once casting).
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, com.jalririx.audio.service.VoIPService.class),
                new ComponentName(app, com.jalririx.audio.service.VoIPService.class),
                Robolectric.setupService(com.jalririx.audio.service.VoIPService.class).onBind(null));
        DataBusService service = Robolectric.setupService(DataBusService.class);
        bus = IDataBusService.Stub.asInterface(service.onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DataBusService.class),
                new ComponentName(app, DataBusService.class), bus.asBinder());
        car = new CarAuthEnd(CAR_NAME);
        car.start(0, "127.0.0.1", null, null);
    }

    @After
    public void tearDown() throws Exception {
        car.close();
        CastController.setOnDisplayConnectedListener(null);
        bus.stop(new INotifyDisconnectCallback.Default());
        com.jalririx.common.utils.WorkModeHelper.getInstance().setWorkMode(0);
        ConnectTypeUtil.setConnectType("none");
    }

    @Test
    public void knownUsbCarIsAuthenticatedAndGetsThePhoneUiOnAVirtualDisplay() throws Exception {
        // What UCarApplication.onCreate does before its expiry check: its listener hears the cast display.
        UCarApplication ucar = new UCarApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, ucar, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app));
        BaseApplication.appContext = ucar;
        CastController.setOnDisplayConnectedListener(ucar.castDisplayListener);

        CarLinkDeviceEntity known = new CarLinkDeviceEntity();
        known.deviceId = "car-01";
        known.deviceName = CAR_NAME;
        DatabaseManager.getInstance().insertCarlinkDevice(known);
        String serial = "{\"id\":\"car-01\",\"name\":\"" + CAR_NAME + "\",\"vid\":\"1\",\"model\":\"M1\","
                + "\"auth\":\"token-01\",\"versionCode\":\"1\",\"version\":\"1.6\"}";
        UsbAccessory accessory = new UsbAccessory("Xiaomi", "CarModel", "head unit", "1.0", "", serial);
        java.util.List<String> status = new java.util.ArrayList<>();
        LiveEventBus.get("connectStatus", String.class).observeForever(status::add);
        // Not destroyed after: its disconnect ends in completeDisconnect's System.exit.
        CarlinkStateMachine machine = Robolectric.buildService(CarlinkService.class, new Intent().putExtra("startType", 1)
                .putExtra("usb_accessory_info", accessory)).create().startCommand(0, 1).get().stateMachine;

        DisplayManager displays = app.getSystemService(DisplayManager.class);
        Display cast = null;
        org.robolectric.shadows.ShadowActivity.IntentForResult placeholder = null;
        java.util.List<Integer> screens = new java.util.ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (cast != null && placeholder != null) {
                end = Math.min(end, System.currentTimeMillis() + 500); // time for a late failure to land
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (Display d : displays.getDisplays()) {
                if ("com.miui.carlink".equals(d.getName())) {
                    cast = d;
                }
            }
            org.robolectric.shadows.ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent() != null && VehScrEmptyActivity.class.getName()
                        .equals(started.intent.getComponent().getClassName())) {
                    placeholder = started;
                } else if (started.intent.hasExtra("castingType")) {
                    screens.add(started.intent.getIntExtra("castingType", 0));
                }
            }
            Thread.sleep(20);
        }
        assertEquals(true, car.confirmed);
        assertNotNull(cast);
        assertEquals(ShadowCarVideoSink.WIDTH, cast.getWidth());
        // The app's cast display listener puts its placeholder activity on that display.
        assertNotNull(placeholder);
        assertEquals(cast.getDisplayId(), android.app.ActivityOptions.fromBundle(placeholder.options).getLaunchDisplayId());
        // Casting goes on with the connected notification; no failure screen (9) or "connectFail" follows.
        assertEquals("WiredCastingState", machine.getCurrentState().getName());
        assertNotNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(1));
        assertEquals(java.util.Arrays.asList("connectSuccess"), status);
        assertFalse(screens.contains(9));
    }
}
