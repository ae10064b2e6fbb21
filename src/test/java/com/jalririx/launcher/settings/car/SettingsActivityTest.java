package com.jalririx.launcher.settings.car;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;

import java.time.Duration;

/** The car's settings list opens a setting's page under the settings title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, qualifiers = "w1920dp-h720dp-land-mdpi", shadows = ShadowMMKV.class)
public class SettingsActivityTest {
    @Before
    public void setUp() {
        // The tap throttle remembers clicks by view id (the other test's row tap may block this one's).
        ClickThrottle.instance = new ClickThrottle();
    }

    @Test
    public void aSettingsPageOpensBelowTheSettingsTitle() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.setting_recycler);
        // The display mode row.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View settingsTitle = activity.findViewById(R.id.rl_title);
        View pageTitle = activity.findViewById(R.id.ln_title);
        int[] settingsAt = new int[2];
        int[] pageAt = new int[2];
        settingsTitle.getLocationInWindow(settingsAt);
        pageTitle.getLocationInWindow(pageAt);
        assertTrue(pageAt[1] >= settingsAt[1] + settingsTitle.getHeight());
    }

    @Test
    public void theWallpaperPageSettlesWithItsPictures() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.setting_recycler);
        // The wallpaper row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View picture = activity.findViewById(R.id.img_center);
        assertTrue(picture.getHeight() > 0);
        assertFalse(picture.isLayoutRequested());
    }

    @Test
    public void openingTheFrameRatePageSavesNoChoiceOfItsOwn() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.setting_recycler);
        // The frame rate row, with no connection.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE)
                .contains("user_setting_framerate"));
    }
}
