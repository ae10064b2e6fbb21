package com.xiaomi.voiceassistant.instruction.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;

/**
 * The spans that font and del tags give a card's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, sdk = 35, shadows = ShadowMMKV.class)
public class HtmlSpanTagHandlerTest {

    @Test
    public void aDelAroundAFontWithoutSizeStrikesFromItsOwnStart() {
        Spanned text = HtmlTagUtils.parseHtml("<del>ab<font color=\"red\">cd</font>ef</del>",
                new HtmlSpanTagHandler());

        StrikethroughSpan[] spans = text.getSpans(0, text.length(), StrikethroughSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals("abcdef", text.toString());
    }
}
