package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import app.options.Options;

/**
 * 用于将一种类型的资源转化为另一种类型资源的工具接口。
 *
 * @param <Z> 转码的起始资源类型。
 * @param <R> 转码的目标资源类型。
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * 根据提供的选项，将一种类型的资源转化为另一种类型的资源的方法。
     *
     * @param toTranscode 要转换的资源。
     * @param options     应用于指定转码的任何选项。
     * @return 一个新的、转码后的资源。
     */
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode,
                                @NonNull Options options);
}
