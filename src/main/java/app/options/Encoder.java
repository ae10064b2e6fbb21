package app.options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;


import com.bumptech.glide.load.engine.Resource;

/**
 * Encoder for the data contained by a {@link Resource}.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface Encoder<T> extends com.bumptech.glide.load.Encoder<Resource<T>> {
    /**
     * Returns an {@link EncodeStrategy} to indicate how the resource data will be written.
     */
    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
