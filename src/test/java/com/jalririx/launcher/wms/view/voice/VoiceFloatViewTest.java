package com.jalririx.launcher.wms.view.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalririx.launcher.BehindExpiryApp;
import com.xiaomi.voiceassistant.ConversationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;
import app.voice.VoiceDialogManager;
import appstate.CarDisplayManager;

/** The voice float window on the car display shows what the recogniser hears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class VoiceFloatViewTest {
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        CarDisplayManager.getInstance().reset();
        CarDisplayManager.getInstance().attachRemoteCarDisplay(app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0));
        VoiceDialogManager.instance = null;
    }

    @After
    public void tearDown() {
        VoiceDialogManager.getInstance().dismissDialog();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRecognisedTextShowsInTheVoiceWindow() {
        VoiceDialogManager.getInstance().showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VoiceDialogManager.getInstance().dialog.isShowing());

        ConversationManager.getInstance().recognitionListener.onPartial("navigate home");
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = VoiceDialogManager.getInstance().dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        VoiceFloatView view = (VoiceFloatView) content.getChildAt(0);
        assertEquals("navigate home", view.voiceText.getText().toString());
        // The close button does not lie over the text.
        Rect text = new Rect();
        Rect cross = new Rect();
        view.voiceText.getHitRect(text);
        view.closeButton.getHitRect(cross);
        assertFalse(Rect.intersects(text, cross));
    }
}
