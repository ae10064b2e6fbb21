/*
 * Stands in wherever a transformation is required but the resource must pass through unchanged:
 * transform hands back the same resource whatever the output size, and updateDiskCacheKey adds
 * nothing to the digest.
 */
package app.image2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.options.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements Transformation<T> {
    /**
     * One shared instance is enough because the class keeps no state and nothing depends on T.
     */
    public static final Transformation<?> INSTANCE = new IdentityTransformation<>();

    @NonNull
    public static <T> IdentityTransformation<T> getInstance() {
        // The raw cast is unchecked, but it holds for any T because transform never touches the
        // value inside the resource.
        return (IdentityTransformation) INSTANCE;
    }

    @Override
    @NonNull
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
