package com.miui.carlink.castfwk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pelvibex.ConnectionManager;

/** The phone's casting screen shows the step named by its casting type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class CastingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        ConnectTypeUtil.setConnectType("none");
        ConnectTypeUtil.setAutoConnect(true);
        // The screen binds the cast service in-process (LOCAL_BINDER) as soon as it opens.
        Intent local = new Intent(app, CarlinkService.class).setAction("com.carlink.action.LOCAL_BINDER");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(local, local.getComponent(),
                Robolectric.buildService(CarlinkService.class).create().get().onBind(local));
    }

    private CastingActivity open(int castingType) {
        return Robolectric.buildActivity(CastingActivity.class,
                new Intent(app, CastingActivity.class).putExtra("castingType", castingType)).setup().get();
    }

    @After
    public void tearDown() {
        // The connection this test began is left claimed; the next test class of the JVM starts from none.
        ConnectTypeUtil.setConnectType("none");
    }

    @Test
    public void pinScreenConfirmsOnlyASixDigitPin() {
        CastingActivity screen = open(3);
        assertTrue(screen.dialog.isShowing());
        assertEquals(View.VISIBLE, screen.pinEdit.getVisibility());
        assertFalse(screen.loadingText.isShown());

        screen.pinEdit.editText.setText("12345");
        assertFalse(screen.dialog.getButton(-1).isEnabled());
        screen.pinEdit.editText.setText("123456");
        assertTrue(screen.dialog.getButton(-1).isEnabled());
        assertEquals("123456", screen.pinEdit.getInputCodeText());
    }

    @Test
    public void wiredFailureShowsItsMessageAndClosesByItself() {
        CastingActivity screen = open(9);
        assertTrue(screen.dialog.isShowing());
        assertEquals(app.getString(R.string.casting_wired_fail_message), screen.failMessage.getText().toString());
        assertTrue(screen.failPicture.isShown());
        assertEquals(View.GONE, screen.dialog.getButton(-1).getVisibility());
        assertEquals(View.VISIBLE, screen.dialog.getButton(-3).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(screen.dialog.isShowing());
    }

    @Test
    public void screenOpenedDuringForceUpgradeClosesWithoutCrash() {
        ConnectionManager.getInstance().forceUpgrading.set(true);
        Robolectric.buildActivity(CastingActivity.class,
                new Intent(app, CastingActivity.class).putExtra("castingType", 9)).setup().destroy();
        assertFalse(ConnectionManager.getInstance().isForceUpgrading());
    }
}
