package com.miui.carlink.castfwk.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.miui.carlink.castfwk.CarlinkService;
import com.miui.carlink.castfwk.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Wired projection: the car's USB accessory attaches, the user consents on the permission page,
 * and the cast service is started for a USB accessory (startType 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class AOAActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only what this test starts: the app's own start has bound its window service.
        shadowOf(app).clearStartedServices();
        BaseApplication.appContext = app;
        PermissionActivity.permissionRequesting = false;
        ConnectTypeUtil.setConnectType("none");
        CarlinkService.running = false;
    }

    @After
    public void tearDown() {
        // The connection this test began is left claimed; the next test class of the JVM starts from none.
        ConnectTypeUtil.setConnectType("none");
    }

    @Test
    public void attachedAccessoryAsksConsentThenStartsTheUsbCast() {
        UsbAccessory car = new UsbAccessory("Xiaomi", "CarModel", "head unit", "1.0", "", "0001");
        Intent attached = new Intent("android.hardware.usb.action.USB_ACCESSORY_ATTACHED").putExtra("accessory", car);
        Robolectric.buildActivity(AOAActivity.class, attached).create();

        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals("usb_carlink_connect", ConnectTypeUtil.getCurrentType());

        ActivityController<PermissionActivity> page = Robolectric.buildActivity(PermissionActivity.class, consent).setup();
        Intent dialog = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals("miui.intent.action.SYSTEM_PERMISSION_DECLARE_NEW", dialog.getAction());
        shadowOf(page.get()).receiveResult(dialog, 1, null);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CarlinkService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("startType", 0));
        assertEquals(car, service.getParcelableExtra("usb_accessory_info"));
    }

    @Test
    public void opensWithoutAnAccessoryOnItsTranslucentTheme() {
        // No accessory: the activity logs it and stays open, through onPostCreate's AppCompat check.
        Intent attached = new Intent("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
        AOAActivity activity = Robolectric.buildActivity(AOAActivity.class, attached).setup().get();
        assertFalse(activity.isFinishing());
    }
}
