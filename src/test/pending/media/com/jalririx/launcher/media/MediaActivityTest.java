package com.jalririx.launcher.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jalririx.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Media centre screen: opened for a music app, it shows that app's main media fragment; without a
 * package it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class MediaActivityTest {

    @Test
    public void opensMainFragmentForTheMusicApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class)
                .putExtra("package_name", "com.example.music");
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class, intent).setup();

        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_media);
        assertTrue(fragment instanceof MediaMainFragment);
        assertEquals("com.example.music", ((MediaMainFragment) fragment).d);
    }

    @Test
    public void withoutPackageTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
    }
}
