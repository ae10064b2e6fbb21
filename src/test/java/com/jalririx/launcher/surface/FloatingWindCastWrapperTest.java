package com.jalririx.launcher.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.os.Looper;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.LauncherDataBusClient;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.FullScreenDispController;
import com.miui.carlink.databus.DataBusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;
import appstate.AppDisplayInfo;

/** The car's command to start a cast app in the car's full-screen app mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class FloatingWindCastWrapperTest {
    private static final String PKG = "com.example.video";
    private Application app;
    private VirtualDisplay fullScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FloatingWindCastWrapper.instance = null;
        CarlinkServiceConnector.instance = null;
        CarThirdAppsManager.getNormalInstance().reset();
        AppDisplayInfo.getInstance().setAppRunning(false);
        WorkModeHelper.getInstance().setWorkMode(4);
        // The cast framework's displays: the car's and the full-screen app display.
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        DisplayManager displays = app.getSystemService(DisplayManager.class);
        CastController.onDisplayChanged(displays.createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0));
        fullScreen = displays.createVirtualDisplay("full", 1920, 720, 160, surface.getSurface(), 0);
        FullScreenDispController.vehFullScrVirDisp = fullScreen;
        // The app, installed with its car activity, listed by the cloud as cast type 2 with id 7, for both cast modes.
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.setLongVersionCode(100);
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName car = new ComponentName(PKG, PKG + ".CarActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(car);
        IntentFilter filter = new IntentFilter("com.lorvalix.intent.action.UCAR");
        filter.addCategory("com.lorvalix.intent.category.UCAR");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(car, filter);
        CarThirdAppsManager.getNormalInstance().init(app);
        AppWhiteItem item = new AppWhiteItem(PKG, 1L, "video", 2, "Video", 6, 0);
        item.setAppId(7);
        PelviBexBean cloud = new PelviBexBean();
        cloud.setAppWhiteList(new ArrayList<>(Collections.singletonList(item)));
        CarThirdAppsManager.getNormalInstance().updatePelviBex(cloud, "car");
        FloatingWindCastWrapper.getInstance().setContext(app);
        // The link's data bus, which hears the app states sent to the car.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataBusService.class),
                Robolectric.setupService(DataBusService.class).onBind(null));
        LauncherDataBusClient.sInstance = null;
    }

    @After
    public void tearDown() {
        WorkModeHelper.getInstance().setWorkMode(0);
        FullScreenDispController.vehFullScrVirDisp = null;
    }

    @Test
    public void theCarStartsAnAppOnTheFullScreenDisplay() {
        // Past the switch guard (a start within 1.5 s of the phone's uptime start is dropped).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        FloatingWindCastWrapper.getInstance().startApp(7, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PKG, started.getComponent().getPackageName());
        assertEquals(fullScreen.getDisplay().getDisplayId(), started.getIntExtra("displayId", -1));
        assertTrue(AppDisplayInfo.getInstance().isAppRunning());
        assertEquals(7, AppDisplayInfo.getInstance().getFullScreenAppId());
    }
}
