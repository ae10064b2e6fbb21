package com.jalririx.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.graphics.PixelFormat;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.UCarApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;

/** The blank placeholder on the car display: put up when the display connects, gone at the first frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class VehScrEmptyActivityTest {
    @Before
    public void setUp() {
        VehScrEmptyActivity.instance = null;
    }

    @Test
    public void displayConnectPutsThePlaceholderOnTheCarDisplayAndTheFirstFrameFinishesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        VirtualDisplay car = app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0);
        UCarApplication ucar = new UCarApplication();

        ucar.castDisplayListener.onDisplayConnected(car);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VehScrEmptyActivity.class.getName(), started.getComponent().getClassName());

        VehScrEmptyActivity placeholder = Robolectric.buildActivity(VehScrEmptyActivity.class, started).setup().get();
        assertFalse(placeholder.isFinishing());
        ucar.castDisplayListener.onFirstIDRArrived();
        assertTrue(placeholder.isFinishing());
    }
}
