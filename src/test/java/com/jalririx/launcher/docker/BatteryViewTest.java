package com.jalririx.launcher.docker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Dock battery: while the view is on screen it follows the phone's battery broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class BatteryViewTest {

    private static Intent battery(int status, int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale);
    }

    @Test
    public void attachedViewFollowsTheBatteryBroadcastUntilDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BatteryView view = new BatteryView(activity);
        root.addView(view);

        activity.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 45, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.45f, view.level, 0.0001f);
        assertTrue(view.charging);

        // A full battery counts as charging; a missing scale gives 0 instead of dividing by zero.
        activity.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL, 80, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, view.level, 0.0001f);
        assertTrue(view.charging);

        root.removeView(view);
        activity.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 10, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, view.level, 0.0001f);
        assertTrue(view.charging);

        root.addView(view);
        activity.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 10, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.1f, view.level, 0.0001f);
        assertFalse(view.charging);
    }
}
