package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.engine.Resource;
import app.options.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.nio.ByteBuffer;

/**
 * 一个将GIF动画资源转换为字节数组的转换器。
 * 该类实现了 {@link ResourceTranscoder} 接口，提供了将 {@link GifDrawable} 转换为 {@code byte[]} 的能力。
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    /**
     * 将 GifDrawable 资源转换为字节数组。
     *
     * @param toTranscode 待转换的 GifDrawable 资源。
     * @param options     转换可选项。
     * @return 转换后的字节数组资源。
     */
    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
                                             @NonNull Options options) {
        GifDrawable gifData = toTranscode.get(); // 获取 GifDrawable 数据
        // The buffer holds the GIF data as it was stored; no frames are decoded or encoded again.
        ByteBuffer byteBuffer = gifData.getBuffer(); // 获取字节缓冲区
        byte[] dataBytes = ByteBufferUtil.toBytes(byteBuffer); // 将字节缓冲区转换为字节数组
        // Unlike BitmapBytesTranscoder, the input resource is not recycled here.
        return new BytesResource(dataBytes); // 返回包装了字节数组的资源
    }
}
