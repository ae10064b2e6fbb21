/*
 * Turns a Bitmap resource into a byte array by compressing it with a fixed format and quality,
 * then recycles the input resource. The no-argument constructor uses JPEG at quality 100.
 */
package app.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import app.options.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

/**
 * 一个转码类，用于转换Bitmap为byte数组。
 * <p>
 * 该类实现了ResourceTranscoder接口，提供了从Bitmap资源转换到byte数组资源的转码功能。
 * 它可以以指定的压缩格式和质量将Bitmap转换为byte数组。
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format; // 压缩格式
    public final int quality; // 压缩质量

    /**
     * 默认构造函数，使用JPEG格式和最高质量进行压缩。
     */
    public BitmapBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * 构造函数，允许自定义压缩格式和质量。
     *
     * @param format  PNG/JPEG/WEBP
     * @param quality 压缩质量，0-100之间。
     */
    public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
        this.format = format;
        // Passed to Bitmap.compress as is. Lossless PNG ignores it.
        this.quality = quality;
    }

    /**
     * 转码Bitmap为byte数组。
     *
     * @param toTranscode 待转码的Bitmap资源。
     * @param options     转码选项。
     * @return 转码后的byte数组资源，包装在Resource对象中。
     */
    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode,
                                             @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream(); // 创建字节数组输出流
        toTranscode.get().compress(format, quality, os); // 压缩Bitmap到输出流
        // Recycled only after the bytes have been written. The input resource is consumed, so
        // callers must not use it after transcode.
        toTranscode.recycle(); // 回收Bitmap资源
        return new BytesResource(os.toByteArray()); // 返回转码后的byte数组资源
    }
}
