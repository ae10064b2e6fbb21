package com.jalririx.launcher.settings.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.preference.Preference;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.RecordWindowsHelper;
import com.jalririx.launcher.phone.driving.DrivingModeSettingActivity;
import com.jalririx.launcher.settings.phone.debug.CarPhoneDebugActivity;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.CastingNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.skin.SkinManager;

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
        assertEquals(9, fragment.getPreferenceScreen().getPreferenceCount());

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
    public void theCastingNotificationOpensThisScreen() {
        Notification notification = CastingNotificationManager.getInstance()
                .createForegroundNotification(RuntimeEnvironment.getApplication());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UCarScreenSettingsActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(tap, 0).activityInfo.name);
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

    @Test
    public void theRecordingEntryShowsTheRecordWindowOnTheCarWhoseStartReachesTheRecorder() {
        SkinManager.init(RuntimeEnvironment.getApplication()); // as UCarApplication does after its expiry check
        // The cast framework hands over the car's display as the link comes up.
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        VirtualDisplay car = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0);
        CastController.onDisplayChanged(car);
        UCarScreenSettingsActivity activity =
                Robolectric.buildActivity(UCarScreenSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((UCarScreenSettingsActivity.UCarScreenSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("UCarScreenSettingsActivity")).findPreference("ucar_screen_record").performClick();

        RecordWindowsHelper window = UCarScreenSettingsActivity.carWindowController;
        assertTrue(window.isShowing());
        assertEquals(car.getDisplay().getDisplayId(), window.rootView.getContext().getDisplay().getDisplayId());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.rootView.getLayoutParams();
        assertTrue(params.y > 0 && params.y + window.rootView.getMeasuredHeight() < 720); // inside the car screen
        // The host has no screen recorder to lend, so the cast recorder reports that it could not start.
        window.startButton.performClick();
        assertEquals("Failed to start recording", ShadowToast.getTextOfLatestToast());

        window.closeRecordWindow();
        shadowOf(Looper.getMainLooper()).idle();
        CastController.onDisplayChanged(null);
        car.release();
    }

    @Test
    public void theRecordWindowOnTheCarCanBeDraggedUpFromWhereItIsShown() {
        SkinManager.init(RuntimeEnvironment.getApplication());
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        VirtualDisplay car = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0);
        CastController.onDisplayChanged(car);
        UCarScreenSettingsActivity activity =
                Robolectric.buildActivity(UCarScreenSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((UCarScreenSettingsActivity.UCarScreenSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("UCarScreenSettingsActivity")).findPreference("ucar_screen_record").performClick();
        RecordWindowsHelper window = UCarScreenSettingsActivity.carWindowController;
        int shownY = ((WindowManager.LayoutParams) window.rootView.getLayoutParams()).y;

        // The user drags the window (shown at the left edge) 100 pixels straight up.
        window.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, shownY + 20, 0));
        window.handleTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, shownY - 80, 0));
        assertEquals(shownY - 100, ((WindowManager.LayoutParams) window.rootView.getLayoutParams()).y);

        window.closeRecordWindow();
        shadowOf(Looper.getMainLooper()).idle();
        CastController.onDisplayChanged(null);
        car.release();
    }
}
