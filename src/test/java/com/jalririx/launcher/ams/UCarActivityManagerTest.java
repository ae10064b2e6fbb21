package com.jalririx.launcher.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.media.MediaActivity;
import com.jalririx.launcher.R;
import com.jalririx.launcher.activity.DoubleOpenAppTipsActivity;
import com.jalririx.launcher.home.HomeActivity;
import com.jalririx.launcher.map.full.HomeFloatingButton;
import com.miui.carlink.castfwk.ICarlinkService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import animation.DoubleOpenAppHelper;
import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;

/** Launching apps on the car's cast display. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class UCarActivityManagerTest {
    private Application app;
    private int carDisplay;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UCarActivityManager.instance = null;
        CarlinkServiceConnector.instance = null;
        CarThirdAppsManager.getNormalInstance().reset();
        PageChangedDebounceHelper.reset();
        carDisplay = ShadowDisplayManager.addDisplay("w1920dp-h720dp");
        // The car end of the link: the cast service tells which virtual display is the car's.
        CarlinkServiceConnector.getInstance().service = new ICarlinkService.Stub() {
            @Override public int getVirtualDisplayId() { return carDisplay; }
            @Override public void setSecondaryVirtualDisplayId(int displayId) { }
            @Override public int getCarDensity() { return 160; }
            @Override public void castToDevice(String a, String b, String c, int d) { }
        };
    }

    @Test
    public void aThirdAppOpensItsCarActivityOnTheCarDisplay() {
        ComponentName carActivity = new ComponentName("com.example.carapp", "com.example.carapp.CarMainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(carActivity);
        IntentFilter filter = new IntentFilter("com.lorvalix.intent.action.UCAR");
        filter.addCategory("com.lorvalix.intent.category.UCAR");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(carActivity, filter);

        UCarActivityManager.getInstance().startApp(app, "com.example.carapp");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(carActivity, started.getComponent());
        assertEquals(carDisplay, started.getIntExtra("displayId", -1));
    }

    @Test
    public void thePseudoPackageOfHomeOpensTheLaunchersOwnHome() {
        UCarActivityManager.getInstance().startApp(app, "com.miui.carlink.home");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aDoubleOpenAppShowsItsTipsFirstAndTheirStartButtonOpensIt() {
        String pkg = "com.sinyee.babybus.story";
        CarThirdAppsManager.getNormalInstance().init(app);
        PelviBexBean cloud = new PelviBexBean();
        cloud.setAppWhiteList(new ArrayList<>(Collections.singletonList(
                new AppWhiteItem(pkg, 1L, "other", 2, "Story", 1, 0))));
        CarThirdAppsManager.getNormalInstance().updatePelviBex(cloud, "car");
        ComponentName carActivity = new ComponentName(pkg, pkg + ".CarMainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(carActivity);
        IntentFilter filter = new IntentFilter("com.lorvalix.intent.action.UCAR");
        filter.addCategory("com.lorvalix.intent.category.UCAR");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(carActivity, filter);

        UCarActivityManager.getInstance().startApp(app, pkg);
        shadowOf(Looper.getMainLooper()).idle();

        Intent tips = shadowOf(app).getNextStartedActivity();
        DoubleOpenAppHelper.getInstance().startDoubleOpen(app, pkg); // the tips' start button
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        DoubleOpenAppHelper.instance = null; // its package sets would outlive this test

        assertEquals(DoubleOpenAppTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals(carActivity, started.getComponent());
    }

    @Test
    public void anAppWithoutACarActivityIsRefusedWithAHint() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.example.phoneonly", "com.example.phoneonly.MainActivity"));

        UCarActivityManager.getInstance().startApp(app, "com.example.phoneonly");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.open_app_version_too_low_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMediaAppOpensInsideTheLaunchersMediaScreen() {
        CarThirdAppsManager.getNormalInstance().init(app);
        PelviBexBean cloud = new PelviBexBean();
        cloud.setAppWhiteList(new ArrayList<>(Collections.singletonList(
                new AppWhiteItem("com.example.music", 1L, "music", 1, "Music", 1, 0))));
        CarThirdAppsManager.getNormalInstance().updatePelviBex(cloud, "car");

        UCarActivityManager.getInstance().startApp(app, "com.example.music");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.music", started.getStringExtra("package_name"));
    }

    @Test
    public void aVideoAppGetsTheBackHomeButtonWithNothingElseShownOnIt() {
        // The car home is up, its dock laid out.
        HomeActivity.instance = Robolectric.buildActivity(HomeActivity.class).get();
        ScreenUtil.setScreenOffset(120);
        CarThirdAppsManager.getNormalInstance().init(app);
        PelviBexBean cloud = new PelviBexBean();
        cloud.setAppWhiteList(new ArrayList<>(Collections.singletonList(
                new AppWhiteItem("com.youku.phone", 1L, "video", "Youku", 4, 0))));
        CarThirdAppsManager.getNormalInstance().updatePelviBex(cloud, "car");
        ComponentName main = new ComponentName("com.youku.phone", "com.youku.phone.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        UCarActivityManager.getInstance().startApp(app, "com.youku.phone");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        HomeFloatingButton button = UCarActivityManager.getInstance().mHomeFloatingButton;
        assertTrue(button.backHomeIcon.isShown() && !button.toolsTextView.isShown());
    }

    @Test
    public void backHomeFromAPageJumpsToTheHomeCards() {
        UCarFragmentManager.setmActiveFragmentTag("settings_home_fragment");
        List<Bundle> jumps = new ArrayList<>();
        LiveEventBus.get("action_fragment_jump_from_data", Bundle.class).observeForever(jumps::add);

        UCarActivityManager.backHome();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("home_card_v2_fragment", jumps.get(jumps.size() - 1).getString("route_name"));
    }
}
