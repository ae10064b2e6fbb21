package com.jalririx.launcher.view.weather;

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

/** The weather card drawn straight onto the canvas. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class WeatherViewTest {

    @Test
    public void theCardWithoutDataIsLaidOutAndDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherView card = new WeatherView(activity);
        card.measure(View.MeasureSpec.makeMeasureSpec(432, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 432, 440);

        card.draw(new Canvas(Bitmap.createBitmap(432, 440, Bitmap.Config.ARGB_8888)));

        assertTrue(card.primaryPaint.getTextSize() > 0);
    }
}
