package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;

/**
 * An empty implementation of {@link glide.ComponentRegistrar}.
 */
public abstract class AbstractComponentRegistrar implements ComponentRegistrar {
    /**
     * This does nothing by default, so subclasses override only what they need.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull c_2 glide,
            @NonNull Registry registry) {
        // Do nothing
    }
}
