package com.jalririx.launcher.wms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.telecom.Call;
import android.view.ViewGroup;

import com.jalririx.common.telecom.InCallHost;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.ams.UCarActivityManagerService;
import com.jalririx.launcher.wms.view.call.InCallFloatView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.miui.carlink.databus.DataBusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;
import app.floatwindow.CarFloatDialog;
import appstate.CarDisplayManager;

/** The call float windows on the car display follow the phone's calls once casting has begun. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class CallFloatWindowManagerTest {
    private InCallHost telecom;
    private CallFloatWindowManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        telecom = new InCallHost();
        // The car's display, attached as the cast framework does when the link comes up.
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        CarDisplayManager.getInstance().reset();
        CarDisplayManager.getInstance().attachRemoteCarDisplay(app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0));
        // The window service, bound in-process with action local_bind.
        UCarWindowManagerService service = Robolectric.setupService(UCarWindowManagerService.class);
        Intent bind = new Intent(app, UCarWindowManagerService.class).setAction("local_bind");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, UCarWindowManagerService.class), service.onBind(bind));
        // The data bus the launcher joins as casting begins.
        Intent bus = new Intent(app, DataBusService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bus,
                new ComponentName(app, DataBusService.class), Robolectric.setupService(DataBusService.class).onBind(bus));
        Intent activities = new Intent(app, UCarActivityManagerService.class).setAction("local_bind");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(activities,
                new ComponentName(app, UCarActivityManagerService.class),
                Robolectric.setupService(UCarActivityManagerService.class).onBind(activities));
        // The car casts the launcher (normal work mode), as the link's state machine sets it.
        WorkModeHelper.getInstance().setWorkMode(1);
        CallFloatWindowManager.instance = null;
        manager = CallFloatWindowManager.getInstance();
        manager.init(app);
        InCallHost.idle();
        LiveEventBus.get("com.lorvalix.intent.action.ENTER_CASTING_STATE", String.class)
                .post("com.lorvalix.intent.action.ENTER_CASTING_STATE");
        InCallHost.idle();
    }

    @After
    public void tearDown() {
        WorkModeHelper.getInstance().setWorkMode(0);
    }

    @Test
    public void aRingingCallShowsTheIncomingFloatWindowAndHangingUpClosesIt() {
        Call call = telecom.addCall(Call.STATE_RINGING, "10086");

        assertTrue(manager.inCallDialog.isShowing());
        ViewGroup content = manager.inCallDialog.getWindow().getDecorView().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof InCallFloatView);
        // Answer and hang-up sit side by side, each with its own place to tap.
        InCallFloatView view = (InCallFloatView) content.getChildAt(0);
        Rect answer = new Rect();
        Rect hangUp = new Rect();
        view.answerButton.getHitRect(answer);
        view.hangUpButton.getHitRect(hangUp);
        assertFalse(answer.isEmpty());
        assertFalse(Rect.intersects(answer, hangUp));

        telecom.removeCall(call);
        assertNull(manager.inCallDialog);
    }

    @Test
    public void aCallPutOnHoldAndResumedLeavesNoStaleActiveFloatWindow() {
        Call call = telecom.addCall(Call.STATE_RINGING, "10086");
        telecom.setState(call, Call.STATE_ACTIVE);
        CarFloatDialog first = manager.activeCallDialog;
        first.show();

        telecom.setState(call, Call.STATE_HOLDING);
        telecom.setState(call, Call.STATE_ACTIVE);

        assertFalse(first.isShowing());
    }
}
