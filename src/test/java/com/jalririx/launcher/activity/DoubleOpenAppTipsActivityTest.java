package com.jalririx.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.miui.carlink.castfwk.ICarlinkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.ArrayList;
import java.util.Collections;

import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;
import app.skin.SkinManager;

/** The double-open tip: its button opens the app on the car display instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class DoubleOpenAppTipsActivityTest {
    private static final String STORY = "com.sinyee.babybus.story";

    @Test
    public void theStartButtonOpensTheAppOnTheCarDisplay() {
        Application app = RuntimeEnvironment.getApplication();
        // Set up by UCarApplication after its expiry check.
        SkinManager.instance = null;
        SkinManager.init(app);
        UCarActivityManager.instance = null;
        CarlinkServiceConnector.instance = null;
        CarThirdAppsManager.getNormalInstance().reset();
        int carDisplay = ShadowDisplayManager.addDisplay("w1920dp-h720dp");
        CarlinkServiceConnector.getInstance().service = new ICarlinkService.Stub() {
            @Override public int getVirtualDisplayId() { return carDisplay; }
            @Override public void setSecondaryVirtualDisplayId(int displayId) { }
            @Override public int getCarDensity() { return 160; }
            @Override public void castToDevice(String a, String b, String c, int d) { }
        };
        // The app, installed with its car activity and listed by the cloud white list.
        PackageInfo info = new PackageInfo();
        info.packageName = STORY;
        info.setLongVersionCode(100);
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName carActivity = new ComponentName(STORY, STORY + ".CarActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(carActivity);
        IntentFilter filter = new IntentFilter("com.lorvalix.intent.action.UCAR");
        filter.addCategory("com.lorvalix.intent.category.UCAR");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(carActivity, filter);
        CarThirdAppsManager.getNormalInstance().init(app);
        PelviBexBean cloud = new PelviBexBean();
        cloud.setAppWhiteList(new ArrayList<>(Collections.singletonList(
                new AppWhiteItem(STORY, 1L, "story", 2, "Story", 1, 0))));
        CarThirdAppsManager.getNormalInstance().updatePelviBex(cloud, "car");

        DoubleOpenAppTipsActivity tips = Robolectric.buildActivity(DoubleOpenAppTipsActivity.class,
                new Intent().setPackage(STORY)).setup().get();
        // The app's icon stands above the button, not over it.
        assertTrue(tips.findViewById(R.id.img_map_icon).getBottom()
                <= tips.findViewById(R.id.btn_start_map_in_car).getTop());
        tips.findViewById(R.id.btn_start_map_in_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tips.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(carActivity, started.getComponent());
        assertEquals(carDisplay, started.getIntExtra("displayId", -1));
    }
}
