package com.jalririx.launcher.settings.phone.galdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class IxraTroActivityTest {
    @Test
    public void connectMenuShowsItsTitleInTheActionBar() {
        IxraTroActivity activity = Robolectric.buildActivity(IxraTroActivity.class).setup().get();

        assertEquals(activity.getString(R.string.galdera_connect_title),
                activity.getAppCompatActionBar().getTitle().toString());
    }

    @Test
    public void pluginEntryWithoutTheCompanionAppLeavesTheScreenOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IxraTroActivity activity = Robolectric.buildActivity(IxraTroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.connectFragment.findPreference("ucar_galdera_plugin").performClick();
        assertFalse(activity.isFinishing());
    }
}
