package com.jalririx.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.DisplayMetrics;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class DisplayMetricsUtilsTest {
    private final int appDensityDpi = DisplayMetricsUtils.getAppMetrics().densityDpi;

    @After
    public void tearDown() {
        DisplayMetricsUtils.setAppDensityDpi(appDensityDpi);
    }

    @Test
    public void resourcesAtTheAppDensityGetThePhoneMetricsBack() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics phone = new DisplayMetrics();
        phone.setTo(app.getResources().getDisplayMetrics());
        phone.densityDpi = 480;
        phone.density = 3f;
        DisplayMetricsUtils.setPhoneMetrics(phone);
        DisplayMetricsUtils.setAppDensityDpi(app.getResources().getDisplayMetrics().densityDpi);

        DisplayMetricsUtils.updateToPhoneMetrics(app);

        assertEquals(480, app.getResources().getDisplayMetrics().densityDpi);
    }
}
