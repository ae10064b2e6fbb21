package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;
import app.options.Options;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

/**
 * 用于将{@link Bitmap} 转换为 {@link BitmapDrawable}的转换器。
 * 此类实现了 {@link ResourceTranscoder} 接口，以提供 Bitmap 到 Drawable 的转换能力。
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    public final Resources resources; // 用于获取资源的 Resources 对象

    /**
     * 构造函数初始化 BitmapDrawableTranscoder。
     *
     * @param resources 应用程序的 Resources 对象，用于加载 Drawable 资源。
     */
    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        // Fails at construction, not at transcode time, when no Resources object is given.
        this.resources = Preconditions.checkNotNull(resources);
    }

    /**
     * 将给定的 Bitmap 资源转换为 BitmapDrawable 资源。
     *
     * @param toTranscode 待转码的 Bitmap 资源。
     * @param options      转码选项，此实现中未使用。
     * @return 转换后的 BitmapDrawable 资源。
     */
    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
                                             @NonNull Options options) {
        // Wraps the Bitmap resource without drawing anything now; options play no part in the
        // result.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
