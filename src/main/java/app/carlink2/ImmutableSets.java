/*
 * Copies an array into an unmodifiable set, throwing NullPointerException for a null element and
 * IllegalArgumentException naming the first duplicate; an empty array gives an empty set.
 */
package app.carlink2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class ImmutableSets {
    public static Set of(Object[] elements) {
        HashSet set = new HashSet(elements.length);
        for (Object obj : elements) {
            Objects.requireNonNull(obj);
            if (!set.add(obj)) {
                throw new IllegalArgumentException("duplicate element: " + obj);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
