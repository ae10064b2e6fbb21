package com.jalririx.dialer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

/**
 * BitmapFactory as the platform has it for a contact without a photo: decoding a null stream gives
 * null (Robolectric's shadow throws IllegalArgumentException there).
 */
@Implements(BitmapFactory.class)
public class ShadowNullStreamBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        return is == null ? null : ShadowBitmapFactory.decodeStream(is, outPadding, opts);
    }
}
