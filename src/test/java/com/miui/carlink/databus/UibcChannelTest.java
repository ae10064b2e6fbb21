package com.miui.carlink.databus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import appstate.CarDisplayManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.MiuiCarReflector;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * UIBC: the car connects to the phone's touch/key port (4321) and sends its input as JSON; the
 * phone injects it into the car's virtual display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class UibcChannelTest {
    private final BlockingQueue<Object[]> injected = new LinkedBlockingQueue<>();
    private final MiuiCarReflector.InputInterceptor recorder = (event, display) -> {
        injected.add(new Object[] {event, display});
        return true;
    };
    private Application app;
    private VirtualDisplay carDisplay;
    private UibcChannel uibc;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        UibcChannel.instance = null;
        CarDisplayManager.getInstance().reset();
        carDisplay = app.getSystemService(DisplayManager.class).createVirtualDisplay("car", 800, 480, 160, null, 0);
        CarDisplayManager.getInstance().attachRemoteCarDisplay(carDisplay);
        MiuiCarReflector.getInstance(app).addInputInterceptor(recorder);
    }

    @After
    public void tearDown() {
        MiuiCarReflector.getInstance(app).removeInputInterceptor(recorder);
        if (uibc != null) {
            uibc.stop();
        }
        CarDisplayManager.getInstance().reset();
        carDisplay.release();
    }

    private Object[] next() throws InterruptedException {
        return injected.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void carKeysAndTouchesAreInjectedIntoTheCarDisplay() throws Exception {
        uibc = UibcChannel.getInstance(app);
        uibc.start("127.0.0.1");
        Socket car = null;
        long end = System.currentTimeMillis() + 5000;
        while (car == null) {
            try {
                car = new Socket("127.0.0.1", 4321);
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        try (Socket s = car) {
            OutputStream out = s.getOutputStream();
            out.write(("{\"type\":2,\"action\":0,\"keycode\":20,\"metaState\":0}"
                    + "{\"type\":1,\"action\":0,\"count\":1,\"width\":800,\"height\":480,"
                    + "\"x0\":100,\"y0\":200,\"trackID0\":0}").getBytes(StandardCharsets.UTF_8));
            out.flush();
            Object[] key = next();
            assertNotNull(key);
            assertEquals(KeyEvent.KEYCODE_DPAD_DOWN, ((KeyEvent) key[0]).getKeyCode());
            assertEquals(carDisplay.getDisplay().getDisplayId(), key[1]);

            Object[] touch = next();
            assertNotNull(touch);
            MotionEvent event = (MotionEvent) touch[0];
            assertEquals(MotionEvent.ACTION_DOWN, event.getActionMasked());
            assertTrue(event.getX() > 0);
        }
    }
}
