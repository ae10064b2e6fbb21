package com.miui.carlink.castfwk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The casting notification's "disconnect" action is a broadcast; the state machine receives it and
 * starts the disconnect (tells the app to prepare, then state-machine message 9).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class CarlinkStateMachineTest {

    @Test
    public void notificationDisconnectActionStartsDisconnect() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        ConnectTypeUtil.setConnectType("none"); // another class's connection may be left in the shared JVM
        List<Object> prepared = new ArrayList<>();
        LiveEventBus.get("com.lorvalix.intent.action.PREPARE_TO_DISCONNECT").observeForever(prepared::add);

        new CarlinkStateMachine(app);
        app.sendBroadcast(new Intent("com.miui.carlink.action.DISCONNECT_CAST_ACTION").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, prepared.size());
    }
}
