package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import app.options.Options;

/**
 * 一个空的转换类，在调用者有输入并需要输出而不需要任何转换时返回输入。
 *
 * @param <Z> 转换的资源类型。
 */
public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * One instance is shared by every type parameter, since the class has no state.
     */
    public static final IdentityTranscoder<?> instance = new IdentityTranscoder<>();

    /**
     * 获取共享的ResourceTranscoder实例。
     *
     * @param <Z> 资源类型泛型。
     * @return ResourceTranscoder实例。
     */
    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        // The unchecked cast is harmless because transcode returns its input without touching it.
        return (ResourceTranscoder<Z, Z>) instance;
    }

    /**
     * 资源转换方法。
     * 此方法用于将一个资源转换为另一个资源。在这个实现中，它简单地接受一个资源作为输入，并返回它自身。
     *
     * @param toTranscode 输入的资源。
     * @param options     资源转换时的选项。
     * @return 转换后的资源，此方法中等同于输入资源。
     */
    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode,
                                        @NonNull Options options) {
        // The same object is returned, so the caller still owns it and must not recycle it twice.
        return toTranscode;
    }
}
