package com.xiaomi.voiceassistant.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Address title with its flag after the last title line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressTagViewTest {

    @Test
    public void theFirstMeasureOfAWrappedTitleKeepsTheFlagBesideItsLastLine() {
        Application app = RuntimeEnvironment.getApplication();
        AddressTagView view = new AddressTagView(app);
        TextView title = new TextView(app);
        title.setText("Wensan Road number one hundred and twenty");
        view.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(new View(app), new ViewGroup.LayoutParams(20, 10));

        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(title.getMeasuredHeight(), view.getMeasuredHeight());
    }
}
