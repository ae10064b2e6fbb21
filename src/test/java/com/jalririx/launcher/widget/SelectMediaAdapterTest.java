package com.jalririx.launcher.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Media choice list: the centre key on a focused item acts as one tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class SelectMediaAdapterTest {

    @Test
    public void oneCenterKeyPressClicksTheItemOnce() {
        View item = new View(RuntimeEnvironment.getApplication());
        int[] clicks = {0};
        item.setOnClickListener(v -> clicks[0]++);

        SelectMediaAdapter.MediaViewHolder.onKeyClick(item, KeyEvent.KEYCODE_DPAD_CENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        SelectMediaAdapter.MediaViewHolder.onKeyClick(item, KeyEvent.KEYCODE_DPAD_CENTER,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(1, clicks[0]);
    }
}
