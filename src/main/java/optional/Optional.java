/*
 * Minimal immutable holder for a value that may be missing, using null as the empty marker and one
 * shared EMPTY instance returned by empty(). Equality and hash code follow the held value, so any
 * two empty holders are equal.
 */
package optional;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class Optional<T> {
    public static final Optional<?> EMPTY = new Optional<>();
    public final T value;

    /**
     * Public, so callers can create empty instances other than EMPTY; equals still treats them as
     * equal to it.
     */
    public Optional() {
        this.value = null;
    }

    public static<T> Optional<T> empty() {
        // The unchecked cast is harmless because EMPTY holds no value of any type.
        @SuppressWarnings("unchecked")
        Optional<T> t = (Optional<T>) EMPTY;
        return t;
    }

    public Optional(T value) {
        // A null value throws NullPointerException, so of(null) fails; ofNullable is the
        // null-tolerant entry point.
        this.value = Objects.requireNonNull(value);
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Optional)) {
            return false;
        }

        Optional<?> other = (Optional<?>) obj;
        return Objects.equals(this.value,other.value);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: every empty holder hashes to 0.
        return value == null ? 0 :value.hashCode();
    }

    @Override
    public String toString() {
        return value != null
                ? String.format("Optional[%s]",value)
                :"Optional.empty";
    }
}
