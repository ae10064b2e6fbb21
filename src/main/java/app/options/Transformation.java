package app.options;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for an arbitrary transformation that can be applied to a resource.
 *
 * @param <T> The type of the resource that will be transformed.
 */
public interface Transformation<T> extends Key {

    /**
     * Returns a {@link Resource} containing the transformed resource.
     *
     * @param context Any context.
     * @param resource The resource to transform.
     * @param outWidth The desired final width for the resource in pixels.
     * @param outHeight The desired final height for the resource in pixels.
     */
    @NonNull
    Resource<T> transform(
            @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}
