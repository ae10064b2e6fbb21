package com.jalririx.common.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.settings.phone.PermissionMgrActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.voice.assistant.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class BaseActionBarSettingsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        BaseActionBarSettingsActivity.activities.clear();
    }

    private void topTask(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.miui.carlink", className);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void leavingForTheCarLauncherFinishesEverySettingsScreen() {
        PermissionMgrActivity first = Robolectric.buildActivity(PermissionMgrActivity.class).setup().get();
        ActivityController<PermissionMgrActivity> second = Robolectric.buildActivity(PermissionMgrActivity.class).setup();
        topTask("com.jalririx.launcher.card.CardActivity");

        second.pause().saveInstanceState(new Bundle());
        assertTrue(second.get().isFinishing());
        second.stop().destroy();

        assertTrue(first.isFinishing());
        assertFalse(BaseActionBarSettingsActivity.activities.contains(second.get()));
    }

    @Test
    public void anotherTopTaskKeepsTheScreens() {
        ActivityController<PermissionMgrActivity> screen = Robolectric.buildActivity(PermissionMgrActivity.class).setup();
        topTask("com.jalririx.launcher.LauncherSettings");

        screen.pause().saveInstanceState(new Bundle());

        assertFalse(screen.get().isFinishing());
        assertTrue(BaseActionBarSettingsActivity.activities.contains(screen.get()));
    }
}
