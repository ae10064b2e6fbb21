package com.miui.carlink.castfwk.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import carmessage.CarMessage;
import carmessage.MessageCodec;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.device.BoardTemperatureMonitor;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarActivityManagerService;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.DataBusClient;
import com.miui.carlink.castfwk.ICarlinkService;
import com.miui.carlink.castfwk.ShadowCarVideoSink;
import com.miui.carlink.castfwk.negotiator.CarAuthClient;
import com.miui.carlink.databus.ControlChannel;
import com.miui.carlink.databus.DataBusService;
import com.miui.carlink.databus.FakeCar;
import com.miui.carlink.databus.IDataBusService;
import com.miui.carlink.databus.INotifyDisconnectCallback;
import com.miui.carlink.databus.UibcChannel;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;
import app.skin.SkinManager;
import appstate.AppDisplayInfo;

/**
 * The window-cast display modes: the car's picture connects in the work mode the car agreed (split
 * screen, mirror window, privacy window), the cast framework makes that mode's display, and the
 * car's InvokeApp commands on the data bus start, pause, resume and stop a cast app there; the car
 * hears the app states back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = {ShadowMMKV.class, ShadowCarVideoSink.class})
public class AppWindowCastTest {
    private static final String PKG = "com.example.video";
    private Application app;
    private IDataBusService bus;
    private FakeCar car;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        com.blankj.utilcode.util.Utils.init(app);
        ConnectTypeUtil.setConnectType("none");
        AppDisplayInfo.getInstance().setAppRunning(false);
        FloatingWindCastWrapper.instance = null;
        LauncherDataBusClient.sInstance = null;
        // The phone app, installed with its launcher activity, listed by the cloud as cast app 27.
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.setLongVersionCode(100);
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(PKG, PKG + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        IntentFilter ucar = new IntentFilter("com.lorvalix.intent.action.UCAR");
        ucar.addCategory("com.lorvalix.intent.category.UCAR");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, ucar);
        CarThirdAppsManager.secondaryInstance = null; // the list of the window modes (8, 256, 512)
        CarThirdAppsManager.getNormalInstance().reset(); // and of the others (4)
        for (CarThirdAppsManager list : new CarThirdAppsManager[] {
                CarThirdAppsManager.getSecondaryInstance(), CarThirdAppsManager.getNormalInstance()}) {
            list.init(app);
            AppWhiteItem item = new AppWhiteItem(PKG, 1L, "video", 2, "Video", 6, 0);
            item.setAppId(27);
            PelviBexBean cloud = new PelviBexBean();
            cloud.setAppWhiteList(new ArrayList<>(Collections.singletonList(item)));
            list.updatePelviBex(cloud, "car");
        }
        // The data bus (its audio channel binds the phone's audio service) and the car on CONTROL.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, com.jalririx.audio.service.VoIPService.class),
                Robolectric.setupService(com.jalririx.audio.service.VoIPService.class).onBind(null));
        DataBusService service = Robolectric.setupService(DataBusService.class);
        bus = IDataBusService.Stub.asInterface(service.onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DataBusService.class),
                new ComponentName(app, DataBusService.class), bus.asBinder());
        Intent bind = new Intent(app, UCarActivityManagerService.class).setAction("local_bind");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, UCarActivityManagerService.class),
                Robolectric.buildService(UCarActivityManagerService.class, bind).create().get().onBind(bind));
        // As the app joins them: the launcher's bus client hears the car; the cast service's
        // CastController and its data-bus client, made as CarlinkStateMachine makes them (the state
        // machine itself is left out: its disconnect path ends the process).
        LauncherDataBusClient.getInstance(app);
        DataBusClient dataBusClient = new DataBusClient(app);
        dataBusClient.bindDataBusService();
        new CastController(app, null).setDataBusClient(dataBusClient);
        SkinManager.init(app); // as UCarApplication.onCreate
        // The cast service's binder as the launcher sees it: its display is the one the cast made.
        CarlinkServiceConnector.instance = null;
        CarlinkServiceConnector.getInstance().service = new ICarlinkService.Stub() {
            @Override public int getVirtualDisplayId() { return CastController.getVirtualDisplayId(); }
            @Override public void setSecondaryVirtualDisplayId(int displayId) { }
            @Override public int getCarDensity() { return 160; }
            @Override public void castToDevice(String a, String b, String c, int d) { }
        };
        shadowOf(Looper.getMainLooper()).idle();
        bus.start(1, "127.0.0.1");
        car = new FakeCar(ChannelType.CONTROL).connect("127.0.0.1");
        waitFor(() -> ControlChannel.getInstance(service).getControlSocketChannel().isConnected());
    }

    @After
    public void tearDown() throws Exception {
        // The car's last command finishes on the control channel's thread before the test's
        // displays are reset: a window added there after the reset would end that thread.
        shadowOf(HandlerThreadManager.getLooper2("ControlChannel")).idle();
        bus.stop(new INotifyDisconnectCallback.Default());
        car.close();
        if (FloatingWindCastWrapper.instance != null) {
            FloatingWindCastWrapper.instance.release(); // its bus observers would hear later tests
        }
        WorkModeHelper.getInstance().setWorkMode(0);
        WorkModeHelper.getInstance().setCurrentUiMode(0);
        WorkModeHelper.getInstance().setPriWindLauncherEnabled(false);
        WorkModeHelper.getInstance().setMirrorWindViewEnabled(false);
        AppDisplayInfo.getInstance().setAppRunning(false);
        AppDisplayInfo.getInstance().setWindCastModeId(0);
        AppDisplayInfo.getInstance().setVehLaunchAppId(-1);
        CommonWindDispController.commWindVirtualDisplay = null;
        BoardTemperatureMonitor.getInstance().watching.set(false);
        CarThirdAppsManager.secondaryInstance = null;
        CarlinkServiceConnector.instance = null;
        UCarActivityManager.instance = null;
        CarAuthClient.sInstance = null;
    }

    /**
     * The car agreed the work mode in the auth; the car's activity manager starts with it and sets
     * up the cast window wrapper; then the car's video sink (native cast library, played here)
     * gives the full-screen size and connects the picture.
     */
    private void carConnects(int workMode) {
        WorkModeHelper.getInstance().setWorkMode(workMode);
        CarAuthClient.sInstance = null;
        CarAuthClient.getInstance(app).mWorkMode = workMode;
        UCarActivityManager.instance = null;
        UCarActivityManager.getInstance().init(app);
        ImageReader sink = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        CastController.setFusionVirDispResSt(1920, 720, 160, 1920, 720);
        CastController.notifyDisplayConnected(sink.getSurface(), 1920, 720, 0, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The car's command on the bus; then the app state of the given category the phone answers with. */
    private UCarProto.AppStateChanged carInvokes(int invokeState, int answer) throws Exception {
        return carInvokes(27, invokeState, answer);
    }

    private UCarProto.AppStateChanged carInvokes(int appId, int invokeState, int answer) throws Exception {
        carSends(appId, invokeState);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            CarMessage sent = car.await(MessageCodec.TYPE_APP_STATE_CHANGED, 50);
            if (sent != null && UCarProto.AppStateChanged.parseFrom(sent.getPayload()).getStateValue() == answer) {
                return UCarProto.AppStateChanged.parseFrom(sent.getPayload());
            }
        }
        return null;
    }

    private void carSends(int appId, int invokeState) {
        car.inbox.clear();
        car.sendMessage(new CarMessage(MessageCodec.TYPE_INVOKE_APP, UCarProto.InvokeApp.newBuilder()
                .setId(appId).setInvokeStateValue(invokeState).setDisplayMode(0).build().toByteArray()), null);
    }

    @Test
    public void inAppFullScreenModeTheCarsStopAfterAStartStillReachesTheApp() throws Exception {
        carConnects(4); // app full screen: cast apps on the car's whole screen
        int fullScreen = FullScreenDispController.getVehFullScreenDisplayId();
        assertNotNull(carInvokes(0, 0));
        waitFor(() -> AppDisplayInfo.getInstance().isAppRunning());
        ShadowActivity.IntentForResult launched = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(PKG, launched.intent.getComponent().getPackageName());
        assertEquals(fullScreen, ActivityOptions.fromBundle(launched.options).getLaunchDisplayId());
        // Starting the app changed the UI mode, not the car's work mode: the stop finds the mode.
        assertEquals(4, WorkModeHelper.getInstance().getWorkMode());
        assertNotNull(carInvokes(1, 4));
        waitFor(() -> !AppDisplayInfo.getInstance().isAppRunning());
        assertTrue(shadowOf(app.getSystemService(ActivityManager.class)).isPackageForceStopped(PKG));
    }

    @Test
    public void inTheMirrorWindowTheCarStartsAnAppOnThePhoneScreenAndStopsIt() throws Exception {
        BoardTemperatureMonitor.getInstance().watching.set(true); // no board sensor file on this host
        carConnects(0x100); // full-screen UI with the mirror window: the phone's own screen in a window
        assertNotNull(MirrorWindDispController.getMirrorWindVirDisp());
        // The car opens the mirror window (10), then app 27 in it: on the phone's own display.
        carSends(10, 0);
        waitFor(() -> WorkModeHelper.getInstance().isMirrorWindViewEnabled());
        shadowOf(app).clearNextStartedActivities();
        carSends(27, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult launched = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(PKG, launched.intent.getComponent().getPackageName());
        assertEquals(Display.DEFAULT_DISPLAY, ActivityOptions.fromBundle(launched.options).getLaunchDisplayId());

        // The car's stop (1): it hears stopped (4); the app on top of the phone's display is force-stopped.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.taskId = 43;
        task.displayId = Display.DEFAULT_DISPLAY;
        task.topActivity = launched.intent.getComponent();
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        assertNotNull(carInvokes(1, 4));
        waitFor(() -> shadowOf(am).isPackageForceStopped(PKG));
    }

    @Test
    public void inTheMirrorWindowTheCarsLauncherKeyOnTheUibcThreadInjectsHome() throws Exception {
        BoardTemperatureMonitor.getInstance().watching.set(true); // no board sensor file on this host
        carConnects(0x100);
        carSends(10, 0);
        waitFor(() -> WorkModeHelper.getInstance().isMirrorWindViewEnabled());
        shadowOf(HandlerThreadManager.getLooper2("ControlChannel")).idle(); // the mirror window's start is done
        List<Integer> keys = new CopyOnWriteArrayList<>();
        GlobalActionListenerManager.GlobalActionListener listener = new GlobalActionListenerManager.GlobalActionListener() {
            @Override public void onTouchEvent2(MotionEvent ev) { }
            @Override public void onGlobalKeyEvent(KeyEvent event) { keys.add(event.getKeyCode()); }
        };
        GlobalActionListenerManager.getInstance().addListener(listener);
        // The car's open-launcher key (8103) comes on the UIBC event thread, which has no Looper.
        Thread uibc = new Thread(() -> UibcChannel.getInstance(app).injectKeyToVirtualDisplay(KeyEvent.ACTION_DOWN, 8103, 0, 0));
        uibc.start();
        uibc.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GlobalActionListenerManager.getInstance().removeListener(listener);
        assertTrue(keys.contains(KeyEvent.KEYCODE_HOME));
    }

    @Test
    public void inThePrivacyWindowTheCarStartsAnAppOnThePrivateDisplayAndStopsIt() throws Exception {
        // This host has no board temperature sensor file for the cast's thermal watch to observe.
        BoardTemperatureMonitor.getInstance().watching.set(true);
        carConnects(0x200); // dual screen: the privacy window, a display of its own
        VirtualDisplay privacy = PrivacyWindDispController.getPrivWindVirDispOrNull();
        assertNotNull(privacy);
        int privacyId = privacy.getDisplay().getDisplayId();
        // The car opens the privacy window's launcher (11), then app 27 in it: on the private display.
        assertNotNull(carInvokes(11, 0, 3));
        shadowOf(app).clearNextStartedActivities();
        assertNotNull(carInvokes(0, 3));
        waitFor(() -> AppDisplayInfo.getInstance().isAppRunning());
        ShadowActivity.IntentForResult launched = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(PKG, launched.intent.getComponent().getPackageName());
        assertEquals(privacyId, ActivityOptions.fromBundle(launched.options).getLaunchDisplayId());

        // The platform's task of the app, on top of the private display.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.taskId = 42;
        task.displayId = privacyId;
        task.topActivity = launched.intent.getComponent();
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // The car's stop (1): it hears stopped (4); the app on the private display is force-stopped.
        assertNotNull(carInvokes(1, 4));
        waitFor(() -> shadowOf(am).isPackageForceStopped(PKG));
        waitFor(() -> !AppDisplayInfo.getInstance().isAppRunning());
    }

    @Test
    public void theCarStartsPausesResumesAndStopsAnAppInTheCastWindow() throws Exception {
        carConnects(8); // split screen: the app window beside the car's own UI
        assertNotNull(CommonWindDispController.getCommWindVirtualDisplay());
        int window = CommonWindDispController.getCommWindDisplayId();

        // Start (policy 0): the app (its launcher activity) goes to the window display; the car hears its region.
        UCarProto.AppStateChanged started = carInvokes(0, 0);
        assertEquals(27, started.getId());
        assertEquals(720 - 4, started.getVisibleRegion().getBottom());
        waitFor(() -> AppDisplayInfo.getInstance().isAppRunning());
        ShadowActivity.IntentForResult launched = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(PKG, launched.intent.getComponent().getPackageName());
        assertEquals(window, ActivityOptions.fromBundle(launched.options).getLaunchDisplayId());

        // Pause (2): told back to the car as paused (2).
        assertNotNull(carInvokes(2, 2));
        // Resume (3): the running app is re-shown in place, not started again; the car hears 3.
        assertNotNull(carInvokes(3, 3));
        assertTrue(AppDisplayInfo.getInstance().isAppRunning());
        // Not started again (what may be left is the app's placeholder, put on the display as it came).
        ShadowActivity.IntentForResult again = shadowOf(app).getNextStartedActivityForResult();
        assertTrue(again == null || !PKG.equals(again.intent.getComponent().getPackageName()));
        // Stop (1): the car hears stopped (4) and the app is no longer running on the window.
        assertNotNull(carInvokes(1, 4));
        waitFor(() -> shadowOf(app.getSystemService(ActivityManager.class)).isPackageForceStopped(PKG));
        assertFalse(AppDisplayInfo.getInstance().isAppRunning());
    }

    @Test
    public void anAppTheCastWindowCannotStartIsNotTakenForTheRunningOne() throws Exception {
        carConnects(8);
        assertNotNull(carInvokes(0, 0));
        waitFor(() -> AppDisplayInfo.getInstance().isAppRunning());
        // App 99 is in no list: the car hears it stopped (4), and app 27 stays the current one, so
        // a later start of 99 is not taken for the running app. The id is put back just after the
        // answer is sent, so it is awaited.
        assertNotNull(carInvokes(99, 0, 4));
        waitFor(() -> AppDisplayInfo.getInstance().getCurrentAppId() == 27);
    }

    @Test
    public void aCastWindowTurnedTo270IsToldToTheCarAsLandscape() throws Exception {
        carConnects(8);
        assertNotNull(carInvokes(0, 0));
        waitFor(() -> AppDisplayInfo.getInstance().isAppRunning());
        // The app's task on top of the cast window, which the platform then turns to 270 degrees.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.taskId = 44;
        task.displayId = CommonWindDispController.getCommWindDisplayId();
        task.topActivity = new ComponentName(PKG, PKG + ".MainActivity");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        car.inbox.clear();
        CommonWindDispController.getRotationWatcher().onRotationChanged(Surface.ROTATION_270);
        CarMessage sent = car.await(MessageCodec.TYPE_APP_STATE_CHANGED, 5000);
        assertNotNull(sent);
        assertEquals(UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode(),
                UCarProto.AppStateChanged.parseFrom(sent.getPayload()).getVisibleRegion().getMode());
    }
}
