package com.jalririx.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalririx.launcher.BehindExpiryApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.skin.SkinManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class CarCommonActivityTest {
    @Before
    public void setUp() {
        SkinManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void finishesWhenTheLinkAsksAllActivitiesToClose() {
        CarCommonActivity activity = Robolectric.buildActivity(CarCommonActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        LiveEventBus.get("action_disconnect_finish_all_activity").post("disconnect");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopsFollowingSkinChangesOnceDestroyed() {
        int before = SkinManager.getInstance().countObservers();
        Robolectric.buildActivity(CarCommonActivity.class).setup().destroy();
        assertEquals(before, SkinManager.getInstance().countObservers());
    }
}
