package com.jalririx.launcher.media.lyric;

import static org.junit.Assert.assertEquals;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import lyric.LyricLine;

/**
 * Lyrics view of the play page: time updates move the current line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class LrcViewTest {

    @Test
    public void aTimeUpdateBeforeTheFirstLayoutMovesToTheCurrentLine() {
        LrcView view = new LrcView(RuntimeEnvironment.getApplication());
        view.setPadding(20, 0, 20, 0);
        view.setLrcData(Arrays.asList(new LyricLine(1000, "first line"),
                new LyricLine(2000, "second line")));

        view.updateCurrentLine(2500);

        assertEquals("second line", view.getCurrentLyric());
    }
}
