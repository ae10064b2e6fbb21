package com.jalririx.launcher.media.lyric;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Lyrics view of the music cards: attributes from the layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class MinLrcViewTest {

    @Test
    public void aLayoutSettingTheNormalTextColourKeepsTheTwoLineDisplay() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lrcNormalTextColor, "@color/apps_list_white")
                .build();

        MinLrcView view = new MinLrcView(RuntimeEnvironment.getApplication(), attrs);

        assertEquals(2, view.fixedDisplayLineCount);
        assertEquals(2, view.fixedLineType);
        assertEquals(R.color.apps_list_white, view.normalTextColorRes);
    }
}
