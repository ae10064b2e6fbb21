package com.jalririx.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class ToastWindowTest {
    @Test
    public void destroyRemovesTheShownView() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View view = new View(app);
        windowManager.addView(view, new WindowManager.LayoutParams());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isAttachedToWindow());

        ToastWindow toastWindow = ToastWindow.getInstance(app);
        toastWindow.windowManager = windowManager;
        toastWindow.view = view;
        toastWindow.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(view.isAttachedToWindow());
    }
}
