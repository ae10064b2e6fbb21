package com.jalririx.launcher.navigationrouting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.jalririx.common.display.BaseFloatWindowDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.UCarApplication;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.wms.BigMapLauncherActivity;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.map.wms.MinMapLauncherActivity;
import com.miui.carlink.castfwk.CastController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;
import appstate.CarDisplayManager;

/** Display-stack routing: the big map goes into the full-screen map window on the car display. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class NavigationRoutingTest {
    private static final String BAIDU = "com.baidu.BaiduMap";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CarlinkServiceConnector.instance = null;
        BigMapLauncherActivity.sequence.set(0);
        MinMapLauncherActivity.getStateCounter().set(0);
        // Set up with the cast framework at the app's start.
        FrameRateLimiter.instance = null;
        FrameRateLimiter.getInstance(app);
        CarlinkServiceConnector.getInstance().context = app;
        // The cast framework hands over the car's display as the link comes up.
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        VirtualDisplay car = app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0);
        CastController.onDisplayChanged(car);
        new UCarApplication().startCasting(surface.getSurface(), 1920, 720, 160, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The map app, launchable.
        ComponentName welcome = new ComponentName(BAIDU, "com.baidu.baidumaps.WelcomeScreen");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(welcome);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(welcome, launcher);
    }

    @Test
    public void theBigMapOpensTheFullScreenMapWindowWithTheMapApp() {
        NavigationRouting.getInstance().go(new MapNavigationParams(BAIDU, IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MapDisplayStackManager.getInstance().getCurBigDisplay() instanceof FullScreenMapWindows);
        // The window's placeholder activity comes up on the big map's display, then the map app follows it there.
        Intent placeholder = shadowOf(app).getNextStartedActivity();
        assertEquals(BigMapLauncherActivity.class.getName(), placeholder.getComponent().getClassName());
        Robolectric.buildActivity(BigMapLauncherActivity.class, placeholder).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertNotNull(map);
        assertEquals(BAIDU, map.getComponent().getPackageName());
    }

    @Test
    public void theCardMapStartsTheMapAppOnTheMiniMapDisplay() {
        NavigationRouting.getInstance().go(new MapNavigationParams(BAIDU, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                INavigationRouting.NavigationFrom.FROM_FIRST_INIT, false));
        shadowOf(Looper.getMainLooper()).idle();

        Intent placeholder = shadowOf(app).getNextStartedActivity();
        assertEquals(MinMapLauncherActivity.class.getName(), placeholder.getComponent().getClassName());
        Robolectric.buildActivity(MinMapLauncherActivity.class, placeholder).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertNotNull(map);
        assertEquals(BAIDU, map.getComponent().getPackageName());
    }

    @Test
    public void backClosesTheFloatWindowOnTopOfTheStack() {
        BaseFloatWindowDisplayStack window = new BaseFloatWindowDisplayStack() {
            @Override public View getContentView() { return null; }
            @Override public WindowManager.LayoutParams getLayoutParams() { return null; }
            @Override public boolean isTouchEnabled() { return false; }
            @Override public int getStackId() { return 0; }
            @Override public String getStackName() { return "panel"; }
            @Override public IDisplayStackManager.MyDisplayType getDisplayType() {
                return IDisplayStackManager.MyDisplayType.CAR_PARENT;
            }
            @Override public DisplayStack.StackType getStackType() { return DisplayStack.StackType.FLOAT_WINDOW; }
            @Override public CarDisplayManager.DisplayWrapper getTransition() { return null; }
        };
        BaseFloatWindowDisplayStack.FloatWindowNavParams params = new BaseFloatWindowDisplayStack.FloatWindowNavParams("",
                IDisplayStackManager.MyDisplayType.CAR_PARENT, INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
        params.setOwner(window);
        NavigationRouting.getInstance().go(params);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(window, MapDisplayStackManager.getInstance().getTopDisplay());

        assertTrue(NavigationRouting.getInstance().goBack());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(window, MapDisplayStackManager.getInstance().getTopDisplay());
    }
}
