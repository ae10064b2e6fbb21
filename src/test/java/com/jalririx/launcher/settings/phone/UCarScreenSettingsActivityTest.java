package com.jalririx.launcher.settings.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.Preference;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.phone.driving.DrivingModeSettingActivity;
import com.jalririx.launcher.settings.phone.debug.CarPhoneDebugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class UCarScreenSettingsActivityTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launcherScreenListsThePhoneSettingsAndOpensThem() {
        UCarScreenSettingsActivity activity =
                Robolectric.buildActivity(UCarScreenSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UCarScreenSettingsActivity.UCarScreenSettingsFragment fragment =
                (UCarScreenSettingsActivity.UCarScreenSettingsFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag("UCarScreenSettingsActivity");
        assertNotNull(fragment);
        assertEquals(8, fragment.getPreferenceScreen().getPreferenceCount());

        Preference privacy = fragment.findPreference("ucar_screen_privacy");
        privacy.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());

        Preference driving = fragment.findPreference("ucar_screen_driving_mode");
        driving.performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrivingModeSettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theDebugEntryOpensWithNoCarConnected() {
        UCarScreenSettingsActivity activity =
                Robolectric.buildActivity(UCarScreenSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((UCarScreenSettingsActivity.UCarScreenSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("UCarScreenSettingsActivity")).findPreference("ucar_screen_debug").performClick();

        CarPhoneDebugActivity debug = Robolectric.buildActivity(CarPhoneDebugActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no car model known, the long-playback lag switch is off.
        assertFalse(debug.fragment.voiceLongPlaybackLag.isChecked());
    }
}
