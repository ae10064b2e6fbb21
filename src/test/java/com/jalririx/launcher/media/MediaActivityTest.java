package com.jalririx.launcher.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.blankj.utilcode.util.Utils;
import com.miui.carlink.databus.DataBusService;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import app.skin.SkinManager;

/**
 * Media centre screen: opened for a music app, it shows that app's main media fragment; without a
 * package it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class MediaActivityTest {

    @Before
    public void setUp() {
        SkinManager.instance = null;
        SkinManager.init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        // The media screen binds the app's own data bus (to send music info to the car).
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DataBusService.class),
                Robolectric.setupService(DataBusService.class).onBind(null));
    }

    @Test
    public void opensMainFragmentForTheMusicApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class)
                .putExtra("package_name", "com.example.music");
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class, intent).setup();

        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_media);
        assertTrue(fragment instanceof MediaMainFragment);
        assertEquals("com.example.music", ((MediaMainFragment) fragment).packageName);
    }

    @Test
    public void reopeningTheSameMusicAppKeepsOneMainFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class)
                .putExtra("package_name", "com.example.music");
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class, intent).setup();

        controller.newIntent(new Intent(intent));
        shadowOf(Looper.getMainLooper()).idle();

        long mainFragments = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MediaMainFragment).count();
        assertEquals(1, mainFragments);
    }

    @Test
    public void withoutPackageTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPagerOnTheMediaScreenShowsItsFirstPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class)
                .putExtra("package_name", "com.example.music");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(pager);
        Fragment page = new Fragment();
        MediaPagerAdapter adapter = new MediaPagerAdapter(activity.getSupportFragmentManager()) { };
        adapter.fragments = Collections.singletonList(page);

        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isAdded());
    }
}
