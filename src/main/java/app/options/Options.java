/*
 * Stores values for Option keys in a map and acts as a cache Key built from them. get falls back
 * to the option's default when no value is stored, and put and putAll replace existing entries.
 * updateDiskCacheKey feeds every stored option's key bytes and value to that option's updater, in
 * map order. Equality and hash code come from the map contents, so two Options holding the same
 * option-value pairs compare equal.
 */
package app.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * Holds the values set for {@link Option}s. When no value is set for an {@link Option},
 * {@link #get(Option)} returns the option's default value.
 */
public final class Options implements Key {

    /**
     * Options are matched by their key string, so two Option objects with the same key share one
     * entry.
     */
    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @SuppressWarnings("unchecked")
    public static <T> void updateKey(
            @NonNull Option<T> option,
            @NonNull Object value,
            @NonNull MessageDigest messageDigest) {
        // The cast is unchecked; put keeps each stored value typed to its option.
        option.updateDiskCacheKey((T) value, messageDigest);
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            updateKey(values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // Example: with nothing stored, this returns the option's default, which is null for
        // options made by Option.memory.
        return values.containsKey(option)
                ? (T) values.get(option) : option.getValue();
    }

    public void putAll(@NonNull Options other) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @NonNull
    public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values=" + values
                + '}';
    }
}
