package com.jalririx.launcher.settings.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.miui.carlink.databus.sharenetwork.service.LocalProxyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import carlink.db.DatabaseManager;
import device.CarLinkDeviceEntity;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class UBrideRaInfoActivityTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        DatabaseManager.instance = null;
        DayNightHelper.getInstance().forceMode = false;
        DayNightHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Stores a casting car and opens its page; waits for the page's database load. */
    private UBrideRaInfoActivity openCastingCarPage() {
        CarLinkDeviceEntity car = new CarLinkDeviceEntity();
        car.setDeviceId("car-7");
        car.setDeviceName("Blue car");
        car.setConnectType(0);
        car.setCastingState(1);
        DatabaseManager.getInstance().insertCarlinkDevice(car);

        UBrideRaInfoActivity activity = Robolectric.buildActivity(UBrideRaInfoActivity.class,
                new Intent().putExtra("device_id", "car-7").putExtra("device_name", "Blue car")).setup().get();
        String casting = activity.getString(R.string.ucar_casting_text);
        for (int i = 0; i < 100 && !casting.equals(String.valueOf(activity.fragment.connectStatePref.getText())); i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void storedCarPageShowsTheDeviceOfTheIntentAndPassesItOn() {
        UBrideRaInfoActivity activity = openCastingCarPage();
        UBrideRaInfoActivity.UBrideRaInfoFragment fragment = activity.fragment;
        assertEquals("Blue car", activity.getTitle().toString());
        assertEquals(activity.getString(R.string.ucar_casting_text), fragment.connectStatePref.getText().toString());
        assertEquals(activity.getString(R.string.ucar_mov_screen_text), fragment.connectTypePref.getText().toString());

        fragment.castAppManagerPref.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCarCastAppManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("car-7", started.getStringExtra("device_id"));
    }

    @Test
    public void theShareNotificationOpensThisPage() {
        Notification notification = Robolectric.buildService(LocalProxyService.class).get()
                .createNotification(RuntimeEnvironment.getApplication());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UBrideRaInfoActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void darkModeChosenWhileCastingIsStoredAndApplied() {
        UBrideRaInfoActivity activity = openCastingCarPage();
        assertTrue(activity.fragment.screenShowPref.callChangeListener(activity.getString(R.string.text_dark_mode)));
        assertEquals(3, SPUtils.getInstance().getInt("day_night_mode"));
        assertEquals(3, DayNightHelper.getInstance().getCurrentMode());
    }
}
