package app.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A named option with a default value that can add its value to a digest through a
 * {@link CacheKeyUpdater}.
 */
public final class Option<T> {

    /**
     * Shared no-op updater. Options that use it add nothing to the digest, so their values never
     * change the disk cache key.
     */
    @SuppressWarnings("unchecked")
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(
                @NonNull byte[] keyBytes,
                @NonNull Object value,
                @NonNull MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    public final T value;
    public final CacheKeyUpdater<T> updater;
    public final String key;

    /**
     * Filled lazily by getKeyBytes(). Volatile so another thread never sees a stale null after the
     * bytes are published.
     */
    @Nullable
    public volatile byte[] keyBytes;

    @NonNull
    public static <T> Option<T> of(@NonNull String key, @NonNull T value) {
        return new Option<>(key, value, Option.<T>emptyUpdater());
    }

    @NonNull
    public static <T> Option<T> of(
            @NonNull String key,
            @Nullable T defaultValue,
            @NonNull CacheKeyUpdater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> CacheKeyUpdater<T> emptyUpdater() {
        // This unchecked cast cannot fail when used, because EMPTY_UPDATER never reads its
        // arguments.
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @NonNull
    public static <T> Option<T> memory(@NonNull String key) {
        // Memory-only option: the default is null and there is no updater, so its value never
        // reaches the disk cache key.
        return new Option<T>(key, null /*defaultValue*/, Option.<T>emptyUpdater());
    }

    public Option(@NonNull String key, @Nullable T defaultValue,
                  @NonNull CacheKeyUpdater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = defaultValue;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @Nullable
    public T getValue() {
        return value;
    }

    @NonNull
    public final byte[] getKeyBytes() {
        // Two threads may both encode here at the same time. Each writes equal bytes, so the race
        // only repeats the work.
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }

        return keyBytes;
    }

    /**
     * Equality and hash use only the key. Two options with the same key but different defaults or
     * updaters count as one entry in Options.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * The value to hash is passed in. The option's own default is not used here.
     */
    public void updateDiskCacheKey(@NonNull T value,
                                   @NonNull MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='" + key + '\''
                + '}';
    }

    /**
     * A callback that can provide the {@link Key#updateDiskCacheKey(MessageDigest)} bytes
     * for the given option and the given value.
     *
     * @param <T> The type of the value this updater knows how to update the disk cache key for.
     */
    public interface CacheKeyUpdater<T> {
        /**
         * Update the disk cache key with the given bytes.
         *
         * @param keyBytes      The bytes for the id of this {@link Option}.
         * @param value         The value to update the disk cache key bytes for.
         * @param messageDigest The digest to update with the bytes for the id and the value.
         */
        void update(
                @NonNull byte[] keyBytes,
                @NonNull T value,
                @NonNull MessageDigest messageDigest);
    }
}
