package com.jalririx.common.manager.focus;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class DockFocusManagerTest {
    @After
    public void tearDown() {
        DockFocusManager.sInstance = null;
    }

    @Test
    public void aShorterDockListClearsAFocusPastItsEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        View[] views = new View[3];
        for (int i = 0; i < views.length; i++) {
            views[i] = new View(activity);
            views[i].setClickable(true);
            layout.addView(views[i]);
        }
        activity.setContentView(layout);
        DockFocusManager dock = DockFocusManager.getInstance();
        dock.addDockViews(views);
        dock.setFocusedIndex(2);

        dock.addDockViews(views[0], views[1]);
        dock.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        assertSame(views[0], dock.getFocusedView());
    }
}
