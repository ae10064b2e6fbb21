/*
 * Base registrar whose registerComponents leaves Glide's registry unchanged, so a subclass
 * overrides it only when it must register or replace components.
 */
package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;

/**
 * An empty implementation of {@link glide.ComponentRegistrar}.
 */
public abstract class AbstractComponentRegistrar implements ComponentRegistrar {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
            @NonNull Registry registry) {
        // Do nothing
    }
}
