package com.jalririx.launcher.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import animation.DoubleOpenAppHelper;
import app.common.ShadowMMKV;

/** The phone-side tip for a map the car cannot show: confirming opens the map on the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class PhoneTipsActivityTest {
    @After
    public void tearDown() {
        WorkModeHelper.getInstance().setWorkMode(0);
        MapConfigManager.getInstance().setMapOpenOnWindow(false, "com.baidu.BaiduMap");
    }

    @Test
    public void confirmingOpensTheMapOnThePhoneAndMarksItOpenThere() {
        Application app = RuntimeEnvironment.getApplication();
        WorkModeHelper.getInstance().setWorkMode(1);
        Intent mapIntent = new Intent().setComponent(new ComponentName("com.baidu.BaiduMap", "com.baidu.baidumaps.MapsActivity"));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mapIntent.getComponent());

        DoubleOpenAppHelper.getInstance().showPhoneTipsDialog(app, mapIntent);
        Intent tipsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneTipsActivity.class.getName(), tipsIntent.getComponent().getClassName());
        PhoneTipsActivity tips = Robolectric.buildActivity(PhoneTipsActivity.class, tipsIntent).setup().get();
        tips.tipsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tips.isFinishing());
        assertEquals(mapIntent.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(MapConfigManager.getInstance().mapIsOpenInPhone("com.baidu.BaiduMap"));
    }
}
