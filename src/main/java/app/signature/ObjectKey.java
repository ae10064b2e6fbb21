package app.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A key based on an object.
 */
public final class ObjectKey implements Key {
    public final Object object;

    /**
     * Constructor for {@link app.options.Key} based on an object.
     *
     * @param object Base object. A string representation of this object will be computed.
     */
    public ObjectKey(@NonNull Object object) {
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The digest uses toString(), while equals and hashCode use the object itself. The
        // object's toString must stay stable for disk keys to match.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            // Keys over equal objects are equal, for example two keys over the same version
            // string.
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
