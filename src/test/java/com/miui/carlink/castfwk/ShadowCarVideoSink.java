package com.miui.carlink.castfwk;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The car's video sink behind CastController's native cast library (which can't be had): it accepts
 * the listen, connects, and hands back the surface it decodes into, as the library's callback does.
 */
@Implements(CastController.class)
public class ShadowCarVideoSink {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    @Implementation
    protected static long nativeListen(String ipPort, String interfaceName, int wfdVersion, int connectionType) {
        ImageReader decoder = ImageReader.newInstance(WIDTH, HEIGHT, PixelFormat.RGBA_8888, 2);
        new Handler(Looper.getMainLooper()).post(() ->
                CastController.notifyDisplayConnected(decoder.getSurface(), WIDTH, HEIGHT, 0, 0, 1));
        return 1L;
    }
}
