package com.jalririx.launcher.settings.phone.galdera;

import static org.junit.Assert.assertEquals;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
