package com.jalririx.launcher.settings.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.SwitchPreference;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.shake.ShakeManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class ShakeLocationSwitchActivityTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        ShakeManager.instance = null;
        WorkModeHelper.getInstance().workMode = 0;
    }

    @After
    public void tearDown() {
        WorkModeHelper.getInstance().workMode = 0;
        ShakeManager.instance = null;
    }

    private SwitchPreference shakeSwitch() {
        ShakeLocationSwitchActivity activity =
                Robolectric.buildActivity(ShakeLocationSwitchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchPreference pref = activity.shakeSwitchFragment.findPreference("shake_address_transfer_switch");
        pref.setChecked(false);
        return pref;
    }

    @Test
    public void switchStoresTheChoiceAndStartsAndStopsShakeListening() {
        WorkModeHelper.getInstance().workMode = 1;
        SwitchPreference pref = shakeSwitch();
        pref.performClick();
        assertTrue(SPUtils.getInstance().getBoolean("shake_address_transfer_switch"));
        assertNotNull(ShakeManager.getInstance().sensorManager);

        pref.performClick();
        assertFalse(SPUtils.getInstance().getBoolean("shake_address_transfer_switch"));
        assertNull(ShakeManager.getInstance().sensorManager);
    }

    @Test
    public void outsideTheCarWorkModesTheSwitchIsStoredButDoesNotListen() {
        SwitchPreference pref = shakeSwitch();
        pref.performClick();
        assertTrue(SPUtils.getInstance().getBoolean("shake_address_transfer_switch"));
        assertNull(ShakeManager.getInstance().sensorManager);
    }
}
