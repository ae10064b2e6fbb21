package app.artwork;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One album-art load: from a URI or from a bitmap the metadata carries; processEnabled also makes
 * the thumbnail and the blurred background.
 */
public class ArtworkRequest {
    private Uri uri;
    private Bitmap bitmap;
    private Bitmap previousBitmap;
    private boolean processEnabled;
    private ArtworkLoader.Callback callback;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getPreviousBitmap() {
        return previousBitmap;
    }

    public void setPreviousBitmap(Bitmap previousBitmap) {
        this.previousBitmap = previousBitmap;
    }

    public boolean isProcessEnabled() {
        return processEnabled;
    }

    public void setProcessEnabled(boolean processEnabled) {
        this.processEnabled = processEnabled;
    }

    public ArtworkLoader.Callback getCallback() {
        return callback;
    }

    public void setCallback(ArtworkLoader.Callback callback) {
        this.callback = callback;
    }
}
