package com.jalririx.launcher.settings.phone.galdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.galdera.fragment.GalderaApApSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GalderaApConnectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class GalderaApConnectActivityTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        ConnectTypeUtil.setConnectType("none");
    }

    @Test
    public void guideWalksItsStepsAndWillNotConnectWhileTheHotspotIsOff() {
        GalderaApConnectActivity activity = Robolectric.buildActivity(GalderaApConnectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof GalderaApApSetFragment);
        activity.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof GalderaApConnectFragment);

        activity.confirmButton.performClick();
        assertEquals(activity.getString(R.string.toast_ready_connect), ShadowToast.getTextOfLatestToast());
        assertEquals("none", ConnectTypeUtil.getCurrentType());
    }
}
