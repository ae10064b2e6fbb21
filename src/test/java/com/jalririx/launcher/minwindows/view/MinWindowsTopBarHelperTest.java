package com.jalririx.launcher.minwindows.view;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Top bar of the min window: a finger moved past the touch slop drags the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class MinWindowsTopBarHelperTest {

    @Test
    public void draggingTheTopBarToTheLeftStartsAWindowDrag() {
        MinWindowsTopBarHelper bar = new MinWindowsTopBarHelper(RuntimeEnvironment.getApplication());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300f, 100f, 0));

        MotionEvent move = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200f, 100f, 0);

        assertTrue(bar.onInterceptTouchEvent(move));
    }
}
