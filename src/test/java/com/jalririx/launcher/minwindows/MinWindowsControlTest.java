package com.jalririx.launcher.minwindows;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import miuix.appcompat.app.AppCompatActivity;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.v2.widget.PhoneMirrorView1A;
import com.miui.carlink.castfwk.CastController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;

/** The phone-mirror min window on the car display, opened from the home card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class MinWindowsControlTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        MinWindowsUtils.setMinWindowsHelper(null);
        CarlinkServiceConnector.instance = null;
        CarlinkServiceConnector.getInstance().context = RuntimeEnvironment.getApplication();
        // The car's display, handed over by the cast framework as the link comes up.
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        CastController.onDisplayChanged(RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void theCardOpensThePhoneWindowAndItsCloseButtonClosesIt() {
        new PhoneMirrorView1A(activity).startMinWindow(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MinWindowsUtils.getMinWindowsHelper());
        View close = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (close == null) close = root.findViewById(R.id.iv_close);
        }
        assertNotNull(close);
        View window = close.getRootView();
        assertTrue(window.isAttachedToWindow());

        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(MinWindowsUtils.getMinWindowsHelper());
        assertTrue(!window.isAttachedToWindow());
    }
}
