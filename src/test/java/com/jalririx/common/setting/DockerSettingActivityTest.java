package com.jalririx.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jalririx.common.utils.DockerScaleManager;
import com.jalririx.common.utils.OverlayPermissionHelper;
import com.jalririx.launcher.BehindExpiryApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.skin.SkinManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class DockerSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SkinManager.init(app);
        DockerScaleManager.scale = -1f;
    }

    private ActivityController<DockerSettingActivity> open() {
        OverlayPermissionHelper.openDockSizeSetting(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<DockerSettingActivity> controller =
                Robolectric.buildActivity(DockerSettingActivity.class, started).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void touch(DockerSettingActivity activity, int action, float fraction) {
        float x = activity.previewContainer.getWidth() * fraction;
        long now = SystemClock.uptimeMillis();
        activity.previewContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0));
    }

    @Test
    public void draggingSetsTheDockWidthAndLeavingKeepsIt() {
        List<String> refreshes = new ArrayList<>();
        LiveEventBus.get("event_bus_action_refresh_window", String.class).observeForever(refreshes::add);
        ActivityController<DockerSettingActivity> controller = open();
        DockerSettingActivity activity = controller.get();
        assertTrue(activity.previewContainer.getWidth() > 0);

        touch(activity, MotionEvent.ACTION_DOWN, 0.9f);
        touch(activity, MotionEvent.ACTION_MOVE, 0.25f);
        touch(activity, MotionEvent.ACTION_UP, 0.25f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.25f, DockerScaleManager.scale, 0.01f);
        assertEquals(1, refreshes.size());

        activity.findViewById(com.jalririx.common.R.id.btn_save).performClick();
        controller.destroy();
        float saved = app.getSharedPreferences("app_docker_config", Context.MODE_PRIVATE)
                .getFloat("pref_docker_scale", 0f);
        assertEquals(0.25f, saved, 0.01f);
    }

    @Test
    public void dragIsClampedAndResetForgetsTheWidth() {
        ActivityController<DockerSettingActivity> controller = open();
        DockerSettingActivity activity = controller.get();
        touch(activity, MotionEvent.ACTION_DOWN, 0.95f);
        assertEquals(0.5f, activity.ratio, 0.001f);

        activity.findViewById(com.jalririx.common.R.id.btn_reset).performClick();
        controller.destroy();
        assertEquals(0f, DockerScaleManager.getScale(app), 0f);
        assertTrue(!app.getSharedPreferences("app_docker_config", Context.MODE_PRIVATE).contains("pref_docker_scale"));
    }

    @Test
    public void theCentreKeyClicksTheFocusedButton() {
        ActivityController<DockerSettingActivity> controller = open();
        DockerSettingActivity activity = controller.get();
        View reset = activity.findViewById(com.jalririx.common.R.id.btn_reset);
        reset.setFocusableInTouchMode(true);
        assertTrue(reset.requestFocus());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(activity.isFinishing());
        assertEquals(-1f, activity.ratio, 0f);
    }
}
