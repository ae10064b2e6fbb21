package app.artwork;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Loaded album art: the source URI (null for bitmap art), the art, its thumbnail and the
 * background made from it (null when processing was off).
 */
public class ArtworkResult {
    private final Uri uri;
    private final Bitmap bitmap;
    private final Bitmap thumbBitmap;
    private final Bitmap backgroundBitmap;

    public ArtworkResult(Uri uri, Bitmap bitmap, Bitmap thumbBitmap, Bitmap backgroundBitmap) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.thumbBitmap = thumbBitmap;
        this.backgroundBitmap = backgroundBitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }
}
