/*
 * Holds one BitmapDrawable so that Glide resources, decoders and WallpaperModel can pass the
 * decoded wallpaper around.
 */
package app.wallpaper;

import android.graphics.drawable.BitmapDrawable;

public class DrawableHolder {
    public BitmapDrawable bitmapDrawable;

    public DrawableHolder(BitmapDrawable bitmapDrawable) {
        this.bitmapDrawable = bitmapDrawable;
    }

    public BitmapDrawable getBitmapDrawable() {
        return this.bitmapDrawable;
    }
}
