package com.jalririx.launcher.privacy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.launcher.BehindExpiryApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.skin.SkinManager;

/** The privacy-mode home: it opens, and the used-apps row takes the pager's aspect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class PrivacyModeMainActivityTest {

    @Test
    public void opensAndShapesTheUsedAppsRow() {
        Application app = RuntimeEnvironment.getApplication();
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
        SkinManager.instance = null;
        SkinManager.init(app);
        Utils.init(app);
        CarThirdAppsManager.getInstance().init(app); // as UCarApplication does after its expiry check

        PrivacyModeMainActivity activity = Robolectric.buildActivity(PrivacyModeMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Before layout the pager is 0x0, which counts as the large aspect.
        assertEquals("6:1", ((ConstraintLayout.LayoutParams) activity.recyclerBg.getLayoutParams()).dimensionRatio);
    }
}
