package com.jalririx.common.utils;

import android.graphics.Bitmap;

/**
 * Bitmap resizing shared by the app icon and album art code.
 */
public class BitmapUtil {
    /**
     * A copy of the bitmap scaled by the factor in both directions (at least 1 pixel each way).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, until it fits inside maxWidth x maxHeight;
     * a bitmap that already fits is returned as it is.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return scaleBitmap(bitmap, scale);
    }
}
