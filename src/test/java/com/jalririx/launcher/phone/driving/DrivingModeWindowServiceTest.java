package com.jalririx.launcher.phone.driving;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class DrivingModeWindowServiceTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void serviceRunsTheDrivingWindowAndStopsWhenDrivingModeCloses() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceController<DrivingModeWindowService> controller =
                Robolectric.buildService(DrivingModeWindowService.class,
                        new Intent(app, DrivingModeWindowService.class).putExtra("isFrom", true));
        DrivingModeWindowService service = controller.create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DrivingModeWindowService.isRunning());
        assertNotNull(service.floatingWindow);

        // the driving page goes to the background: the window model shows its main view
        service.floatingWindow.show2(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(service.floatingWindow.mainView);
        assertNotNull(service.floatingWindow.mainView.getParent());

        LiveEventBus.get("action_driving_mode_closed", String.class).post("action_driving_mode_closed");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());

        controller.destroy();
        assertFalse(DrivingModeWindowService.isRunning());
    }
}
