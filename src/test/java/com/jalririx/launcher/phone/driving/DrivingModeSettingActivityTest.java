package com.jalririx.launcher.phone.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.Preference;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class DrivingModeSettingActivityTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        // Only what this test starts: the app's own start has bound its window service.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ConnectTypeUtil.setConnectType("none");
        ShadowSettings.setCanDrawOverlays(true);
    }

    private Preference drivingModeRow(DrivingModeSettingActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DrivingModeSettingActivity.DrivingModeSettingFragment fragment =
                (DrivingModeSettingActivity.DrivingModeSettingFragment) activity.getSupportFragmentManager()
                        .getFragments().get(0);
        return fragment.findPreference("phone_driving_mode");
    }

    @Test
    public void drivingModeRowStartsTheDrivingPageAndItsWindowService() {
        DrivingModeSettingActivity activity =
                Robolectric.buildActivity(DrivingModeSettingActivity.class).setup().get();
        drivingModeRow(activity).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrivingModeMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DrivingModeWindowService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whileACarIsConnectedTheRowStartsNothing() {
        ConnectTypeUtil.setConnectType("wifi_ap_galdera_connect");
        DrivingModeSettingActivity activity =
                Robolectric.buildActivity(DrivingModeSettingActivity.class).setup().get();
        drivingModeRow(activity).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ConnectTypeUtil.setConnectType("none");
    }
}
