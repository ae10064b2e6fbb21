package com.jalririx.launcher.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The clock card's analog face. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35, qualifiers = "ldpi")
public class ClockViewTest {

    @Test
    public void theAnalogClockDrawsOnALowDensityScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClockView clock = new ClockView(activity);
        clock.setmIsDigital(false);
        clock.measure(View.MeasureSpec.makeMeasureSpec(432, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(216, View.MeasureSpec.EXACTLY));
        clock.layout(0, 0, 432, 216);

        clock.draw(new Canvas(Bitmap.createBitmap(432, 216, Bitmap.Config.ARGB_8888)));

        assertTrue(clock.hourTickStep > 0);
    }
}
