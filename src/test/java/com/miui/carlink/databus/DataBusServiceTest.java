package com.miui.carlink.databus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import carmessage.CarMessage;
import carmessage.MessageCodec;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.DayNightHelper;
import com.miui.carlink.databus.p2cdatastructure.PhoneState;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;




import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The data bus over USB (loopback): the car connects to the phone's CONTROL channel, its commands
 * reach the launcher's observer, and the phone's state and heartbeat reach the car.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class DataBusServiceTest {
    private IDataBusService bus;
    private RecordingObserver observer;
    private FakeCar car;

    @Before
    public void setUp() throws Exception {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // utilcodex's own content provider does this in the app; AAR manifests are not merged here.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // The bus also starts the audio channel, which binds the phone's audio service.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.jalririx.audio.service.VoIPService.class),
                Robolectric.setupService(com.jalririx.audio.service.VoIPService.class).onBind(null));
        DataBusService service = Robolectric.setupService(DataBusService.class);
        bus = IDataBusService.Stub.asInterface(service.onBind(null));
        observer = new RecordingObserver();
        bus.registCarSensorObserver(observer);
        bus.start(1, "127.0.0.1");
        car = new FakeCar(ChannelType.CONTROL).connect("127.0.0.1");
        long end = System.currentTimeMillis() + 5000;
        while (!ControlChannel.getInstance(service).getControlSocketChannel().isConnected()
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        com.jalririx.common.utils.WorkModeHelper.getInstance().setWorkMode(0);
        bus.stop(new INotifyDisconnectCallback.Default());
        car.close();
    }

    private void carSends(int type, com.google.protobuf.MessageLite payload) {
        car.sendMessage(new CarMessage(type, payload.toByteArray()), null);
    }

    @Test
    public void carCommandsReachTheLauncherAndPhoneStateReachesTheCar() throws Exception {
        carSends(MessageCodec.TYPE_VR_CMD_TO_PHONE, UCarProto.VRCmdToPhone.newBuilder()
                .setCmd(UCarProto.VRCmdToPhone.Cmd.OPEN_MAP).build());
        assertEquals("openMap", observer.next());

        carSends(MessageCodec.TYPE_SWITCH_DAY_OR_NIGHT, UCarProto.NotifySwitchDayOrNight.newBuilder()
                .setMode(UCarProto.NotifySwitchDayOrNight.Mode.NIGHT).build());
        assertEquals("onSwitchDayOrNightChanged(2)", observer.next());

        PhoneState state = new PhoneState(UCarProto.CALL_STATE.CALL_STATE_INCOMING.getNumber());
        state.setScreenOff(true);
        bus.sendPhoneStateToCar(state);
        // The bus also pushes the phone's current state (UNKNOWN_STATE) on each screen-status event,
        // at a time that races the car's connection: skip those and wait for the state sent here.
        UCarProto.NotifyPhoneState phone = null;
        long end = System.currentTimeMillis() + 5000;
        while ((phone == null || phone.getCs() != UCarProto.CALL_STATE.CALL_STATE_INCOMING)
                && System.currentTimeMillis() < end) {
            CarMessage sent = car.await(MessageCodec.TYPE_PHONE_STATE, end - System.currentTimeMillis());
            assertNotNull(sent);
            phone = UCarProto.NotifyPhoneState.parseFrom(sent.getPayload());
        }
        assertEquals(UCarProto.CALL_STATE.CALL_STATE_INCOMING, phone.getCs());
        assertTrue(phone.getIsScreenLocked());

        bus.startHeartBeatThread(true);
        assertNotNull(car.await(MessageCodec.TYPE_HEARTBEAT, 5000));
        bus.startHeartBeatThread(false);
    }

    @Test
    public void carNightAndDayCommandsSwitchTheLauncher() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent(app, DataBusService.class),
                new android.content.ComponentName(app, DataBusService.class), bus.asBinder());
        com.jalririx.launcher.LauncherDataBusClient.sInstance = null;
        com.jalririx.launcher.LauncherDataBusClient.getInstance(app); // as UCarApplication.onCreate does
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        DayNightHelper.instance = null;
        // The cast under way has made its CastController, whose context the launcher's frame refresh uses.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.miui.carlink.castfwk.CastController.class, "mContext", app);

        carSends(MessageCodec.TYPE_SWITCH_DAY_OR_NIGHT, UCarProto.NotifySwitchDayOrNight.newBuilder()
                .setMode(UCarProto.NotifySwitchDayOrNight.Mode.NIGHT).build());
        assertEquals(3, awaitMode(3)); // night
        carSends(MessageCodec.TYPE_SWITCH_DAY_OR_NIGHT, UCarProto.NotifySwitchDayOrNight.newBuilder()
                .setMode(UCarProto.NotifySwitchDayOrNight.Mode.DAY).build());
        assertEquals(2, awaitMode(2)); // day
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.miui.carlink.castfwk.CastController.class, "mContext", null);
    }

    private static int awaitMode(int mode) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (DayNightHelper.getInstance().getCurrentMode() != mode && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return DayNightHelper.getInstance().getCurrentMode();
    }

    /** The platform's AudioManager takes a parameter list without the closing ';' (Robolectric's wants it). */
    @org.robolectric.annotation.Implements(android.media.AudioManager.class)
    public static class ShadowPlatformAudioManager extends org.robolectric.shadows.ShadowAudioManager {
        @Override
        @org.robolectric.annotation.Implementation
        protected void setParameters(String keyValuePairs) {
            super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
        }
    }

    @Test
    @Config(shadows = ShadowPlatformAudioManager.class)
    public void aRingingPhoneReachesTheCarAsIncoming() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // In a phone-mirroring session (work mode 1) the audio service follows the phone's calls.
        com.jalririx.common.utils.WorkModeHelper.getInstance().setWorkMode(1);
        Robolectric.setupService(com.jalririx.audio.service.VoIPService.class);
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager.class))
                .setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new android.content.Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        UCarProto.NotifyPhoneState phone = null;
        long end = System.currentTimeMillis() + 5000;
        while ((phone == null || phone.getCs() != UCarProto.CALL_STATE.CALL_STATE_INCOMING)
                && System.currentTimeMillis() < end) {
            CarMessage sent = car.await(MessageCodec.TYPE_PHONE_STATE, end - System.currentTimeMillis());
            assertNotNull(sent);
            phone = UCarProto.NotifyPhoneState.parseFrom(sent.getPayload());
        }
        assertEquals(UCarProto.CALL_STATE.CALL_STATE_INCOMING, phone.getCs());
    }

    @Test
    public void carGearFromTheSensorChannelReachesTheLauncher() throws Exception {
        FakeCar sensors = new FakeCar(ChannelType.SENSOR).connect("127.0.0.1");
        try {
            sensors.sendMessage(new CarMessage(message.SensorPackets.TYPE_GEAR_INFO,
                    UCarProto.GearInfo.newBuilder().setGear(8).setSpeed(12.5f).build().toByteArray()), null);
            assertEquals("onGearInfoChanged(8,12.5)", observer.next());
        } finally {
            sensors.close();
        }
    }

    @Test
    public void userDisconnectIsToldToTheCarBeforeTheCallbackRuns() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        bus.notifyDisconnectByUser(new INotifyDisconnectCallback.Default() {
            @Override
            public void onComplete() {
                done.countDown();
            }
        });
        CarMessage sent = car.await(MessageCodec.TYPE_MIRROR_STATE, 5000);
        assertNotNull(sent);
        assertEquals(UCarProto.NotifyMirrorState.MirrorState.STATE_DISCONNECT_LINK,
                UCarProto.NotifyMirrorState.parseFrom(sent.getPayload()).getMirrorState());
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void commandsArrivingBeforeTheObserverAreReplayedOnceItIsSet() throws Exception {
        ControlChannel.getInstance(RuntimeEnvironment.getApplication()).setObserver(null);
        carSends(MessageCodec.TYPE_SWITCH_DAY_OR_NIGHT, UCarProto.NotifySwitchDayOrNight.newBuilder()
                .setMode(UCarProto.NotifySwitchDayOrNight.Mode.DAY).build());
        carSends(MessageCodec.TYPE_SWITCH_DAY_OR_NIGHT, UCarProto.NotifySwitchDayOrNight.newBuilder()
                .setMode(UCarProto.NotifySwitchDayOrNight.Mode.NIGHT).build());
        Thread.sleep(300);
        RecordingObserver late = new RecordingObserver();
        bus.registCarSensorObserver(late);
        assertEquals("onSwitchDayOrNightChanged(2)", late.next());
        assertEquals(null, late.calls.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aCarThatStopsItsHeartbeatIsReportedAfterTheWatchdog() throws Exception {
        java.util.List<String> timeouts = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.jeremyliao.liveeventbus.LiveEventBus.get("com.lorvalix.intent.action.HEARTBEAT_TIMEOUT", String.class)
                .observeForever(timeouts::add);
        carSends(MessageCodec.TYPE_HEARTBEAT, UCarProto.Heartbeat.newBuilder().setTimestamp(1).build());
        Thread.sleep(300);
        // Within the 5.5 s watchdog nothing is reported.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(timeouts.isEmpty());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        long end = System.currentTimeMillis() + 3000;
        while (timeouts.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(1, timeouts.size());
    }

    @Test
    public void carHomeKeyOpensTheLauncherAndCarPickUpAnswersTheRingingCall() throws Exception {
        for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            carSends(MessageCodec.TYPE_CUSTOM_KEY_EVENT, UCarProto.CustomKeyEvent.newBuilder()
                    .setAction(action).setKeycode(UCarProto.CustomKeyEvent.KeyCode.KEYCODE_MAIN).build());
        }
        assertEquals("openLauncherView", observer.next());

        com.jalririx.common.telecom.InCallHost telecom = new com.jalririx.common.telecom.InCallHost();
        telecom.addCall(android.telecom.Call.STATE_RINGING, "10086");
        car.sendMessage(new CarMessage(MessageCodec.TYPE_PICK_UP_CALL, new byte[0]), null);
        long end = System.currentTimeMillis() + 5000;
        while (!telecom.telecomCommands.contains("answerCall") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(telecom.telecomCommands.contains("answerCall"));
    }

    @Test
    public void aPhoneCallUnderwayWhenTheCallStateServiceStartsCountsAsInCall() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A cellular call is off hook while the audio mode is still normal.
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager.class))
                .setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
        org.robolectric.android.controller.ServiceController<com.jalririx.audio.service.CallStateService> calls =
                Robolectric.buildService(com.jalririx.audio.service.CallStateService.class).create();
        try {
            assertTrue(com.jalririx.audio.service.CallStateService.isInCall());
        } finally {
            calls.destroy();
            com.jalririx.audio.service.CallStateService.inCallFlag.set(false);
        }
    }

    @Test
    public void carMicMuteFromTheLauncherHoldsBackTheCallAudio() throws Exception {
        com.jalririx.audio.PhoneAudioCast cast = com.jalririx.audio.PhoneAudioCast.getInstance();
        long end = System.currentTimeMillis() + 5000;
        while (com.jalririx.audio.PhoneAudioCast.getPhoneService(cast) == null && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(com.jalririx.audio.PhoneAudioCast.getPhoneService(cast));
        boolean wasMuted = bus.getIsCarMicMute();
        for (int i = 0; i < 2; i++) {
            bus.setCarMicMuteState();
            // The audio service holds back the call audio exactly while the car mic is muted.
            assertEquals(i == 0 ? !wasMuted : wasMuted, bus.getIsCarMicMute());
            assertEquals(bus.getIsCarMicMute(), com.jalririx.audio.service.VoIPService.getTransferPaused().get());
        }
    }
}
