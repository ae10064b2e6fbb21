/*
 * Applies a Bitmap transformation to a GIF by running it on the drawable's first frame. It then
 * hands both the transformation and the transformed frame to the drawable and returns the same
 * resource it was given. Cache keys, equality and hash codes all delegate to the wrapped
 * transformation, so two instances that wrap equal transformations are interchangeable.
 */
package app.gif;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public class GifFrameTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> transformation;

    public GifFrameTransformation(Transformation<Bitmap> transformation) {
        this.transformation = Preconditions.checkNotNull(transformation);
    }

    @Override
    @NonNull
    public Resource<GifDrawable> transform(@NonNull Context context, @NonNull Resource<GifDrawable> resource, int width, int height) {
        GifDrawable gifDrawable = resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap bitmap = gifDrawable.getFirstFrame();
        // Wrapping the frame lets the bitmap transformation treat it as an ordinary pooled
        // resource.
        Resource<Bitmap> frameResource = new BitmapResource(bitmap, bitmapPool);
        Resource<Bitmap> transformedResource = transformation.transform(context, frameResource, width, height);
        // A new resource from the transformation means the wrapped first frame is no longer
        // needed, so it goes back to the pool. When the same resource comes back, it must stay
        // alive.
        if (!frameResource.equals(transformedResource)) {
            frameResource.recycle();
        }
        Bitmap transformedBitmap = transformedResource.get();
        gifDrawable.setFrameTransformation(transformation, transformedBitmap);
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        transformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GifFrameTransformation) {
            GifFrameTransformation that = (GifFrameTransformation) o;
            return transformation.equals(that.transformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformation.hashCode();
    }
}
