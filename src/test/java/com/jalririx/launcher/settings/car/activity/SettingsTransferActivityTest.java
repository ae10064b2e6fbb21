package com.jalririx.launcher.settings.car.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.fragment.QuickAppFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;

/** Car settings pages hosted by SettingsTransferActivity, on a 1920x720 car display. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class, qualifiers = "w1920dp-h720dp-mdpi")
public class SettingsTransferActivityTest {

    private static SettingsTransferActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsTransferActivity.class)
                .putExtra("frag_type", page);
        SettingsTransferActivity activity = Robolectric.buildActivity(SettingsTransferActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void quickAppAndCallAudioPagesOpenWithEachRouteTickInsideItsRow() {
        assertTrue(open("QuickApp").getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof QuickAppFragment);

        // The car route is the default choice: its tick shows inside the car row, beside its icon.
        SettingsTransferActivity activity = open("PhoneAudioChannel");
        ViewGroup row = activity.findViewById(R.id.cl_car);
        View tick = activity.findViewById(R.id.iv_car_select);
        Rect bounds = new Rect(0, 0, tick.getWidth(), tick.getHeight());
        row.offsetDescendantRectToMyCoords(tick, bounds);
        assertTrue(tick.isShown() && !bounds.isEmpty()
                && new Rect(0, 0, row.getWidth(), row.getHeight()).contains(bounds));
    }
}
