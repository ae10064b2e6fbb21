package com.jalririx.launcher.settings.phone;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class UCarCastAppManagerActivityTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        DayNightHelper.getInstance().forceMode = false;
        DayNightHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ThreadUtils.threadPool = null;
    }

    @Test
    public void thePresetCarsAppListIsBuiltOnTheScreenItself() {
        // A pool that only queues, so nothing the screen hands to the background runs.
        List<Runnable> queued = new ArrayList<>();
        ThreadUtils.threadPool = new AbstractExecutorService() {
            @Override public void execute(Runnable command) { queued.add(command); }
            @Override public void shutdown() { }
            @Override public List<Runnable> shutdownNow() { return queued; }
            @Override public boolean isShutdown() { return false; }
            @Override public boolean isTerminated() { return false; }
            @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return false; }
        };

        UCarCastAppManagerActivity activity = Robolectric.buildActivity(UCarCastAppManagerActivity.class,
                new Intent().putExtra("device_id", "car-7").putExtra("device_name", "小米SU7")).setup().get();

        // The phone, settings and link entries always head the added apps.
        assertTrue(activity.fragment.addedCategory.getPreferenceCount() >= 3);
    }
}
