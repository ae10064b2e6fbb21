package com.jalririx.launcher.docker.sim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dock SIM icon: the bars follow the level the signal controller reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class SimCardViewTest {

    @Test
    public void lostSignalShowsNoBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        SimCardView view = new SimCardView(activity);
        root.addView(view);
        ImageView bars = view.findViewById(R.id.signalStrength1);
        boolean night = DayNightHelper.getInstance().getCurrentMode() == 3;

        view.onSignalStrengthChanged(3, 0);
        view.onSignalStrengthChanged(0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(night ? R.drawable.stat_sys_signal_0_night : R.drawable.stat_sys_signal_0_day,
                shadowOf(bars.getDrawable()).getCreatedFromResId());
    }
}
