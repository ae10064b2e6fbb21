package com.xiaomi.voiceassistant.widget;

import static org.junit.Assert.assertEquals;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Text view of the voice cards that can show its whole text on a tap of its "More" button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class ExtendableTextViewTest {

    @Test
    public void aNewViewHasItsTextAndMoreButton() {
        ExtendableTextView view = new ExtendableTextView(RuntimeEnvironment.getApplication());

        view.setText("Spring dawn");

        assertEquals("Spring dawn", view.contentView.getText().toString());
        assertEquals("More", view.moreButton.getText().toString());
    }
}
