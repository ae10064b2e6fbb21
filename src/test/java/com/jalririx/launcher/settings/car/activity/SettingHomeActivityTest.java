package com.jalririx.launcher.settings.car.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarActivityManagerService;
import com.miui.carlink.castfwk.ICarlinkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class SettingHomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UCarActivityManager.instance = null;
        CarlinkServiceConnector.instance = null;
        int carDisplay = ShadowDisplayManager.addDisplay("w1920dp-h720dp");
        CarlinkServiceConnector.getInstance().service = new ICarlinkService.Stub() {
            @Override public int getVirtualDisplayId() { return carDisplay; }
            @Override public void setSecondaryVirtualDisplayId(int displayId) { }
            @Override public int getCarDensity() { return 160; }
            @Override public void castToDevice(String a, String b, String c, int d) { }
        };
        Intent bind = new Intent(app, UCarActivityManagerService.class).setAction("local_bind");
        UCarActivityManagerService ams = Robolectric.buildService(UCarActivityManagerService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, UCarActivityManagerService.class), ams.onBind(bind));
        // the car link is up: the connector hands the app context to the activity manager
        CarlinkServiceConnector.getInstance().init(app);
    }

    @Test
    public void theSettingsPackageOpensTheCarSettingsHome() {
        UCarActivityManager.getInstance().startApp(app, "com.android.settings");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingHomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
