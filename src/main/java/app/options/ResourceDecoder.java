package app.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes data into a {@link Resource}.
 *
 * @param <T> The type of the data that will be decoded.
 * @param <Z> The type of the resource that will be decoded.
 */
public interface ResourceDecoder<T, Z> {
    /**
     * Returns {@code true} if this decoder will be able to decode the given source.
     *
     * @param source  The data to be decoded.
     * @param options Additional options that affect decoding.
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * Decodes the given source into a {@link Resource}, or returns {@code null}.
     *
     * @param source The data to be decoded.
     * @param width  The ideal width of the resource after decoding.
     * @param height The ideal height of the resource after decoding.
     * @param options Additional options that affect decoding.
     */
    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
            throws IOException;
}
