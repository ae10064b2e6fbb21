package com.xiaomi.voiceassistant.instruction.utils;

import static org.junit.Assert.assertNull;

import com.xiaomi.ai.api.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;

/**
 * The launch parameters that a card's full-screen block asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, sdk = 35, shadows = ShadowMMKV.class)
public class CardParserTest {

    @Test
    public void aFullScreenQuickAppIsStartedWithoutLaunchParams() {
        Template.FullScreen fullScreen = new Template.FullScreen()
                .setAction(new Template.Launcher().setQuickApp(new Template.QuickAppLaunchInfo()));

        assertNull(CardParser.buildLaunchParams(fullScreen, new Template.Task(), "dialog-1"));
    }
}
