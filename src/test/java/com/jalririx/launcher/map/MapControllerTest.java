package com.jalririx.launcher.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.ICarlinkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityTaskManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import animation.PreferenceUtil;
import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;
import ui.widget.UpdateAppDialog;

/** Navigation commands from the car reach the map app on the car display. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = {ShadowMMKV.class, MapControllerTest.PhoneTasks.class})
public class MapControllerTest {
    /** The phone's task list (hidden API the map open reads by reflection): no map task on the phone. */
    @Implements(className = "android.app.ActivityTaskManager", isInAndroidSdk = false)
    public static class PhoneTasks extends ShadowActivityTaskManager {
        @Implementation
        protected List<ActivityManager.RunningTaskInfo> getTasks(int maxNum, boolean visibleOnly, boolean keepExtras, int displayId) {
            return new ArrayList<>();
        }
    }

    private static final String BAIDU = "com.baidu.BaiduMap";
    private Application app;
    private int carDisplay;
    private final ComponentName baiduCar = new ComponentName(BAIDU, "com.baidu.baidumaps.CarActivity");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MapController.instance = null;
        UCarActivityManager.instance = null;
        CarlinkServiceConnector.instance = null;
        CarThirdAppsManager.getNormalInstance().reset();
        carDisplay = ShadowDisplayManager.addDisplay("w1920dp-h720dp");
        CarlinkServiceConnector.getInstance().context = app;
        CarlinkServiceConnector.getInstance().service = new ICarlinkService.Stub() {
            @Override public int getVirtualDisplayId() { return carDisplay; }
            @Override public void setSecondaryVirtualDisplayId(int displayId) { }
            @Override public int getCarDensity() { return 160; }
            @Override public void castToDevice(String a, String b, String c, int d) { }
        };
        // The map app, installed, with its car activity; the cloud list names it a map app.
        PackageInfo info = new PackageInfo();
        info.packageName = BAIDU;
        info.setLongVersionCode(100);
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(baiduCar);
        IntentFilter filter = new IntentFilter("com.lorvalix.intent.action.UCAR");
        filter.addCategory("com.lorvalix.intent.category.UCAR");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(baiduCar, filter);
        IntentFilter deepLinks = new IntentFilter(filter);
        deepLinks.addDataScheme("baidumap");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(baiduCar, deepLinks);
        CarThirdAppsManager.getNormalInstance().init(app);
        PelviBexBean cloud = new PelviBexBean();
        cloud.setAppWhiteList(new ArrayList<>(Collections.singletonList(
                new AppWhiteItem(BAIDU, 1L, "map", 2, "Baidu", 1, 0))));
        CarThirdAppsManager.getNormalInstance().updatePelviBex(cloud, "car");
        PreferenceUtil.setPreferMapApp(app, BAIDU);
        // The dock is shown beside the map (the car settings' choice).
        app.getSharedPreferences("ucar_settings_data_bg", 0).edit().putBoolean("prefer_dock_show_hide", true).commit();
    }

    /** The open runs on a worker (it first clears the map's phone task) and then on the main thread. */
    private Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void navigateToHomeSendsTheHomeRouteToTheMapApp() throws Exception {
        MapController.getInstance().navigateToHome(app);

        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(baiduCar, started.getComponent());
        assertTrue(started.getDataString(),
                started.getDataString().startsWith("baidumap://hicarmap/navi/common?addr=home&coord_type=bd09ll"));
        assertEquals(carDisplay, started.getIntExtra("displayId", -1));
    }

    @Test
    public void navigateToCoordinatesSendsTheLocation() throws Exception {
        MapController.getInstance().navigateToCoordinates(app, "39.9", "116.4");

        Intent started = nextStarted();
        assertNotNull(started);
        assertTrue(started.getDataString(), started.getDataString().startsWith("baidumap://hicarmap/navi?src=com.xiaomi.carlink&location=39.9,116.4&"));
    }

    @Test
    public void withNoMapAppListedTheCommandAsksToInstallOne() throws Exception {
        CarThirdAppsManager.getNormalInstance().reset();
        // The dialog shows on the car's display.
        android.media.ImageReader surface = android.media.ImageReader.newInstance(1920, 720, android.graphics.PixelFormat.RGBA_8888, 2);
        CastController.onDisplayChanged(app.getSystemService(android.hardware.display.DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0));

        MapController.getInstance().navigateToHome(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
