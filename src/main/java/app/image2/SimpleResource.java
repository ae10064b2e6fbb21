/*
 * Wraps an already decoded object as a Glide resource that holds no pooled memory, with a size of
 * 1 and nothing to release.
 */
package app.image2;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class SimpleResource<T> implements Resource<T> {
    public final T data;

    public SimpleResource(@NonNull T data) {
        // Null data is rejected here, so get and getResourceClass can dereference it without
        // checks.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    @NonNull
    public Class<T> getResourceClass() {
        // Reports the runtime class of the data, which may be a subclass of T.
        return (Class<T>) this.data.getClass();
    }

    @Override
    @NonNull
    public final T get() {
        return this.data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
