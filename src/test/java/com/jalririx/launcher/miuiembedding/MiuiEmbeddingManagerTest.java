package com.jalririx.launcher.miuiembedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.os.Looper;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.UCarApplication;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.miui.carlink.castfwk.CastController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;

/** An app opened in the embedded window on the car display. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class MiuiEmbeddingManagerTest {
    private static final String APP = "com.example.carapp";

    @Test
    public void anEmbeddedAppOpensOnTheEmbeddingDisplayBehindItsLifecycleActivity() {
        Application app = RuntimeEnvironment.getApplication();
        CarlinkServiceConnector.instance = null;
        CarlinkServiceConnector.getInstance().context = app;
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        VirtualDisplay car = app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0);
        CastController.onDisplayChanged(car);
        new UCarApplication().startCasting(surface.getSurface(), 1920, 720, 160, null);
        shadowOf(Looper.getMainLooper()).idle();
        ComponentName carActivity = new ComponentName(APP, APP + ".CarActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(carActivity);
        IntentFilter filter = new IntentFilter("com.lorvalix.intent.action.UCAR");
        filter.addCategory("com.lorvalix.intent.category.UCAR");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(carActivity, filter);

        NavigationRouting.getInstance().go(new EmbeddingNavigationParams(APP,
                IDisplayStackManager.MyDisplayType.EMBEDDING_APP, INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        int embeddingDisplay = MiuiEmbeddingManager.getInstance().getOrCreateDisplay().getStackId();
        // Latest first: the app, and before it the lifecycle activity on the same display.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(carActivity, started.getComponent());
        assertEquals(embeddingDisplay, started.getIntExtra("displayId", -1));
        Intent lifecycle = shadowOf(app).getNextStartedActivity();
        assertEquals(EmbeddingLifecycleActivity.class.getName(), lifecycle.getComponent().getClassName());
    }
}
