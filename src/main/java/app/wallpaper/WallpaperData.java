/*
 * Pairs a WallpaperModel with the bitmap drawable the fetcher produced for it; the decoder reads
 * only the drawable.
 */
package app.wallpaper;

import android.graphics.drawable.BitmapDrawable;

public class WallpaperData {
    public final BitmapDrawable drawable;
    public final WallpaperModel model;

    public WallpaperData(WallpaperModel model, BitmapDrawable drawable) {
        this.model = model;
        this.drawable = drawable;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }
}
