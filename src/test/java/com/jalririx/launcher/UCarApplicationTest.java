package com.jalririx.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app's start ends at the beta expiry check: past the date it sends the user to update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class UCarApplicationTest {

    private UCarApplication attached() {
        UCarApplication app = new UCarApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        return app;
    }

    @Test
    public void pastTheDateOpensTheAppSettingsAndAsksForAnUpdate() {
        assertTrue(attached().isExpired(2026, 3, 31));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.miui.carlink", started.getDataString());
        assertEquals("CarWith内测版本已到期，请卸载更新后使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeTheDateTheAppGoesOn() {
        assertFalse(attached().isExpired(2999, 1, 1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
