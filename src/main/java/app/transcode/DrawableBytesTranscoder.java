/*
 * Chooses a path by the drawable's runtime type. A BitmapDrawable's bitmap is wrapped in a
 * BitmapResource with the pool and passed to the bitmap transcoder. A GifDrawable resource is
 * passed unchanged to the GIF transcoder. Any other drawable yields null. Both inner transcoders
 * come from the caller, so the output format and bytes depend on them.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;
import app.options.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 将Drawable转换为byte数组的转码器。
 *
 * 该类实现了ResourceTranscoder接口，提供了一种将Android系统的Drawable类型资源转换为byte数组的方法。
 * 它区分了位图和GIF，通过不同的转码器来处理它们。
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    /**
     * Given to BitmapResource.obtain, so the wrapped bitmap can go back to this pool when that
     * resource is recycled.
     */
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    /**
     * 构造函数。
     *
     * @param bitmapPool       位图池，用于回收位图资源。
     * @param bitmapTranscoder 用于转码位图的转码器。
     * @param gifTranscoder    用于转码GIF的转码器。
     */
    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool,
                                      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
                                      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    /**
     * 将Drawable类型的Resource按GifDrawable类型的Resource看待。
     *
     * @param toCast 需要转换的Drawable类型的Resource。
     * @return 转换后的GifDrawable类型的Resource。
     */
    @NonNull
    public static Resource<GifDrawable> castToGif(@NonNull Resource<Drawable> toCast) {
        // Unchecked double cast with no check or copy. It is valid only after the instanceof
        // GifDrawable test in transcode.
        return (Resource<GifDrawable>) (Resource<?>) toCast;
    }

    /**
     * 将Drawable类型的Resource转化为byte数组类型的Resource。
     *
     * @param toTranscode 需要转化的Drawable类型Resource。
     * @param options 转化过程中使用的选项。
     * @return 转化后的byte数组类型Resource。
     */
    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
                                             @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // Wraps the drawable's own bitmap in a new BitmapResource. The original Drawable
            // resource is not passed on here.
            return bitmapTranscoder.transcode(BitmapResource.obtain(
                    ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // The same resource object is handed on after the cast. Its type was confirmed by the
            // instanceof test just above.
            return gifTranscoder.transcode(castToGif(toTranscode), options);
        } else {
            // We can only handle Bitmap and GifDrawable Drawables.
            return null;
        }
    }
}
