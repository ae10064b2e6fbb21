package com.jalririx.launcher.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Connect clicks from the car: each opens its phone-side settings screen on display 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class CaptureScreenReceiverTest {

    @Test
    public void connectClickOpensPhoneScreenSettings() {
        Application app = RuntimeEnvironment.getApplication();

        new CaptureScreenReceiver().onReceive(app, new Intent("com.miui.carlink.action.CONNECT_CLICK_ACTION"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity",
                started.getComponent().getClassName());
    }

    @Test
    public void broadcastWithoutActionStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();

        new CaptureScreenReceiver().onReceive(app, new Intent());

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
