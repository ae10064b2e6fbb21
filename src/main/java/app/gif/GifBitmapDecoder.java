/*
 * Turns a GifDecoder's current frame into a Bitmap resource backed by the bitmap pool, and accepts
 * every GifDecoder it is offered.
 */
package app.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.Resource;
import app.options.Options;
import app.options.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class GifBitmapDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
    public final BitmapPool bitmapPool;

    public GifBitmapDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull GifDecoder gifDecoder, int width, int height, @NonNull Options options) {
        // BitmapResource.obtain yields null when getNextFrame returns no bitmap, so callers can
        // receive a null resource.
        return BitmapResource.obtain(gifDecoder.getNextFrame(), bitmapPool);
    }

    @Override
    public boolean handles(@NonNull GifDecoder gifDecoder, @NonNull Options options) {
        return true;
    }
}
