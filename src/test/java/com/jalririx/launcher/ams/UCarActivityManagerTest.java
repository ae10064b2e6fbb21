package com.jalririx.launcher.ams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.home.HomeActivity;
import com.miui.carlink.castfwk.ICarlinkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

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
}
