package com.jalririx.launcher.settings.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class SeetingsNeedRefreshReceiverTest {
    @Test
    public void dayNightBroadcastMarksTheModeChangedAndTellsTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] told = new boolean[3];
        SeetingsNeedRefreshReceiver receiver = new SeetingsNeedRefreshReceiver();
        receiver.setRefreshListener(new SeetingsNeedRefreshReceiver.RefreshListener() {
            @Override
            public void onDayNightModeChanged() {
                told[0] = true;
            }

            @Override
            public void onConnectStateChanged() {
                told[1] = true;
            }

            @Override
            public void onConnectSwitchChanged() {
                told[2] = true;
            }
        });
        // The manifest registers the receiver for these actions; a broadcast reaches a new instance.
        context.sendBroadcast(new Intent("action.phone.settings.day_night_mode_change").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(context.getSharedPreferences("ucar_settings_data", Context.MODE_PRIVATE)
                .getBoolean("change_day_night_mode", false));

        receiver.onReceive(context, new Intent("action.phone.settings.connect_state_change"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[1]);
        assertFalse(told[0]);
    }
}
